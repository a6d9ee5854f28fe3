package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;
import edu.veltenia.jtlex.timeml.graph.ITransformer;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.Transformer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * @see IInconsistencyDetector
 */
public class InconsistencyDetector implements IInconsistencyDetector {

    private final IGraphTCSPSolver _tcspSolver;

    /**
     * Constructor for {@link InconsistencyDetector}.
     */
    public InconsistencyDetector() {
        this(new GraphTCSPSolver());
    }

    /**
     * Constructor for {@link InconsistencyDetector}.
     * @param tcspSolver the temporal constraint with satisfaction problem solver as a {@link IGraphTCSPSolver} object.
     */
    public InconsistencyDetector(IGraphTCSPSolver tcspSolver) {
        Objects.requireNonNull(tcspSolver);
        _tcspSolver = tcspSolver;
    }

    /**
     * @see IInconsistencyDetector#isConsistent(ITimeMLGraph)
     */
    @Override
    public boolean isConsistent(ITimeMLGraph timeMLGraph) {
        final ITransformer problem = new Transformer();
        problem.transform(timeMLGraph);
        // The graph is converted into a constraint problem first; the solver returns null when no
        // assignment satisfies every constraint, so any non-null result counts as consistent.
        if(_tcspSolver.solve(problem) != null) return true;
        return false;
    }

