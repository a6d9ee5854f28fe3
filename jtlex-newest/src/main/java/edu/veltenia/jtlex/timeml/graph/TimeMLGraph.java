/*
 * Keeps TimeML events, signals and nodes (time expressions and event instances) plus the links
 * between nodes as a directed graph, with each kind held in a hash map by id and each node given a
 * set of outgoing and incoming links. A link runs from the id given by getEventInstance to the id
 * given by getRelatedToNode. Adds must follow dependency order: events and signals first, then
 * nodes (an instance needs its event, and its signal if it names one), then links (both end nodes
 * and any named signal). Removals cascade the other way: dropping a signal or event drops the
 * instance nodes that use it, and dropping a node drops its links. A nested subgraph holds a
 * chosen part and forwards every add and remove to its parent, so edits through it also change the
 * graph it came from.
 */
package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.io.ITimeMLParser;
import edu.veltenia.jtlex.timeml.io.ITimeMLText;
import edu.veltenia.jtlex.timeml.io.TimeMLParser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Main graph: owns the maps that subgraphs made from it write into through their parent reference,
 * and reports no parent of its own.
 */
public class TimeMLGraph implements ITimeMLGraph {

    /**
     * Subgraph contained in a main graph (uses parent attribute).
     * Cannot contain S-links.
     */
    private static class TimeMLSubGraph implements ITimeMLGraph {

        /**
         * Nodes of this subgraph keyed by id; the parent keeps its own map, so removing here and
         * removing from the parent are separate steps that removeNodeById performs in turn.
         */
        private Map<String, ITimeMLNode> subNodes = new HashMap<>();

        /**
         * Links of this subgraph keyed by link id; never holds an S-link, because the constructor
         * rejects them before anything is added.
         */
        private Map<String, ITimeMLLink> subLinks = new HashMap<>();

        private Map<String, ITimeMLSignal> subSignals = new HashMap<>();

        private Map<String, ITimeMLEvent> subEvents = new HashMap<>();

        /**
         * Node id to the links that end at it; addNode seeds an empty set for each node, so
         * lookups for a known node id find a set rather than null.
         */
        private Map<String, Set<ITimeMLLink>> subInLinks = new HashMap<>();

        /**
         * Node id to the links that start at it, filled from getEventInstance in addLink.
         */
        private Map<String, Set<ITimeMLLink>> subOutLinks = new HashMap<>();

        /** Graph type (NOT a JavaBean property). */
        private GraphType type = GraphType.SubGraph;

        /**
         * Graph that every add and remove is forwarded to; it may be the main graph or another
         * subgraph, in which case the call keeps travelling upward.
         */
        private ITimeMLGraph parent;

        /**
         * Creates a new subgraph.
         * contained in main Graph (uses parent attribute)
         *
         * @param nodes the set of nodes to add.
         * @param links the set of links to add.
         */
        public TimeMLSubGraph(Set<ITimeMLNode> nodes, Set<ITimeMLLink> links, Set<ITimeMLEvent> events, Set<ITimeMLSignal> signals, ITimeMLGraph parent) throws IllegalArgumentException {

            // The S-link scan runs over all links before any element is added, so a rejected link
            // set leaves both this subgraph and its parent unchanged.
            this.parent = parent;
            for (ITimeMLLink link : links) {
                if (link.getLinkType() instanceof ITimeMLLink.SLink) {
                    throw new IllegalArgumentException("Cannot contain an S-Link in subgraph.");
                }
            }
            // Order matters: events and signals must exist before instance nodes are checked in
            // addNode, and nodes must exist before addLink checks its end points. Each add also
            // reaches the parent, which normally already holds these ids and returns false.
            for (ITimeMLEvent event : events) {
                addEvent(event);
            }
            for (ITimeMLSignal signal : signals) {
                addSignal(signal);
            }
            for (ITimeMLNode node : nodes) {
                addNode(node);
            }
            for (ITimeMLLink link : links) {
                addLink(link);
            }
        }

        @Override
        public boolean addLink(final ITimeMLLink link) throws IllegalArgumentException {
            Objects.requireNonNull(link);
            final String linkId = link.getLinkID();

            // if it exists, return false, since we are just like a set
            if (subLinks.containsKey(linkId)) {
                return false;
            }

            // End points are checked against this subgraph's nodes only, so a link whose nodes
            // live in the parent but were not selected is rejected.
            Set<ITimeMLNode> checkNodes = getNodes();

            boolean hasEventNode = false;
            boolean hasRelatedToNode = false;

            for (ITimeMLNode checkNode : checkNodes) {

                if (checkNode.getID().equals(link.getEventInstance())) {
                    hasEventNode = true;
                }

                if (checkNode.getID().equals(link.getRelatedToNode())) {
                    hasRelatedToNode = true;
                }
            }

            //If either doesn't exist, throw
            if (!hasEventNode || !hasRelatedToNode) {
                throw new IllegalArgumentException("Nodes must be inside Graph first before Link is added");
            }
            // A link with no signal id skips this check; one that names a signal needs it among
            // this subgraph's signals, not just the parent's.
            if (link.getSignal() != null) {
                boolean hasSignal = false;

                for (ITimeMLSignal signal : this.getSignals()) {
                    if (link.getSignal().equals(signal.getID())) {
                        hasSignal = true;
                    }
                }

                if (!hasSignal) {
                    throw new IllegalArgumentException("Signal must be inside Graph first before Link is added");
                }
            }
            // The parent is updated only after the local checks pass; its boolean result is
            // ignored, so a link already present in the parent still gets indexed here.
            parent.addLink(link);

            // look for the proper outlinks list and put the link there
            Set<ITimeMLLink> newOutLinks = subOutLinks.get(link.getEventInstance());

            // use condition for safety
            if (newOutLinks == null) {
                // Normally not taken, since addNode seeds an empty set for every node, but it
                // keeps the index usable if a set is missing.
                newOutLinks = new HashSet<>();
                newOutLinks.add(link);
            } else {
                newOutLinks.add(link);
            }
            // Re-putting the same set object is harmless and keeps both branches ending the same
            // way.
            subOutLinks.put(link.getEventInstance(), newOutLinks);
            // look for the proper inlinks list and put the link there
            Set<ITimeMLLink> newInLinks = subInLinks.get(link.getRelatedToNode());

            // use condition for safety
            if (newInLinks == null) {
                newInLinks = new HashSet<>();
                newInLinks.add(link);
            } else {
                newInLinks.add(link);
            }
            // Incoming index is keyed by the target node, so for a link from e1 to t1 it lands in
            // subInLinks under t1 while the outgoing entry sits under e1.
            subInLinks.put(link.getRelatedToNode(), newInLinks);
            // end of inlinks part.
            subLinks.put(link.getLinkID(), link);

            return true;

        }

