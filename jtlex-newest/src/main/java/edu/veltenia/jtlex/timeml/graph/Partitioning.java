package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Holds partitions of a parent graph, each rebuilt from that parent by ID and kept largest first.
 */
public class Partitioning implements IPartitioning{

    private final List<ITimeMLGraph> _partitions;
    private final ITimeMLGraph _parentGraph;
    private final Set<ITimeMLLink> _partitionLinks;

    /**
     * @param partitions List of sub-graphs of given timeMLGraph
     * @param partitionLinks Set of links for given sub-graphs
     * @param timeMLGraph of given Graph
     * @throws NullPointerException partitions or partitionLinks is null
     * @throws IllegalArgumentException Partitions doesn't belong to parent graph or vice versa.
     */
    public Partitioning(List<ITimeMLGraph> partitions, Set<ITimeMLLink> partitionLinks,
                        ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(partitions);
        Objects.requireNonNull(partitionLinks);
        // Assigned before sortAndClassify runs, because that method checks membership against
        // _parentGraph.
        this._parentGraph = timeMLGraph;
        // An empty list is stored as is, and the parent graph is then not consulted.
        if(!partitions.isEmpty()){
            sortAndClassify(partitions, timeMLGraph);
        }
        // The caller's list is kept without copying, after being sorted and filled with sub-graphs
        // in place.
        this._partitions = partitions;
        this._partitionLinks = partitionLinks;

    }

    /**
     * Sorts the partitions by node count, largest first, replaces each with the matching
     * sub-graph of the parent and checks that its nodes, links and events are in the parent.
     * @param partitions List of partitions for ITimeMLGraph
     * @param timeMLGraph Parent Graph
     */
    private void sortAndClassify(List<ITimeMLGraph> partitions, ITimeMLGraph timeMLGraph){
        // Descending by node count, e.g. sizes 2, 5, 3 become 5, 3, 2; Integer.compare avoids
        // subtraction overflow.
        partitions.sort((g1, g2) -> Integer.compare(g2.getNodes().size(),
                g1.getNodes().size()));
        for(int i = 0; i < partitions.size(); i++){
            // Fresh ID sets for each partition, so one partition's IDs never carry into the next.
            final Set<String> partitionNodesIDs = new HashSet<String>();
            final Set<String> partitionLinksIDs = new HashSet<String>();
            final Set<String> partitionEventsIDs = new HashSet<String>();
            final Set<String> partitionSignalsIDs = new HashSet<String>();
            for(ITimeMLNode partitionNode : partitions.get(i).getNodes()){
                partitionNodesIDs.add(partitionNode.getID());
            }
            for(ITimeMLLink partitionLink : partitions.get(i).getLinks()){
                partitionLinksIDs.add(partitionLink.getLinkID());
            }
            for(ITimeMLEvent partitionEvent : partitions.get(i).getEvents()){
                partitionEventsIDs.add(partitionEvent.getID());
            }
            for(ITimeMLSignal partitionSignal : partitions.get(i).getSignals()){
                partitionSignalsIDs.add(partitionSignal.getID());
            }
            final ITimeMLGraph subGraph = timeMLGraph.subGraph(partitionNodesIDs, partitionLinksIDs,
                    partitionEventsIDs, partitionSignalsIDs);
            // Replaces the partition with the parent's sub-graph for the same IDs, so the checks
            // below run on that sub-graph.
            partitions.set(i, subGraph);
        }
        for(int i = 0; i<partitions.size(); i++){
            for(final ITimeMLNode node : partitions.get(i).getNodes()){
                if(_parentGraph.getNodeById(node.getID()) == null){
                    throw new IllegalArgumentException("Node is not in Parent Graph");
                }
            }
            for(final ITimeMLLink link : partitions.get(i).getLinks()){
                if(_parentGraph.getLinkById(link.getLinkID()) == null){
                    throw new IllegalArgumentException("Link is not in Parent Graph");
                }
            }
            for(final ITimeMLEvent event : partitions.get(i).getEvents()){
                if(_parentGraph.getEventById(event.getID()) == null){
                    throw new IllegalArgumentException("Event is not in Parent Graph");
                }
            }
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

    @Override
    public ITimeMLGraph getTimeMLGraph() {
        return _parentGraph;
    }
}
