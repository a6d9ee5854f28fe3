/*
 * Checks how links are suggested between disconnected partitions by comparing timex values with
 * the creation time. For the slink document, one BEFORE link is proposed from a date to the
 * creation time. Year, quarter and season timexes of the creation year are each said to include
 * it. A single partition is refused with an IllegalArgumentException.
 */
package edu.veltenia.jtlex.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLNode;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DisconnectivityProcessorTest {

    @Test
    void partitionsAreLinkedToTheCreationTimeByTheirTimexValues() throws Exception {
        List<ITimeMLGraph> partitions = new Partitioner().partitionGraph(TimeMLFiles.graph("slink")).getPartitions();
        DisconnectivityProcessor processor = new DisconnectivityProcessor();

        // The partitions come from splitting the slink document, so the suggestions join graphs
        // that share no links.
        List<ITimeMLLink> links = processor.suggestLinks(partitions, 20);

        // Exactly one link is suggested.
        assertEquals(1, links.size());
        ITimeMLLink link = links.get(0);
        // t10 (1998-01-07) is the day before the creation time t9 (1998-01-08)
        assertEquals("lid21 t10 BEFORE t9", "lid" + link.getLinkID() + " " + link.getEventInstance().getIdStr() + " "
                + link.getRelType() + " " + link.getRelatedToNode().getIdStr());
        // With only one partition there is nothing to link, and the call throws.
        assertThrows(IllegalArgumentException.class, () -> processor.suggestLinks(List.of(partitions.get(0)), 20));
    }

    private static ITimeMLGraph timexGraph(int id, String value, ITimeMLTimex.FunctionInDocument function) {
        // Only the ID, value and document function vary. Anchor, begin and end are set to 0, which
        // passes the constructor's non-negative checks, and the modifier, quantity and frequency
        // are null.
        ITimeMLNode timex = new TimeMLTimex(id, ITimeMLTimex.TimexType.DATE, value, null, false, 0, function, 0, 0,
                null, null, "");
        // Each timex becomes a graph on its own with no links, so every graph is a separate
        // partition.
        return GraphReader.createTimeMLGraph(Set.of(timex), Set.of());
    }

    @Test
    void coarserTimexesAndSeasonsOfTheCreationYearIncludeTheCreationTime() {
        List<ITimeMLGraph> graphs = List.of(timexGraph(9, "1998-01-08", ITimeMLTimex.FunctionInDocument.CREATION_TIME),
                timexGraph(10, "1998", ITimeMLTimex.FunctionInDocument.NONE),
                timexGraph(11, "1998-Q1", ITimeMLTimex.FunctionInDocument.NONE),
                timexGraph(12, "1998-WI", ITimeMLTimex.FunctionInDocument.NONE));

        List<ITimeMLLink> links = new DisconnectivityProcessor().suggestLinks(graphs, 20);

        // The year, quarter and season values all lie within the creation year. Each one yields
        // INCLUDES toward t9, in the order of the graphs.
        assertEquals(List.of("t10 INCLUDES t9", "t11 INCLUDES t9", "t12 INCLUDES t9"), links.stream()
                .map(l -> l.getEventInstance().getIdStr() + " " + l.getRelType() + " " + l.getRelatedToNode().getIdStr())
                .toList());
    }
}
