/*
 * Pairs a list of partition graphs with a set of links.
 */
package edu.veltenia.jtlex.timeml.graph;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.List;
import java.util.Set;

public interface IPartitionResult {

    List<ITimeMLGraph> getPartitions();

    Set<ITimeMLLink> getPartitionLinks();
}
