package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITimeMLGraphTCSP;

import java.util.List;

import org.jacop.core.IntVar;

/**
 * Interface for {@link ITimeMLGraphTCSP} solver
 */
public interface IGraphTCSPSolver {
    /**
     * Tries to find a satisfiable solution of a TCSP
     * @param tcsp the TCSP on the search will take place
     * @return an integer list satisfying all the clauses of the TCSP
     */
    List<IntVar> solve(ITimeMLGraphTCSP tcsp);

    /**
     * Tries to find a satisfiable solution of a TCSP, randomly selected
     * @param tcsp the TCSP on the search will take place
     * @return an integer list satisfying all the clauses of the TCSP
     */
    List<IntVar> solveRandom(ITimeMLGraphTCSP tcsp);

    /**
     * Converts a solution from solve or solveRandom into one string per variable, in the same
     * order as the list.
     */
    List<String> convertSolutionToString(List<IntVar> solution);
}
