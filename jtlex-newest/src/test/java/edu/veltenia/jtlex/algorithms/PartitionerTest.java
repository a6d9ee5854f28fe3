/*
 * Checks how a graph is split at SLINKs. A single SLINK separates the slink document into two
 * partitions and is reported as the link between them. Adding a second SLINK between the same two
 * instances leaves the same partitions but reports no partition link.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.graph.IPartitioning;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PartitionerTest {

    @Test
    void graphIsSplitAtItsSingleSLink() throws Exception {
        IPartitioning partitioning = new Partitioner().partitionGraph(TimeMLFiles.graph("slink"));

        // The partitions come back in order: one of three nodes, then one of two.
        assertEquals(List.of(3, 2), partitioning.getPartitions().stream().map(p -> p.getNodes().size()).toList());
        assertEquals(Set.of("lid4"),
                partitioning.getPartitionLinks().stream().map(ITimeMLLink::getLinkID).collect(Collectors.toSet()));
    }

    @Test
    void twoSLinksBetweenTheSameNodesAreNotSingle() throws Exception {
        // The extra SLINK is spliced in just before the closing TimeML tag. The edited text is
        // then parsed from memory, with no file on disk.
        String document = Files.readString(TimeMLFiles.file("slink").toPath()).replace("</TimeML>",
                "<SLINK lid=\"l5\" relType=\"FACTIVE\" eventInstanceID=\"ei1\" subordinatedEventInstance=\"ei2\" />\n</TimeML>");
        IPartitioning partitioning = new Partitioner().partitionGraph(new TimeMLGraph(new ByteArrayInputStream(document.getBytes())));

        assertEquals(List.of(3, 2), partitioning.getPartitions().stream().map(p -> p.getNodes().size()).toList());
        // With two SLINKs joining the same nodes, neither counts as single. The node split stays 3
        // and 2, but the set of partition links is empty.
        assertEquals(Set.of(), partitioning.getPartitionLinks());
    }
}
