package edu.veltenia.jtlex.timeml.data;

import java.util.List;
import java.util.Set;

/**
 * The result of the partitioning of a timeml text graph.
 * 
 *
 */
public interface IPartitionResult  {
	/**
	 * Gets the minimally closed partitioned graphs.
	 * Each partition is guaranteed to be minimally closed, sorted by descending order of size, 
	 * and sharing no links with other partitions.
	 * 
	 * @return not null
	 */
	public List<ITimeMLGraph> getPartitions();

	/**
	 * Gets the linkset that was removed from the original timeml text graph
	 * in order to create the minimally closed partitioned graphs.
	 * 
	 * @return not null
	 */
	public Set<ITimeMLLink> getPartitionLinks();
	
	
}
