/*
 * Builds two subgraphs of the slink document by hand, one with two nodes and one with three, and
 * wraps them into a PartitionResult together with one link between them. The result must list
 * partitions largest first and give the document as their parent. It must also return the linking
 * links as given.
 */
package edu.veltenia.jtlex.timeml.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.algorithms.GraphReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PartitionResultTest {

    @Test
    void partitionsAreSortedLargestFirstAsSubGraphsOfTheDocument() throws Exception {
        ITimeMLGraph document = TimeMLFiles.graph("slink");
        ITimeMLGraph small = GraphReader.createTimeMLGraph(
                Set.of(document.getNodeById("eiid1"), document.getNodeById("t0")), Set.of(document.getLinkById(1)));
        ITimeMLGraph large = GraphReader.createTimeMLGraph(
                Set.of(document.getNodeById("eiid2"), document.getNodeById("eiid3"), document.getNodeById("t1")),
                Set.of(document.getLinkById(2), document.getLinkById(3)));

        // The input order is small then large, so the expected large then small order shows that
        // the result sorts by size.
        IPartitionResult result = new PartitionResult(new ArrayList<>(List.of(small, large)),
                Set.of(document.getLinkById(4)), document);

        assertEquals(List.of(large, small), result.getPartitions());
        // assertSame rather than equals: the parent must be the very document object.
        assertSame(document, result.getPartitions().get(0).getParent());
        assertEquals(Set.of(document.getLinkById(4)), result.getPartitionLinks());
    }
}
