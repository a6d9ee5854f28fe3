/*
 * Holds a directed graph of TimeML nodes and links. It is filled either by hand or by parsing a
 * TimeML stream, whose timexes and event instances become nodes and whose links become edges.
 * Nodes and links live in maps keyed by their integer ids, while two adjacency maps keyed by each
 * node's string id hold the links leaving and entering that node. A link can only be added once
 * both of its endpoints are present, so nodes must be added before links. Subgraphs made by
 * subGraph keep their own maps but forward every add and remove to their parent graph, and they
 * refuse S-link relation types.
 */
package edu.veltenia.jtlex.timeml.data;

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
 * Implementation of the {@code ITimeMLGraph} interface.
 */
public class TimeMLGraph implements ITimeMLGraph {

    //
    // Fields
    //
    /** The map of nodes in a Graph. The key is the nodeID */
    private Map<Integer, ITimeMLNode> nodes = new HashMap<>();
    /** The map of links in a Graph. The key is the linkID */
    private Map<Integer, ITimeMLLink> links = new HashMap<>();

    /** Type of Graph for the current instance of Graph. */
    private GraphType type = GraphType.MainGraph;

    /** Adjacency list of in links */
    private Map<String, Set<ITimeMLLink>> inLinks = new HashMap<>();
    /** Adjacency list of out links */
    private Map<String, Set<ITimeMLLink>> outLinks = new HashMap<>();

    //
    // Constructors
    //
    /**
     * Constructs an empty {@code ITimeMLGraph}.
     */
    public TimeMLGraph() {
    }
    /**
     * Constructs an {@code ITimeMLGraph} from the contents of the specified source.
     *
     * @param fileStream The source stream containing the TimeML data.
     */
    public TimeMLGraph(InputStream fileStream) {
        // A null stream fails at once with a NullPointerException rather than inside the parser.
        Objects.requireNonNull(fileStream);

        ITimeMLParser parser = new TimeMLParser();
        ITimeMLText text;
        try {
            text = parser.parse(fileStream);
        } catch (UnsupportedEncodingException uee) {
            // If the parser reports an unsupported encoding, construction ends here and the graph
            // stays empty, with no nodes, links or adjacency entries.
            return;
        }

        // Timexes and event instances are both added as nodes before any link, because addLink
        // throws unless both endpoints are already in the graph; a node whose id is already
        // present is skipped, since addNode returns false.
        text.getTimexes().forEach(this::addNode);
        text.getInstances().forEach(this::addNode);
        text.getLinks().forEach(this::addLink);
    }

    /**
     * Stores a link keyed by its link id and records it in the out set of its event instance and
     * in the in set of its related-to node. A repeated link id returns false before the endpoints
     * are checked, so the first link with that id is kept. Endpoints are matched by their string
     * id, not by object identity.
     */
    @Override
    public boolean addLink(ITimeMLLink link) throws IllegalArgumentException {
        Objects.requireNonNull(link);

        int id = link.getLinkID();

        if (links.containsKey(id)) {
            return false;
        }

        /* check if nodes are inside the graph before adding Link */
        boolean inGraph1 = false, inGraph2 = false;

        // Scans a fresh copy of every node, so each call costs time linear in the node count; both
        // flags are set in the same pass, and a self-link whose source and target share one id
        // string sets both from a single node.
        for (ITimeMLNode node: this.getNodes()) {
            if (node.getIdStr().equals(link.getEventInstance().getIdStr())) {
                inGraph1 = true;
            }

            if (node.getIdStr().equals(link.getRelatedToNode().getIdStr())) {
                inGraph2 = true;
            }
        }

        // Nothing has been written to any map yet, so a rejected link leaves the graph unchanged.
        if ((inGraph1 == false) || (inGraph2 == false)) {
            throw new IllegalArgumentException("Nodes must be inside Graph first before Link is added");
        }

        /* add links to adjacency lists */
        Set<ITimeMLLink> outlinksTmp = outLinks.get(link.getEventInstance().getIdStr());

        // A set normally exists already, because addNode creates empty sets for each node; this
        // branch creates one only when no set is stored under that id string.
        if (outlinksTmp == null) {
            outlinksTmp = new HashSet<>();
            outlinksTmp.add(link);
        }
        else {
            outlinksTmp.add(link);    /* Set does not allow duplicates */
        }

        // Putting the set back is needed when the set was just created; for an existing set it
        // stores the same object again.
        outLinks.put(link.getEventInstance().getIdStr(), outlinksTmp);

        Set<ITimeMLLink> inlinksTmp = inLinks.get(link.getRelatedToNode().getIdStr());

        if (inlinksTmp == null) {
            inlinksTmp = new HashSet<>();
            inlinksTmp.add(link);
        }
        else {
            inlinksTmp.add(link);    /* Set does not allow duplicates */
        }

        inLinks.put(link.getRelatedToNode().getIdStr(), inlinksTmp);


        // The link enters the id map only after both adjacency sets hold it.
        links.put(link.getLinkID(), link);
        return true;
    }