    /**
     * Helper method to check if the link is a self looping one.
     * @param link the self looping {@link ITimeMLLink} object.
     * @return true if the link is a self looping link and will return false otherwise.
     */
    private boolean isSelfLoop(ITimeMLLink link){
        Objects.requireNonNull(link);
        // A link from a node to itself is a contradiction unless its type is SIMULTANEOUS or
        // IDENTITY, which every node has with itself.
        if (link.getEventInstance().equals(link.getRelatedToNode()) &&
                (link.getLinkType() != ITimeMLLink.TLink.SIMULTANEOUS &&
                 link.getLinkType() != ITimeMLLink.TLink.IDENTITY)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see IInconsistencyDetector#generateSelfLoopingSubGraphs(Set, Set, ITimeMLGraph)
     */
    @Override
    public Set<ITimeMLGraph> generateSelfLoopingSubGraphs(Set<ITimeMLLink> links, Set<ITimeMLNode> nodes,
                                                           ITimeMLGraph originalGraph){
        Objects.requireNonNull(links);
        Set<ITimeMLGraph> graphs = new HashSet<>();

        for (ITimeMLLink link:links) {
            if (isSelfLoop(link))
                graphs.add(linkToGraph(link,nodes,originalGraph));
        }
        return graphs;
    }

    /**
     * Helper method to turn a {@link ITimeMLLink} object into a {@link ITimeMLGraph} object for clarity.
     * @param link The {@link ITimeMLLink} object that'll be turned into a graph.
     * @param nodes This is the list of all the {@link ITimeMLNode} objects in the original graph.
     * @param originalGraph This is the original graph in entirety, used for lookups and creating a new graph with relevant
     *                      data such as {@link ITimeMLEvent} and {@link ITimeMLSignal}.
     * @return returns an {@link ITimeMLGraph} object of the passed in {@link ITimeMLLink}.
     */
    private ITimeMLGraph linkToGraph(ITimeMLLink link, Set<ITimeMLNode> nodes, ITimeMLGraph originalGraph){
        Objects.requireNonNull(link);
        ITimeMLGraph graph = new TimeMLGraph();
        addLinkToGraph(graph, link, originalGraph);
        return graph;
    }

    /**
     * Helper method used to add a {@link ITimeMLLink} object and all its related state to a passed in {@link ITimeMLGraph}
     * object.
     * @param graph the passed in graph that will be modified.
     * @param link the passed in link that must currently be part of the full graph.
     * @param originalGraph the full graph containing the passed in link, this is used to get the link's related data
     *                      and add it to the passed in graph.
     */
    private void addLinkToGraph(ITimeMLGraph graph, ITimeMLLink link, ITimeMLGraph originalGraph) {
        Objects.requireNonNull(graph);
        Objects.requireNonNull(link);

        ITimeMLNode firstNode = originalGraph.getNodeById(link.getEventInstance());
        // Only instance nodes carry event and signal IDs, so other node kinds are copied as bare
        // nodes.
        if (firstNode instanceof ITimeMLInstance instanceNode) {
            graph.addEvent(originalGraph.getEventById(instanceNode.getEventID()));
            if (instanceNode.getSignalID() != null)
                graph.addSignal(originalGraph.getSignalById(instanceNode.getSignalID()));
        }
        ITimeMLNode secondNode = originalGraph.getNodeById(link.getRelatedToNode());
        if (secondNode instanceof ITimeMLInstance instanceNode) {
            graph.addEvent(originalGraph.getEventById(instanceNode.getEventID()));
            if (instanceNode.getSignalID() != null)
                graph.addSignal(originalGraph.getSignalById(instanceNode.getSignalID()));
        }
        graph.addNode(firstNode);
        graph.addNode(secondNode);
        // The link's own signal is copied as well, so the new graph holds everything the link
        // refers to.
        if (link.getSignal() != null)
            graph.addSignal(originalGraph.getSignalById(link.getSignal()));
        graph.addLink(link);
    }

    /**
     * @see IInconsistencyDetector#generateInconsistentSubgraphs(ITimeMLGraph)
     */
    @Override
    public Set<ITimeMLGraph> generateInconsistentSubgraphs(ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(timeMLGraph);

        // A consistent graph has no inconsistent subgraph, so this skips the per-link solver calls
        // below.
        if (isConsistent(timeMLGraph))
            return new HashSet<>();

        Set<ITimeMLGraph> inconsistentSubGraphs = generateSelfLoopingSubGraphs(
                timeMLGraph.getLinks(), timeMLGraph.getNodes(), timeMLGraph);
        ITimeMLGraph subGraph = new TimeMLGraph();
        timeMLGraph.getSignals().forEach(subGraph::addSignal);
        timeMLGraph.getEvents().forEach(subGraph::addEvent);
        timeMLGraph.getNodes().forEach(subGraph::addNode);

        // Self-loops are already reported as their own subgraphs, so they are left out of the
        // incremental pass.
        Set<ITimeMLLink> links = timeMLGraph.getLinks().stream().filter(l -> !isSelfLoop(l)).collect(Collectors.toSet());
        List<ITimeMLLink> inconsistentLinks = new ArrayList<>();
        List<ITimeMLLink> consistentLinks = new ArrayList<>();
        // Links are added one at a time and any link that makes the accumulated graph inconsistent
        // is taken back out. Which links end up rejected depends on the iteration order of this
        // set.
        for(ITimeMLLink link : links) {
            subGraph.addLink(link);
            if (isConsistent(subGraph))
                consistentLinks.add(link);
            else {
                subGraph.removeLinkById(link.getLinkID());
                inconsistentLinks.add(link);
            }
        }

        for (ITimeMLLink inconsistentLink : inconsistentLinks) {
            // The rejected link clashed with a subset of consistentLinks, so adding consistent
            // links to it should always reach an inconsistent graph.
            ITimeMLGraph inconsistentCycle = completeInconsistentCycle(
                            linkToGraph(inconsistentLink, timeMLGraph.getNodes(), timeMLGraph),
                            consistentLinks, timeMLGraph);
            Objects.requireNonNull(inconsistentCycle);
            inconsistentSubGraphs.add(inconsistentCycle);
            Set<ITimeMLLink> cycleLinks = inconsistentCycle.getLinks();
            cycleLinks.remove(inconsistentLink);
            // Each rerun leaves out one other link of the found cycle, so that a different
            // inconsistent cycle through the same rejected link can be found. A null result means
            // none was found without that link.
            for(ITimeMLLink link : cycleLinks) {
                ITimeMLGraph sharedCycle = completeInconsistentCycle(
                        linkToGraph(inconsistentLink, timeMLGraph.getNodes(), timeMLGraph),
                        consistentLinks.stream()
                                .filter(l -> !l.getLinkID().equals(link.getLinkID())).toList(), timeMLGraph);
                if (sharedCycle != null)
                    inconsistentSubGraphs.add(sharedCycle);
            }
        }
        return inconsistentSubGraphs;
    }

    /**
     * Attempts to add passed in {@link ITimeMLLink} objects to the passed in {@link ITimeMLGraph} till it finds the
     * smallest subgraph that's inconsistent.
     * @param inconsistentCycle the passed in graph that should be the smallest inconsistent cycle separated.
     * @return returns the passed in graph {@code inconsistentCycle} once it is inconsistent, extended by the links
     * that made it inconsistent. If no combination of the passed in links makes it inconsistent, will return null.
     */
    private ITimeMLGraph completeInconsistentCycle(ITimeMLGraph inconsistentCycle, List<ITimeMLLink> consistentLinks,
                                                   ITimeMLGraph originalGraph) {
        if (!isConsistent(inconsistentCycle))
            return inconsistentCycle;

        // Trial links go into a copy. Only the link that first makes the copy inconsistent is
        // added to inconsistentCycle.
        ITimeMLGraph subGraph = inconsistentCycle.clone();
        for (ITimeMLLink link : consistentLinks) {
            addLinkToGraph(subGraph, link, originalGraph);
            if (!isConsistent(subGraph)) {
                addLinkToGraph(inconsistentCycle, link, originalGraph);
                // The recursion stops when inconsistentCycle becomes inconsistent or no link is
                // left, and each call passes one fewer link, so the depth is at most the size of
                // consistentLinks.
                return completeInconsistentCycle(inconsistentCycle,
                        consistentLinks.stream().filter(l -> !l.getLinkID().equals(link.getLinkID())).toList(),
                        originalGraph);
            }
        }
        return null;
    }
}
