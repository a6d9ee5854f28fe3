package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jacop.constraints.PrimitiveConstraint;
import org.jacop.constraints.XeqY;
import org.jacop.constraints.XgtY;
import org.jacop.constraints.XltY;
import org.jacop.core.IntVar;
import org.jacop.core.Store;

/**
 * Represents a standard implementation of a Temporal Constraint Satisfaction Problem represented
 * as an ITimeMLGraph. A temporal CSP is a finite set of variables and a
 * collection of binary constraints, defining the initial and final times of each event.
 * <br><br>
 * For each node, two time-points, t- and t+, formalise the initial and final times of the event.
 * <br>
 * For each link, constraints are defined between the pairs of time-points.
 * <br><br>
 * Every resulting TimeMLGraphTCSP is associated with at most a single jacop CSP Solver store.
 */
public class TimeMLGraphTCSP implements ITimeMLGraphTCSP {
    /**
     * Node i owns slots 2i (t-) and 2i+1 (t+), in the order the node list was iterated at
     * construction.
     */
    private final IntVar[] _timePoints;
    private final Store _store;

    /**
     * The source TimeMLGraph cannot contain any S-link, so the partitioning method of
     * {@link edu.veltenia.jtlex.timeml.graph.ITimeMLGraph} must be used before the TCSP constructor.
     * <br>
     * For each {@link edu.veltenia.jtlex.timeml.graph.ITimeMLNode} in the given graph, two variables are
     * created, t- and t+, that represent the initial and final time points respectively.
     * @param graph The source TimeMLGraph to translate the nodes and links to constraints
     * @throws NullPointerException if the given graph is null
     * @throws IllegalStateException if the given TimeMLGraph contains any S-Link
     */
    public TimeMLGraphTCSP(ITimeMLGraph graph) {
        Objects.requireNonNull(graph);
        // The check runs before any store or variable exists, so a rejected graph leaves no
        // partial state behind.
        if (containsSLink(graph.getLinks())) {
            throw new IllegalStateException("The graph cannot contain any S-Link. Try " +
                    "partitioning before creating a TCSP");
        }

        // Two points per node. With zero nodes the array is empty and no variables are created.
        int timePointsCount = graph.getNodes().size() * 2;
        _timePoints = new IntVar[timePointsCount];
        // This list order fixes each node's slot pair, so it must be the order used to fill
        // nodesIndexes.
        List<ITimeMLNode> nodes = graph.getNodes().stream().toList();
        List<ITimeMLLink> links = graph.getLinks().stream().toList();

        Map<String, Integer> nodesIndexes = new HashMap<>();
        _store = new Store();

        // bind each node to two intVars representing << t- t+ >>
        for (int i = 0; i < nodes.size(); ++i) {
            String id = nodes.get(i).getIdStr();
            // Only the t- slot is stored, and t+ is always that index plus one.
            nodesIndexes.put(id, i * 2);

            // The domain 1..2n lets every time point take its own value. For example, 3 nodes give
            // 6 points with domain 1..6.
            _timePoints[i * 2] = new IntVar(_store, id + "-", 1, timePointsCount);
            _timePoints[i * 2 + 1] = new IntVar(_store, id + "+", 1, timePointsCount);

            // add initial constraint ( t- < t+ )
            _store.impose(new XltY(_timePoints[i * 2], _timePoints[i * 2 + 1]));
        }

        // generate and add temporal constraints from the links
        for (ITimeMLLink link : links) {
            ITimeMLNode e1 = graph.getNodeById(link.getEventInstance());
            ITimeMLNode e2 = graph.getNodeById(link.getRelatedToNode());
            ITimeMLLink.ITimeMLLinkType linkType = link.getRelType();

            // If a link endpoint's id is not in the map, unboxing the null Integer throws
            // NullPointerException.
            int e1_i = nodesIndexes.get(e1.getIdStr());
            int e2_i = nodesIndexes.get(e2.getIdStr());

            // The argument order (start1, end1, start2, end2) must match the parameter order of
            // generateConstraints.
            List<PrimitiveConstraint> constraints = generateConstraints(linkType, _timePoints[e1_i],
                    _timePoints[e1_i + 1], _timePoints[e2_i], _timePoints[e2_i + 1]);
            for (PrimitiveConstraint pc : constraints) {
                _store.impose(pc);
            }
        }
    }

