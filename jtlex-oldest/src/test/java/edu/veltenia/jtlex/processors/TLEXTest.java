/*
 * Tests TLEX, which derives solutions, a timeline, indeterminacy figures, a text report and JSON
 * from one TimeML graph. A consistent document with an SLink is checked across these views. A
 * document with a cycle must still give parseable JSON, with empty or NaN results. Several checks
 * build a new TLEX instead of reusing one, so each view is computed on an object where no other
 * view was requested first.
 */
package edu.veltenia.jtlex.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimeline;

import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class TLEXTest {

    private final ObjectMapper _mapper = new ObjectMapper();

    @Test
    void slinkDocumentGivesTimelineReportAndJson() throws Exception {
        TLEX tlex = new TLEX(TimeMLFiles.graph("slink"));

        assertEquals(2, tlex.getSolutions().size());
        ITimeMLTimeline timeline = tlex.getTimeline();
        assertEquals(tlex.getSolutions().get(0), timeline.getMainTimeline());
        assertEquals(1, timeline.getTotalSubordinationBranches());
        assertEquals(List.of("eiid371->eiid372"), timeline.getAttachmentPoints());
        assertTrue(tlex.toString().contains("Consistency: Consistent"));

        JsonNode json = _mapper.readTree(new TLEX(TimeMLFiles.graph("slink")).toJson());
        assertTrue(json.get("isConsistent").asBoolean());
        assertEquals(2, json.get("partitions").size());
        // This per-partition length of 4 differs from the document-level getTimelineLength of 10
        // checked in a later test.
        assertEquals(4, json.get("partitions").get(0).get("timeline").get("length").asInt());
    }

    @Test
    void inconsistentDocumentGivesValidJson() throws Exception {
        JsonNode json = _mapper.readTree(new TLEX(TimeMLFiles.graph("cycle")).toJson());

        assertFalse(json.get("isConsistent").asBoolean());
        assertEquals(2, json.get("inconsistentSubGraphs").size());

        // no solution: no timeline, no time pairs and no score
        TLEX tlex = new TLEX(TimeMLFiles.graph("cycle"));
        assertEquals(0, tlex.getTimelineLength());
        assertTrue(tlex.getIndeterminantTimePairs().isEmpty());
        // NaN rather than 0 separates "no solution to score" from a fully determinate timeline,
        // which scores 0.0 in IndeterminacyDetectorTest.
        assertTrue(Double.isNaN(tlex.getIndeterminacyScore()));
        // The timeline JSON still parses and holds a "timeline" array, which is empty.
        assertEquals(0, _mapper.readTree(tlex.getTimeline().toJSON()).get("timeline").size());
    }

    @Test
    void indeterminacyOfAFreshTLEXOfADocumentWithAnSLink() throws Exception {
        TLEX tlex = new TLEX(TimeMLFiles.graph("slink"));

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
            // Each id1 must be a bare node id, so the '+' end-point suffix seen in the detector's
            // pair strings must not appear in the JSON.
            assertTrue(Set.of("eiid371", "eiid372", "t9").contains(pair.get("id1").asText()), pair.toString());
        }
    }
}