    /**
     * Returns null when no node has that integer id.
     */
    @Override
    public ITimeMLNode getNodeById(int id) {
        return nodes.get(id);
    }

    @Override
    public ITimeMLLink getLinkById(int id) {
        // Returns null when no link has that id; removeLinkById relies on this to report an
        // unknown id.
        return links.get(id);
    }

    @Override
    public boolean removeLink(ITimeMLLink link) {
        Objects.requireNonNull(link);

        // Removal goes by link id only, so a different link object carrying the same id removes
        // the stored one.
        return removeLinkById(link.getLinkID());
    }

    /**
     * Looks the link up by id, removes it from the id map, then takes it out of the out set of its
     * source and the in set of its target, both found by string id. An unknown id returns false
     * with no change.
     */
    @Override
    public boolean removeLinkById(int id) {
        /* Get source and destination ids, remove from the corresponding lists */
        ITimeMLLink link = getLinkById(id);
        if (link == null) {
            return false;
        }
        ITimeMLNode source = link.getEventInstance();
        ITimeMLNode destination = link.getRelatedToNode();

        if (links.remove(link.getLinkID()) == null) {
            return false;
        }
        // These lookups expect addNode or addLink to have created sets under both endpoint string
        // ids.
        Set<ITimeMLLink> outlinksTmp = outLinks.get(source.getIdStr());
        outlinksTmp.remove(link);
        outLinks.put(source.getIdStr(), outlinksTmp);
        Set<ITimeMLLink> inlinksTmp = inLinks.get(destination.getIdStr());
        inlinksTmp.remove(link);
        inLinks.put(destination.getIdStr(), inlinksTmp);
        // Returns false if the same link object, compared by reference, is still found among the
        // graph's links; otherwise true.
        for(ITimeMLLink l: getLinks()) {
            if (l == link) {
                return false;
            }
        }
        return true;
    }
    /**
     * Adds a node to the graph. Also adds an empty list to the adjacency lists
     * for that node.
     *
     * @param node The node to be added.
     * @return {@code true} if the graph did not already contain the specified node.
     */
    @Override
    public boolean addNode(ITimeMLNode node) {
        Objects.requireNonNull(node);
        // Nodes are keyed by integer id while the adjacency maps below use the string id. A
        // duplicate integer id returns false and leaves the existing adjacency sets untouched.
        int id = node.getId();
        if (nodes.containsKey(id)) {
            return false;
        }
        nodes.put(id, node);
        // add an adjacency list for that node with an empty list
        Set<ITimeMLLink> outLinkTmpSet = new HashSet<>();
        // Empty sets are created here so that addLink and removeLinkById find a set under each
        // node's string id.
        outLinks.put(node.getIdStr(), outLinkTmpSet);

        Set<ITimeMLLink> inLinkTmpSet = new HashSet<>();
        inLinks.put(node.getIdStr(), inLinkTmpSet);

        return true;
    }
    /**
     * Removes a node from the graph.
     *
     * @param node The node to remove.
     * @return {@code true} if the node was successfully removed from the graph.
     */
    @Override
    public boolean removeNode(ITimeMLNode node) {
        Objects.requireNonNull(node);
        return removeNodeById(node.getId());
    }
    /**
     * Removes a node from the graph.
     * Attempts to remove each link associated with
     * the specified nodeId. If no node associated
     * with the node ID is found, then returns false
     * immediately.
     *
     * @param nodeId The id of the node to remove.
     * @return {@code true} if the node was successfully removed from the graph.
     */
    @Override
    public boolean removeNodeById(int nodeId) {
        // The node leaves the id map first; when no node has that id, the method returns false
        // without touching any link.
        ITimeMLNode node = nodes.remove(nodeId);
        if(node == null) {
            return false;
        }
        // Iterates over a copy of the links, so calling removeLink inside the loop does not
        // disturb the iteration. A link whose source and target are both this node matches twice;
        // the second removeLink finds no link with that id and returns false.
        for(ITimeMLLink link: getLinks()) {
            if(link.getEventInstance().getId() == node.getId()) {
                removeLink(link);
            }
            if(link.getRelatedToNode().getId() == node.getId()) {
                removeLink(link);
            }
        }

        // Determine if the node was removed for real
        for(ITimeMLNode n: getNodes()) {
            // Returns false only if a node with the same id is still present after the removal.
            if(nodeId == n.getId()) {
                return false;
            }
        }
        return true;
    }
    /**
     * The returned set is not linked to the underlying
     * graph, but shares the same {@code ITimeMLNode}s.
     *
     * @return A {@code Set} of {@code ITimeMLNodes} in the graph.
     */
    @Override
    public Set<ITimeMLNode> getNodes() {
        // Copies the values into a new set on every call, so callers that loop over it, such as
        // the scan in addLink, pay the copying cost each time.
        return new HashSet<>(nodes.values());
    }
    /**
     * The returned set is not linked to the underlying
     * graph, but shares the same {@code ITimeMLLink}s.
     *
     * @return A {@code Set} of {@code ITimeMLLinks}
     *         in the graph.
     */
    @Override
    public Set<ITimeMLLink> getLinks() {
        return new HashSet<>(links.values());
    }

