package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraphTCSP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Detects inconsistent {@link ITimeMLGraph} object by creating and checking equivalent
 * {@link TimeMLGraphTCSP} objects
 */
public class InconsistencyDetector implements IInconsistencyDetector {
    /**
     * Every consistency check below goes through this solver.
     */
    private final IGraphTCSPSolver _tcspSolver;

    public InconsistencyDetector() {
        this(new GraphTCSPSolver());
    }

    public InconsistencyDetector(IGraphTCSPSolver solver) {
        Objects.requireNonNull(solver);
        this._tcspSolver = solver;
    }

    @Override
    public boolean isConsistent(ITimeMLGraph graph) {
        // A null from the solver, for no solution or a search that gave up, counts as
        // inconsistent.
        var tcsp = new TimeMLGraphTCSP(graph);
        var solution = _tcspSolver.solve(tcsp);
        return solution != null;
    }

    private boolean isSelfLoop(ITimeMLLink link) {
        Objects.requireNonNull(link);
        // Endpoints are compared as ids; a self-link is a conflict by itself unless SIMULTANEOUS
        // or IDENTITY, which always hold.
        return link.getEventInstance().equals(link.getRelatedToNode())
            && link.getRelType() != ITimeMLLink.TLink.SIMULTANEOUS
            && link.getRelType() != ITimeMLLink.TLink.IDENTITY;
    }

    @Override
    public Set<ITimeMLGraph> generateSelfLoopingSubGraphs(Set<ITimeMLLink> links, Set<ITimeMLNode> nodes) {
        Objects.requireNonNull(links);
        var selfLoopingGraphs = new HashSet<ITimeMLGraph>();
        for (var link: links)
            if (isSelfLoop(link)) {
                selfLoopingGraphs.add(linkToGraph(link, nodes));
            }
        return selfLoopingGraphs;
    }

    /**
     * Converts a {@link ITimeMLLink} object to a {@link ITimeMLGraph}
     * @param link the link to be converted
     * @param nodes all the nodes of the original graph
     * @return a new graph with the nodes and the given link
     */
    private ITimeMLGraph linkToGraph(ITimeMLLink link, Set<ITimeMLNode> nodes) {
        Objects.requireNonNull(link);
        var graph = new TimeMLGraph();
        addLinkToGraph(graph, link, nodes);
        return graph;
    }

    /**
     * Adds a link to a graph together with the two nodes it connects, looked up by id
     * among all the nodes of the original graph
     * @param graph the graph to add the link
     * @param link the link to be added
     * @param nodes all the nodes of the original graph
     */
    private void addLinkToGraph(ITimeMLGraph graph, ITimeMLLink link, Set<ITimeMLNode> nodes) {
        Objects.requireNonNull(graph);
        Objects.requireNonNull(link);

        // Collectors.toMap throws IllegalStateException if two nodes share an id.
        var nodesHash = nodes.stream()
                .collect(Collectors.toMap(ITimeMLNode::getIdStr, n -> n));

        graph.addNode(nodesHash.get(link.getEventInstance()));
        graph.addNode(nodesHash.get(link.getRelatedToNode()));
        graph.addLink(link);
    }

    @Override
    public Set<ITimeMLGraph> generateInconsistentSubgraphs(ITimeMLGraph graph) {
        Objects.requireNonNull(graph);
        if (isConsistent(graph))
            return new HashSet<>();

        var subgraphs = this.generateSelfLoopingSubGraphs(graph.getLinks(), graph.getNodes());

        ITimeMLGraph newConsistentGraph = new TimeMLGraph();
        graph.getNodes().forEach(newConsistentGraph::addNode);

        // Self-loops are already reported and would fail every check, so they are left out.
        var linksToCheck = graph
            .getLinks()
            .stream()
            .filter(l -> !isSelfLoop(l))
            .collect(Collectors.toSet());

        var inconsistentLinks = new ArrayList<ITimeMLLink>();
        var consistentLinks = new ArrayList<ITimeMLLink>();

        // Greedy pass: a link stays if the graph remains consistent, else it is removed and
        // recorded. The result depends on set iteration order.
        for (var link: linksToCheck) {
            newConsistentGraph.addLink(link);
            if (isConsistent(newConsistentGraph)) {
                consistentLinks.add(link);
            } else {
                newConsistentGraph.removeLink(link);
                inconsistentLinks.add(link);
            }
        }

        for (var link: inconsistentLinks) {
            // The rejected link conflicted with links kept before it, so a cycle is expected here.
            var g = completeInconsistentCycle(linkToGraph(link, graph.getNodes()), consistentLinks, graph);
            subgraphs.add(Objects.requireNonNull(g));
            // we extract all links that participated in the cycle and use
            // them as 'evidence' to build alternative combinations
            var links = g.getLinks();
            links.remove(link);

            // Each other cycle link is excluded in turn to find another cycle through the rejected
            // link; null adds nothing.
            for (var alternativeLink: links) {
                var newConsistentAlternatives =
                        consistentLinks.stream()
                                .filter(l -> l.getLinkID() != alternativeLink.getLinkID())
                                .toList();
                var alternative = linkToGraph(link, graph.getNodes());
                var inconsistentAlternative = completeInconsistentCycle(alternative, newConsistentAlternatives, graph);
                if (inconsistentAlternative != null) subgraphs.add(inconsistentAlternative);
            }
        }

        return subgraphs;
    }

    private ITimeMLGraph completeInconsistentCycle(
            ITimeMLGraph inconsistentCycle,
            List<ITimeMLLink> consistentLinks,
            ITimeMLGraph graph) {
        if (!isConsistent(inconsistentCycle))
            return inconsistentCycle;

        // The first link that breaks the cumulative probe joins the cycle, then the search repeats
        // without it. E.g. rejected r, kept a, b, c, where only r, a and c together conflict: the
        // probe fails at c, then at a, giving {r,a,c} without b.
        var newInconsistentCycle = inconsistentCycle.clone();
        for (var link: consistentLinks) {
            addLinkToGraph(newInconsistentCycle, link, graph.getNodes());
            if (!isConsistent(newInconsistentCycle)) {
                addLinkToGraph(inconsistentCycle, link, graph.getNodes());
                return completeInconsistentCycle(inconsistentCycle,
                        consistentLinks
                                .stream()
                                .filter(l -> l.getLinkID() != link.getLinkID())
                                .toList(),
                        graph
                );
            }
        }
        // Even all remaining links leave the cycle consistent.
        return null;
    }
}