    /**
     * SLinks are already rejected by the constructor, so any other relation kind throws here.
     */
    private List<PrimitiveConstraint> generateConstraints(ITimeMLLink.ITimeMLLinkType rel,
                                                IntVar e1i, IntVar e1f, IntVar e2i, IntVar e2f) {
        if (rel instanceof ITimeMLLink.TLink tlink) {
            return getTLinkConstraints(tlink, e1i, e1f, e2i, e2f);
        }
        if (rel instanceof ITimeMLLink.ALink alink) {
            return getALinkConstraints(alink, e1i, e1f, e2i, e2f);
        }
        throw new IllegalArgumentException();
    }

    private List<PrimitiveConstraint> getTLinkConstraints(ITimeMLLink.TLink tlink,
                                IntVar e1i, IntVar e1f, IntVar e2i, IntVar e2f) {
        List<PrimitiveConstraint> constraints = new ArrayList<>();

        // Each link's list also restates t- < t+ for both intervals, which the store already holds
        // from construction.
        constraints.add(new XltY(e1i, e1f));
        constraints.add(new XltY(e2i, e2f));

        // Enum constants not listed below reach default and throw.
        switch (tlink) {
            case BEFORE -> {
                constraints.add(new XltY(e1f, e2i));
            }
            case IS_INCLUDED -> {
                constraints.add(new XltY(e2i, e1i));
                constraints.add(new XltY(e1f, e2f));
            }
            case DURING -> {
                constraints.add(new XeqY(e2i, e1i));
                constraints.add(new XeqY(e1f, e2f));
            }
            case DURING_INV -> {
                constraints.add(new XeqY(e1i, e2i));
                constraints.add(new XeqY(e2f, e1f));
            }
            case SIMULTANEOUS, IDENTITY -> {
                constraints.add(new XeqY(e1i, e2i));
                constraints.add(new XeqY(e1f, e2f));
            }
            case IBEFORE -> {
                // Meeting intervals share one value: the first event's end equals the second's
                // start.
                constraints.add(new XeqY(e1f, e2i));
            }
            case IAFTER -> {
                constraints.add(new XeqY(e2f, e1i));
            }
            case BEGINS -> {
                constraints.add(new XeqY(e1i, e2i));
                constraints.add(new XltY(e1f, e2f));
            }
            case ENDS -> {
                constraints.add(new XltY(e2i, e1i));
                constraints.add(new XeqY(e1f, e2f));
            }
            case BEGUN_BY -> {
                constraints.add(new XeqY(e1i, e2i));
                constraints.add(new XltY(e2f, e1f));
            }
            case ENDED_BY -> {
                constraints.add(new XltY(e1i, e2i));
                constraints.add(new XeqY(e2f, e1f));
            }
            case AFTER -> {
                // This is the mirror of BEFORE: the first event starts strictly after the second
                // ends.
                constraints.add(new XgtY(e1i, e2f));
            }
            case INCLUDES -> {
                constraints.add(new XltY(e1i, e2i));
                constraints.add(new XltY(e2f, e1f));
            }
            default -> throw new IllegalArgumentException();
        }
        return constraints;
    }

    private List<PrimitiveConstraint> getALinkConstraints(ITimeMLLink.ALink alink,
                    IntVar e1i, IntVar e1f, IntVar e2i, IntVar e2f) {
        List<PrimitiveConstraint> constraints = new ArrayList<>();

        constraints.add(new XltY(e1i, e1f));
        constraints.add(new XltY(e2i, e2f));

        switch(alink) {
            case INITIATES -> {
                constraints.add(new XeqY(e1i, e2i));
                constraints.add(new XltY(e1f, e2f));
            }
            case CULMINATES, TERMINATES -> {
                constraints.add(new XltY(e2i, e1i));
                constraints.add(new XeqY(e1f, e2f));
            }
            case CONTINUES, REINITIATES -> {
                constraints.add(new XltY(e2i, e1i));
                constraints.add(new XltY(e1f, e2f));
            }
            default -> throw new IllegalArgumentException();
        }
        return constraints;
    }

    private boolean containsSLink(Set<ITimeMLLink> links) {
        // An empty link set yields false.
        return links.stream().anyMatch(l -> l.getRelType() instanceof ITimeMLLink.SLink);
    }

    @Override
    public Store getStore() { return _store; }

    /**
     * This is the same array the constructor filled, indexed as described for _timePoints.
     */
    @Override
    public IntVar[] getTimepoints() { return _timePoints; }
}