        /**
         * Returns true whenever the loop finishes, whatever each addLink returned; if one link
         * throws, links added before it stay in place.
         */
        @Override
        public boolean addAllLinks(Set<ITimeMLLink> links) {
            for (ITimeMLLink link : links) {
                addLink(link);
            }
            return true;
        }

        @Override
        public boolean addNode(ITimeMLNode node) {
            //checks if node is instance
            if (node instanceof ITimeMLInstance) {
                //if instance has signal node
                ITimeMLInstance instanceNode = (ITimeMLInstance) node;
                // Both checks use this subgraph's own signal and event maps, so an instance whose
                // event was not selected into the subgraph is rejected even if the parent has it.
                if (instanceNode.getSignalID() != null) {
                    ITimeMLSignal signal = getSignalById(instanceNode.getSignalID());
                    if (signal == null) {
                        throw new IllegalArgumentException("Signal must be inside Graph first before Instance is added");
                    }
                }
                // Non-instance nodes such as time expressions skip the event and signal checks
                // entirely.
                ITimeMLEvent event = getEventById(instanceNode.getEventID());
                if (event == null) {
                    throw new IllegalArgumentException("Event must be inside Graph first before Instance is added");
                }
            }
            // make sure we have the node we should work with.
            Objects.requireNonNull(node);
            // A null node passes the instanceof test above and fails here. The parent is called
            // before the duplicate check, so a node already in this subgraph is still forwarded
            // upward.
            parent.addNode(node);

            // make sure we are not re-adding the set.
            final String nodeId = node.getID();
            // Returning false on a repeated id means the existing node and its link sets are kept
            // untouched.
            if (subNodes.containsKey(nodeId)) {
                return false;
            }

            // add the node and add empty linksSets to our set of outgoing links
            // and incoming links
            subNodes.put(nodeId, node);

            // Fresh empty sets let addLink and removeLinkById find a set for this node without
            // null checks in the common case.
            Set<ITimeMLLink> emptyOutLinks = new HashSet<>();
            subOutLinks.put(node.getID(), emptyOutLinks);

            Set<ITimeMLLink> emptyInLinks = new HashSet<>();
            subInLinks.put(node.getID(), emptyInLinks);

            return true;
        }

        @Override
        public boolean addAllNodes(Set<ITimeMLNode> nodes) {
            for (ITimeMLNode node : nodes) {
                addNode(node);
            }
            return true;
        }

        /**
         * These lookups return null for an unknown id, which is what the existence checks in
         * addNode and equals rely on.
         */
        @Override
        public ITimeMLNode getNodeById(String nodeId) {
            return subNodes.get(nodeId);
        }

        @Override
        public ITimeMLLink getLinkById(String linkId) {
            return subLinks.get(linkId);
        }

        @Override
        public ITimeMLEvent getEventById(String eventId) {
            return subEvents.get(eventId);
        }

        @Override
        public ITimeMLSignal getSignalById(String signalId) {
            return subSignals.get(signalId);
        }

        @Override
        public boolean removeNodeById(String nodeId) {

            // Removing from the local map first means a second call with the same id returns false
            // without touching the parent.
            ITimeMLNode node = subNodes.remove(nodeId);
            if (node == null) {
                return false;
            }
            // The parent drops the node and its own links first; the local removeLinkById calls
            // below then forward link ids the parent no longer has, and those forwarded calls
            // return false without effect.
            parent.removeNodeById(nodeId);

            //Removes all links involved with removed node
            Set<ITimeMLLink> links = getLinks();
            // Iterates a copy from getLinks, so removing links inside the loop does not disturb
            // iteration. A link that both starts and ends at this node matches twice; the second
            // removal finds nothing and returns false.
            for (ITimeMLLink link : links) {
                if (link.getEventInstance().equals(node.getID())) {
                    this.removeLinkById(link.getLinkID());
                }
                if (link.getRelatedToNode().equals(node.getID())) {
                    this.removeLinkById(link.getLinkID());
                }
            }
            // The node was already taken out of subNodes, so the closing scan normally finds no
            // match and the method returns true.
            boolean removed = true;

            for (ITimeMLNode graphNode : getNodes()) {
                if (nodeId.equals(graphNode.getID())) {
                    removed = false;
                }
            }

            return removed;
        }

