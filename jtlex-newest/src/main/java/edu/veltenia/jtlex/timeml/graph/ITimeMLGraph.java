package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Graph of TimeML nodes, links, events and signals, typed as a main graph or a sub graph.
 */
public interface ITimeMLGraph extends Cloneable {

	enum GraphType {
		
		MainGraph("Main Graph"),
		SubGraph("SubGraph");
		
		private GraphType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			// Gives the display name, e.g. "Main Graph", not the constant name MainGraph.
			return name;
		}

		private String name;
	}	
	
	/**
	 * Add a timeML Link
	 * @param link : Link to add
	 * @return true if Link successfully added, else false
	 */
	boolean addLink(ITimeMLLink link);

	/**
	 * Add a Set of timeML Link
	 * @param links Set of timeML links to add
	 * @return True if links successfully added, else false
	 */

	boolean addAllLinks(Set<ITimeMLLink> links);

	/**
	 * Add a timeML Node
	 * @param node TimeML Node to add
	 * @return True if node successfully added, else false
	 */

	boolean addNode(ITimeMLNode node);

	/**
	 * Add a Set of ITimeML Nodes
	 * @param nodes : Set of timeML nodes to add
	 * @return True if Nodes successfully added, else false
	 */
	boolean addAllNodes(Set<ITimeMLNode> nodes);

	/**
	 *
	 * @param nodeId node id to search for in graph
	 * @return Node with the given id in graph
	 */
	ITimeMLNode getNodeById(String nodeId);

	/**
	 *
	 * @param linkId link id to search for in graph
	 * @return Link with the given id in graph
	 */
	ITimeMLLink getLinkById(String linkId);

	ITimeMLEvent getEventById(String eventId);

	ITimeMLSignal getSignalById(String signalID);

    boolean removeNodeById(String  nodeId);

	boolean removeLinkById(String linkId);

	boolean addEvent(ITimeMLEvent event);

	boolean addAllEvents(Set<ITimeMLEvent> events);

	boolean removeEventById(String eventId);

	boolean addSignal(ITimeMLSignal signal);

	boolean addAllSignals(Set<ITimeMLSignal> signals);

	boolean removeSignalById(String signalID);

    Set<ITimeMLSignal> getSignals();

    Set<ITimeMLNode> getNodes();

    Set<ITimeMLLink> getLinks();

    Set<ITimeMLEvent> getEvents();

    Map<String, Set<ITimeMLLink>> getOutLinks();

    Map<String, Set<ITimeMLLink>> getInLinks();

    GraphType getGraphType();

    ITimeMLGraph getParent();

    ITimeMLGraph clone();

	/**
	 * @return Json Format of TimeMLGraph including all nodes and links as strings
	 */
	String toJson();

	@Override
	int hashCode();
	
	@Override
	boolean equals(Object other);

	/**
	 * @param nodeIDs new set of nodes IDs
	 * @param linkIDs	new set of Link IDs
	 * @return SubGraph of current graph, new graph will have children relationships with nodes and links in sets.
	 * 			the sets are used to select nodes and links to directly be children from their parent.
	 * @throws IllegalArgumentException given links or nodes in linkIDs and nodeSets are not in Original Graph
	 */
    ITimeMLGraph subGraph(Set<String> nodeIDs, Set<String> linkIDs, Set<String> eventIDs,
						  Set<String> signalIDs) throws IllegalArgumentException;

    /**
     * @return Map of link types and their count
     */
    static Map<Class<? extends ITimeMLLink.ITimeMLLinkType>, Integer> getLinkTypesCount(ITimeMLGraph graph) {
		
		// All three keys are always put, with 0 when no link of that kind exists, so callers can
		// read any of them without a null check.
		final Map<Class<? extends ITimeMLLink.ITimeMLLinkType>, Integer> LinkTypes = new HashMap<Class<? extends ITimeMLLink.ITimeMLLinkType>, Integer>();
		final Set<ITimeMLLink> links = graph.getLinks();
		int ALinks = 0, SLinks = 0, TLinks = 0;
		
		// Each link is counted by the kind of its getLinkType() value; a type matching none of the
		// three is not counted, and an empty graph gives all zeros.
		for(ITimeMLLink L : links) {
			// The else-if chain counts a type implementing several kinds once, under the first
			// match.
			if(L.getLinkType() instanceof ITimeMLLink.ALink) {
				ALinks++;
			}
			else if(L.getLinkType() instanceof ITimeMLLink.SLink) {
				SLinks++;
			}
			else if(L.getLinkType() instanceof ITimeMLLink.TLink) {
				TLinks++;
			}
		}
		
		LinkTypes.put(ITimeMLLink.ALink.class, ALinks);
		LinkTypes.put(ITimeMLLink.SLink.class, SLinks);
		LinkTypes.put(ITimeMLLink.TLink.class, TLinks);
		
		return LinkTypes;
	}
	
}
