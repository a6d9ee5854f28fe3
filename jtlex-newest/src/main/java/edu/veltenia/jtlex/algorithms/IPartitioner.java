package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.IPartitioning;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;

/**
 * Partitioner interface for a {@link ITimeMLGraph}
 */
public interface IPartitioner {
    /**
     * Partitions the graph into a set of subgraphs
     * @param original the original graph to be partitioned
     * @return a {@link IPartitioning} with list of subgraphs created
     */
    IPartitioning partitionGraph(ITimeMLGraph original);
}
