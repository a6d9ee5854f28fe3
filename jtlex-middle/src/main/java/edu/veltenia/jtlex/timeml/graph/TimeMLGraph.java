/*
 * Keeps a directed graph of TimeML nodes joined by links, plus a side table of events, and a
 * nested subgraph type that mirrors its changes into a parent graph. Nodes, links and events sit
 * in maps keyed by their IDs, while outLinks and inLinks index each link under its source and
 * target node IDs for adjacency lookups. Nodes must be added before any link that names them,
 * because addLink throws when either endpoint is absent. A TimeMLSubGraph keeps its own maps but
 * forwards each add and remove to its parent before updating itself, so changes made through a
 * subgraph reach the parent too. Both graph types print as JSON or text and compare by node and
 * link IDs.
 */
package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLText;
import edu.veltenia.jtlex.timeml.io.ITimeMLParser;
import edu.veltenia.jtlex.timeml.io.TimeMLParser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Main graph: getParent returns null and the graph type is MainGraph. A freshly built instance
 * starts with all maps empty.
 */
public class TimeMLGraph implements ITimeMLGraph {

    // Class Variables
    private Map<String,ITimeMLNode> nodes;      // String key is ITimeMLNode.getIdStr()
    /**
     * Keyed by the integer from getLinkID, which is why the JSON form adds the "lid" prefix back.
     */
    private Map<Integer, ITimeMLLink> links;
    private Map<String, ITimeMLEvent> events;   // String key is ITimeMLEvent.getIdStr()
    /**
     * Always MainGraph for this class; set only in the default constructor.
     */
    private GraphType type;
    /**
     * Source-side index: each link is stored under its getEventInstance ID. addNode seeds an empty
     * set per node, and removeNodeById leaves the node's entry in place.
     */
    private Map<String, Set<ITimeMLLink>> outLinks;  // String key is ITimeMLNode.getIdStr()
    /**
     * Target-side index: each link is stored under its getRelatedToNode ID, mirroring outLinks.
     */
    private Map<String, Set<ITimeMLLink>> inLinks;   // String key is ITimeMLNode.getIdStr()

    // Default Constructor
    public TimeMLGraph() {
        nodes = new HashMap<>();
        links = new HashMap<>();
        events = new HashMap<>();
        type = GraphType.MainGraph;
        inLinks = new HashMap<>();
        outLinks = new HashMap<>();
    }

    // Constructor for full TimeML XML data input
    public TimeMLGraph(InputStream data) {
        // Runs the default constructor first so the maps exist even if parsing fails below.
        this();
        Objects.requireNonNull(data);
        ITimeMLParser parser = new TimeMLParser();
        ITimeMLText text;
        try {
            text = parser.parse(data);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the graph stays empty instead of throwing.
            return;
        }
        // Timexes and instances become nodes before links are added, since addLink throws for a
        // link whose endpoints are not yet nodes.
        text.getTimexes().forEach(this::addNode);
        text.getInstances().forEach(this::addNode);
        text.getLinks().forEach(this::addLink);
        // Events go in last; addEvent checks nothing against nodes or links, so its position in
        // this sequence has no effect.
        text.getEvents().forEach(this::addEvent);
    }

    // Add the specified link to the graph
    @Override
    public boolean addLink(ITimeMLLink link) throws IllegalArgumentException {
        Objects.requireNonNull(link);

        int linkID = link.getLinkID();
        // A repeated link ID returns false before the endpoints are checked, so a duplicate is
        // rejected even if its endpoints are missing.
        if ( links.containsKey(linkID) == true ) { // If link already exists
            return false;
        }
        // Works on a snapshot from getNodes and matches IDs with equals; a single node can set
        // both flags when a link points from a node to itself.
        Set<ITimeMLNode> currentNodes = getNodes();
        boolean sourceNodeExists = false;
        boolean targetNodeExists = false;
        for (ITimeMLNode node : currentNodes) {
            if ( node.getIdStr().equals(link.getEventInstance()) ) {
                sourceNodeExists = true;
            }
            if ( node.getIdStr().equals(link.getRelatedToNode()) ) {
                targetNodeExists = true;
            }
        }
        if ( sourceNodeExists == false || targetNodeExists == false ) {
            throw new IllegalArgumentException("Nodes must be inside Graph first before Link is added");
        }

        // addNode seeds an empty set for every node, so the null branch only covers an ID absent
        // from the index. For a link from ins5 to t0, the link joins outLinks under ins5 here and
        // inLinks under t0 below.
        Set<ITimeMLLink> linkSet = outLinks.get(link.getEventInstance());
        if (linkSet == null) {
            linkSet = new HashSet<>();
            linkSet.add(link);
        } else { linkSet.add(link); }
        outLinks.put(link.getEventInstance(), linkSet);

        linkSet = inLinks.get(link.getRelatedToNode());
        if (linkSet == null) {
            linkSet = new HashSet<>();
            linkSet.add(link);
        } else { linkSet.add(link); }
        inLinks.put(link.getRelatedToNode(), linkSet);

        // The link enters the ID map only after both indexes are updated, and the endpoint error
        // is thrown before any update, so a rejected link leaves all three maps untouched.
        links.put(link.getLinkID(), link);
        return true;
    }

