/*
 * Checks how the detector reports inconsistency. It must accept the chain document and return no
 * subgraphs for it. It must isolate the cycle of the cycle document, and it must treat a
 * self-looping link as an inconsistent subgraph on its own.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;

import java.util.Set;

import org.junit.jupiter.api.Test;

class InconsistencyDetectorTest {

    private final InconsistencyDetector _detector = new InconsistencyDetector();

    @Test
    void cycleIsTheInconsistentSubGraph() throws Exception {
        assertTrue(_detector.isConsistent(TimeMLFiles.graph("chain")));
        assertTrue(_detector.generateInconsistentSubgraphs(TimeMLFiles.graph("chain")).isEmpty());

        ITimeMLGraph cycle = TimeMLFiles.graph("cycle");
        assertFalse(_detector.isConsistent(cycle));
        Set<ITimeMLGraph> subGraphs = _detector.generateInconsistentSubgraphs(cycle);
        // The cycle document yields exactly one inconsistent subgraph, and that subgraph keeps
        // three links.
        assertEquals(1, subGraphs.size());
        assertEquals(3, subGraphs.iterator().next().getLinks().size());
    }

    @Test
    void selfLoopIsAnInconsistentSubGraphOfItsOwn() throws Exception {
        ITimeMLGraph graph = TimeMLFiles.graph("selfloop");
        // This overload takes the links, the nodes and the graph they came from. It returns one
        // subgraph per self-looping link.
        Set<ITimeMLGraph> selfLoops = _detector.generateSelfLoopingSubGraphs(graph.getLinks(), graph.getNodes(), graph);

        assertEquals(1, selfLoops.size());
        ITimeMLGraph selfLoop = selfLoops.iterator().next();
        // Wrapping the single link ID in a set lets the assertion compare IDs directly, whatever
        // link type is returned.
        assertEquals(Set.of("lid2"), Set.of(selfLoop.getLinks().iterator().next().getLinkID()));
        // Here the self loop is the only inconsistency, so the general search returns a set equal
        // to the one self-looping subgraph.
        assertEquals(Set.of(selfLoop), _detector.generateInconsistentSubgraphs(graph));
    }
}
