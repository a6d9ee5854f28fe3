package edu.veltenia.jtlex.timeml.data;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class PartitionResult implements IPartitionResult {
	/**
	 * Invariant: each partition will be minimally closed
	 */
	private final List<ITimeMLGraph> _partitions;
	private final Set<ITimeMLLink> _partitionLinks;
	

	/**
	 * Note: each partition graph will be sorted and classified as such:
	 * 	partitions will be sorted by descending order of size using the
	 * 	number of nodes as a proxy.
	 * 	Moreover, those partitions are guaranteed to be minimally closed.
	 *  
	 * 
	 * @param partitions not null
	 * @param partitionLinks not null
	 * @param parentGraph minimally closed parent graph if partitions is not empty
	 */
	public PartitionResult(List<ITimeMLGraph> partitions, Set<ITimeMLLink> partitionLinks, ITimeMLGraph parentGraph) {
		Objects.requireNonNull(partitions);
		Objects.requireNonNull(partitionLinks);
		
		// parentGraph is used only when the list is non-empty, so an empty partition list needs no
		// parent graph.
		if(!partitions.isEmpty()) sortAndClassify(partitions,parentGraph);
		
		// The caller's list is kept itself, so getPartitions returns that same sorted list.
		_partitions = partitions;
		_partitionLinks = partitionLinks;
	}
	
	/**
	 * Precondition:
	 * 	partitions should be minimally closed already.
	 * 
	 * @param partitions not null
	 * @param parentGraph 
	 */
	private void sortAndClassify(List<ITimeMLGraph> partitions,
			ITimeMLGraph parentGraph) {
		// Comparing g2 before g1 gives descending node count, so the largest partition comes
		// first.
		partitions.sort( (g1,g2) -> Integer.compare((g2.getNodes().size()), (g1.getNodes().size())));
		
		for(int i = 0; i < partitions.size(); ++i) {
			// Each partition is replaced by the parent's subgraph over the same nodes and links,
			// writing into the caller's list; the list must therefore be modifiable.
			partitions.set(i, parentGraph.subGraph(partitions.get(i).getNodes(), partitions.get(i).getLinks()));
		}
		
	}
	
	@Override
	public List<ITimeMLGraph> getPartitions() {
		return _partitions;
	}

	@Override
	public Set<ITimeMLLink> getPartitionLinks() {
		return _partitionLinks;
	}
	
}
