package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraphTCSP;

import java.util.List;

import org.jacop.core.IntVar;

/**
 * Interface used for solving a Graph TCSP.
 */
public interface IGraphTCSPSolver
{

	//region Methods

	/**
	 * Solves a given graph TCSP. The {@code solve} method will return the solution with the minimum possible values for the variables, e.g. first possible solution, while {@code solveRandom} uses a random strategy.
	 *
	 * @param graphTCSP The graph TCSP to solve.
	 *
	 * @return A list of {@link IntVar} instances, which represent the graph TCSP IntVars.
	 */
	List<IntVar> solve(ITimeMLGraphTCSP graphTCSP);

	/**
	 * @see IGraphTCSPSolver#solve(ITimeMLGraphTCSP)
	 */
	List<IntVar> solveRandom(ITimeMLGraphTCSP graphTCSP);

	/**
	 * Converts a given constraint solution provided by {@link GraphTCSPSolver#solve(ITimeMLGraphTCSP)} to its string representation.
	 *
	 * @param timepoints The timepoints to convert to string.
	 *
	 * @return The given solution list converted to a list of {@link String}.
	 */
	List<String> convertSolutionToString(List<IntVar> timepoints);

	//endregion
}
