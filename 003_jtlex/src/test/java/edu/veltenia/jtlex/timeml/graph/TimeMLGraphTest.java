package edu.veltenia.jtlex.timeml.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.veltenia.jtlex.TimeMLFiles;

import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class TimeMLGraphTest {

    @Test
    void toJsonKeepsEveryKeyWhenAListIsEmpty() throws Exception {
        ITimeMLGraph graph = new TimeMLGraph();
        graph.addNode(TimeMLFiles.graph("timexcycle").getNodeById("t1"));
        ObjectMapper mapper = new ObjectMapper();

        JsonNode json = mapper.readTree(graph.toJson());
        assertEquals(0, json.get("links").size());
        assertEquals(0, json.get("events").size());

        ITimeMLGraph subGraph = graph.subGraph(Set.of("t1"), Set.of(), Set.of(), Set.of());
        assertEquals(0, mapper.readTree(subGraph.toJson()).get("links").size());
    }
}
