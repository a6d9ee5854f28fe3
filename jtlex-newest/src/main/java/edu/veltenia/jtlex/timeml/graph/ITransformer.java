package edu.veltenia.jtlex.timeml.graph;

import org.jacop.core.IntVar;
import org.jacop.core.Store;

/**
 * Builds a JaCoP constraint problem from a TimeML graph; getStore and getTimepoints expose the
 * Store and timepoint variables it works with.
 */
public interface ITransformer {

	/**
	 * transforms a TimeML Graph in a CSP problem by selecting timepoints in graph
	 * e.g. "now, BV, BOT, previous, etc" and creates IntVar for each selected timepoint.
	 * Also, selects all link types between each timepoints as constraint for CSP problem,
	 * then solves the problem and prints the graph with with updated values for timepoints
	 * in CSP Roman Chart Format
	 * @param graph TimeML Graph containing at least 3 timepoints
	 * @return True if CSP problems is satisfiable
	 */
	boolean transform(final ITimeMLGraph graph);

	/**
	 * @return Store object used for constraint satisfaction problem
	 */
	Store getStore();

	/**
	 * @return IntVar of timepoints used in Constraint satisfaction
	 */
	IntVar[] getTimepoints();
}
