package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimeline;

import java.util.List;
import java.util.Set;

/**
 * Results of processing one TimeML graph. The consistent and inconsistent partitions both come
 * from getPartitions(), and isConsistent() holds only when every partition is consistent.
 * getSolutions() holds one label list per partition solution. An empty getIndeterminantTimePairs()
 * means no indeterminacy was found. getIndeterminacyScore() compares known pairs with unknown
 * pairs, where unknown means not connected in the graph.
 */
public interface ITLEX
{
	//region Methods

	//region get

	/**
	 * Retrieves the partitions derived from the original graph.
	 *
	 * @return A list of {@link ITimeMLGraph} instances.
	 */
	List<ITimeMLGraph> getPartitions();

	/**
	 * Retrieves the consistent calculated partitions.
	 *
	 * @return A list of consistent {@link ITimeMLGraph} instances, which are a direct product of #getPartitions().
	 */
	List<ITimeMLGraph> getConsistentPartitions();

	/**
	 * Retrieves the inconsistent calculated partitions.
	 *
	 * @return A list of inconsistent {@link ITimeMLGraph} instances, which are a direct product of #getPartitions().
	 */
	List<ITimeMLGraph> getInconsistentPartitions();

	/**
	 * Retrieves the inconsistent calculated sub-graphs.
	 *
	 * @return A set of inconsistent {@link ITimeMLGraph} instances.
	 */
	Set<ITimeMLGraph> getInconsistentSubGraphs();

	/**
	 * Retrieves the constraint labels for the constraint solutions of each partition.
	 *
	 * @return A list of {@link List} of {@link String}, each capturing the labels of the constraints pertaining to each of the possible solutions of each {@link ITimeMLGraph} partition.
	 */
	List<List<String>> getSolutions();

	/**
	 * Retrieves the {@link ITimeMLTimeline} derived from the partitions.
	 *
	 * @return An {@link ITimeMLTimeline} instance.
	 */
	ITimeMLTimeline getTimeline();

	/**
	 * Gets the length of the timeline.
	 * @return The timeline's length.
	 */
	int getTimelineLength();

	/**
	 * Retrieves the indeterminant time pairs for a partition. If empty, then there are no indeterminacies.
	 *
	 * @return A list of {@link String} instances, which are the indeterminacies derived from the partition's constraints.
	 */
	List<String> getIndeterminantTimePairs();

	/**
	 * Retrieves the indeterminacy score for the {@link ITimeMLGraph} being processed. The indeterminacy score is given by the ratio of known time pairs to unknown time pairs for a given {@link ITimeMLGraph}, where an unknown pair is any pair which does not exist in the graph as a connected pair.
	 *
	 * @return The indeterminacy score.
	 */
	double getIndeterminacyScore();

	/**
	 * Returns whether the graph of this TLEX is consistent
	 * i.e., All of its partitions are consistent
	 *
	 * @return True if the graph is consistent, false otherwise
	 */
	boolean isConsistent();

	//endregion

	//region Json

	/**
	 * Getter function for the JSON representation of the output TLEX object.
	 *
	 * @return A string containing the JSON representation.
	 */
	String toJson();

	//endregion

	//endregion
}
