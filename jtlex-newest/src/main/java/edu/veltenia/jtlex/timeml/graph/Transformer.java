/*
 * Builds a JaCoP constraint store from a TimeML graph: each node becomes two integer time points,
 * a start and an end, and each link becomes strict-order or equality constraints between those
 * points. `transform` rejects graphs with S-Links and then creates a fresh store and time-point
 * array. It sends each link through `generateConstraints` to the T-Link or A-Link builder.
 * `getStore` and `getTimepoints` return whatever the last `transform` call built, so they hold
 * null until it has run.
 */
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
 * An implementation of the {@link ITransformer} interface that transforms a TimeML Graph to a TCSP (Temporal Constraint Satisfaction Problem) object.
 */
public class Transformer implements ITransformer {
  /**
   * Node i owns index 2*i for its start point and 2*i+1 for its end point.
   */
  protected IntVar[] _timePoints;
  protected Store _store;

  /**
   * Method that transforms a given TimeML Graph into the store object of this transformer, which
   * can be retrieved by calling the <code>getStore()</code> method.
   *
   * @param timeMlGraph Graph to be transformed. This graph must not contain any link of type {@link ITimeMLLink.SLink}.
   *
   * @return Flag indicating success or failure.
   */
  @Override
  public boolean transform(ITimeMLGraph timeMlGraph) {
    Objects.requireNonNull(timeMlGraph);
    if (containsSLink(timeMlGraph.getLinks())) {
      throw new IllegalStateException("The graph cannot contain any S-Link. Try partitioning before creating a TCSP");
    }

    // Every time point gets the domain 1..timePointsCount, which leaves enough distinct values to
    // order all points strictly; for example, 3 nodes give 6 points, each ranging over 1..6.
    int timePointsCount = 2 * timeMlGraph.getNodes().size();
    _timePoints = new IntVar[timePointsCount];
    // The order of this list fixes each node's array slot, and nodesIndexes records that slot by
    // ID so that links can find their endpoints later.
    List<ITimeMLNode> nodes = timeMlGraph.getNodes().stream().toList();
    List<ITimeMLLink> links = timeMlGraph.getLinks().stream().toList();
    Map<String, Integer> nodesIndexes = new HashMap<>();

    // A new store is made on each call, so constraints from an earlier transform do not carry
    // over.
    _store = new Store();

    for (int i = 0; i < nodes.size(); i++) {
      String nodeID = nodes.get(i).getID();

      // Save the index of the node's first time point in _timePoints
      nodesIndexes.put(nodeID, 2 * i);

      // Create 2 time points (start and end) per node in the graph
      _timePoints[2 * i] = new IntVar(_store, nodeID + "-", 1, timePointsCount);
      _timePoints[2 * i + 1] = new IntVar(_store, nodeID + "+", 1, timePointsCount);

      // Enforce minus time < plus time. Each node must represent an interval.
      _store.impose(new XltY(_timePoints[2 * i], _timePoints[2 * i + 1]));
    }

    for (ITimeMLLink link : links) {
      ITimeMLNode nodeA = timeMlGraph.getNodeById(link.getEventInstance());
      ITimeMLNode nodeB = timeMlGraph.getNodeById(link.getRelatedToNode());
      ITimeMLLink.ITimeMLLinkType linkType = link.getLinkType();

      int nodeAIntVarIndex = nodesIndexes.get(nodeA.getID());
      int nodeBIntVarIndex = nodesIndexes.get(nodeB.getID());

      IntVar nodeAMinus = _timePoints[nodeAIntVarIndex];
      IntVar nodeAPlus = _timePoints[nodeAIntVarIndex + 1];

      IntVar nodeBMinus = _timePoints[nodeBIntVarIndex];
      IntVar nodeBPlus = _timePoints[nodeBIntVarIndex + 1];

      // Each link's constraints are added to the shared store one by one; the store is never
      // searched or checked for consistency here.
      List<PrimitiveConstraint> constraints = generateConstraints(linkType, nodeAMinus, nodeAPlus, nodeBMinus, nodeBPlus);
      for (PrimitiveConstraint constraint : constraints) {
        _store.impose(constraint);
      }
    }

    // The result is true on every path that does not throw, so errors surface only as exceptions.
    return true;
  }

