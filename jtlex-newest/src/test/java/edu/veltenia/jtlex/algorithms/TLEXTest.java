/*
 * Checks the full analysis of a document. It covers solutions, the trunk-and-branch timeline, the
 * text report, the JSON output and the indeterminacy figures. It also checks how inconsistent
 * documents behave: they still give parseable JSON with their inconsistent subgraphs, plus an
 * empty timeline, no time pairs and a NaN score.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLTrunkAndBranch;

import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class TLEXTest {

    private final ObjectMapper _mapper = new ObjectMapper();

    @Test
    void slinkDocumentGivesTrunkAndBranchReportAndJson() throws Exception {
        TLEX tlex = new TLEX(TimeMLFiles.graph("slink"));

        // The slink document gives two solutions, and its JSON lists the same number of
        // partitions.
        assertEquals(2, tlex.getSolutions().size());
        ITimeMLTrunkAndBranch timeline = tlex.getTimeline();
        // Here the first point of the trunk is a list of point names, with no "= position" suffix.
        assertEquals(List.of("eiid2-"), timeline.getTrunk().getFirstPoint());
        assertEquals(1, timeline.getTotalSubordinationBranches());
        // An attachment point is written as the source instance ID, "->", then the related node
        // ID.
        assertEquals(List.of("eiid1->eiid2"), timeline.getAttachmentPoints());
        assertTrue(tlex.toString().contains("Consistency: Consistent"));

        // A fresh TLEX is built for the JSON, so its output cannot depend on the getters called
        // above.
        JsonNode json = _mapper.readTree(new TLEX(TimeMLFiles.graph("slink")).toJson());
        assertTrue(json.get("isConsistent").asBoolean());
        assertEquals(2, json.get("partitions").size());
    }

    @Test
    void indeterminacyOfAFreshTLEXOfADocumentWithAnSLink() throws Exception {
        TLEX tlex = new TLEX(TimeMLFiles.graph("slink"));

        // The length and the score are read from a freshly built TLEX, without getTimeline being
        // called first.
        assertEquals(10, tlex.getTimelineLength());
        assertTrue(tlex.getIndeterminacyScore() > 0);
        assertFalse(tlex.getIndeterminantTimePairs().isEmpty());
    }

    @Test
    void timePairsInJsonNameWholeIds() throws Exception {
        JsonNode json = _mapper.readTree(new TLEX(TimeMLFiles.graph("unordered")).toJson());
        JsonNode pairs = json.get("partitions").get(0).get("indeterminantTimePairs");

        assertFalse(pairs.isEmpty());
        for (JsonNode pair : pairs) {
            // id1 must be a whole node ID, with no "-" or "+" boundary sign.
            assertTrue(Set.of("eiid1", "eiid2", "t1").contains(pair.get("id1").asText()), pair.toString());
        }
    }

    @Test
    void inconsistentDocumentsGiveValidJson() throws Exception {
        for (String name : List.of("cycle", "timexcycle")) {
            // Both the event cycle and the timex cycle must give valid JSON, and the first
            // inconsistent subgraph must carry an "events" key.
            JsonNode json = _mapper.readTree(new TLEX(TimeMLFiles.graph(name)).toJson());
            assertFalse(json.get("isConsistent").asBoolean());
            JsonNode subGraph = json.get("inconsistentSubGraphs").get(0);
            assertTrue(subGraph.has("events"), name);
        }

        // no solution: no timeline, no time pairs and no score
        TLEX tlex = new TLEX(TimeMLFiles.graph("cycle"));
        assertEquals(0, tlex.getTimelineLength());
        assertTrue(tlex.getIndeterminantTimePairs().isEmpty());
        // With no solution the score is NaN, not 0.0, which keeps it apart from the fully
        // determinate chain.
        assertTrue(Double.isNaN(tlex.getIndeterminacyScore()));
    }
}