    // Get node with specified ID - Nodes can be retrieved by their IDs (e.g. t0, ins5, ...)
    @Override
    public ITimeMLNode getNodeById(String id) {
        // Returns null when no node has this ID.
        return nodes.get(id);
    }

    // Get link with specified ID - Links can be retrieved by a numerical value without the lid (e.g. lid2)
    @Override
    public ITimeMLLink getLinkById(int id) {
        // Returns null for an unknown link number.
        return links.get(id);
    }

    // Get event with specified ID - Events can be retrieved by their IDs (e.g. e1, e2, ...)
    @Override
    public ITimeMLEvent getEventById(String id) {
        return events.get(id);
    }

    // Remove the link from the graph
    @Override
    public boolean removeLink(ITimeMLLink link) {
        Objects.requireNonNull(link);
        // Removal goes by the link's ID, so whatever link is stored under that ID is removed, even
        // if it is a different object.
        return (removeLinkById(link.getLinkID()));
    }

    // Remove the link specified by the ID from the graph
    @Override
    public boolean removeLinkById(int linkId) {
        ITimeMLLink link = getLinkById(linkId);
        // An unknown ID returns false and touches neither index.
        if ( link == null )
            return false;
        String sourceId = link.getEventInstance();
        String destinationId = link.getRelatedToNode();
        if ( links.remove(link.getLinkID()) == null )   // Nothing was stored under this ID
            return false;
        // Both endpoint sets exist here because addLink put them in when the link was added, and
        // nothing removes index entries.
        Set<ITimeMLLink> linkSet = outLinks.get(sourceId);
        linkSet.remove(link);
        outLinks.put(sourceId, linkSet);
        linkSet = inLinks.get(destinationId);
        linkSet.remove(link);
        inLinks.put(destinationId, linkSet);

        // Scans a snapshot of the remaining links for this exact object and reports false only if
        // it is still there.
        boolean removed = true;
        for ( ITimeMLLink graphLink : getLinks() ) {
           if ( graphLink == link )
               removed = false;
        }
        return removed; //if returns false - failure
    }

    // Add the specified node to the graph
    @Override
    public boolean addNode(ITimeMLNode node) {
        Objects.requireNonNull(node);
        String id = node.getIdStr();
        // A duplicate ID returns false and keeps the first node and its adjacency sets.
        if ( nodes.containsKey(id) == true ) // If node already exists
            return false;

        nodes.put(id, node);

        // Each new node gets empty out and in sets, so adjacency lookups by a known node ID do not
        // return null; an entry left over from an earlier node with the same ID is replaced.
        Set<ITimeMLLink> linkSet = new HashSet<>();
        outLinks.put(node.getIdStr(), linkSet);
        linkSet = new HashSet<>();
        inLinks.put(node.getIdStr(), linkSet);
        return true;
    }

    // Remove the node from the graph
    @Override
    public boolean removeNode(ITimeMLNode node) {
        Objects.requireNonNull(node);
        return removeNodeById(node.getIdStr());
    }

    // Remove node specified by ID from the graph
    @Override
    public boolean removeNodeById(String id) {
        // Taking the node out of the map first makes a second removal of the same ID return false.
        ITimeMLNode node = nodes.remove(id);
        if (node == null) {
            return false;
        }
        // Iterates a snapshot from getLinks, so removeLink can change the link map during the
        // loop. A self-loop matches both tests, and the second removeLink simply returns false.
        // The node's own out and in entries stay in the indexes as empty sets.
        for (ITimeMLLink link : getLinks()) {
            if ( link.getEventInstance().equals(node.getIdStr()) ) {
                removeLink(link);
            }
            if ( link.getRelatedToNode().equals(node.getIdStr()) ) {
                removeLink(link);
            }
        }

        // Test if removed by testing references NO EXISTING in current nodes
        boolean removed = true;
        // Compares IDs with ==, that is by String reference. Every remaining node has an ID
        // unequal to id, so no match occurs and a successful removal returns true.
        for (ITimeMLNode reference : getNodes() ) {
            if (id == reference.getIdStr()) {
                removed = false;
            }
        }
        return removed; // if returns false - something is wrong
    }