  /**
   * Only T-Link and A-Link types are handled; any other type, including a null one, throws
   * IllegalArgumentException.
   */
  private List<PrimitiveConstraint> generateConstraints(ITimeMLLink.ITimeMLLinkType linkType, IntVar nodeAMinus, IntVar nodeAPlus, IntVar nodeBMinus, IntVar nodeBPlus) {
    if (linkType instanceof ITimeMLLink.TLink tLink) {
      return getTLinkConstraints(tLink, nodeAMinus, nodeAPlus, nodeBMinus, nodeBPlus);
    } else if (linkType instanceof ITimeMLLink.ALink aLink) {
      return getALinkConstraints(aLink, nodeAMinus, nodeAPlus, nodeBMinus, nodeBPlus);
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * The start-before-end constraints for both nodes are repeated so that the returned list
   * describes both intervals on its own; the switch then adds the relation-specific constraints.
   */
  private List<PrimitiveConstraint> getTLinkConstraints(ITimeMLLink.TLink tLink, IntVar nodeAMinus, IntVar nodeAPlus, IntVar nodeBMinus, IntVar nodeBPlus) {
    List<PrimitiveConstraint> constraints = new ArrayList<>();
    constraints.add(new XltY(nodeAMinus, nodeAPlus));
    constraints.add(new XltY(nodeBMinus, nodeBPlus));

    // Creating the corresponding constraints for each link type
    switch (tLink) {
      // A must end strictly before B starts, so A=[1,2] and B=[3,5] satisfy this, while B=[2,5]
      // does not.
      case BEFORE -> constraints.add(new XltY(nodeAPlus, nodeBMinus));
      case AFTER -> constraints.add(new XgtY(nodeAMinus, nodeBPlus));
      case INCLUDES -> {
        constraints.add(new XltY(nodeAMinus, nodeBMinus));
        constraints.add(new XltY(nodeBPlus, nodeAPlus));
      }
      case IS_INCLUDED -> {
        constraints.add(new XltY(nodeBMinus, nodeAMinus));
        constraints.add(new XltY(nodeAPlus, nodeBPlus));
      }
      case DURING -> {
        // DURING, DURING_INV, SIMULTANEOUS and IDENTITY all make the two intervals share both
        // endpoints.
        constraints.add(new XeqY(nodeBMinus, nodeAMinus));
        constraints.add(new XeqY(nodeAPlus, nodeBPlus));
      }
      case DURING_INV -> {
        constraints.add(new XeqY(nodeAMinus, nodeBMinus));
        constraints.add(new XeqY(nodeBPlus, nodeAPlus));
      }
      case SIMULTANEOUS, IDENTITY -> {
        constraints.add(new XeqY(nodeAMinus, nodeBMinus));
        constraints.add(new XeqY(nodeAPlus, nodeBPlus));
      }
      // B's end equals A's start, so the intervals meet with no gap, as in B=[1,3] and A=[3,4].
      case IAFTER -> constraints.add(new XeqY(nodeBPlus, nodeAMinus));
      case IBEFORE -> constraints.add(new XeqY(nodeAPlus, nodeBMinus));
      case BEGINS -> {
        constraints.add(new XeqY(nodeAMinus, nodeBMinus));
        constraints.add(new XltY(nodeAPlus, nodeBPlus));
      }
      case ENDS -> {
        constraints.add(new XltY(nodeBMinus, nodeAMinus));
        constraints.add(new XeqY(nodeAPlus, nodeBPlus));
      }
      case BEGUN_BY -> {
        constraints.add(new XeqY(nodeAMinus, nodeBMinus));
        constraints.add(new XltY(nodeBPlus, nodeAPlus));
      }
      case ENDED_BY -> {
        constraints.add(new XltY(nodeAMinus, nodeBMinus));
        constraints.add(new XeqY(nodeBPlus, nodeAPlus));
      }
      // Any T-Link value not listed above is rejected.
      default -> throw new IllegalArgumentException();
    }

    return constraints;
  }

  /**
   * INITIATES uses the same constraints as BEGINS, CULMINATES and TERMINATES use those of ENDS,
   * and CONTINUES and REINITIATES place A strictly inside B.
   */
  private List<PrimitiveConstraint> getALinkConstraints(ITimeMLLink.ALink aLink, IntVar nodeAMinus, IntVar nodeAPlus, IntVar nodeBMinus, IntVar nodeBPlus) {
    List<PrimitiveConstraint> constraints = new ArrayList<>();
    constraints.add(new XltY(nodeAMinus, nodeAPlus));
    constraints.add(new XltY(nodeBMinus, nodeBPlus));

    // Creating the corresponding constraints for each link type
    switch (aLink) {
      case INITIATES -> {
        constraints.add(new XeqY(nodeAMinus, nodeBMinus));
        constraints.add(new XltY(nodeAPlus, nodeBPlus));
      }
      case CULMINATES, TERMINATES -> {
        constraints.add(new XltY(nodeBMinus, nodeAMinus));
        constraints.add(new XeqY(nodeAPlus, nodeBPlus));
      }
      case CONTINUES, REINITIATES -> {
        constraints.add(new XltY(nodeBMinus, nodeAMinus));
        constraints.add(new XltY(nodeAPlus, nodeBPlus));
      }
      default -> throw new IllegalArgumentException();
    }

    return constraints;
  }

  private boolean containsSLink(Set<ITimeMLLink> links) {
    // A link counts as an S-Link when its link type is an instance of SLink.
    return links.stream().anyMatch(l -> l.getLinkType() instanceof ITimeMLLink.SLink);
  }

  @Override
  public Store getStore() {
    return _store;
  }

  @Override
  public IntVar[] getTimepoints() {
    return _timePoints;
  }
}