        @Override
        public boolean removeLinkById(String linkId) {

            // Looked up locally before forwarding, so a link known only to the parent is not
            // removed through this subgraph.
            ITimeMLLink link = getLinkById(linkId);
            if (link == null) {
                return false;
            }
            // The parent is updated first; the local maps are then cleaned in the same way the
            // main graph does it.
            parent.removeLinkById(linkId);

            // save our source and destination for later
            String source = link.getEventInstance();
            String destination = link.getRelatedToNode();

            // attempt to remove the edge.
            ITimeMLLink removedLink = subLinks.remove(link.getLinkID());

            // if it was not in, return false
            if (removedLink == null) {
                return false;
            }

            // remove both outlink entry from sourcemaps and inlink entry from
            // destination map
            Set<ITimeMLLink> toRemoveOutLinks = subOutLinks.get(source);
            // The end point's set is still present even when removeNodeById has already taken the
            // node out of subNodes, because node removal leaves the link index entries in place.
            toRemoveOutLinks.remove(link);
            subOutLinks.put(source, toRemoveOutLinks);

            Set<ITimeMLLink> toRemoveInLinks = subInLinks.get(destination);
            toRemoveInLinks.remove(link);
            subInLinks.put(destination, toRemoveInLinks);
            boolean removed = true;

            // Compares by reference against the remaining links; since the link was just removed
            // from subLinks, the scan normally leaves the result true.
            for (ITimeMLLink graphLink : getLinks()) {
                if (graphLink == link) {
                    removed = false;
                }
            }

            return removed;
        }

        @Override
        public boolean addEvent(ITimeMLEvent event) {

            Objects.requireNonNull(event);
            // Forwarded before the duplicate check, so an event already held here is still offered
            // to the parent.
            parent.addEvent(event);

            final String eventId = event.getID();
            if (subEvents.containsKey(eventId)) {
                return false;
            }

            subEvents.put(eventId, event);
            return true;
        }

        @Override
        public boolean addAllEvents(Set<ITimeMLEvent> events) {
            for (ITimeMLEvent event : events) {
                addEvent(event);
            }
            return true;
        }

        @Override
        public boolean removeEventById(String eventId) {

            // Only the event entry is removed here; instance nodes that point at it are removed by
            // the loop below.
            ITimeMLEvent event = subEvents.remove(eventId);
            if (event == null) {
                return false;
            }
            // The parent cascades in its own maps first, so the local removeNodeById calls below
            // forward ids the parent has already dropped.
            parent.removeEventById(eventId);
            boolean removedNode = false;

            //Removes all nodes(instances) that contain event
            Set<ITimeMLNode> nodes = getNodes();
            for (ITimeMLNode node : nodes) {
                if (node instanceof ITimeMLInstance) {
                    ITimeMLInstance instance = (ITimeMLInstance) node;
                    if (eventId.equals(instance.getEventID())) {
                        removeNodeById(node.getID());
                    }

                    removedNode = true;
                }
            }

            return removedNode;
        }

        @Override
        public boolean addSignal(ITimeMLSignal signal) {

            Objects.requireNonNull(signal);
            // Same forwarding order as addEvent: the parent sees the signal even when this
            // subgraph already holds it.
            parent.addSignal(signal);

            final String signalId = signal.getID();
            if (subSignals.containsKey(signalId)) {
                return false;
            }

            subSignals.put(signalId, signal);
            return true;
        }

        @Override
        public boolean addAllSignals(Set<ITimeMLSignal> signals) {
            for (ITimeMLSignal signal : signals) {
                addSignal(signal);
            }
            return true;

        }

        @Override
        public boolean removeSignalById(String signalId) {

            ITimeMLSignal signal = subSignals.remove(signalId);
            if (signal == null) {
                return false;
            }
            // Parent removal cascades through the parent's instances and links before the local
            // cascade runs.
            parent.removeSignalById(signalId);
            // The result is fixed before the cascade: true when no remaining signal has this id,
            // which holds after the map removal above.
            boolean removedSignal = true;

            for (ITimeMLSignal graphSignal : getSignals()) {
                if (graphSignal.getID().equals(signalId)) {
                    removedSignal = false;
                }
            }

            //Removes all nodes(instances) or links that contain signal id
            for (ITimeMLNode node : getNodes()) {
                // Removing an instance node also removes its links through removeNodeById, so the
                // link loop below only meets links that still remain.
                if (node instanceof ITimeMLInstance) {

                    ITimeMLInstance instanceNode = (ITimeMLInstance) node;
                    if (signalId.equals(instanceNode.getSignalID())) {
                        removeNodeById(node.getID());
                    }
                }
            }
            // getLinks is called after the node loop, so links already removed with their nodes
            // are not visited again.
            for (ITimeMLLink link : getLinks()) {
                if (signalId.equals(link.getSignal())) {
                    removeLinkById(link.getLinkID());
                }
            }
            if (removedSignal) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Set<ITimeMLSignal> getSignals() {
            // Each getter returns a new set built from the map values; adding to or removing from
            // the returned set does not change the subgraph.
            return new HashSet<>(subSignals.values());
        }

        @Override
        public Set<ITimeMLNode> getNodes() {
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
            // Unlike the getters above, this returns the live index map, so a caller that edits it
            // changes what this subgraph reports.
            return subOutLinks;
        }

        @Override
        public Map<String, Set<ITimeMLLink>> getInLinks() {
            return subInLinks;
        }

        @Override
        public GraphType getGraphType() {
            // Always SubGraph for this type; it is set by the field initializer and never
            // reassigned.
            return this.type;
        }

        @Override
        public ITimeMLGraph getParent() {
            return this.parent;
        }

        @Override
        public ITimeMLGraph clone() {
            // Builds a new subgraph over the same element objects and the same parent; the
            // constructor re-offers them to the parent, which already holds their ids.
            return new TimeMLSubGraph(getNodes(), getLinks(), getEvents(), getSignals(), parent);
        }

        @Override
        public String toJson() {
            // Writes only node ids and links; events and signals are left out of this subgraph's
            // JSON. Ids and link types are appended as they are, without escaping.
            StringBuilder sb = new StringBuilder(1024);
            sb.append("{");
            sb.append("\"nodeIds\": ").append("[");
            for (ITimeMLNode node : this.getNodes()) {
                sb.append("\"").append(node.getID()).append("\", ");
            }

            // Trims the separator left by the last element: for nodes a and b the buffer ends with
            // "a", "b", and deleting from the last comma through the last space yields "a", "b".
            // An empty list ends with [ and is left alone.
            if (sb.charAt(sb.length() - 1) == ' ')
                sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(" ") + 1);

            sb.append("], ");

            sb.append("\"links\": ").append("[");
            // Each link becomes an object with id, from, type and to, where type is the link
            // type's toString output.
            for (ITimeMLLink link : this.getLinks()) {
                sb.append("{");
                sb.append("\"id\": \"").append(link.getLinkID()).append("\", ");
                sb.append("\"from\": \"").append(link.getEventInstance()).append("\", ");
                sb.append("\"type\": \"").append(link.getLinkType()).append("\", ");
                sb.append("\"to\": \"").append(link.getRelatedToNode()).append("\"");
                sb.append("}, ");
            }

            // The last comma in the buffer is the one after the final closing brace, so only that
            // separator is removed even though each link object contains commas.
            if (sb.charAt(sb.length() - 1) == ' ')
                sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(" ") + 1);