    //Add the specified event to the graph
    @Override
    public boolean addEvent(ITimeMLEvent event) {
        Objects.requireNonNull(event);

        String id = event.getIdStr();
        // A duplicate event ID returns false and keeps the first event.
        if ( events.containsKey(id) == true ) {
            return false;
        }
        events.put(id, event);
        return true;
    }

    //Remove the event specified by the event id
    @Override
    public boolean removeEvent(ITimeMLEvent event) {
        Objects.requireNonNull(event);
        return removeEventById(event.getIdStr());
    }

    //Remove the event specified by the id
    @Override
    public boolean removeEventById(String id) {
        // An unknown ID removes nothing and returns false.
        ITimeMLEvent evt = events.remove(id);
        if (evt == null) {
            return false;
        }

        // Delete all node instances that were referencing this event
        boolean instanceFound = false;
        // Walks a snapshot of the nodes; each ITimeMLInstance whose getEvent equals id is removed
        // together with every link touching it. The event itself is already gone at this point,
        // whatever the return value.
        for ( ITimeMLNode node : getNodes() ) {
            if ( node instanceof ITimeMLInstance ) {
                ITimeMLInstance instance = (ITimeMLInstance) node;
                if ( id.equals(instance.getEvent()) ) {
                    removeNodeById(node.getIdStr());
                    instanceFound = true;
                }
            }
        }

        // True only if some instance referenced the event
        return instanceFound;
    }

    @Override
    public Set<ITimeMLNode> getNodes() {
        // Returns a new set on each call, so callers may iterate it while adding or removing, and
        // changes to the set do not reach the graph.
        return new HashSet<>(nodes.values());
    }

    @Override
    public Set<ITimeMLLink> getLinks() {
        // Snapshot copy, as in getNodes.
        return new HashSet<>(links.values());
    }

    @Override
    public Set<ITimeMLEvent> getEvents() {
        // Snapshot copy, as in getNodes.
        return new HashSet<>(events.values());
    }

    @Override
    public Map<String, Set<ITimeMLLink>> getOutLinks() {
        // Returns the live index map, not a copy, so changes made by a caller alter this graph's
        // adjacency.
        return this.outLinks;
    }

    @Override
    public Map<String, Set<ITimeMLLink>> getInLinks() {
        // Live index map, as in getOutLinks.
        return this.inLinks;
    }

    @Override
    public GraphType getGraphType() {
        return type;
    }

    @Override
    public ITimeMLGraph getParent() {
        // A main graph has no parent; TimeMLSubGraph returns the graph it was built from.
        return null;
    }


    // subGraph() creates a new subgraph containing the provided sets of nodes, links and events.
    // The provided sets must be subsets of the nodes, links and events in this graph;
    // otherwise, an exception is thrown
    @Override
    public ITimeMLGraph subGraph(Set<ITimeMLNode> nodeset, Set<ITimeMLLink> linkset, Set<ITimeMLEvent> eventset)
            throws IllegalArgumentException {

        // Check to see if nodeset is part of this graph
        for ( ITimeMLNode node : nodeset ) {
            // Membership uses contains on a fresh snapshot for every element, so it relies on the
            // element types' equals and hashCode and copies a set per check. Empty sets pass all
            // three loops.
            boolean partOfGraph = false;
            if ( getNodes().contains(node) ) {
                partOfGraph = true;
            }
            if (partOfGraph == false) {
                throw new IllegalArgumentException("Invalid node set");
            }
        }

        // Check to see if linkset is part of this graph
        for ( ITimeMLLink link : linkset ) {
            boolean partOfGraph = false;
            if ( getLinks().contains(link) ) {
                partOfGraph = true;
            }
            if (partOfGraph == false) {
                throw new IllegalArgumentException("Invalid link set");
            }
        }

        // Check to see if eventset is part of this graph
        for ( ITimeMLEvent event : eventset ) {
            boolean partOfGraph = false;
            if ( getEvents().contains(event) ) {
                partOfGraph = true;
            }
            if (partOfGraph == false) {
                throw new IllegalArgumentException("Invalid event set");
            }
        }

        // The new subgraph's constructor adds each item to this graph again; those calls return
        // false for items already here, so this graph keeps the same contents.
        return new TimeMLSubGraph(nodeset, linkset, eventset, this);
    }

