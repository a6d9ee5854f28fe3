/*
 * Turns a TimeML graph of nodes and links into a constraint store for the JaCoP solver, in which
 * each node is an interval with a start point and an end point. The constructor first rejects any
 * graph that holds an S-Link. It then creates two integer variables per node and orders each pair,
 * and finally maps every link's relation type to equality and ordering constraints between the two
 * intervals' end points. One dispatcher splits on TLink and ALink types to build the constraint
 * lists, and the getters hand out the finished store and timepoint array for solving.
 */
package edu.veltenia.jtlex.timeml.data;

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

public class TimeMLGraphTCSP implements ITimeMLGraphTCSP {

    /**
     * Start and end variables sit side by side: the node at list position i owns slot 2i as its
     * start ("-") and slot 2i+1 as its end ("+").
     */
    private final IntVar[] _timePoints;

    private final Store _store;

    /**
     * Builds a TimeML Temporal Constraint Satisfiability Problem from a TimeML
     * directed graph. Note that the timeml graph cannot contain any S-Links
     */
    public TimeMLGraphTCSP(final ITimeMLGraph graph) {
        Objects.requireNonNull(graph);
        if (containsSLink(graph.getLinks())) {
            throw new IllegalStateException("The graph cannot contain any S-Link. Try partitioning before creating a TCSP");
        }

        // There are two timepoints per node, so 3 nodes give 6; this count also sets every
        // variable's domain to 1..6, which leaves room for each point to take a distinct rank.
        final int timePointsCount = 2 * graph.getNodes().size();

        // Helper fields
        this._timePoints = new IntVar[timePointsCount];
        // Gives the node set a fixed order so that list positions and array slots line up.
        final List<ITimeMLNode> nodes = graph.getNodes().stream().toList();
        final List<ITimeMLLink> links = graph.getLinks().stream().toList();
        // Maps a node's id string to its start slot; a repeated id overwrites the earlier entry,
        // so links reach only the last node with that id.
        final Map<String, Integer> nodesIndexes = new HashMap<>();

        // Add timepoints to table and generate variables
        this._store = new Store();
        // The store must exist before this loop, since each IntVar is created inside it and
        // constraints are imposed on it.
        for (int i = 0; i < nodes.size(); i++) {
            final String idStr = nodes.get(i).getIdStr();

            // add timepoints to table
            nodesIndexes.put(idStr, 2 * i);

            // create variables
            this._timePoints[2 * i] = new IntVar(_store, idStr + "-", 1, timePointsCount);
            // Right after creating the pair, a strict start-before-end constraint is imposed on
            // it, so no node can shrink to a single point.
            this._timePoints[2 * i + 1] = new IntVar(_store, idStr + "+", 1, timePointsCount);

            // add timepoints constraint
            this._store.impose(new XltY(this._timePoints[2 * i], this._timePoints[2 * i + 1]));
        }

        // Add constraints for each link
        for (ITimeMLLink tLink : links) {
            final ITimeMLNode eventInstance = tLink.getEventInstance();
            final ITimeMLNode relatedToNode = tLink.getRelatedToNode();
            final ITimeMLLinkType relType = tLink.getRelType();

            // The end slot is always the start slot plus one, so only the start index is looked
            // up; a node that is absent from the map yields null, which fails on unboxing with a
            // NullPointerException.
            final int etp1 = nodesIndexes.get(eventInstance.getIdStr());
            final int etp2 = nodesIndexes.get(relatedToNode.getIdStr());

            // Example: an A BEFORE B link with A at slot 0 and B at slot 2 yields 0<1, 2<3 and
            // 1<2.
            final List<PrimitiveConstraint> constraints = generateConstraints(
                    relType,
                    this._timePoints[etp1], this._timePoints[etp1 + 1],
                    this._timePoints[etp2], this._timePoints[etp2 + 1]);

            for (PrimitiveConstraint arithmeticConstraint : constraints) {
                this._store.impose(arithmeticConstraint);
            }
        }
    }

