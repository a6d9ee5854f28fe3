package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLIndeterminacy;

/**
 * Interface for a indeterminacy detector of graphs
 */
public interface IIndeterminacyDetector {
    /**
     * Detects the indeterminacy of a graph
     * @param graph the graph to search for indeterminacy
     * @return the {@link ITimeMLIndeterminacy} object
     */
    ITimeMLIndeterminacy detect(ITimeMLGraph graph);
}
