/*
 * Checks that the solver numbers the time points of the chain document in order, and finds no
 * solution for the cycle document. Both documents are first passed through a Transformer.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.graph.ITransformer;
import edu.veltenia.jtlex.timeml.graph.Transformer;

import java.util.List;

import org.junit.jupiter.api.Test;

class GraphTCSPSolverTest {

    private final GraphTCSPSolver _solver = new GraphTCSPSolver();

    @Test
    void chainIsSolvedInOrderAndCycleHasNoSolution() throws Exception {
        ITransformer chain = new Transformer();
        chain.transform(TimeMLFiles.graph("chain"));
        // Each event gives a start point "-" and an end point "+". eiid1 ends before eiid2 starts,
        // so the four points take the positions 1 to 4 with no ties.
        assertEquals(List.of("eiid1- = 1", "eiid1+ = 2", "eiid2- = 3", "eiid2+ = 4"),
                _solver.convertSolutionToString(_solver.solve(chain)));

        ITransformer cycle = new Transformer();
        cycle.transform(TimeMLFiles.graph("cycle"));
        // A cycle cannot be ordered, so solve returns null rather than an empty solution.
        assertNull(_solver.solve(cycle));
    }
}