    // Clone the graph with copies of its nodes and links
    @Override
    public ITimeMLGraph clone() {
        // Nodes are cloned before links because addLink needs both endpoints present. Only nodes
        // and links are copied, so the clone starts with no events.
        ITimeMLGraph clone = new TimeMLGraph();
        for ( ITimeMLNode node : nodes.values() ) {
            clone.addNode(node.clone());
        }
        for ( ITimeMLLink link : links.values() ) {
            clone.addLink(link.clone());
        }
        return clone;
    }

    // Return the JSON representation of the graph
    @Override
    public String toJson() {
        // Builds {"nodeIds": [...], "links": [...]} by hand. Element order follows the HashSet
        // snapshots, so it is not fixed between calls.
        StringBuilder jsonStrBuilder = new StringBuilder(1024);
        jsonStrBuilder.append("{");

        // Build nodeIds portion of JSON String
        jsonStrBuilder.append("\"nodeIds\": ").append("[");
        for (ITimeMLNode node : this.getNodes()) {
            jsonStrBuilder.append("\"").append(node.getIdStr()).append("\", ");
        }
        // Each element is followed by ", ", so the trailing pair is cut. With t0 and ins5 the text
        // ends in "t0", "ins5", followed by a comma and a space, and the delete from the last
        // comma to one past the last space leaves "t0", "ins5". With no nodes the last character
        // is '[' and nothing is cut.
        if (jsonStrBuilder.charAt(jsonStrBuilder.length() - 1) == ' ')
            jsonStrBuilder.delete( jsonStrBuilder.lastIndexOf(","), jsonStrBuilder.lastIndexOf(" ")+1 );

        jsonStrBuilder.append("], ");

        // Build links portion of JSON String
        jsonStrBuilder.append("\"links\": ").append("[");

        for (ITimeMLLink link : this.getLinks()) {
            jsonStrBuilder.append("{");

            // The stored integer gets its "lid" prefix back, so ID 2 prints as "lid2"; the type is
            // the string form of getRelType.
            jsonStrBuilder.append("\"id\": ").append("\"lid").append(link.getLinkID()).append("\", ");
            jsonStrBuilder.append("\"from\": ").append("\"").append(link.getEventInstance()).append("\", ");
            jsonStrBuilder.append("\"type\": ").append("\"").append(link.getRelType()).append("\", ");
            jsonStrBuilder.append("\"to\": ").append("\"").append(link.getRelatedToNode()).append("\"");

            jsonStrBuilder.append("}, ");
        }

        // Same trimming as for nodeIds; an empty link list ends in '[' and is left alone.
        if (jsonStrBuilder.charAt(jsonStrBuilder.length() - 1) == ' ')
            jsonStrBuilder.delete( jsonStrBuilder.lastIndexOf(","), jsonStrBuilder.lastIndexOf(" ")+1 );
        jsonStrBuilder.append("]");
        jsonStrBuilder.append("}");
        return jsonStrBuilder.toString();
    }

    // Return a string representation of the graph
    @Override
    public String toString() {
        StringBuilder toStrBuilder = new StringBuilder(128);

        toStrBuilder.append("Graph Type: ").append(this.getGraphType().toString()).append("\n");
        toStrBuilder.append("Nodes Count = ").append(this.getNodes().size()).append("\n");
        toStrBuilder.append("Links count = ").append(this.getLinks().size()).append("\n");

        // Prints each entry of the map that ITimeMLGraph.getLinkTypesCount builds for this graph
        // as one key: value line.
        for ( Map.Entry<?, ?> entry : ITimeMLGraph.getLinkTypesCount(this).entrySet() ) {
            toStrBuilder.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
        }

        toStrBuilder.append("Nodes:").append("\n");
        int i = 0;
        for (String key : nodes.keySet()) {
            i++;
            ITimeMLNode nd = this.getNodeById(key);
            toStrBuilder.append(nd.getIdStr());
            // Node IDs go ten to a line: the 10th, 20th and every further tenth ID is followed by
            // a newline, the others by ", ".
            if (i%10 == 0) {
                toStrBuilder.append("\n");
            } else {
                toStrBuilder.append(", ");
            }
        }
        // Only the trailing comma is cut, because the delete stops at the last space: "t0, ins5, "
        // becomes "t0, ins5 ". When the count is a multiple of ten, or there are no nodes, the
        // text ends in a newline and nothing is cut.
        if (toStrBuilder.charAt(toStrBuilder.length() - 1) == ' ')
            toStrBuilder.delete( toStrBuilder.lastIndexOf(","), toStrBuilder.lastIndexOf(" ") );
        toStrBuilder.append("\n");

        toStrBuilder.append("Links: (From -> To)").append("\n");
        // Each link prints as (source type target) on its own line, in the map's key order.
        for ( Integer key : links.keySet() ) {
            ITimeMLLink lk = this.getLinkById(key);
            toStrBuilder.append("(").append(lk.getEventInstance()).append(" ").append(lk.getRelType())
                    .append(" ").append(lk.getRelatedToNode()).append(")").append("\n");
        }
        return toStrBuilder.toString();
    }

