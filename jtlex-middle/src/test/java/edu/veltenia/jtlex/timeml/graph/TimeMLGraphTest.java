/*
 * Exercises TimeMLGraph editing and output with nodes, links and events taken from the slink
 * document. A link is accepted only once both its ends are present. Removing an event also removes
 * its instance and that instance's links. JSON output keeps an empty links array, and subgraphs
 * keep their parent and refuse nodes outside it.
 */
package edu.veltenia.jtlex.timeml.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;

import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class TimeMLGraphTest {

    private final ObjectMapper _mapper = new ObjectMapper();

    @Test
    void nodesLinksAndEventsAreAddedAndRemoved() throws Exception {
        ITimeMLGraph document = TimeMLFiles.graph("slink");
        ITimeMLGraph graph = new TimeMLGraph();

        // The empty graph holds neither t0 nor eiid1, so link 1 must be refused until both nodes
        // and the event are added.
        assertThrows(IllegalArgumentException.class, () -> graph.addLink(document.getLinkById(1)));
        graph.addNode(document.getNodeById("t0"));
        graph.addNode(document.getNodeById("eiid1"));
        graph.addEvent(document.getEventById("e1"));
        assertTrue(graph.addLink(document.getLinkById(1)));
        // toString writes a link as source, relation type and target in parentheses.
        assertTrue(graph.toString().contains("(eiid1 IS_INCLUDED t0)"));
        JsonNode json = _mapper.readTree(graph.toJson());
        // The JSON gives link 1 the id lid1.
        assertEquals("lid1", json.get("links").get(0).get("id").asText());

        // removing the event removes its instance and the instance's link
        assertTrue(graph.removeEventById("e1"));
        assertNull(graph.getNodeById("eiid1"));
        assertTrue(graph.getLinks().isEmpty());
        // Once the cascade has removed eiid1 and its link, t0 is the last node, so removing it
        // leaves the graph empty.
        assertTrue(graph.removeNode(document.getNodeById("t0")));
        assertTrue(graph.getNodes().isEmpty());
    }

    @Test
    void subGraphOfNodesWithoutLinksGivesValidJson() throws Exception {
        ITimeMLGraph document = TimeMLFiles.graph("slink");
        ITimeMLGraph graph = new TimeMLGraph();
        graph.addNode(document.getNodeById("t0"));
        // With a node but no links, the links array is still present and empty, so size can be
        // read on it.
        assertEquals(0, _mapper.readTree(graph.toJson()).get("links").size());

        // A subgraph with all nodes and no links or events must still point back to this graph as
        // its parent.
        ITimeMLGraph subGraph = graph.subGraph(graph.getNodes(), Set.of(), Set.of());
        assertSame(graph, subGraph.getParent());
        assertEquals(0, _mapper.readTree(subGraph.toJson()).get("links").size());
        // t1 is in the document but not in this graph, so a subgraph containing it is refused.
        assertThrows(IllegalArgumentException.class,
                () -> graph.subGraph(Set.of(document.getNodeById("t1")), Set.of(), Set.of()));
        // An empty graph and an empty subgraph both print a node count of zero.
        assertTrue(new TimeMLGraph().toString().contains("Nodes Count = 0"));
        assertTrue(graph.subGraph(Set.of(), Set.of(), Set.of()).toString().contains("Nodes Count = 0"));
    }
}
