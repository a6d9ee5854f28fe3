/*
 * Checks that Partitioner splits the "slink" graph into two partitions of three and two nodes, and
 * reports exactly one partition link, whose id is 4.
 */
package edu.veltenia.jtlex.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.data.IPartitionResult;

import java.util.List;

import org.junit.jupiter.api.Test;

class PartitionerTest {

    @Test
    void graphIsSplitAtItsSingleSLink() throws Exception {
        IPartitionResult result = new Partitioner().partitionGraph(TimeMLFiles.graph("slink"));

        assertEquals(List.of(3, 2), result.getPartitions().stream().map(p -> p.getNodes().size()).toList());
        assertEquals(List.of(4), result.getPartitionLinks().stream().map(l -> l.getLinkID()).toList());
    }
}