    @Override
    public Map<String, Set<ITimeMLLink>> getOutLinks() {
        // Returns the live map, not a copy, so changes made through it alter this graph's
        // adjacency sets directly.
        return outLinks;
    }

    @Override
    public Map<String, Set<ITimeMLLink>> getInLinks() {
        return inLinks;
    }

    @Override
    public GraphType getGraphType() {
        return type;
    }

    @Override
    public ITimeMLGraph getParent() {
        // A main graph has no parent; only subgraphs return one.
        return null;
    }

    @Override
    public ITimeMLGraph subGraph(Set<ITimeMLNode> subGraphNodes, Set<ITimeMLLink> subGraphLinks) throws IllegalArgumentException {
        // Each check builds a new node set and relies on the nodes' equals and hashCode. Any node
        // or link not in this graph rejects the whole request before a subgraph is built.
        for(ITimeMLNode node: subGraphNodes) {
            if(!this.getNodes().contains(node)) {
                throw new IllegalArgumentException("Invalid node set");
            }
        }
        for(ITimeMLLink link: subGraphLinks) {
            if(!this.getLinks().contains(link)) {
                throw new IllegalArgumentException("Invalid link set");
            }
        }
        // The subgraph receives this graph as its parent, so later changes made through the
        // subgraph are forwarded here.
        return new TimeMLSubGraph(subGraphNodes, subGraphLinks, this);
    }

    @Override
    public ITimeMLGraph clone() {
        // Cloned nodes are added before cloned links, because addLink needs both endpoints
        // present; it checks each cloned link's endpoints against the cloned nodes by string id.
        ITimeMLGraph newGraph = new TimeMLGraph();
        for(ITimeMLNode node: this.nodes.values()) {
            newGraph.addNode(node.clone());
        }
        for(ITimeMLLink link: this.links.values()) {
            newGraph.addLink(link.clone());
        }
        return newGraph;
    }

