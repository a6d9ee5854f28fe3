/*
 * Runs the detector on the cycle document and on a copy with one node and one link removed. The
 * first must give one self-loop subgraph and inconsistent subgraphs of 1 and 3 links. The trimmed
 * copy must be consistent and give none.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class InconsistencyDetectorTest {

    private final InconsistencyDetector _detector = new InconsistencyDetector();

    @Test
    void cycleAndSelfLoopAreTheInconsistentSubGraphs() throws Exception {
        ITimeMLGraph graph = TimeMLFiles.graph("cycle");

        assertFalse(_detector.isConsistent(graph));
        assertEquals(1, _detector.generateSelfLoopingSubGraphs(graph.getLinks(), graph.getNodes()).size());
        // Link counts go into a set, so repeated sizes collapse; the test only proves that sizes 1
        // and 3 both occur.
        Set<Integer> linkCounts = _detector.generateInconsistentSubgraphs(graph).stream()
                .map(g -> g.getLinks().size()).collect(Collectors.toSet());
        assertEquals(Set.of(1, 3), linkCounts);
    }

    @Test
    void consistentGraphHasNoInconsistentSubGraphs() throws Exception {
        ITimeMLGraph graph = TimeMLFiles.graph("cycle");
        // Each test reads its own graph, so removing eiid4 and link 3 here does not affect the
        // other test.
        graph.removeNodeById("eiid4");
        graph.removeLinkById(3);

        assertTrue(_detector.isConsistent(graph));
        assertTrue(_detector.generateInconsistentSubgraphs(graph).isEmpty());
    }
}
