/*
 * Checks that suggestLinks relates each single-timex graph to the graph holding the document
 * creation time, judging the relation from the timex values. A helper wraps one DATE timex with a
 * chosen id, value and function into a graph with no links. Suggested links are numbered after the
 * given id, and a list without a creation-time timex is refused.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DisconnectivityProcessorTest {

    /**
     * The id n shows up as tN in link output; the other constructor arguments are the same for
     * every call, so tests differ only in id, value and function.
     */
    private static ITimeMLGraph timexGraph(int id, String value, ITimeMLTimex.FunctionInDocument function) {
        ITimeMLNode timex = new TimeMLTimex(id, ITimeMLTimex.TimexType.DATE, value, null, false, 0, function, 0, 0,
                null, null, "");
        return GraphReader.createTimeMLGraph(Set.of(timex), Set.of());
    }

    @Test
    void linksAreSuggestedFromTimexValuesWithTheirOwnIds() {
        ITimeMLGraph dct = timexGraph(0, "1998-01-08", ITimeMLTimex.FunctionInDocument.CREATION_TIME);
        ITimeMLGraph nextYear = timexGraph(1, "1999-03-01", ITimeMLTimex.FunctionInDocument.NONE);
        ITimeMLGraph dayBefore = timexGraph(2, "1998-01-07", ITimeMLTimex.FunctionInDocument.NONE);

        // With 10 as the given id, the two suggestions get ids 11 and 12, one per non-creation
        // graph, in input order.
        List<ITimeMLLink> links = new DisconnectivityProcessor().suggestLinks(List.of(dct, nextYear, dayBefore), 10);

        assertEquals(List.of(11, 12), links.stream().map(ITimeMLLink::getLinkID).toList());
        // 1999-03-01 is after 1998-01-08 and 1998-01-07 is before it, so both links point from the
        // other timex to t0 with AFTER and BEFORE.
        assertEquals("t1 AFTER t0", links.get(0).getEventInstance() + " " + links.get(0).getRelType() + " " + links.get(0).getRelatedToNode());
        assertEquals("t2 BEFORE t0", links.get(1).getEventInstance() + " " + links.get(1).getRelType() + " " + links.get(1).getRelatedToNode());
        // Without a CREATION_TIME timex in the list there is nothing to relate to, and an
        // IllegalArgumentException is expected.
        assertThrows(IllegalArgumentException.class,
                () -> new DisconnectivityProcessor().suggestLinks(List.of(nextYear, dayBefore), 10));
    }

    @Test
    void coarserTimexesAndSeasonsOfTheCreationYearIncludeTheCreationTime() {
        // The year, its first half and its winter season are each expected to contain the creation
        // day, so each yields INCLUDES toward t0.
        List<ITimeMLGraph> graphs = List.of(timexGraph(0, "1998-01-08", ITimeMLTimex.FunctionInDocument.CREATION_TIME),
                timexGraph(1, "1998", ITimeMLTimex.FunctionInDocument.NONE),
                timexGraph(2, "1998-H1", ITimeMLTimex.FunctionInDocument.NONE),
                timexGraph(3, "1998-WI", ITimeMLTimex.FunctionInDocument.NONE));

        List<ITimeMLLink> links = new DisconnectivityProcessor().suggestLinks(graphs, 10);

        assertEquals(List.of("t1 INCLUDES t0", "t2 INCLUDES t0", "t3 INCLUDES t0"),
                links.stream().map(l -> l.getEventInstance() + " " + l.getRelType() + " " + l.getRelatedToNode()).toList());
    }
}
