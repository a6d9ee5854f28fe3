package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.IPartitionResult;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLNode;
import edu.veltenia.jtlex.timeml.data.PartitionResult;
import edu.veltenia.jtlex.timeml.data.TimeMLGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Separates a TimeML graph into partitions after removing its S-Links.
 */
public class Partitioner implements IPartitioner {
    /**
     * Mutates the input: every S-Link is removed from timeMLGraph, which is also handed to the
     * result. The partitions are the components left when links are followed in both directions.
     */
    @Override
    public IPartitionResult partitionGraph(final ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(timeMLGraph);

        final var visited = new HashSet<ITimeMLNode>();
        final var partitions = new ArrayList<ITimeMLGraph>();
        final var sLinks = timeMLGraph.getLinks().stream()
                .filter(this::isSLink)
                .collect(Collectors.toSet());
        final var singleSLinks = new HashSet<ITimeMLLink>();
        for(var sLink : sLinks) {
            if(isSingleSLink(sLink, timeMLGraph)) {
                singleSLinks.add(sLink);
            }
        }
        // only now, as a single S-Link is judged with all the S-Links in place
        sLinks.forEach(timeMLGraph::removeLink);

        // A node with no links left still starts its own one-node partition.
        final var nodes = timeMLGraph.getNodes();
        for(ITimeMLNode node : nodes) {
            if(!visited.contains(node)) {
                final ITimeMLGraph partition = DFS(node, visited, new TimeMLGraph(), timeMLGraph);
                partitions.add(partition);
            }
        }

        return new PartitionResult(partitions, singleSLinks, timeMLGraph);
    }

    /**
     * Determine whether or not a link is of {@code SLink} type.
     * @param link to check
     * @return true if it is an {@code SLink}, false otherwise.
     */
    private boolean isSLink(final ITimeMLLink link) {
        Objects.requireNonNull(link);
        return link.getRelType() instanceof ITimeMLLink.SLinkType;
    }

    /**
     * Determine whether or not an S-Link is a single S-Link.
     * Observe that this method should be called before all S-Links are removed.
     * @param sLink to check
     * @return true if it is a single S-Link, false otherwise.
     */
    private boolean isSingleSLink(final ITimeMLLink sLink, final ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(sLink);
        if(!isSLink(sLink)){
            throw new IllegalArgumentException("Expected S-Link, got " + sLink.getRelType());
        }

        // Single means no other link runs from the same source to the same target, and no link
        // runs from the target back to the source.
        return !hasCommonOutLink(sLink, timeMLGraph) && !hasCommonInLink(sLink, timeMLGraph);
    }

    /**
     * Determine whether or not an S-Link has a common <strong>outgoing</strong> link.
     * @param sLink to check
     * @param timeMLGraph input graph
     * @return true if it has a common outgoing link, false otherwise.
     */
    private boolean hasCommonOutLink(final ITimeMLLink sLink, final ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(sLink);
        // Expects the map to hold a set, possibly empty, for every node id; a missing entry throws
        // NullPointerException.
        final var outLinks = timeMLGraph.getOutLinks().get(sLink.getEventInstance().getIdStr());
        return outLinks
                .stream()
                .filter(link -> !link.equals(sLink))
                .anyMatch(outLink -> outLink.getRelatedToNode().equals(sLink.getRelatedToNode()));
    }

    /**
     * Determine whether or not an S-Link has a common <strong>incoming</strong> link.
     * @param sLink to check
     * @param timeMLGraph input graph
     * @return true if it has a common incoming link, false otherwise.
     */
    private boolean hasCommonInLink(final ITimeMLLink sLink, final ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(sLink);
        // The in-links of the S-Link's source are searched for one that starts at the S-Link's
        // target.
        final var inLinks = timeMLGraph.getInLinks().get(sLink.getEventInstance().getIdStr());
        return inLinks
                .stream()
                .filter(link -> !link.equals(sLink))
                .anyMatch(inLink -> inLink.getEventInstance().equals(sLink.getRelatedToNode()));
    }

    /**
     * Private recursive implementation of depth-first-search approach in order to
     * separate a TimeML graph into possible partitions.
     * @param node current node we are analyzing
     * @param visited all nodes which have been visited and put in another partition.
     * @param partition current partition which we are processing
     * @param timeMLGraph input graph
     * @return A new {@code ITimeMLGraph} which represents the (sub) graph of the input.
     */
    private static ITimeMLGraph DFS(final ITimeMLNode node, final Set<ITimeMLNode> visited, ITimeMLGraph partition, final ITimeMLGraph timeMLGraph) {
        // Links are followed as if undirected, out to their targets and back to their sources.
        Objects.requireNonNull(node);
        Objects.requireNonNull(visited);
        Objects.requireNonNull(partition);
        final var inLinks = timeMLGraph.getInLinks();
        final var outLinks = timeMLGraph.getOutLinks();
        final var nodesOutgoingLinks = outLinks.get(node.getIdStr());
        final var nodesIncomingLinks = inLinks.get(node.getIdStr());
        // Marked before any recursion, so cycles end.
        visited.add(node);
        partition.addNode(node);
        // if you view the input time ml graph as a bidirectional and
        // undirected graph, the following algorithm will separate the
        // init graph into possible partitions.
        for(var link : nodesOutgoingLinks) {
            // Before we call DFS for every time link we encounter,
            // we first need to
            // add a possible link which we might encounter.
            if(!partition.getLinks().contains(link)) {
                partition.addNode(link.getEventInstance());
                partition.addNode(link.getRelatedToNode());
                partition.addLink(link);
            }

            if(!visited.contains(link.getRelatedToNode())) {
                DFS(link.getRelatedToNode(), visited, partition, timeMLGraph);
            }
        }

        for(var link : nodesIncomingLinks) {
            // Before we call DFS for every time link we encounter,
            // we first need to
            // add a possible link which we might encounter.
            if(!partition.getLinks().contains(link)) {
                partition.addNode(link.getEventInstance());
                partition.addNode(link.getRelatedToNode());
                partition.addLink(link);
            }

            if(!visited.contains(link.getEventInstance())) {
                DFS(link.getEventInstance(), visited, partition, timeMLGraph);
            }
        }

        return partition;
    }

}