    // The hash code is defined by the hash codes of the nodes and links
    @Override
    public int hashCode() {
        // With node map hash h1 and link map hash h2 the result is 31*(31+h1)+h2 = 961+31*h1+h2;
        // the map hashes depend on the stored nodes' and links' own hashCode. The null checks
        // never fire, because the constructor always sets both maps.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((nodes == null) ? 0 : nodes.hashCode());
        result = PRIME * result + ((links == null) ? 0 : links.hashCode());
        return result;
    }

    // Two graphs are equal if they have the same node and link IDs
    @Override
    public boolean equals(Object o) {
        // Accepts any ITimeMLGraph, including a subgraph, and ignores events and graph type.
        if ( !(o instanceof  ITimeMLGraph) )
            return false;
        ITimeMLGraph other = (ITimeMLGraph) o;

        // Equal sizes plus every own ID being found in the other graph mean both hold the same ID
        // sets. With nodes {t0, ins5} here and {t0, ins5} there the check passes, while {t0, ins6}
        // there fails on ins5. Only IDs are compared, not node or link contents.
        if ( this.getNodes().size() != other.getNodes().size() ) {
            return false;
        }
        for ( String nodeId : nodes.keySet() ) {
            ITimeMLNode nd = other.getNodeById(nodeId);
            if (nd == null) {
                return false;
            }
        }

        if ( this.getLinks().size() != other.getLinks().size() ) {
            return false;
        }
        for ( Integer linkId : links.keySet() ) {
            ITimeMLLink lk = other.getLinkById(linkId);
            if (lk == null) {
                return false;
            }
        }
        return true;
    }


    /**
     * Holds a chosen part of a parent graph in its own maps. Each mutation is first forwarded to
     * the parent and then applied locally.
     */
    private static class TimeMLSubGraph implements ITimeMLGraph {
        // Class Variables
        private Map<String,ITimeMLNode> subNodes;
        private Map<Integer, ITimeMLLink> subLinks;
        private Map<String, ITimeMLEvent> subEvents;
        private Map<String, Set<ITimeMLLink>> subInLinks;
        private Map<String, Set<ITimeMLLink>> subOutLinks;
        private GraphType type;
        /**
         * Receives every forwarded add and remove; it is itself a subgraph when this one was built
         * through a nested subGraph call.
         */
        private ITimeMLGraph parent;

        public TimeMLSubGraph(Set<ITimeMLNode> nodeSet, Set<ITimeMLLink> linkSet, Set<ITimeMLEvent> eventSet, ITimeMLGraph parentGraph) throws IllegalArgumentException {
            subNodes = new HashMap<>();
            subLinks = new HashMap<>();
            subEvents = new HashMap<>();
            subInLinks = new HashMap<>();
            subOutLinks = new HashMap<>();
            // Always SubordinationGraph for this class.
            type = GraphType.SubordinationGraph;
            parent = parentGraph;

            // All links are screened for an SLink relation type before anything is added, so a
            // rejected set leaves both this subgraph and the parent unchanged.
            for ( ITimeMLLink eachLink : linkSet) {
                if ( eachLink.getRelType() instanceof ITimeMLLink.SLink )
                    throw new IllegalArgumentException("Cannot contain an S-Link in subgraph.");
            }
            // Nodes go in before links because addLink throws unless both endpoints are already
            // subgraph nodes.
            for ( ITimeMLNode eachNode : nodeSet ) {
                addNode(eachNode);
            }
            for ( ITimeMLLink eachLink : linkSet ) {
                addLink(eachLink);
            }
            for ( ITimeMLEvent eachEvent : eventSet ) {
                addEvent(eachEvent);
            }
        }

