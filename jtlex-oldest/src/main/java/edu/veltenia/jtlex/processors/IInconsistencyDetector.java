package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.Set;

/**
 * Interface for the class responsible for determining whether a {@link ITimeMLGraph} is consistent or not, as well as identifying the inconsistent sub-graphs when needed.
 *
 * @see InconsistencyDetector
 */
public interface IInconsistencyDetector
{

	//region isConsistent

	/**
	 * Determines whether or not a given graph is internally consistent.
	 *
	 * @param graph The graph to check.
	 *
	 * @return Whether or not {@code graph} is itself internally consistent.
	 */
	boolean isConsistent(ITimeMLGraph graph);

	//endregion

	//region Inconsistent Subgraph Identification

	/**
	 * Goes through a given list of {@link ITimeMLLink} and returns a set of sub-graphs for the links that were found to be self-looping.
	 *
	 * @param links A set of {@link ITimeMLLink} that are part of a {@link ITimeMLGraph} being processed in the top-level algorithm.
	 *
	 * @return A set of {@link ITimeMLGraph} that contain self-looping {@link ITimeMLLink}.
	 */
	Set<ITimeMLGraph> generateSelfLoopingSubGraphs(Set<ITimeMLLink> links);

	/**
	 * Generates inconsistent sub-graphs from a given inconsistent graph.
	 *
	 * @param inconsistentGraph An inconsistent graph.
	 *
	 * @return A set of inconsistent sub-graphs of {@code inconsistentGraph}.
	 */
	Set<ITimeMLGraph> generateInconsistentSubgraphs(ITimeMLGraph inconsistentGraph);

	//endregion
}
