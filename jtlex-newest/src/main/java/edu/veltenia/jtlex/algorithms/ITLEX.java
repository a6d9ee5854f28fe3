package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLTrunkAndBranch;

import java.util.List;
import java.util.Set;

/**
 * Results of timeline extraction for one graph. In TLEX every result comes from one graph, which
 * partitioning strips of its S-links on first use. getTimeline needs the partitioning, and
 * getSolutions runs it first. isConsistent, getInconsistentSubGraphs and the indeterminacy getters
 * look at the whole graph, not at its partitions.
 */
public interface ITLEX {
    /**
     * Returns all the partitions of the original graph to the process
     * @return list of partitions
     */
    List<ITimeMLGraph> getPartitions();

    /**
     * Returns the consistent partitions obtained when the original graph partitioned and analyzed
     * @return list of consistent partitions
     */
    List<ITimeMLGraph> getConsistentPartitions();

    /**
     * Returns the inconsistent partitions obtained when the original graph partitioned and analyzed
     * @return list of inconsistent partitions
     */
    List<ITimeMLGraph> getInconsistentPartitions();

    /**
     * Returns the inconsistent subgraphs obtained when the original graph analyzed.
     * These subgraphs are the partial graphs that introduced the original inconsistency.
     * @return set of inconsistent subgraphs
     */
    Set<ITimeMLGraph> getInconsistentSubGraphs();

    /**
     * Returns the temporal constraint satisfaction solutions for all consistent partitions
     * @return solutions for each consistent partition
     */
    List<List<String>> getSolutions();

    /**
     * Returns the final timeline obtained for the original graph: the trunk with its subordinated branches
     * @return final timeline of the graph
     */
    ITimeMLTrunkAndBranch getTimeline();

    /**
     * Returns the length of the final timeline calculated
     * @return time length of the timeline
     */
    int getTimelineLength();

    /**
     * Returns the indeterminate time pairs obtained when indeterminacy is found
     * @return list of indeterminate time pairs
     */
    List<String> getIndeterminantTimePairs();

    /**
     * Returns the indeterminacy score calculated for the original graph
     * @return score for indeterminacy
     */
    double getIndeterminacyScore();

    /**
     * Returns the number of indeterminate sections in the timeline
     * @return total of indeterminate sections
     */
    int getTotalIndeterminateSections();

    /**
     * Returns if the original graph is consistent
     * @return true if the original graph is consistent. False otherwise
     */
    boolean isConsistent();

    /**
     * Returns a pretty printed json of the structure calculated
     * @return pretty json of the result
     */
    String toJson();
}
