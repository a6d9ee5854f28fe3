package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;

import java.util.List;

/**
 * Interface for the class responsible for solving disconnectivity between time expressions in a set of graphs.
 *
 * @see DisconnectivityProcessor
 */
public interface IDisconnectivityProcessor
{

	//region Methods

	//region get

	/**
	 * Retrieves the DCT of a given graph.
	 *
	 * @param graph The graph for which the DCT should be retrieved.
	 *
	 * @return The DCT from the graph, or null if it doesn't have one.
	 */
	TimeMLTimex getDct(ITimeMLGraph graph);

	//endregion

	//region has

	/**
	 * Determines whether or not the given graph has a DCT.
	 *
	 * @param graph The graph which should be checked.
	 *
	 * @return Whether or not {@code graph} has a DCT.
	 */
	boolean hasDct(ITimeMLGraph graph);

	/**
	 * Determine whether or not a graph has time expressions.
	 *
	 * @param graph The graph which should be checked.
	 *
	 * @return Whether or not {@code graph} has one or more time expressions.
	 */
	boolean hasTimeExpressions(ITimeMLGraph graph);

	//endregion

	//region getTimeExpressions

	/**
	 * Retrieves all time expressions within the given graph
	 *
	 * @param graph Graph to find time expressions in
	 *
	 * @return All time expressions for the given graph
	 */
	List<TimeMLTimex> getTimeExpressions(ITimeMLGraph graph);

	//endregion

	//region Solutions

	/**
	 * Generates {@link ITimeMLLink} suggestions for disconnected graphs.
	 *
	 * @param graphs The disconnected sub-graphs.
	 * @param startingID {@code links}' starting ID.
	 *
	 * @return A list of suggested {@link ITimeMLLink} instances.
	 */
	List<ITimeMLLink> suggestLinks(List<ITimeMLGraph> graphs, int startingID);

	//endregion

	//region convert

	/**
	 * Converts a given month to a quarter.
	 *
	 * @param month The month to convert to a quarter.
	 *
	 * @return A quarter of the year in the form of {@code [Q1, Q2, Q3, Q4]}.
	 */
	String convertMonthToQuarter(int month);

	/**
	 * Converts a given month to a half year.
	 *
	 * @param month The month to convert to a half.
	 *
	 * @return A half of the year in the form of {@code [H1, H2]}.
	 */
	String convertMonthToHalf(int month);

	//endregion

	//endregion
}
