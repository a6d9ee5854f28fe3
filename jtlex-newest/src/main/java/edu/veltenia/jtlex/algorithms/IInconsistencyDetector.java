package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.util.Set;

/**
 * Detects inconsistent {@link ITimeMLGraph} object by creating and checking equivalent
 * {@link edu.veltenia.jtlex.timeml.graph.ITransformer} objects
 */
public interface IInconsistencyDetector {
    /**
     * Answers if the given graph is temporally consistent
     * @param graph the {@link ITimeMLGraph} to verify
     * @return true if it is temporally consistent. False otherwise
     */
    boolean isConsistent(ITimeMLGraph graph);

    /**
     * Creates subgraphs consisting of the self-loops in the links
     * @param links the links to search for self-loops
     * @param nodes all the nodes of the original graph
     * @param originalGraph the original graph, used to look up the events and signals of the nodes
     * @return the subgraphs generated. If there are no self-loops in the links given, it will return an empty set
     */
    Set<ITimeMLGraph> generateSelfLoopingSubGraphs(Set<ITimeMLLink> links, Set<ITimeMLNode> nodes,
                                                    ITimeMLGraph originalGraph);

    /**
     * Extracts inconsistent subgraphs from a temporally inconsistent
     * {@link ITimeMLGraph}.
     * If the graph is consistent, it returns an empty set.
     *
     * @param graph The original TimeML graph to be analyzed for inconsistencies.
     * @return A set of subgraphs that are inconsistent.
     */
    Set<ITimeMLGraph> generateInconsistentSubgraphs(ITimeMLGraph graph);
}