            sb.append("]");

            // end json object
            sb.append("}");
            return sb.toString();
        }

        /**
         * Every requested id must already be in this subgraph, so a subgraph of a subgraph can
         * only narrow the selection; the first unknown id throws and nothing is built.
         */
        @Override
        public ITimeMLGraph subGraph(Set<String> nodeIDs, Set<String> linkIDs, Set<String> eventIDs, Set<String> signalIDs) throws IllegalArgumentException {
            Set<ITimeMLNode> nodesToAdd = new HashSet<>();
            Set<ITimeMLLink> linksToAdd = new HashSet<>();
            Set<ITimeMLEvent> eventsToAdd = new HashSet<>();
            Set<ITimeMLSignal> signalsToAdd = new HashSet<>();
            // Node ids are checked one at a time; a set mixing valid and invalid ids throws on the
            // first invalid one reached in iteration order.
            for (String node : nodeIDs) {
                if (!subNodes.containsKey(node)) {
                    throw new IllegalArgumentException("Invalid node set");
                }
                nodesToAdd.add(getNodeById(node));
            }

            for (String link : linkIDs) {
                if (!subLinks.containsKey(link)) {

                    throw new IllegalArgumentException("Invalid link set");
                }
                linksToAdd.add(getLinkById(link));
            }
            for (String event : eventIDs) {
                if (!subEvents.containsKey(event)) {

                    throw new IllegalArgumentException("Invalid event set");
                }
                eventsToAdd.add(getEventById(event));
            }
            for (String signal : signalIDs) {
                if (!subSignals.containsKey(signal)) {
                    throw new IllegalArgumentException("Invalid signal set");
                }
                signalsToAdd.add(getSignalById(signal));
            }
            // The new subgraph takes this subgraph as parent, so its later edits pass through here
            // before reaching the main graph. The constructor can still throw if a link is an
            // S-link or refers to nodes, events or signals outside the chosen sets.
            return new TimeMLSubGraph(nodesToAdd, linksToAdd, eventsToAdd, signalsToAdd, this);
        }

        @Override
        public String toString() {

            // use a string builder for performance boosts
            StringBuilder sb = new StringBuilder(128);

            // add Type
            sb.append("Graph Type: ")
                    .append(this.getGraphType().toString())
                    .append("\n");

            // add basic info
            sb.append("Nodes Count = ")
                    .append(getNodes().size())
                    .append("\n");

            //      add total Links count
            sb.append("Links count = ")
                    .append(getLinks().size())
                    .append("\n");

            // add specific counts for the type of link
            for (Map.Entry<Class<? extends ITimeMLLink.ITimeMLLinkType>, Integer> tuple : ITimeMLGraph.getLinkTypesCount(this).entrySet()) {
                sb.append(tuple.getKey())
                        .append(": ")
                        .append(tuple.getValue())
                        .append("\n");
            }

            //      nodes in grid format (10 per row), with spaces out from links
            sb.append("Nodes:")
                    .append("\n");
            // Counts ids written so far; when the count hits a multiple of 10 the separator is a
            // line break, giving rows of ten ids.
            int nodeCount = 0;

            for (String nodeId : subNodes.keySet()) {
                nodeCount++;

                ITimeMLNode node = getNodeById(nodeId);
                sb.append(node.getID());
                sb.append((nodeCount % 10 == 0) ? "\n" : ", ");
            }

            // With 12 nodes the buffer ends with "k, l, "; deleting from the last comma up to, but
            // not including, the last space leaves "k, l " before the line break. With exactly 10
            // or 20 nodes the buffer ends in a line break and nothing is deleted.
            if (sb.charAt(sb.length() - 1) == ' ')
                sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(" "));
            sb.append("\n");

            // add links
            sb.append("Links: (From -> To)")
                    .append("\n");
            // Walks the key set of the link map, so lines come out in hash order, not insertion
            // order.
            for (String linkId : subLinks.keySet()) {
                ITimeMLLink link = getLinkById(linkId);

                sb.append("(").append(link.getEventInstance())
                        .append(" ")
                        .append(link.getLinkType())
                        .append(" ")
                        .append(link.getRelatedToNode())
                        .append(")")
                        .append("\n");
            }
            return sb.toString();

        }

        @Override
        public int hashCode() {
            // Combines the hash codes of the node and link maps in the usual prime-31 fashion;
            // events and signals are not included.
            final int prime = 31;
            int hashCode = 1;

            hashCode = prime * hashCode + ((this.subNodes == null) ? 0 : this.subNodes.hashCode());
            hashCode = prime * hashCode + ((this.subLinks == null) ? 0 : this.subLinks.hashCode());

            return hashCode;
        }

        @Override
        public boolean equals(final Object o) {
            // A null argument throws NullPointerException instead of returning false.
            Objects.requireNonNull(o);

            if (!(o instanceof ITimeMLGraph)) {
                return false;
            }

            ITimeMLGraph obj = (ITimeMLGraph) o;

            // node comparison
            if (this.getNodes().size() != obj.getNodes().size()) {
                return false;
            }
            // Equality is judged by ids only: same node count and link count, and every id here
            // found in the other graph. Event and signal contents and the graph type are not
            // compared.
            for (String nodeId : this.subNodes.keySet()) {
                if (obj.getNodeById(nodeId) == null) {
                    return false;
                }
            }

            // links comparison
            if (this.getLinks().size() != obj.getLinks().size()) {
                return false;
            }

            // Links are matched by id through getLinkById, so two graphs whose links share ids but
            // differ in end points still compare equal.
            for (String linkId : this.subLinks.keySet()) {
                if (obj.getLinkById(linkId) == null) {
                    return false;
                }
            }

            // they are equals.
            return true;
        }
    }
