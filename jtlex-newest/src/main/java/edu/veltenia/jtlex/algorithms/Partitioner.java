package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.graph.IPartitioning;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;
import edu.veltenia.jtlex.timeml.graph.Partitioning;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Implementation of {@link IPartitioner}
 */
public class Partitioner implements IPartitioner {

    /**
     * @see IPartitioner#partitionGraph(ITimeMLGraph timeMLGraph)
     */
    @Override
    public IPartitioning partitionGraph(ITimeMLGraph timeMLGraph) {
        // This changes the given graph: all its S-links are removed, and the returned Partitioning
        // holds that reduced graph.
        Objects.requireNonNull(timeMLGraph);

        Set<ITimeMLNode> visitedNodes = new HashSet<>();
        List<ITimeMLGraph> subGraphs = new ArrayList<>();

        //Partitions are disconnected by s-links, so the s-links are removed from the graph before the search.
        Set<ITimeMLLink> sLinks = timeMLGraph.getLinks().stream().filter(this::isSLink).collect(Collectors.toSet());
        // Single S-links are passed on to the Partitioning. S-links that share their node pair
        // with another link are not kept.
        Set<ITimeMLLink> singleSLinks = new HashSet<>();

        for (ITimeMLLink sLink : sLinks){
            if (isSingleSLink(sLink,timeMLGraph))
                singleSLinks.add(sLink);
        }
        // only now, as a single S-link is judged with all the S-links in place
        for (ITimeMLLink sLink : sLinks){
            timeMLGraph.removeLinkById(sLink.getLinkID());
        }

        // visitedNodes is shared across roots, so each node ends up in exactly one subgraph. The
        // node order decides which node roots each subgraph.
        for (ITimeMLNode node : timeMLGraph.getNodes()){
            if (!visitedNodes.contains(node)){
                ITimeMLGraph subGraph = DFS(node, visitedNodes, new TimeMLGraph(), timeMLGraph);
                subGraphs.add(subGraph);
            }

        }
        return new Partitioning(subGraphs, singleSLinks, timeMLGraph);
    }

    /**
     * Checks if passed in {@link ITimeMLLink} object is an S-Link.
     * @param link the passed in and checked link.
     * @return Returns true if the link is an SLink and false otherwise.
     */
    private boolean isSLink(ITimeMLLink link){
        Objects.requireNonNull(link);
        return link.getLinkType() instanceof ITimeMLLink.SLink;
    }

    /**
     * Used to check if the {@link ITimeMLLink} object passed in is a single S-Link or a non-single S-Link, the function throws
     * an error if the object passed in is not an sLink.
     * @param sLink the {@link ITimeMLLink} object that is an S-Link that needs to be checked for its singularity.
     * @param mainGraph the {@link ITimeMLGraph} object which contains the S-Link.
     * @return True if the S-Link is a single S-Link and false if it is a non-single S-Link.
     */
    private boolean isSingleSLink(ITimeMLLink sLink, ITimeMLGraph mainGraph){
        Objects.requireNonNull(sLink);
        if (!isSLink(sLink)) throw new IllegalArgumentException("Expected S-Link, got " + sLink.getLinkType());

        // Single means no other link joins the same two nodes in either direction. For example, an
        // S-link from a to b is not single next to any other link from a to b or any link from b
        // to a.
        if (hasCommonOutLink(sLink, mainGraph) || hasCommonInLink(sLink, mainGraph))
            return false;
        else
            return true;
    }

    /**
     * Checks if another out going link from the start node has the same related to node as the passed in link, which
     * would make it a non-single S-Link.
     * @param link the {@link ITimeMLLink} being checked.
     * @param mainGraph the {@link ITimeMLGraph} that's being used.
     * @return Returns true if there is another out-going link from the start node with the same related to node and
     * false otherwise.
     */
    private boolean hasCommonOutLink(ITimeMLLink link, ITimeMLGraph mainGraph){
        Objects.requireNonNull(link);
        Map<String, Set<ITimeMLLink>> outLinks = mainGraph.getOutLinks();
        // The map is keyed by node ID. Every start node needs an entry, possibly empty, since a
        // missing key yields null and the stream call then throws.
        Set<ITimeMLLink> startNodeOutLinks = outLinks.get(link.getEventInstance());
        return startNodeOutLinks.stream()
                .filter(nodeLink -> !nodeLink.equals(link)) //It won't be the same link
                .anyMatch(nodeLink -> nodeLink.getRelatedToNode().equals(link.getRelatedToNode()));
    }

    /**
     * Checks if another link comes into the start node from the related to node of the passed in link,
     * if there is one it would make it a non-single S-Link.
     * @param link the {@link ITimeMLLink} being checked.
     * @param mainGraph the {@link ITimeMLGraph} that's being used.
     * @return Returns true if there is such an in-coming link to the start node and false if there isn't.
     */
    private boolean hasCommonInLink(ITimeMLLink link, ITimeMLGraph mainGraph){
        Objects.requireNonNull(link);
        Map<String, Set<ITimeMLLink>> inLinks = mainGraph.getInLinks();
        Set<ITimeMLLink> startNodeInLinks = inLinks.get(link.getEventInstance());
        // Looks for a link from the related node back to the start node.
        return startNodeInLinks.stream()
                .filter(nodeLink -> !nodeLink.equals(link)) //It won't be the same link
                .anyMatch(nodeLink -> nodeLink.getEventInstance().equals(link.getRelatedToNode()));
    }

