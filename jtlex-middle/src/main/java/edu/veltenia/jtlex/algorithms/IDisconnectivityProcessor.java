package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;

import java.util.List;

/**
 * Works on connected graphs: finds the date creation time and time expressions of a graph, and
 * suggests links that join disconnected graphs to a connected graph with a DCT.
 */
public interface IDisconnectivityProcessor {
    /**
     * Returns the date creation time ({@link TimeMLTimex}) of the document represented in the graph
     * @param graph the connected graph where to look for a date creation time
     * @return the {@link TimeMLTimex} representing the date creation time. Null if there is no DCT
     */
    TimeMLTimex getDct(ITimeMLGraph graph);

    /**
     * Answers if the given graph has a date creation time
     * @param graph the connected graph to be analyzed
     * @return true if there is a date creation time. False otherwise
     */
    boolean hasDct(ITimeMLGraph graph);

    /**
     * Answers if the given graph has time expressions ({@link TimeMLTimex}) to link with a date creation time
     * @param graph the connected graph to be analyzed
     * @return true if there is any time expression. False otherwise
     */
    boolean hasTimeExpressions(ITimeMLGraph graph);

    List<TimeMLTimex> getTimeExpressions(ITimeMLGraph graph);

    /**
     * Creates a list of {@link ITimeMLLink} that link the given disconnected graphs with a connected graph (with DCT)
     * @param graphs the list of disconnected graphs that potentially can be linked
     * @param id the base integer ID of the links
     * @return the list of created {@link ITimeMLLink}
     */
    List<ITimeMLLink> suggestLinks(List<ITimeMLGraph> graphs, int id);

    /**
     * Converts an integer of the month to a string with the corresponding quarter
     * @param month an integer representing the month of the year, from 1 to 12
     * @return the string of the quarter
     * @throws IllegalArgumentException when the integer is not between 1 and 12
     */
    String convertMonthToQuarter(int month);

    /**
     * Converts an integer of the month to a string with the corresponding half
     * @param month an integer representing the month of the year, from 1 to 12
     * @return the string of the half
     * @throws IllegalArgumentException when the integer is not between 1 and 12
     */
    String convertMonthToHalf(int month);
}