    private List<PrimitiveConstraint> generateConstraints(
            final ITimeMLLinkType type,
            final IntVar aStart, final IntVar aEnd,
            final IntVar bStart, final IntVar bEnd) {

        // Picks the constraint table from the class of the relation type; S-Link types were
        // rejected by the constructor, and any other type throws IllegalArgumentException.
        if (type instanceof ITimeMLLink.TLinkType tLinkType) {
            return getTLinkConstraints(tLinkType, aStart, aEnd, bStart, bEnd);
        } else if (type instanceof ITimeMLLink.ALinkType aLinkType) {
            return getALinkConstraints(aLinkType, aStart, aEnd, bStart, bEnd);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private List<PrimitiveConstraint> getTLinkConstraints(
            final ITimeMLLink.TLinkType type,
            final IntVar aStart, final IntVar aEnd,
            final IntVar bStart, final IntVar bEnd) {

        // Each list restates start<end for both intervals, repeating what the constructor already
        // imposed per node.
        final List<PrimitiveConstraint> list = new ArrayList<>();

        // link timepoints constraints
        list.add(new XltY(aStart, aEnd));
        list.add(new XltY(bStart, bEnd));

        // specific constraints
        switch (type) {
            // BEFORE puts A's end below B's start; AFTER mirrors this by putting A's start above
            // B's end.
            case BEFORE -> list.add(new XltY(aEnd, bStart));
            case AFTER -> list.add(new XgtY(aStart, bEnd));

            case INCLUDES -> {
                list.add(new XltY(aStart, bStart));
                list.add(new XltY(bEnd, aEnd));
            }

            case IS_INCLUDED -> {
                list.add(new XltY(bStart, aStart));
                list.add(new XltY(aEnd, bEnd));
            }

            case DURING -> {
                list.add(new XeqY(bStart, aStart));
                list.add(new XeqY(aEnd, bEnd));
            }

            case DURING_INV -> {
                list.add(new XeqY(aStart, bStart));
                list.add(new XeqY(bEnd, aEnd));
            }

            case SIMULTANEOUS, IDENTITY -> {
                list.add(new XeqY(aStart, bStart));
                list.add(new XeqY(aEnd, bEnd));
            }

            // IAFTER and IBEFORE make the intervals meet with no gap: one interval's end equals
            // the other's start.
            case IAFTER -> list.add(new XeqY(bEnd, aStart));
            case IBEFORE -> list.add(new XeqY(aEnd, bStart));

            // BEGINS shares the start and ends A first; BEGUN_BY shares the start and ends B
            // first.
            case BEGINS -> {
                list.add(new XeqY(aStart, bStart));
                list.add(new XltY(aEnd, bEnd));
            }

            case ENDS -> {
                list.add(new XltY(bStart, aStart));
                list.add(new XeqY(aEnd, bEnd));
            }

            case BEGUN_BY -> {
                list.add(new XeqY(aStart, bStart));
                list.add(new XltY(bEnd, aEnd));
            }

            case ENDED_BY -> {
                list.add(new XltY(aStart, bStart));
                list.add(new XeqY(bEnd, aEnd));
            }

            // Any TLink type not listed above throws.
            default -> throw new IllegalArgumentException();
        }

        return list;
    }

    private List<PrimitiveConstraint> getALinkConstraints(
            final ITimeMLLink.ALinkType type,
            final IntVar aStart, final IntVar aEnd,
            final IntVar bStart, final IntVar bEnd) {

        final List<PrimitiveConstraint> list = new ArrayList<>();

        // link timepoints constraints
        list.add(new XltY(aStart, aEnd));
        list.add(new XltY(bStart, bEnd));

        // specific constraints
        switch (type) {
            // ALink relations reuse the interval patterns: INITIATES shares the start, CULMINATES
            // and TERMINATES share the end with A starting later, and CONTINUES and REINITIATES
            // place A strictly inside B.
            case INITIATES -> {
                list.add(new XeqY(aStart, bStart));
                list.add(new XltY(aEnd, bEnd));
            }

            case CULMINATES, TERMINATES -> {
                list.add(new XltY(bStart, aStart));
                list.add(new XeqY(aEnd, bEnd));
            }

            case CONTINUES, REINITIATES -> {
                list.add(new XltY(bStart, aStart));
                list.add(new XltY(aEnd, bEnd));
            }

            default -> throw new IllegalArgumentException();
        }

        return list;

    }

    private boolean containsSLink(Set<ITimeMLLink> links) {
        // Decided by the class of the relation type, not by the link tag.
        return links.stream().anyMatch(link -> link.getRelType() instanceof ITimeMLLink.SLinkType);
    }

    @Override
    public Store getStore() {
        return this._store;
    }

    @Override
    public IntVar[] getTimepoints() {
        // Returns the internal array itself, so callers see the very slots the constraints refer
        // to.
        return this._timePoints;
    }
}
