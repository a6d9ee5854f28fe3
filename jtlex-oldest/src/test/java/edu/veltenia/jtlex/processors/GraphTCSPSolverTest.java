/*
 * Checks that the chain document, wrapped as a TimeMLGraphTCSP, is solved in order and that the
 * cycle document has no solution.
 */
package edu.veltenia.jtlex.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.data.TimeMLGraphTCSP;

import java.util.List;

import org.junit.jupiter.api.Test;

class GraphTCSPSolverTest {

    @Test
    void chainIsSolvedInOrderAndCycleHasNoSolution() throws Exception {
        GraphTCSPSolver solver = new GraphTCSPSolver();

        // After the two events come the start and end points of timex t9, at positions 5 and 6.
        assertEquals(List.of("eiid371- = 1", "eiid371+ = 2", "eiid372- = 3", "eiid372+ = 4", "t9- = 5", "t9+ = 6"),
                solver.convertSolutionToString(solver.solve(new TimeMLGraphTCSP(TimeMLFiles.graph("chain")))));
        assertNull(solver.solve(new TimeMLGraphTCSP(TimeMLFiles.graph("cycle"))));
    }
}
