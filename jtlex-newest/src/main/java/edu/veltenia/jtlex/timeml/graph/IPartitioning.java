package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.List;
import java.util.Set;

/**
 * Sub-graphs of one parent graph, together with the links recorded for the partitioning.
 */
public interface IPartitioning {

    /**
     * @return partitions of ITimeMLGraph
     */
    List<ITimeMLGraph> getPartitions();

    /**
     * @return Set of links belonging to the partitioning
     */
    Set<ITimeMLLink> getPartitionLinks();

    /**
     * @return Parent ITimeMLGraph
     */
    ITimeMLGraph getTimeMLGraph();

}