        // Add the specified link to the graph
        @Override
        public boolean addLink(ITimeMLLink link) throws IllegalArgumentException {
            // The SLink test runs before the parent call, so a rejected link reaches neither
            // graph.
            if ( link.getRelType() instanceof ITimeMLLink.SLink )
                throw new IllegalArgumentException("Cannot contain an S-Link in subgraph.");

            // The parent's result is ignored: it returns false for a link it already holds and
            // throws if it lacks an endpoint. Because this call comes before the local endpoint
            // check, a link that then fails that check stays in the parent.
            parent.addLink(link);

            Objects.requireNonNull(link);

            int linkID = link.getLinkID();
            if ( subLinks.containsKey(linkID) == true ) { // If link already exists
                return false;
            }
            Set<ITimeMLNode> currentNodes = getNodes();
            boolean sourceNodeExists = false;
            boolean targetNodeExists = false;
            for (ITimeMLNode node : currentNodes) {
                if ( node.getIdStr().equals(link.getEventInstance()) ) {
                    sourceNodeExists = true;
                }
                if ( node.getIdStr().equals(link.getRelatedToNode()) ) {
                    targetNodeExists = true;
                }
            }
            if ( sourceNodeExists == false || targetNodeExists == false ) {
                throw new IllegalArgumentException("Nodes must be inside Graph first before Link is added");
            }

            // Indexes the link under its source and target IDs, as the main graph's addLink does.
            Set<ITimeMLLink> linkSet = subOutLinks.get(link.getEventInstance());
            if (linkSet == null) {
                linkSet = new HashSet<>();
                linkSet.add(link);
            } else { linkSet.add(link); }
            subOutLinks.put(link.getEventInstance(), linkSet);

            linkSet = subInLinks.get(link.getRelatedToNode());
            if (linkSet == null) {
                linkSet = new HashSet<>();
                linkSet.add(link);
            } else { linkSet.add(link); }
            subInLinks.put(link.getRelatedToNode(), linkSet);

            subLinks.put(link.getLinkID(), link);
            return true;
        }

        @Override
        public boolean addNode(ITimeMLNode node) {
            // Forwarded first with its result ignored, so a node the parent already holds is still
            // added here.
            parent.addNode(node);

            Objects.requireNonNull(node);
            String id = node.getIdStr();
            if ( subNodes.containsKey(id) == true ) // If node already exists
                return false;

            subNodes.put(id, node);

            Set<ITimeMLLink> linkSet = new HashSet<>();
            subOutLinks.put(node.getIdStr(), linkSet);
            linkSet = new HashSet<>();
            subInLinks.put(node.getIdStr(), linkSet);
            return true;
        }

        @Override
        public boolean removeNode(ITimeMLNode node) {
            Objects.requireNonNull(node);
            // The parent drops the node and its links first. removeNodeById then asks the parent
            // again, which returns false by then, and clears the local maps.
            parent.removeNode(node);
            return removeNodeById(node.getIdStr());
        }

        @Override
        public ITimeMLNode getNodeById(String id) {
            return subNodes.get(id);
        }

        @Override
        public ITimeMLLink getLinkById(int id) {
            return subLinks.get(id);
        }

        @Override
        public ITimeMLEvent getEventById(String id) {
            return subEvents.get(id);
        }

        // Remove the link from the parent and from this subgraph
        @Override
        public boolean removeLink(ITimeMLLink link) {
            Objects.requireNonNull(link);

            // removeLinkById below also forwards to the parent, which no longer holds the link and
            // returns false.
            parent.removeLink(link);

            return(removeLinkById(link.getLinkID()));
        }

        @Override
        public boolean removeNodeById(String id) {
            ITimeMLNode node = subNodes.remove(id);
            if (node == null) {
                return false;
            }
            // The parent removes its copy and every link touching it. The loop then does the same
            // locally through removeLink, which forwards each link to the parent as well.
            parent.removeNodeById(id);
            for (ITimeMLLink link : getLinks()) {
                if ( link.getEventInstance().equals(node.getIdStr()) ) {
                    removeLink(link);
                }
                if ( link.getRelatedToNode().equals(node.getIdStr()) ) {
                    removeLink(link);
                }
            }

            // Test if removed by testing references NO EXISTING in current subNodes
            boolean removed = true;
            // Remaining subgraph nodes have IDs unequal to id under equals, so a successful
            // removal returns true.
            for (ITimeMLNode reference : getNodes() ) {
                if (id.equals(reference.getIdStr())) {
                    removed = false;
                }
            }
            return removed; // if returns false - something is wrong
        }

        // Remove the link from the parent and from this subgraph
        @Override
        public boolean removeLinkById(int linkId) {
            String sourceId;
            String destinationId;

            // The parent removes the link by ID even when this subgraph does not hold it; a local
            // miss below then returns false.
            parent.removeLinkById(linkId);

            ITimeMLLink link = getLinkById(linkId);
            if ( link == null )
                return false;
            sourceId = link.getEventInstance();
            destinationId = link.getRelatedToNode();

            if ( subLinks.remove(link.getLinkID()) == null )   // Nothing was stored under this ID
                return false;
            Set<ITimeMLLink> linkSet = subOutLinks.get(sourceId);
            linkSet.remove(link);
            subOutLinks.put(sourceId, linkSet);
            linkSet = subInLinks.get(destinationId);
            linkSet.remove(link);
            subInLinks.put(destinationId, linkSet);

            boolean removed = true;
            // Reference scan of the remaining local links, as in the main graph.
            for ( ITimeMLLink graphLink : getLinks() ) {
                if ( graphLink == link )
                    removed = false;
            }
            return removed; //if returns false - failure
        }

