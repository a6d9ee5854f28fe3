package edu.veltenia.jtlex.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.List;

import org.junit.jupiter.api.Test;

class DisconnectivityProcessorTest {

    @Test
    void partitionsAreLinkedToTheCreationTimeByTheirTimexValues() throws Exception {
        List<ITimeMLGraph> partitions = new Partitioner().partitionGraph(TimeMLFiles.graph("slink")).getPartitions();
        DisconnectivityProcessor processor = new DisconnectivityProcessor();

        List<ITimeMLLink> links = processor.suggestLinks(partitions, 20);

        assertEquals(1, links.size());
        ITimeMLLink link = links.get(0);
        // t10 (1998-01-07) is the day before the creation time t9 (1998-01-08)
        assertEquals("lid21 t10 BEFORE t9", "lid" + link.getLinkID() + " " + link.getEventInstance().getIdStr() + " "
                + link.getRelType() + " " + link.getRelatedToNode().getIdStr());
        assertThrows(IllegalArgumentException.class, () -> processor.suggestLinks(List.of(partitions.get(0)), 20));
    }
}
