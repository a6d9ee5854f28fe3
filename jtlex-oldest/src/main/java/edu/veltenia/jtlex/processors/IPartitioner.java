package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.IPartitionResult;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;

/**
 * Interface for the class used for partitioning a {@link ITimeMLGraph} into several {@link ITimeMLGraph} instances.
 *
 * @see Partitioner
 */
public interface IPartitioner
{

	//region partitionGraph

	/**
	 * Partitions a given {@link ITimeMLGraph} into several {@link ITimeMLGraph} instances.
	 *
	 * @param graph The graph to partition.
	 *
	 * @return A {@link IPartitionResult} instance.
	 */
	IPartitionResult partitionGraph(ITimeMLGraph graph);

	//endregion

}
