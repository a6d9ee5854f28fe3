/*
 * Solves a graph's temporal constraint problem by depth-first labeling of its timepoint variables
 * in JaCoP, choosing values either smallest-first or at random. The caller's store and variables
 * are used directly, so a successful run leaves those variables bound. The timepoints come back
 * ordered by their assigned values, or null when no labeling is found.
 */
package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraphTCSP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jacop.core.IntVar;
import org.jacop.core.Store;
import org.jacop.search.DepthFirstSearch;
import org.jacop.search.Indomain;
import org.jacop.search.IndomainMin;
import org.jacop.search.IndomainRandom;
import org.jacop.search.InputOrderSelect;
import org.jacop.search.Search;

/**
 * Class used for solving the Graph TCSP.
 *
 * @see IGraphTCSPSolver
 */
public class GraphTCSPSolver implements IGraphTCSPSolver
{

	@Override
	public List<IntVar> solve(ITimeMLGraphTCSP graphTCSP)
	{
		Objects.requireNonNull(graphTCSP);
		return solve(graphTCSP, new IndomainMin<>());
	}

	@Override
	public List<IntVar> solveRandom(ITimeMLGraphTCSP graphTCSP)
	{
		Objects.requireNonNull(graphTCSP);
		return solve(graphTCSP, new IndomainRandom<>());
	}

	private List<IntVar> solve(ITimeMLGraphTCSP graphTCSP, Indomain<IntVar> strategy)
	{
		Search search = new DepthFirstSearch();
		// Limits search time; a search that yields no labeling returns null below, which
		// InconsistencyDetector treats as inconsistent.
		search.setTimeOut(10);
		search.setPrintInfo(false);

		Store store = graphTCSP.getStore();
		IntVar[] graphTimepoints = graphTCSP.getTimepoints();

		// Variables are labeled in their array order, each getting its value from the chosen
		// strategy.
		if (!search.labeling(store, new InputOrderSelect(store, graphTimepoints, strategy)))
		{
			return null;
		}

		List<IntVar> solution = new ArrayList<>();
		Collections.addAll(solution, graphTimepoints);
		// Sorting relies on the labeling having bound every variable, e.g. assigned values 3, 1, 2
		// give order 1, 2, 3.
		solution.sort(this::compareIntVar);

		return solution;
	}

	private int compareIntVar(IntVar var1, IntVar var2)
	{
		Objects.requireNonNull(var1);
		Objects.requireNonNull(var2);
		return Integer.compare(var1.value(), var2.value());
	}

	@Override
	public List<String> convertSolutionToString(List<IntVar> timepoints)
	{
		Objects.requireNonNull(timepoints);
		return timepoints.stream().map(IntVar::toString).toList();
	}

}
