package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Partitions end up largest first by node count, with ties kept in input order. Each one is
 * replaced by outerGraph's subgraph over its own nodes, links and events.
 */
public class PartitionResult implements IPartitionResult {


    private final List<ITimeMLGraph> _partitions;
    private final Set<ITimeMLLink> _partitionLinks;


    public PartitionResult(List<ITimeMLGraph> partitions, Set<ITimeMLLink> partitionLinks, ITimeMLGraph outerGraph) {
        // Null lists fail here. A null outerGraph fails only when there are partitions to replace.
        Objects.requireNonNull(partitions);
        Objects.requireNonNull(partitionLinks);

        //Sort the partitions and convert each to a subgraph of the outer graph
        if (!partitions.isEmpty())
            sortAndClassify(partitions, outerGraph);

        // Stores the caller's list, sorted and replaced in place, not copied. Later changes on
        // either side show through getPartitions.
        _partitions = partitions;
        _partitionLinks = partitionLinks;
    }

    //sort and replace every partition with the matching subgraph of the outerGraph
    private void sortAndClassify(List<ITimeMLGraph> partitions, ITimeMLGraph outerGraph) {

        //Sort by the number of nodes in descending order
        partitions.sort((g1, g2) -> Integer.compare(g2.getNodes().size(), g1.getNodes().size()));

        //change every partition with its corresponding sub graph (partition = sub)
        for (int i = 0; i < partitions.size(); i++)
            partitions.set(i, outerGraph.subGraph(partitions.get(i).getNodes(), partitions.get(i).getLinks(), partitions.get(i).getEvents()));
    }



    public List<ITimeMLGraph> getPartitions(){ return _partitions; }

    public Set<ITimeMLLink> getPartitionLinks(){ return _partitionLinks; }
}