        //Add the specified event to the graph
        @Override
        public boolean addEvent(ITimeMLEvent event) {
            Objects.requireNonNull(event);

            // Forwarded before the local duplicate check, so the parent gets the event whatever
            // this subgraph returns.
            parent.addEvent(event);

            String id = event.getIdStr();
            if ( subEvents.containsKey(id) == true ) {
                return false;
            }
            subEvents.put(id, event);
            return true;
        }

        //Remove the event specified by the event id
        @Override
        public boolean removeEvent(ITimeMLEvent event) {
            Objects.requireNonNull(event);
            return removeEventById(event.getIdStr());
        }

        //Remove the event specified by the id
        @Override
        public boolean removeEventById(String id) {
            ITimeMLEvent event = subEvents.remove(id);
            if (event == null) {
                return false;
            }

            // The parent removes the event and its own instance nodes that refer to it. Those
            // removals do not touch this subgraph's maps, so the loop below clears the local
            // instances.
            parent.removeEventById(id);

            // Delete instance nodes that were referencing this event
            boolean hasInstances = false;
            for ( ITimeMLNode node : getNodes() ) {
                if ( node instanceof ITimeMLInstance ) {
                    ITimeMLInstance instance = (ITimeMLInstance) node;
                    if ( id.equals(instance.getEvent()) ) {
                        // removeNodeById also forwards the removal to the parent and drops the
                        // node's local links.
                        removeNodeById(node.getIdStr());
                    }
                    // Set for every instance node seen, whether or not it refers to the removed
                    // event.
                    hasInstances = true;
                }
            }

            // True if the subgraph held any instance nodes
            return hasInstances;
        }

        @Override
        public Set<ITimeMLNode> getNodes() {
            // Snapshot copy, as in the main graph, so callers can iterate while removing.
            return new HashSet<>(subNodes.values());
        }

        @Override
        public Set<ITimeMLLink> getLinks() {
            return new HashSet<>(subLinks.values());
        }

        @Override
        public Set<ITimeMLEvent> getEvents() {
            return new HashSet<>(subEvents.values());
        }

        @Override
        public Map<String, Set<ITimeMLLink>> getOutLinks() {
            // Live index map, not a copy.
            return this.subOutLinks;
        }

        @Override
        public Map<String, Set<ITimeMLLink>> getInLinks() {
            return this.subInLinks;
        }

        @Override
        public GraphType getGraphType() {
            return type;
        }

        @Override
        public ITimeMLGraph getParent() {
            return parent;
        }

        // Create a new subgraph with the same nodes, links, events and parent
        @Override
        public ITimeMLGraph clone() {
            // The copy shares the same node, link and event objects and the same parent. Building
            // it re-adds them to the parent, which already holds them.
            return new TimeMLSubGraph(getNodes(), getLinks(), getEvents(), parent);
        }

        // Return the JSON representation of the graph
        @Override
        public String toJson() {
            // Same layout and trimming as TimeMLGraph.toJson, over the subgraph's own nodes and
            // links only.
            StringBuilder jsonStrBuilder = new StringBuilder(1024);
            jsonStrBuilder.append("{");

            // Build nodeIds portion of JSON String
            jsonStrBuilder.append("\"nodeIds\": ").append("[");
            for (ITimeMLNode node : this.getNodes()) {
                jsonStrBuilder.append("\"").append(node.getIdStr()).append("\", ");
            }
            if (jsonStrBuilder.charAt(jsonStrBuilder.length() - 1) == ' ')
                jsonStrBuilder.delete( jsonStrBuilder.lastIndexOf(","), jsonStrBuilder.lastIndexOf(" ")+1 );

            jsonStrBuilder.append("], ");

            // Build links portion of JSON String
            jsonStrBuilder.append("\"links\": ").append("[");

            for (ITimeMLLink link : this.getLinks()) {
                jsonStrBuilder.append("{");

                jsonStrBuilder.append("\"id\": ").append("\"lid").append(link.getLinkID()).append("\", ");
                jsonStrBuilder.append("\"from\": ").append("\"").append(link.getEventInstance()).append("\", ");
                jsonStrBuilder.append("\"type\": ").append("\"").append(link.getRelType()).append("\", ");
                jsonStrBuilder.append("\"to\": ").append("\"").append(link.getRelatedToNode()).append("\"");

                jsonStrBuilder.append("}, ");
            }

            if (jsonStrBuilder.charAt(jsonStrBuilder.length() - 1) == ' ')
                jsonStrBuilder.delete( jsonStrBuilder.lastIndexOf(","), jsonStrBuilder.lastIndexOf(" ")+1 );
            jsonStrBuilder.append("]");
            jsonStrBuilder.append("}");
            return jsonStrBuilder.toString();
        }