    /**
     * Builds a JSON object with a "nodeIds" array of string ids and a "links" array of objects
     * with id, from, type and to fields. Link ids are written with a "lid" prefix, and relation
     * types through their toString.
     */
    @Override
    public String toJson() {
        int start, end;
        StringBuilder sb = new StringBuilder(1024);
        sb.append("{");
        sb
                .append("\"nodeIds\": ")
                .append("[");
        for(ITimeMLNode n: this.getNodes()) {
            sb
                    .append("\"")
                    .append(n.getIdStr())
                    .append("\", ");
        }
        // Each entry ended with a comma and a space, and the last comma and its space are cut. For
        // entries t1 and e2 the text ends "\"e2\", " and becomes "\"e2\"". With no nodes nothing
        // was appended, so the step is skipped.
        if (!this.getNodes().isEmpty()) {
            start = sb.lastIndexOf(",");
            end = sb.lastIndexOf(" ");
            sb.delete(start, end + 1);
        }
        sb.append("], ");
        sb
                .append("\"links\": ")
                .append("[");
        for(ITimeMLLink link: this.getLinks()) {
            sb.append("{");
            sb
                    .append("\"id\": ")
                    .append("\"lid")
                    .append(link.getLinkID())
                    .append("\", ");
            sb
                    .append("\"from\": ")
                    .append("\"")
                    .append(link.getEventInstance().getIdStr())
                    .append("\", ");
            sb
                    .append("\"type\": ")
                    .append("\"")
                    .append(link.getRelType())
                    .append("\", ");
            sb
                    .append("\"to\": ")
                    .append("\"")
                    .append(link.getRelatedToNode().getIdStr())
                    .append("\"");
            sb.append("}, ");
        }
        // Same trailing-separator cut as for the node ids; each link object ends with "}, ", so
        // the cut leaves "}" just before the closing bracket.
        if (!this.getLinks().isEmpty()) {
            start = sb.lastIndexOf(",");
            end = sb.lastIndexOf(" ");
            sb.delete(start, end + 1);    /* remove , and one space */
        }
        sb.append("]");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public String toString() {
        // Builds a multi-line summary: the type, the node and link counts, a count per link type
        // from getLinkTypesCount, then node ids ten to a line, then one line per link.
        StringBuilder temp = new StringBuilder(128);
        temp
                .append("Graph Type: ")
                .append(Utils.GraphTypeToString(type))
                .append("\n");

        temp
                .append("Nodes Count = ")
                .append(nodes.size())
                .append("\n");

        temp
                .append("Links count = ")
                .append(links.size())
                .append("\n");

        Map<?, ?> result = ITimeMLGraph.getLinkTypesCount(this);
        for(Map.Entry<?, ?> entry: result.entrySet()) {
            temp
                    .append(entry.getKey())
                    .append(": ")
                    .append(entry.getValue())
                    .append("\n");
        }

        int count = 0;
        temp.append("Nodes:").append("\n");
        for(int nodeId: nodes.keySet()) {
            ++count;
            temp.append((getNodeById(nodeId)).getIdStr());
            // After every tenth node a newline replaces the separator, so a count that ends on a
            // multiple of ten leaves no trailing ", ".
            temp.append(((count % 10) == 0) ? "\n" : ", ");
        }

        // Removes the last comma when the list ended with ", "; the delete end index is the
        // trailing space's position and is exclusive, so "t1, e1, " becomes "t1, e1 " with the
        // space kept. With no nodes the text ends with the newline after "Nodes:", and nothing is
        // deleted.
        if (temp.charAt(temp.length() - 1) == ' ') {
            temp.delete(temp.lastIndexOf(","), temp.lastIndexOf(" "));
        }
        temp.append("\n");
        temp.append("Links: (From -> To)").append("\n");
        for(int linkId: links.keySet()) {
			ITimeMLLink l = getLinkById(linkId);
			temp
				.append("(")
				.append(l.getEventInstance().getIdStr())
				.append(" ")
				.append(l.getRelType())
				.append(" ")
				.append(l.getRelatedToNode().getIdStr())
				.append(")");
            temp.append("\n");
        }
        return temp.toString();
    }

    @Override
    public int hashCode() {
        // Combines the hash codes of the node map and the link map with the usual factor 31; the
        // graph type and the adjacency maps take no part.
        final int prime = 31;
        int hashCode = 1;
        hashCode = prime * hashCode + ((nodes == null) ? 0 : nodes.hashCode());
        hashCode = prime * hashCode + ((links == null) ? 0 : links.hashCode());
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Two graphs are equal when they have the same node count and link count and every node id
        // and link id here also resolves in the other graph. Node and link contents, graph type
        // and parent are not compared, so a main graph and a subgraph with the same ids compare
        // equal.
        if(!(obj instanceof ITimeMLGraph)) {
            return false;
        }
        ITimeMLGraph other = (ITimeMLGraph)obj;
        // Ensure the same number of nodes
        if(this.getNodes().size() != other.getNodes().size()) {
            return false;
        }
        // Ensure that each node in this is in other
        for(int nodeId: this.nodes.keySet()) {
            if(other.getNodeById(nodeId) == null) {
                return false;
            }
        }
        // Ensure the same number of links
        if(this.getLinks().size() != other.getLinks().size()) {
            return false;
        }
        // Ensure that each link in this is in other
        for(int linkId: this.links.keySet()) {
            if(other.getLinkById(linkId) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Subset view of a parent graph with its own node, link and adjacency maps; each add and
     * remove is also sent to the parent, and S-link relation types are refused.
     */
    private static class TimeMLSubGraph implements ITimeMLGraph {

        private Map<Integer, ITimeMLNode> subNodes = new HashMap<>();
        private Map<Integer, ITimeMLLink> subLinks = new HashMap<>();

        private GraphType type = GraphType.SubordinationGraph;

        private ITimeMLGraph parent;

        private Map<String, Set<ITimeMLLink>> subInLinks = new HashMap<>();
        private Map<String, Set<ITimeMLLink>> subOutLinks = new HashMap<>();

        /**
         * Rejects any S-link type before adding anything, so a refused set leaves both this
         * subgraph and the parent unchanged; nodes go in before links so that addLink finds their
         * endpoints.
         */
        public TimeMLSubGraph(Set<ITimeMLNode> subGraphNodes, Set<ITimeMLLink> subGraphLinks, ITimeMLGraph parent) throws IllegalArgumentException {
            this.parent = parent;
            for(ITimeMLLink link: subGraphLinks) {
                if(link.getRelType() instanceof ITimeMLLink.SLinkType) {
                    throw new IllegalArgumentException("Cannot contain an S-Link in subgraph.");
                }
            }
            for(ITimeMLNode node: subGraphNodes) {
                this.addNode(node);
            }
            for(ITimeMLLink link: subGraphLinks) {
                this.addLink(link);
            }
        }

        @Override
        public boolean addLink(ITimeMLLink link) throws IllegalArgumentException {
            // A link carrying an S-link relation type is refused here, before the null check.
            if(link.getRelType() instanceof ITimeMLLink.SLinkType) {
                throw new IllegalArgumentException("Cannot contain an S-Link in subgraph.");
            }
            Objects.requireNonNull(link);

            int id = link.getLinkID();

            if (subLinks.containsKey(id)) {
                return false;
            }

            /* check if nodes are inside the subgraph before adding Link */
            boolean inGraph1 = false, inGraph2 = false;

            for (ITimeMLNode node: this.getNodes()) {
                if (node.getIdStr().equals(link.getEventInstance().getIdStr())) {
                    inGraph1 = true;
                }

                if (node.getIdStr().equals(link.getRelatedToNode().getIdStr())) {
                    inGraph2 = true;
                }
            }

            if ((inGraph1 == false) || (inGraph2 == false)) {
                throw new IllegalArgumentException("Nodes must be inside Graph first before Link is added");
            }
            // The link is forwarded to the parent once its endpoints are known to be in this
            // subgraph. The parent returns false for a link id it already holds, and that result
            // is ignored; it throws if an endpoint is missing there.
            parent.addLink(link);

            /* add links to adjacency lists */
            Set<ITimeMLLink> outlinksTmp = subOutLinks.get(link.getEventInstance().getIdStr());

            if (outlinksTmp == null) {
                outlinksTmp = new HashSet<>();
                outlinksTmp.add(link);
            }
            else {
                outlinksTmp.add(link);    /* Set does not allow duplicates */
            }

            subOutLinks.put(link.getEventInstance().getIdStr(), outlinksTmp);

            Set<ITimeMLLink> inlinksTmp = subInLinks.get(link.getRelatedToNode().getIdStr());

            if (inlinksTmp == null) {
                inlinksTmp = new HashSet<>();
                inlinksTmp.add(link);
            }
            else {
                inlinksTmp.add(link);    /* Set does not allow duplicates */
            }

            subInLinks.put(link.getRelatedToNode().getIdStr(), inlinksTmp);

            subLinks.put(link.getLinkID(), link);

            return true;
        }

        @Override
        public boolean addNode(ITimeMLNode node) {
            // The node is passed to the parent first. A parent that already holds the id returns
            // false and this is ignored, so nodes taken from the parent are accepted.
            parent.addNode(node);
            Objects.requireNonNull(node);
            int id = node.getId();
            if (subNodes.containsKey(id)) {
                return false;
            }
            subNodes.put(id, node);
            // add an adjacency list for that node with an empty list
            Set<ITimeMLLink> outLinkTmpSet = new HashSet<>();
            subOutLinks.put(node.getIdStr(), outLinkTmpSet);

            Set<ITimeMLLink> inLinkTmpSet = new HashSet<>();
            subInLinks.put(node.getIdStr(), inLinkTmpSet);

            return true;
        }

        @Override
        public boolean removeNode(ITimeMLNode node) {
            Objects.requireNonNull(node);
            // Removes the node from the parent first, then from this subgraph, whose
            // removeNodeById forwards the id to the parent again.
            parent.removeNode(node);
            return this.removeNodeById(node.getId());
        }

        @Override
        public ITimeMLNode getNodeById(int id) {
            return subNodes.get(id);
        }

        @Override
        public ITimeMLLink getLinkById(int id) {
            return subLinks.get(id);
        }

        @Override
        public boolean removeLink(ITimeMLLink link) {
            Objects.requireNonNull(link);
            // Removes the link from the parent, then here; removeLinkById forwards the id to the
            // parent again, where it is no longer found and returns false.
            parent.removeLink(link);
            return removeLinkById(link.getLinkID());
        }

        @Override
        public boolean removeNodeById(int nodeId) {
            // The parent drops the node and its links before this subgraph looks up its own entry,
            // so a node absent here is still removed from the parent.
            parent.removeNodeById(nodeId);
            ITimeMLNode node = subNodes.remove(nodeId);
            if(node == null) {
                return false;
            }
            // Each removeLink call in this loop also removes the link from the parent.
            for(ITimeMLLink link: getLinks()) {
                if(link.getEventInstance().getId() == node.getId()) {
                    removeLink(link);
                }
                if(link.getRelatedToNode().getId() == node.getId()) {
                    removeLink(link);
                }
            }

            // Determine if the node was removed for real
            for(ITimeMLNode n: getNodes()) {
                if(nodeId == n.getId()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean removeLinkById(int linkId) {
            // The parent is asked to remove the link even when this subgraph does not hold that
            // id.
            parent.removeLinkById(linkId);
            /* Get source and destination ids, remove from the corresponding lists */
            ITimeMLLink link = getLinkById(linkId);
            if (link == null) {
                return false;
            }
            ITimeMLNode source = link.getEventInstance();
            ITimeMLNode destination = link.getRelatedToNode();

            if (subLinks.remove(link.getLinkID()) == null) {
                return false;
            }
            Set<ITimeMLLink> outlinksTmp = subOutLinks.get(source.getIdStr());
            outlinksTmp.remove(link);
            subOutLinks.put(source.getIdStr(), outlinksTmp);
            Set<ITimeMLLink> inlinksTmp = subInLinks.get(destination.getIdStr());
            inlinksTmp.remove(link);
            subInLinks.put(destination.getIdStr(), inlinksTmp);

            for(ITimeMLLink l: getLinks()) {
                if(l == link) {
                    return false;
                }
            }
            return true;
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
        public Map<String, Set<ITimeMLLink>> getOutLinks() {
            // Live map, as in the main graph; changes made through it alter this subgraph's
            // adjacency sets.
            return subOutLinks;
        }

        @Override
        public Map<String, Set<ITimeMLLink>> getInLinks() {
            return subInLinks;
        }

        @Override
        public GraphType getGraphType() {
            return type;
        }

        @Override
        public ITimeMLGraph getParent() {
            // Returns the graph given at construction, which is a main graph or another subgraph.
            return parent;
        }

        @Override
        public ITimeMLGraph clone() {
            // The copy shares the same node and link objects and the same parent; adding them to
            // the parent again changes nothing there when their ids are already present.
            return new TimeMLSubGraph(this.getNodes(), this.getLinks(), this.parent);
        }

        /**
         * Same JSON layout as the main graph, built from this subgraph's own nodes and links only.
         */
        @Override
        public String toJson() {
            int start, end;
            StringBuilder sb = new StringBuilder(1024);
            sb.append("{");
            sb
                    .append("\"nodeIds\": ")
                    .append("[");
            for(ITimeMLNode n: this.getNodes()) {
                sb
                        .append("\"")
                        .append(n.getIdStr())
                        .append("\", ");
            }
            if (!this.getNodes().isEmpty()) {
                start = sb.lastIndexOf(",");
                end = sb.lastIndexOf(" ");
                sb.delete(start, end + 1);
            }
            sb.append("], ");
            sb
                    .append("\"links\": ")
                    .append("[");
            for(ITimeMLLink link: this.getLinks()) {
                sb.append("{");
                sb
                        .append("\"id\": ")
                        .append("\"lid")
                        .append(link.getLinkID())
                        .append("\", ");
                sb
                        .append("\"from\": ")
                        .append("\"")
                        .append(link.getEventInstance().getIdStr())
                        .append("\", ");
                sb
                        .append("\"type\": ")
                        .append("\"")
                        .append(link.getRelType())
                        .append("\", ");
                sb
                        .append("\"to\": ")
                        .append("\"")
                        .append(link.getRelatedToNode().getIdStr())
                        .append("\"");
                sb.append("}, ");
            }
            if (!this.getLinks().isEmpty()) {
                start = sb.lastIndexOf(",");
                end = sb.lastIndexOf(" ");
                sb.delete(start, end + 1);    /* remove , and one space */
            }
            sb.append("]");
            sb.append("}");
            return sb.toString();
        }

        @Override
        public ITimeMLGraph subGraph(Set<ITimeMLNode> subGraphNodes, Set<ITimeMLLink> subGraphLinks) throws IllegalArgumentException {
            for(ITimeMLNode node: subGraphNodes) {
                if(!this.getNodes().contains(node)) {
                    throw new IllegalArgumentException("Invalid node set");
                }
            }
            for(ITimeMLLink link: subGraphLinks) {
                if(!this.getLinks().contains(link)) {
                    throw new IllegalArgumentException("Invalid link set");
                }
            }
            // A subgraph of a subgraph takes this subgraph as its parent, so changes pass up
            // through each level to the main graph.
            return new TimeMLSubGraph(subGraphNodes, subGraphLinks, this);
        }

        @Override
        public String toString() {
            StringBuilder temp = new StringBuilder(128);
            temp
                    .append("Graph Type: ")
                    .append(Utils.GraphTypeToString(type))
                    .append("\n");

            temp
                    .append("Nodes Count = ")
                    .append(subNodes.size())
                    .append("\n");

            temp
                    .append("Links count = ")
                    .append(subLinks.size())
                    .append("\n");

            // Link types are counted over this subgraph only.
            Map<?, ?> result = ITimeMLGraph.getLinkTypesCount(this);
            for(Map.Entry<?, ?> entry: result.entrySet()) {
                temp
                        .append(entry.getKey())
                        .append(": ")
                        .append(entry.getValue())
                        .append("\n");
            }

            int count = 0;
            temp.append("Nodes:").append("\n");
            for(int nodeId: subNodes.keySet()) {
                ++count;
                temp.append((getNodeById(nodeId)).getIdStr());
                temp.append(((count % 10) == 0) ? "\n" : ", ");
            }

            if (temp.charAt(temp.length() - 1) == ' ') {
                temp.delete(temp.lastIndexOf(","), temp.lastIndexOf(" "));    /* remove last comma */
            }
            temp.append("\n");
            temp.append("Links: (From -> To)").append("\n");
            for(int linkId: subLinks.keySet()) {
				ITimeMLLink l = getLinkById(linkId);
				temp
					.append("(")
					.append(l.getEventInstance().getIdStr())
					.append(" ")
					.append(l.getRelType())
					.append(" ")
					.append(l.getRelatedToNode().getIdStr())
					.append(")");
                temp.append("\n");
            }
            return temp.toString();
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int hashCode = 1;
            // The hash comes from the subgraph's own maps only; the parent plays no part.
            hashCode = prime * hashCode + ((subNodes == null) ? 0 : subNodes.hashCode());
            hashCode = prime * hashCode + ((subLinks == null) ? 0 : subLinks.hashCode());
            return hashCode;
        }

        @Override
        public boolean equals(Object obj) {
            // Same id-based equality as the main graph, checked over this subgraph's own maps.
            if(!(obj instanceof ITimeMLGraph)) {
                return false;
            }
            ITimeMLGraph other = (ITimeMLGraph)obj;
            // Ensure the same number of nodes
            if(this.getNodes().size() != other.getNodes().size()) {
                return false;
            }
            // Ensure that each node in this is in other
            for(int nodeId: this.subNodes.keySet()) {
                if(other.getNodeById(nodeId) == null) {
                    return false;
                }
            }
            // Ensure the same number of links
            if(this.getLinks().size() != other.getLinks().size()) {
                return false;
            }
            // Ensure that each link in this is in other
            for(int linkId: this.subLinks.keySet()) {
                if(other.getLinkById(linkId) == null) {
                    return false;
                }
            }
            return true;
        }
    }
}