//backing data structures
    /**
     * TimeMLNodes map to its id
     */
    private Map<String, ITimeMLNode> nodes = new HashMap<>();
    /**
     * TimeMLLink map to its id
     */
    private Map<String, ITimeMLLink> links = new HashMap<>();

    /**
     * Events keyed by id; an instance node may only be added while its event is here.
     */
    private Map<String, ITimeMLEvent> events = new HashMap<>();

    /**
     * Signals keyed by id; instances and links that name a signal require it here first.
     */
    private Map<String, ITimeMLSignal> signals = new HashMap<>();
    /**
     * Graph type (NOT a JavaBean property)
     */
    private GraphType type = GraphType.MainGraph;

    /**
     * (node_id -> set(links))
     */
    private Map<String, Set<ITimeMLLink>> inLinks = new HashMap<>();
    /**
     * (node_id -> set(links))
     */
    private Map<String, Set<ITimeMLLink>> outLinks = new HashMap<>();

    /**
     * Creates a new empty TimeMLGraph.
     */
    public TimeMLGraph() {
        // does nothing
    }

    /**
     * Constructs a graph from a stream
     *
     * @param stream an input stream that will be parsed into an ITimeMLGraph If
     * the stream can be parsed into a valid ITimeMLGraph, a graph is created
     * with information contained within the stream. If the stream has an
     * unsupported encoding, the graph stays empty.
     */
    public TimeMLGraph(InputStream stream) {
        // A null stream throws at once, before any parsing.
        Objects.requireNonNull(stream);
        ITimeMLParser parser = new TimeMLParser();
        ITimeMLText text;
        try {
            text = parser.parse(stream);
        } catch (UnsupportedEncodingException e) {

            // On an encoding failure the constructor returns early and the graph stays empty;
            // other exceptions from the parser are not caught here.
            return;
        }
        // The parsed collections are copied into sets, which also drops duplicates that compare
        // equal.
        Set<ITimeMLEvent> events = new HashSet<>(text.getEvents());
        Set<ITimeMLNode> timexes = new HashSet<>(text.getTimexes());
        Set<ITimeMLSignal> signals = new HashSet<>(text.getSignals());
        Set<ITimeMLNode> instances = new HashSet<>(text.getInstances());
        Set<ITimeMLLink> links = new HashSet<>(text.getLinks());
        // Adds in dependency order: events, then time expressions, then signals, then instances
        // (which need their events and signals), then links (which need both end nodes). Any
        // element that fails its checks throws out of the constructor.
        events.forEach(this::addEvent);
        timexes.forEach(this::addNode);
        signals.forEach(this::addSignal);
        instances.forEach(this::addNode);
        links.forEach(this::addLink);
    }

    @Override
    public boolean addLink(final ITimeMLLink link) throws IllegalArgumentException {

        // make sure we do not add a non-existing link
        Objects.requireNonNull(link);
        // A link id already present returns false before any checks, so a duplicate with bad end
        // points does not throw.
        final String linkId = link.getLinkID();

        // if it exists, return false, since we are just like a set
        if (links.containsKey(linkId)) {
            return false;
        }

        // Scans every node on each call, so adding a link costs time proportional to the node
        // count.
        Set<ITimeMLNode> checkNodes = getNodes();
        boolean hasEventNode = false;
        boolean hasRelatedToNode = false;
        for (ITimeMLNode checkNode : checkNodes) {

            if (checkNode.getID().equals(link.getEventInstance())) {
                hasEventNode = true;
            }

            if (checkNode.getID().equals(link.getRelatedToNode())) {
                hasRelatedToNode = true;
            }
        }

        //If either doesn't exist, throw
        if (!hasEventNode || !hasRelatedToNode) {
            throw new IllegalArgumentException("Nodes must be inside Graph first before Link is added");
        }
        // A link with a null signal id skips the signal check; any other value must equal the id
        // of a signal already in the graph.
        if (link.getSignal() != null) {
            boolean hasSignal = false;
            for (ITimeMLSignal signal : this.getSignals()) {
                if (link.getSignal().equals(signal.getID())) {
                    hasSignal = true;
                }
            }
            if (!hasSignal) {
                throw new IllegalArgumentException("Signal must be inside Graph first before Link is added");
            }
        }
        // look for the proper outlinks list and put the link there
        Set<ITimeMLLink> newOutLinks = outLinks.get(link.getEventInstance());

        // use condition for safety
        if (newOutLinks == null) {
            // Normally not taken, since addNode creates an empty set for every node, but it covers
            // a missing entry.
            newOutLinks = new HashSet<>();
            newOutLinks.add(link);
        } else {
            newOutLinks.add(link);
        }
        outLinks.put(link.getEventInstance(), newOutLinks);
        // look for the proper inlinks list and put the link there
        Set<ITimeMLLink> newInLinks = inLinks.get(link.getRelatedToNode());

        // use condition for safety
        if (newInLinks == null) {
            newInLinks = new HashSet<>();
            newInLinks.add(link);
        } else {
            newInLinks.add(link);
        }
        // For a link from e1 to t1, the link is now in outLinks under e1 and inLinks under t1, and
        // is finally stored in links under its own id.
        inLinks.put(link.getRelatedToNode(), newInLinks);
        // end of inlinks part.
        links.put(link.getLinkID(), link);

        return true;
    }

    @Override
    public boolean addAllLinks(Set<ITimeMLLink> links) {
        // Returns true once the loop ends regardless of individual results; an exception from one
        // link leaves earlier ones added.
        for (ITimeMLLink link : links) {
            addLink(link);
        }
        return true;
    }

    @Override
    public ITimeMLNode getNodeById(String nodeId) {
        // Returns null for an unknown id; addNode, subGraph and equals rely on that.
        return nodes.get(nodeId);
    }

    @Override
    public ITimeMLLink getLinkById(String linkId) {
        return links.get(linkId);
    }

    @Override
    public ITimeMLEvent getEventById(String eventId) {
        return events.get(eventId);
    }

    @Override
    public ITimeMLSignal getSignalById(String signalId) {
        return signals.get(signalId);
    }

    @Override
    public boolean removeLinkById(String linkId) {
        // An unknown id returns false without touching the indexes.
        ITimeMLLink link = getLinkById(linkId);
        if (link == null) {
            return false;
        }
        // save our source and destination for later
        String source = link.getEventInstance();
        String destination = link.getRelatedToNode();

        // attempt to remove the edge.
        ITimeMLLink removedLink = links.remove(link.getLinkID());

        // if it was not in, return false
        if (removedLink == null) {
            // Not reached after the lookup above succeeds, since the same id was just found in
            // links.
            return false;
        }

        // remove both outlink entry from sourcemaps and inlink entry from
        // destination map
        Set<ITimeMLLink> toRemoveOutLinks = outLinks.get(source);
        // The end point's set is still present even when removeNodeById has already taken the node
        // out of nodes, because node removal leaves the index entries in place.
        toRemoveOutLinks.remove(link);
        outLinks.put(source, toRemoveOutLinks);

        Set<ITimeMLLink> toRemoveInLinks = inLinks.get(destination);
        toRemoveInLinks.remove(link);
        inLinks.put(destination, toRemoveInLinks);
        boolean removed = true;

        // Reference comparison against the remaining links; with the link already removed, the
        // scan leaves the result true.
        for (ITimeMLLink graphLink : getLinks()) {
            if (graphLink == link) {
                removed = false;
            }
        }

        return removed;
    }

    @Override
    public boolean addNode(ITimeMLNode node) {

        // make sure we have the node we should work with.
        Objects.requireNonNull(node);

        //checks if node is instance
        if (node instanceof ITimeMLInstance) {
            //if instance has signal node
            ITimeMLInstance instanceNode = (ITimeMLInstance) node;
            // A signal id of null means the instance has no signal; any other value must match a
            // signal already added.
            if (instanceNode.getSignalID() != null) {
                ITimeMLSignal signal = getSignalById(instanceNode.getSignalID());
                if (signal == null) {
                    throw new IllegalArgumentException("Signal must be inside Graph first before Instance is added");
                }
            }
            // Every instance must have its event present; a missing event throws before the node
            // is stored.
            ITimeMLEvent event = getEventById(instanceNode.getEventID());
            if (event == null) {
                throw new IllegalArgumentException("Event must be inside Graph first before Instance is added");
            }
            // The event is told this instance's id before the duplicate check below, so re-adding
            // an instance with an existing id still updates its event.
            event.setInstance(node.getID());
        }

        // make sure we are not re-adding the set.
        final String nodeId = node.getID();
        // A repeated id returns false and keeps the existing node and its link sets.
        if (nodes.containsKey(nodeId)) {
            return false;
        }

        // add the node and add empty linksSets to our set of outgoing links
        // and incoming links
        nodes.put(nodeId, node);

        // Empty sets are created for each new node so later link adds and removes find a set under
        // this id.
        Set<ITimeMLLink> emptyOutLinks = new HashSet<>();
        outLinks.put(node.getID(), emptyOutLinks);

        Set<ITimeMLLink> emptyInLinks = new HashSet<>();
        inLinks.put(node.getID(), emptyInLinks);

        return true;

    }

    @Override
    public boolean addAllNodes(Set<ITimeMLNode> nodes) {
        for (ITimeMLNode node : nodes) {
            addNode(node);
        }
        return true;
    }

    @Override
    public boolean removeNodeById(String nodeId) {

        // remove node and if it was not in the set, return false
        ITimeMLNode node = nodes.remove(nodeId);

        // Removing first makes a repeat call with the same id return false.
        if (node == null) {
            return false;
        }

        //Removes all links involved with removed node
        Set<ITimeMLLink> links = getLinks();
        // Works on a copy from getLinks, so removals during the loop are safe for iteration; a
        // link that both starts and ends here is visited by both checks, and the second removal
        // returns false.
        for (ITimeMLLink link : links) {
            if (link.getEventInstance().equals(node.getID())) {
                this.removeLinkById(link.getLinkID());
            }
            if (link.getRelatedToNode().equals(node.getID())) {
                this.removeLinkById(link.getLinkID());
            }
        }
        // The result comes from scanning the nodes left after removal; since the entry was already
        // removed, the scan normally leaves it true.
        boolean removed = true;

        for (ITimeMLNode graphNode : getNodes()) {
            if (nodeId == graphNode.getID()) {
                removed = false;
            }
        }

        return removed;
    }

    @Override
    public boolean addEvent(ITimeMLEvent event) {

        //requireNonNull checks for null parameter
        Objects.requireNonNull(event);
        // A repeated event id returns false and keeps the event already stored.
        final String eventId = event.getID();
        //if event already in set
        if (events.containsKey(eventId)) {
            return false;
        }

        events.put(eventId, event);
        return true;
    }

    @Override
    public boolean addAllEvents(Set<ITimeMLEvent> events) {
        for (ITimeMLEvent event : events) {
            addEvent(event);
        }
        return true;
    }

    @Override
    public boolean removeEventById(String eventId) {

        // Only the event entry is removed here; instances that refer to it are removed in the loop
        // below.
        ITimeMLEvent event = events.remove(eventId);
        //checks if not in graph
        if (event == null) {
            return false;
        }
        boolean removedNode = false;

        //Removes all nodes(instances) that contain event
        Set<ITimeMLNode> nodes = this.getNodes();
        // Iterates a copy from getNodes, so removing nodes inside the loop is safe; each removed
        // instance also loses its links.
        for (ITimeMLNode node : nodes) {
            if (node instanceof ITimeMLInstance) {
                ITimeMLInstance instance = (ITimeMLInstance) node;
                if (eventId.equals(instance.getEventID())) {
                    this.removeNodeById(node.getID());
                    removedNode = true;
                }

            }
        }
        // False both when the event was absent and when it was present but no instance referred to
        // it.
        return removedNode;
    }

    @Override
    public boolean addSignal(ITimeMLSignal signal) {
        //requireNonNull checks for null parameter
        Objects.requireNonNull(signal);
        // A repeated signal id returns false and keeps the signal already stored.
        final String signalId = signal.getID();

        //if signal already in set
        if (signals.containsKey(signalId)) {
            return false;
        }

        signals.put(signalId, signal);
        return true;
    }

    @Override
    public boolean addAllSignals(Set<ITimeMLSignal> signals) {
        for (ITimeMLSignal signal : signals) {
            addSignal(signal);
        }
        return true;
    }

    @Override
    public boolean removeSignalById(String signalId) {
        // Removed from the map before the cascade, so the scan below normally finds no remaining
        // signal with this id.
        ITimeMLSignal signal = signals.remove(signalId);

        //checks if not in graph
        if (signal == null) {
            return false;
        }
        boolean removedSignal = true;

        // The result is decided here, before instances and links are removed, and the cascade does
        // not change it.
        for (ITimeMLSignal graphSignal : this.getSignals()) {
            if (graphSignal.getID().equals(signalId)) {
                removedSignal = false;
            }
        }

        //Removes all nodes(instances) or links that contain signal id
        for (ITimeMLNode node : this.getNodes()) {
            // An instance whose signal id matches is removed together with its links through
            // removeNodeById.
            if (node instanceof ITimeMLInstance) {

                ITimeMLInstance instanceNode = (ITimeMLInstance) node;
                if (signalId.equals(instanceNode.getSignalID())) {
                    this.removeNodeById(node.getID());
                }
            }

        }

        // Taken after the node loop, so links already removed with their instances are not
        // visited; this loop removes the remaining links that name the signal.
        for (ITimeMLLink link : this.getLinks()) {
            if (signalId.equals(link.getSignal())) {
                this.removeLinkById(link.getLinkID());
            }

        }

        if (removedSignal) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Set<ITimeMLSignal> getSignals() {
        // Returns a new set each time; editing it does not change the graph.
        return new HashSet<>(signals.values());
    }

    @Override
    public Set<ITimeMLNode> getNodes() {
        return new HashSet<>(nodes.values());
    }

    @Override
    public Set<ITimeMLLink> getLinks() {
        return new HashSet<>(links.values());
    }

    @Override
    public Set<ITimeMLEvent> getEvents() {
        return new HashSet<>(events.values());
    }

    @Override
    public Map<String, Set<ITimeMLLink>> getOutLinks() {
        // Returns the live index map, unlike the element getters, so edits by a caller change the
        // graph's index.
        return outLinks;
    }

    @Override
    public Map<String, Set<ITimeMLLink>> getInLinks() {
        return inLinks;
    }

    @Override
    public GraphType getGraphType() {
        return this.type;
    }

    /**
     * The main graph reports null as its parent; subgraphs report the graph they were made from.
     */
    @Override
    public ITimeMLGraph getParent() {
        //default null for main graph
        return null;
    }

    @Override
    public ITimeMLGraph subGraph(Set<String> nodeIDs, Set<String> linkIDs, Set<String> eventIDs, Set<String> signalIDs) throws IllegalArgumentException {
        // Each id must exist in this graph; the first unknown id throws IllegalArgumentException
        // and no subgraph is created.
        Set<ITimeMLNode> nodesToAdd = new HashSet<>();
        Set<ITimeMLLink> linksToAdd = new HashSet<>();
        Set<ITimeMLEvent> eventsToAdd = new HashSet<>();
        Set<ITimeMLSignal> signalsToAdd = new HashSet<>();
        for (String node : nodeIDs) {
            if (!nodes.containsKey(node)) {
                throw new IllegalArgumentException("Invalid node set");
            }
            nodesToAdd.add(getNodeById(node));
        }

        for (String link : linkIDs) {
            if (!links.containsKey(link)) {

                throw new IllegalArgumentException("Invalid link set");
            }
            linksToAdd.add(getLinkById(link));
        }
        for (String event : eventIDs) {
            if (!events.containsKey(event)) {

                throw new IllegalArgumentException("Invalid event set");
            }
            eventsToAdd.add(getEventById(event));
        }
        for (String signal : signalIDs) {
            if (!signals.containsKey(signal)) {
                throw new IllegalArgumentException("Invalid signal set");
            }
            signalsToAdd.add(getSignalById(signal));
        }
        // The subgraph keeps this graph as parent, so changes made through it are applied here as
        // well. Its constructor can still throw for an S-link or for a link, instance or signal
        // reference that falls outside the chosen sets.
        return new TimeMLSubGraph(nodesToAdd, linksToAdd, eventsToAdd, signalsToAdd, this);
    }

    @Override
    public ITimeMLGraph clone() {
        // Copies each element with its own clone method and adds the copies to a new main graph,
        // in dependency order so the usual add checks pass.
        ITimeMLGraph clone = new TimeMLGraph();

        // Events and signals go first because instance nodes need them; each added instance also
        // calls setInstance on the cloned event, not the original.
        for (ITimeMLEvent event : events.values()) {
            clone.addEvent(event.clone());
        }
        for (ITimeMLSignal signal : signals.values()) {
            clone.addSignal(signal.clone());
        }
        for (ITimeMLNode node : nodes.values()) {
            // Nodes before links, since each link needs both end nodes present in the clone.
            clone.addNode(node.clone());
        }
        for (ITimeMLLink link : links.values()) {
            clone.addLink(link.clone());
        }
        return clone;
    }

    @Override
    public String toJson() {
        // Unlike the subgraph version, this JSON also lists events, using each event's own toJson.
        // Values are appended without escaping.
        StringBuilder sb = new StringBuilder(1024);
        sb.append("{");
        sb.append("\"nodeIds\": ").append("[");
        for (ITimeMLNode node : this.getNodes()) {
            sb.append("\"").append(node.getID()).append("\", ");
        }

        // Removes the last ", " separator: "a", "b", becomes "a", "b". An empty list ends with [
        // and is left unchanged.
        if (sb.charAt(sb.length() - 1) == ' ')
            sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(" ") + 1);

        sb.append("], ");

        sb.append("\"links\": ").append("[");
        for (ITimeMLLink link : this.getLinks()) {
            sb.append("{");
            sb.append("\"id\": \"").append(link.getLinkID()).append("\", ");
            sb.append("\"from\": \"").append(link.getEventInstance()).append("\", ");
            sb.append("\"type\": \"").append(link.getLinkType()).append("\", ");
            sb.append("\"to\": \"").append(link.getRelatedToNode()).append("\"");
            sb.append("}, ");
        }

        if (sb.charAt(sb.length() - 1) == ' ')
            sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(" ") + 1);

        sb.append("], ");

        // Each event string is followed by ", " and the final separator is trimmed the same way as
        // the node and link lists.
        sb.append("\"events\": ").append("[");
        for (ITimeMLEvent event : this.getEvents()) {
            sb.append(event.toJson());
            sb.append(", ");
        }

        if (sb.charAt(sb.length() - 1) == ' ')
            sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(" ") + 1);

        // The events array is closed with a trailing space before the closing brace of the object.
        sb.append("] ");
        // end json object
        sb.append("}");
        return sb.toString();
    }

    @Override
    public String toString() {

        // use a string builder for performance boosts
        StringBuilder sb = new StringBuilder(128);

        // add Type
        sb.append("Graph Type: ")
                .append(this.getGraphType().toString())
                .append("\n");

        // add basic info
        sb.append("Nodes Count = ")
                .append(getNodes().size())
                .append("\n");

        //      add total Links count
        sb.append("Links count = ")
                .append(getLinks().size())
                .append("\n");

        // add specific counts for the type of link
        for (Map.Entry<Class<? extends ITimeMLLink.ITimeMLLinkType>, Integer> tuple : ITimeMLGraph.getLinkTypesCount(this).entrySet()) {
            sb.append(tuple.getKey())
                    .append(": ")
                    .append(tuple.getValue())
                    .append("\n");
        }

        //      nodes in grid format (10 per row), with spaces out from links
        sb.append("Nodes:")
                .append("\n");
        // Counts ids written; every tenth one is followed by a line break instead of ", ", so
        // nodes print ten per row.
        int nodeCount = 0;

        for (String nodeId : nodes.keySet()) {
            nodeCount++;

            ITimeMLNode node = getNodeById(nodeId);
            sb.append(node.getID());
            sb.append((nodeCount % 10 == 0) ? "\n" : ", ");
        }

        // With 12 nodes the buffer ends "k, l, "; the delete removes only the last comma, leaving
        // "k, l " before the line break. At a multiple of ten the buffer already ends in a line
        // break and nothing is trimmed.
        if (sb.charAt(sb.length() - 1) == ' ')
            sb.delete(sb.lastIndexOf(","), sb.lastIndexOf(" "));
        sb.append("\n");

        // add links
        sb.append("Links: (From -> To)")
                .append("\n");
        // One line per link in the link map's hash order, showing source id, link type and target
        // id.
        for (String linkId : links.keySet()) {
            ITimeMLLink link = getLinkById(linkId);

            sb.append("(").append(link.getEventInstance())
                    .append(" ")
                    .append(link.getLinkType())
                    .append(" ")
                    .append(link.getRelatedToNode())
                    .append(")")
                    .append("\n");
        }
        return sb.toString();

    }

    @Override
    public int hashCode() {
        // Built from the node and link maps only, with prime 31; events, signals and the graph
        // type do not affect it.
        final int prime = 31;
        int hashCode = 1;

        hashCode = prime * hashCode + ((this.nodes == null) ? 0 : this.nodes.hashCode());
        hashCode = prime * hashCode + ((this.links == null) ? 0 : this.links.hashCode());

        return hashCode;
    }

    @Override
    public boolean equals(final Object o) {
        // A null argument throws NullPointerException instead of returning false.
        Objects.requireNonNull(o);

        if (!(o instanceof ITimeMLGraph)) {
            return false;
        }

        ITimeMLGraph obj = (ITimeMLGraph) o;

        // node comparison
        if (this.getNodes().size() != obj.getNodes().size()) {
            return false;
        }
        // Nodes are compared by id only; matching counts plus every id here being found in the
        // other graph is taken as equal node sets.
        for (String nodeId : this.nodes.keySet()) {
            if (obj.getNodeById(nodeId) == null) {
                return false;
            }
        }

        // links comparison
        if (this.getLinks().size() != obj.getLinks().size()) {
            return false;
        }

        // Links are matched by id only, so differing end points or types under the same ids do not
        // make the graphs unequal.
        for (String linkId : this.links.keySet()) {
            if (obj.getLinkById(linkId) == null) {
                return false;
            }
        }

        // they are equals.
        return true;
    }

}
