/*
 * Contract for a trunk plus zero or more branch timelines, with totals over all of them and
 * per-node lookups of incoming and outgoing SLINKs.
 */
package edu.veltenia.jtlex.timeml.timeline;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.List;
import java.util.Set;

/**
 * A trunk timeline together with subordinate branch timelines, attached through single SLINKs.
 */
public interface ITimeMLTrunkAndBranch {

  public ITimeMLTimeline getTrunk();

  public List<TimeMLTimeline> getBranches();

  /**
   * In TimeMLTrunkAndBranch this counts the trunk plus its branches, so it is one more than
   * getTotalSubordinationBranches.
   */
  public int getTotalTimelines();

  public int getTotalTimePoints();

  public int getTotalSubordinationBranches();

  public List<String> getAttachmentPoints();

  public Set<ITimeMLLink> getNodeIncomingLinks(String node);

  public Set<ITimeMLLink> getNodeOutgoingLinks(String node);

  @Override
  public String toString();

  @Override
  public int hashCode();

  @Override
  public boolean equals(Object o);
}
