/*
 * Solves the TCSP of a two-instance chain cut from the slink document and checks the ordered
 * solution. Building a TCSP from the whole document must throw instead.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraphTCSP;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GraphTCSPSolverTest {

    @Test
    void graphWithoutSLinksIsSolvedInOrder() throws Exception {
        ITimeMLGraph document = TimeMLFiles.graph("slink");
        ITimeMLGraph chain = GraphReader.createTimeMLGraph(
                Set.of(document.getNodeById("eiid2"), document.getNodeById("eiid3")), Set.of(document.getLinkById(3)));
        GraphTCSPSolver solver = new GraphTCSPSolver();

        // IndomainMin gives each point its smallest allowed value, so the sorted solution runs 1
        // to 4: each instance starts before it ends, and eiid2 ends before eiid3 starts.
        assertEquals(List.of("eiid2- = 1", "eiid2+ = 2", "eiid3- = 3", "eiid3+ = 4"),
                solver.convertSolutionToString(solver.solve(new TimeMLGraphTCSP(chain))));
        assertThrows(IllegalStateException.class, () -> new TimeMLGraphTCSP(document));
    }
}
