package edu.veltenia.jtlex.timeml.data;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/**
 * Representation of a TimeML graph abstraction.
 * 
 *
 */
public interface ITimeMLGraph extends Cloneable {

	/**
	 * Adds the given link and its nodes to the graph.
	 * 
	 * @param link not null
	 * @return true iff the link and nodes and successfully added.
	 */
	public boolean addLink(ITimeMLLink link);

	/**
	 * Adds the given node to the graph.
	 * 
	 * @param node not null
	 * @return 
	 * 	true iff the node has been added.
	 * 	false if the node already exists in the graph.
	 */
	public boolean addNode(ITimeMLNode node);

	/**
	 * 
	 * @param id
	 * @return the TimeML node with corresponding to the given ID, 
	 * 	or 'null' if no such node exists.
	 */
	public ITimeMLNode getNodeById(int id);

	/**
	 * 
	 * @param id
	 * @return the TimeML link corresponding to the given ID, 
	 * 	or 'null' if no such link exists.
	 */
	public ITimeMLLink getLinkById(int id);
	
	/**
	 * Removes the link and any unused nodes from the graph.
	 * 
	 * @param link
	 * @return
	 * 	true iff the link was successfully removed.
	 * 	false if the link is not in the graph.
	 */
	public boolean removeLink(ITimeMLLink link);

	/**
	 * Removes the node and any links that are connected 
	 * to the node from the graph.
	 * 
	 * @param node
	 * @return
	 * 	true iff the node was successfully removed.
	 * 	false if the node is not in the graph.
	 */
	public boolean removeNode(ITimeMLNode node);
	
	
	/**
	 * Removes the node with the given ID and any links that are connected 
	 * to the node from the graph.
	 * 
	 * @param nodeId
	 * @return
	 * 	true iff the node was successfully removed.
	 * 	false if the node is not in the graph.
	 */
	public boolean removeNodeById(int nodeId);
	
	/**
	 * Removes the link with the given ID and any unused nodes from the graph.
	 * 
	 * @param linkId
	 * @return
	 * 	true iff the link was successfully removed.
	 * 	false if the link is not in the graph.
	 */
	public boolean removeLinkById(int linkId);
	
	/**
	 * 
	 * @return unmodifiable view of all TimeML nodes in this graph.
	 */
	public Set<ITimeMLNode> getNodes();

	/**
	 * 
	 * @return unmodifiable view of all TimeML links in this graph.
	 */
	public Set<ITimeMLLink> getLinks();

	/**
	 * 
	 * @return unmodifiable view of the outgoing links of this graph.
	 * 	Map is guaranteed to not be null.
	 * 	However, any of the individual link sets can be empty.
	 * 	Note: The backing bidirectional hashmap has an inability to
	 * 		add keys after its creation, so any changes to this map 
	 * 		will be reflected in any copies of this map. 
	 * 
	 */
	public Map<String, Set<ITimeMLLink>> getOutLinks();
	
	/**
	 * 
	 * @return unmodifiable view of the incoming links of this graph.
	 * 	Map is guaranteed to not be null.
	 * 	However, any of the individual link sets can be empty.
	 * 	Note: The backing bidirectional hashmap has an inability to
	 * 		add keys after its creation, so any changes to this map 
	 * 		will be reflected in any copies of this map. 
	 * 
	 */
	public Map<String, Set<ITimeMLLink>> getInLinks();
	
	/**
	 * 
	 * @return the type of this graph.
	 */
	public GraphType getGraphType();

	/**
	 * A graph can have a parent, which is a graph that a node represents.
	 * This is useful in the case of hierarchy graphs.
	 * 
	 * @return the parent graph of this graph if it exists; otherwise 'null'.
	 */
	public ITimeMLGraph getParent();

	/**
	 * 
	 * @return a clone of this graph
	 */
	public ITimeMLGraph clone();

	/**
	 * 
	 * @return a json string representation of this graph.
	 * 	Format: 
	 * 		GraphType=[main|sub],Parent=[SLINK node Idstr if main; null if sub]
	 * 		Nodes=nodes json array
	 * 		Links=links json array
	 * 		
	 */
	public String toJson();

	/**
	 * 
	 * @return a hashcode representation of this graph.
	 */
	public int hashCode();
	
	/**
	 * 
	 * @param o
	 * @return true if 'o' is of type 'ITimeMLGraph' and ...
	 * 		the parent of this graph and 'o' graph are equal and ...
	 * 		the node set of this graph and 'o' graph are equal and ...
	 * 		the link set of this graph and 'o' graph are equal.
	 * 		
	 */
	public boolean equals(Object o);

	/**
	 * Temporarily removes the given nodes (and their links) from the current graph ('this'),
	 * and any links with the given links.
	 * Retrieves the connected components based on this new graph.
	 * Then restores the removed nodes (and links) into the original graph.
	 * 
	 * This ITimeML graph will be minimally closed,
	 * since the {@link ITimeMLGraph} is guaranteed to be minimally closed.
	 * 
	 * @param subGraphNodes
	 * @param subGraphLinks
	 * @return
	 *  a ITimeML graph top-portion subgraph built 
	 *  from the given nodes and/or links
	 * @throws IllegalArgumentException 
	 * if any node in 'subGraphNodes' does not exist in the graph
	 * or any link in 'subGraphLinks' does not exist in the graph
	 */
	public ITimeMLGraph subGraph(Set<ITimeMLNode> subGraphNodes, Set<ITimeMLLink> subGraphLinks)
			throws IllegalArgumentException;
	
	/*
	 * Link graph metrics
	 */
	
	/**
	 * Counts the A, S, and T links, respectively, of the given graph representation.
	 * @return not null
	 * 	a map between each link tag and the corresponding linktype frequency.
	 * 	'0' frequencies are included as well.
	 * 
	 */
	public static Map<ITimeMLLink.LinkTag, Integer> getLinkTypesCount(ITimeMLGraph g) {
		// EnumMap iterates in LinkTag declaration order, so callers that print this map get a
		// stable tag order.
		Map<ITimeMLLink.LinkTag, Integer> lMap = new EnumMap<>(ITimeMLLink.LinkTag.class);
		Set<ITimeMLLink> links = g.getLinks();
		// The counters start at zero, so a tag with no links still gets an entry with 0, as the
		// contract promises.
		int A = 0, S = 0, T = 0;
		
		// Each link is counted at most once, by the first relation-type class it matches. A link
		// whose relation type is none of the three kinds is counted under no tag. So the three
		// counts can sum to less than the link total.
		for(ITimeMLLink l : links) {
			if(l.getRelType() instanceof ITimeMLLink.ALinkType) {
				++A;
			} else if(l.getRelType() instanceof ITimeMLLink.SLinkType) {
				++S;
			} else if(l.getRelType() instanceof ITimeMLLink.TLinkType) {
				++T;
			}
		}
		
		// All three tags are always put, even on an empty graph, so callers never see a missing
		// key.
		lMap.put(ITimeMLLink.LinkTag.ALINK, A);
		lMap.put(ITimeMLLink.LinkTag.SLINK, S);
		lMap.put(ITimeMLLink.LinkTag.TLINK, T);
		
		return lMap;
	}

	
	


	/*
	 * Enums
	 */
	public enum GraphType {
		/**
		 * TimeMLGraph reports MainGraph, and its nested subgraph class reports SubordinationGraph.
		 */
		MainGraph, SubordinationGraph;
	}

}
