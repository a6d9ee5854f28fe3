/*
 * Checks the JSON and text output of graphs and subgraphs, and how removing a signal affects link
 * indexes. Empty lists must still appear as keys, and an empty graph must still print a node
 * count. Removing a signal must drop its links from both the in-link and out-link maps, in a
 * subgraph and in a full document.
 */
package edu.veltenia.jtlex.timeml.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;

import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class TimeMLGraphTest {

    @Test
    void toJsonKeepsEveryKeyWhenAListIsEmpty() throws Exception {
        ITimeMLGraph graph = new TimeMLGraph();
        // A graph holding only a timex has no links and no events. Their JSON keys must still be
        // present as empty arrays.
        graph.addNode(TimeMLFiles.graph("timexcycle").getNodeById("t1"));
        ObjectMapper mapper = new ObjectMapper();

        JsonNode json = mapper.readTree(graph.toJson());
        assertEquals(0, json.get("links").size());
        assertEquals(0, json.get("events").size());

        // The four sets select, in order, node IDs, link IDs, event IDs and signal IDs.
        ITimeMLGraph subGraph = graph.subGraph(Set.of("t1"), Set.of(), Set.of(), Set.of());
        assertEquals(0, mapper.readTree(subGraph.toJson()).get("links").size());
        // A subgraph of a subgraph with no selections must still print its node count as 0.
        assertTrue(subGraph.subGraph(Set.of(), Set.of(), Set.of(), Set.of()).toString().contains("Nodes Count = 0"));
        assertTrue(new TimeMLGraph().toString().contains("Nodes Count = 0"));
    }

    @Test
    void removingASignalRemovesItsLinksEverywhere() throws Exception {
        ITimeMLGraph graph = TimeMLFiles.graph("slink");
        // The subgraph keeps eiid2, t1, the link lid2 between them, event e2 and signal sid1.
        ITimeMLGraph subGraph = graph.subGraph(Set.of("eiid2", "t1"), Set.of("lid2"), Set.of("e2"), Set.of("sid1"));

        subGraph.removeSignalById("sid1");
        // After the removal, the maps still hold keys for eiid2 and t1, now mapped to empty sets
        // rather than left missing.
        assertEquals(Set.of(), subGraph.getOutLinks().get("eiid2"));
        assertEquals(Set.of(), subGraph.getInLinks().get("t1"));

        ITimeMLGraph document = TimeMLFiles.graph("slink");
        document.removeSignalById("sid1");
        assertNull(document.getLinkById("lid2"));
        // In the full document, only lid2 uses sid1, so eiid2 keeps its other out-link lid3.
        assertEquals(List.of("lid3"), document.getOutLinks().get("eiid2").stream().map(l -> l.getLinkID()).toList());
        assertEquals(Set.of(), document.getInLinks().get("t1"));
    }
}