        // Nested subgraph; only the node and link sets are checked against this subgraph
        @Override
        public ITimeMLGraph subGraph(Set<ITimeMLNode> nodeset, Set<ITimeMLLink> linkset, Set<ITimeMLEvent> eventset)
                throws IllegalArgumentException {

            // Check to see if nodeset is part of this graph
            for ( ITimeMLNode node : nodeset ) {
                boolean partOfGraph = false;
                if ( getNodes().contains(node) ) {
                    partOfGraph = true;
                }
                if (partOfGraph == false) {
                    throw new IllegalArgumentException("Invalid node set");
                }
            }

            // Check to see if linkset is part of this graph
            for ( ITimeMLLink link : linkset ) {
                boolean partOfGraph = false;
                if ( getLinks().contains(link) ) {
                    partOfGraph = true;
                }
                if (partOfGraph == false) {
                    throw new IllegalArgumentException("Invalid link set");
                }
            }

            // The nested subgraph's parent is this subgraph, so its changes pass through here and
            // on to this subgraph's parent. Events are not checked, so each event given is added
            // here and further up through addEvent.
            return new TimeMLSubGraph(nodeset, linkset, eventset, this);
        }

        // Return a string representation of the graph
        @Override
        public String toString() {
            // Same format as TimeMLGraph.toString, listing the subgraph's own nodes and links.
            StringBuilder toStrBuilder = new StringBuilder(128);

            toStrBuilder.append("Graph Type: ").append(this.getGraphType().toString()).append("\n");
            toStrBuilder.append("Nodes Count = ").append(this.getNodes().size()).append("\n");
            toStrBuilder.append("Links count = ").append(this.getLinks().size()).append("\n");

            for ( Map.Entry<?, ?> entry : ITimeMLGraph.getLinkTypesCount(this).entrySet() ) {
                toStrBuilder.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }

            toStrBuilder.append("Nodes:").append("\n");
            int i = 0;
            for (String key : subNodes.keySet()) {
                i++;
                ITimeMLNode nd = this.getNodeById(key);
                toStrBuilder.append(nd.getIdStr());
                if (i%10 == 0) {
                    toStrBuilder.append("\n");
                } else {
                    toStrBuilder.append(", ");
                }
            }
            if (toStrBuilder.charAt(toStrBuilder.length() - 1) == ' ')
                toStrBuilder.delete( toStrBuilder.lastIndexOf(","), toStrBuilder.lastIndexOf(" ") );
            toStrBuilder.append("\n");

            toStrBuilder.append("Links: (From -> To)").append("\n");
            for ( Integer key : subLinks.keySet() ) {
                ITimeMLLink lk = this.getLinkById(key);
                toStrBuilder.append("(").append(lk.getEventInstance()).append(" ").append(lk.getRelType())
                        .append(" ").append(lk.getRelatedToNode()).append(")").append("\n");
            }
            return toStrBuilder.toString();
        }

        // The hash code is defined by the hash codes of the nodes and links
        @Override
        public int hashCode() {
            // Same formula as the main graph, applied to the subgraph maps; a subgraph and a main
            // graph with equal maps give equal hashes.
            final int PRIME = 31;
            int result = 1;
            result = PRIME * result + ((subNodes == null) ? 0 : subNodes.hashCode());
            result = PRIME * result + ((subLinks == null) ? 0 : subLinks.hashCode());
            return result;
        }

        // Two graphs are equal if they have the same node and link IDs
        @Override
        public boolean equals(Object o) {
            // Matches by node and link IDs only, so a subgraph can equal a main graph that holds
            // the same IDs.
            if ( !(o instanceof ITimeMLGraph) )
                return false;
            ITimeMLGraph other = (ITimeMLGraph) o;

            if ( this.getNodes().size() != other.getNodes().size() ) {
                return false;
            }
            for ( String nodeId : subNodes.keySet() ) {
                ITimeMLNode nd = other.getNodeById(nodeId);
                if (nd == null) {
                    return false;
                }
            }

            if ( this.getLinks().size() != other.getLinks().size() ) {
                return false;
            }
            for ( Integer linkId : subLinks.keySet() ) {
                ITimeMLLink lk = other.getLinkById(linkId);
                if (lk == null) {
                    return false;
                }
            }
            return true;
        }
    }
}