    /**
     * Performs Depth First Search on {@link ITimeMLGraph} objects, within the search for a subgraph it crawls the full
     * graph.
     * @param node the node which the search should start with. The method backtracks till it finds an unvisited node
     *             from the passed in node.
     * @param visitedNodes the nodes that the search has already visited, i.e. the nodes that are part of a different
     *                     subgraph but also the graph till the selected root node for the current subgraph.
     * @param subGraph the subgraph which is being constructed during the search. It has the relevant objects as the
     *                 passed in {@code node} is expanded and linked.
     * @param mainGraph the full graph including all the nodes, links, and data that is being searched through.
     * @return the {@link ITimeMLGraph} object that is the subgraph with the passed in node at the root.
     */
    private static ITimeMLGraph DFS(ITimeMLNode node, Set<ITimeMLNode> visitedNodes, ITimeMLGraph subGraph, ITimeMLGraph mainGraph){
        Objects.requireNonNull(node);
        Objects.requireNonNull(visitedNodes);
        Objects.requireNonNull(subGraph);

        Map<String, Set<ITimeMLLink>> inLinks = mainGraph.getInLinks();
        Map<String, Set<ITimeMLLink>> outLinks = mainGraph.getOutLinks();

        // Both maps need an entry for this node, as in hasCommonOutLink.
        Set<ITimeMLLink> nodeOutLinks = outLinks.get(node.getID());
        Set<ITimeMLLink> nodeInLinks = inLinks.get(node.getID());
        subGraph = addInstanceEventAndSignal(subGraph,node, mainGraph);
        // The node is marked visited before its links are followed, so cycles end instead of
        // recursing forever.
        visitedNodes.add(node);
        subGraph.addNode(node);

        for (ITimeMLLink link : nodeOutLinks){
            // A link is added once, when it is first met from either end, but its other end is
            // still checked for a visit.
            if (!subGraph.getLinks().contains(link)) {
                ITimeMLNode firstNode = mainGraph.getNodeById(link.getEventInstance());
                ITimeMLNode secondNode = mainGraph.getNodeById(link.getRelatedToNode());
                subGraph = addInstanceEventAndSignal(subGraph,firstNode, mainGraph);
                subGraph = addInstanceEventAndSignal(subGraph,secondNode, mainGraph);
                subGraph.addNode(firstNode);
                subGraph.addNode(secondNode);
                if (link.getSignal() != null)
                    subGraph.addSignal(mainGraph.getSignalById(link.getSignal()));
                subGraph.addLink(link);
            }
            // Out-links lead to the related node and in-links to the source node, so components
            // ignore link direction. Recursion depth grows by one for each newly reached node.
            if (!visitedNodes.contains(mainGraph.getNodeById(link.getRelatedToNode())))
                DFS(mainGraph.getNodeById(link.getRelatedToNode()), visitedNodes, subGraph, mainGraph);

        }
        for (ITimeMLLink link : nodeInLinks){
            if (!subGraph.getLinks().contains(link)) {
                ITimeMLNode firstNode = mainGraph.getNodeById(link.getEventInstance());
                ITimeMLNode secondNode = mainGraph.getNodeById(link.getRelatedToNode());
                subGraph = addInstanceEventAndSignal(subGraph,firstNode, mainGraph);
                subGraph = addInstanceEventAndSignal(subGraph,secondNode, mainGraph);
                subGraph.addNode(firstNode);
                subGraph.addNode(secondNode);
                if (link.getSignal() != null)
                    subGraph.addSignal(mainGraph.getSignalById(link.getSignal()));
                subGraph.addLink(link);
            }
            if (!visitedNodes.contains(mainGraph.getNodeById(link.getEventInstance())))
                DFS(mainGraph.getNodeById(link.getEventInstance()), visitedNodes, subGraph, mainGraph);
        }

        // Recursive calls ignore this return value. That works because the subgraph is filled in
        // place and the helper returns the same object.
        return subGraph;
    }

    //Adds the event and signal of an instance node to the subgraph
    private static ITimeMLGraph addInstanceEventAndSignal(ITimeMLGraph subGraph, ITimeMLNode nodeToAdd, ITimeMLGraph mainGraph) {
        // Only instance nodes bring an event and an optional signal. Any other node leaves the
        // subgraph unchanged.
        if (nodeToAdd instanceof ITimeMLInstance instanceNode) {
            subGraph.addEvent(mainGraph.getEventById(instanceNode.getEventID()));
            if (instanceNode.getSignalID() != null)
                subGraph.addSignal(mainGraph.getSignalById(instanceNode.getSignalID()));
        }
        return subGraph;
    }
}
