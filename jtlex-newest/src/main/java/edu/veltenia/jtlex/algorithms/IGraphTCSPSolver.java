package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITransformer;

import java.util.List;

import org.jacop.core.IntVar;

/**
 * Interface for a solver of the TCSP held by an {@link ITransformer}
 */
public interface IGraphTCSPSolver {
    /**
     * Tries to find a satisfiable solution of a TCSP
     * @param tcsp the TCSP on the search will take place
     * @return an integer list satisfying all the clauses of the TCSP
     */
    List<IntVar> solve(ITransformer tcsp);

    /**
     * Tries to find a satisfiable solution of a TCSP, randomly selected
     * @param tcsp the TCSP on the search will take place
     * @return an integer list satisfying all the clauses of the TCSP
     */
    List<IntVar> solveRandom(ITransformer tcsp);

    /**
     * Maps each variable to its toString form, keeping the list order. The solution must not be
     * null, so check for a missing solution before calling.
     */
    List<String> convertSolutionToString(List<IntVar> solution);
}
