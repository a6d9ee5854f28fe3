/*
 * Defines a temporal graph of nodes, links and events that can be edited by object or by id,
 * queried through string-keyed maps of incoming and outgoing links, cloned, cut into subgraphs and
 * written as JSON. Each graph also reports its type and a parent graph. A static helper counts a
 * graph's links by relation kind.
 */
package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface ITimeMLGraph extends Cloneable {

    /**
     * Labels a graph as main or subordination; toString gives the spaced display name rather than
     * the constant name.
     */
    public enum GraphType {
        MainGraph("Main Graph"),
        SubordinationGraph("Subordination Graph");


        private String _name;
        private GraphType(String newName) {
            _name = newName;
        }
        @Override
        public String toString() {
            return _name;
        }
    }


    boolean addLink(ITimeMLLink link);
    boolean addNode(ITimeMLNode node);

    ITimeMLNode getNodeById(String id);
    ITimeMLLink getLinkById(int id);
    ITimeMLEvent getEventById(String id);

    boolean removeLink(ITimeMLLink link);
    boolean removeNode(ITimeMLNode node);
    boolean removeNodeById(String id);
    boolean removeLinkById(int id);

    boolean addEvent(ITimeMLEvent event);
    boolean removeEvent(ITimeMLEvent event);
    boolean removeEventById(String ID);

    Set<ITimeMLNode> getNodes();
    Set<ITimeMLLink> getLinks();
    Set<ITimeMLEvent> getEvents();

    Map<String, Set<ITimeMLLink>> getOutLinks();
    Map<String, Set<ITimeMLLink>> getInLinks();

    GraphType getGraphType();

    ITimeMLGraph getParent();

    ITimeMLGraph clone();

    /**
     * Builds a graph from the given subsets of nodes, links and events, and is declared to throw
     * IllegalArgumentException.
     */
    ITimeMLGraph subGraph( final Set<ITimeMLNode> nodesByIds, final Set<ITimeMLLink> linksByIds,
                           final Set<ITimeMLEvent> eventsByIds) throws IllegalArgumentException;

    String toJson();

    @Override
    int hashCode();

    @Override
    boolean equals(Object obj);

    /**
     * Returns a map with exactly three keys, the ALink, SLink and TLink classes, each holding a
     * count that is zero when no link of that kind exists; a link whose relation type matches none
     * of the three is not counted.
     */
    static Map<Class<?>, Integer>  getLinkTypesCount (ITimeMLGraph outerGraph){

        Map<Class<?>, Integer> map = new HashMap<>();

        Set<ITimeMLLink> links = outerGraph.getLinks();

        int sLinksCount = 0, tLinksCount = 0, aLinksCount = 0;

        //get the count of each link type
        for(ITimeMLLink link : links){

            // The checks run in this order, so a relation type matching more than one kind is
            // counted once, under the first match.
            if( link.getRelType() instanceof ITimeMLLink.ALink)
                aLinksCount++;
            else if( link.getRelType() instanceof ITimeMLLink.SLink)
                sLinksCount++;
            else if( link.getRelType() instanceof ITimeMLLink.TLink)
                tLinksCount++;
        }

        //insert the counts of each link type in the map
        map.put(ITimeMLLink.ALink.class, aLinksCount);
        map.put(ITimeMLLink.SLink.class, sLinksCount);
        map.put(ITimeMLLink.TLink.class, tLinksCount);

        return map;
    }

}
