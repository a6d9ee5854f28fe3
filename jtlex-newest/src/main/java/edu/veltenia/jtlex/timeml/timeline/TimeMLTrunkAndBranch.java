/*
 * Builds one trunk timeline and a list of branch timelines from lists of "node = position"
 * strings, and keeps the single SLINKs between them. The constructor parses the first list as the
 * trunk and each later one as a branch, then records each link as an attachment string. Node
 * queries scan the stored links, and totals sum over trunk and branches.
 */
package edu.veltenia.jtlex.timeml.timeline;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A trunk timeline together with subordinate branch timelines, attached through single SLINKs.
 */
public class TimeMLTrunkAndBranch implements ITimeMLTrunkAndBranch {

  private ITimeMLTimeline trunk; // main timeline of the graph
  private List<TimeMLTimeline> branches = new ArrayList<>(); // list of subordinate branches
  private Set<ITimeMLLink> singleSLinks;
  private List<String>
      attachmentPoints; // where the subordinate branches relate to the trunk timeline

  public TimeMLTrunkAndBranch(List<List<String>> timelines, Set<ITimeMLLink> singleSlinks) {
    for (List<String> timeline : timelines) {
      // The trunk is picked by reference identity with the first list, not by loop position; an
      // empty timelines list leaves the trunk null.
      if (timeline == timelines.get(0)) {
        trunk = new TimeMLTimeline(timeline);
      } else {
        branches.add(new TimeMLTimeline(timeline));
      }
    }

    // A null link set becomes an empty set, so the node lookups can iterate without a null check,
    // but attachmentPoints then stays null.
    this.singleSLinks = (singleSlinks == null) ? new HashSet<>() : singleSlinks;
    if (singleSlinks != null) {
      initializeAttachmentPoints();
    }
  }

  public ITimeMLTimeline getTrunk() {
    return trunk;
  }

  public List<TimeMLTimeline> getBranches() {
    return branches;
  }

  /**
   * The trunk counts as one timeline, so a trunk with two branches gives 3.
   */
  public int getTotalTimelines() {
    return 1 + branches.size();
  }

  public int getTotalSubordinationBranches() {
    return branches.size();
  }

  public int getTotalTimePoints() {
    int totalTimepoints = trunk.getTotalTimePoints();
    for (ITimeMLTimeline branch : branches) {
      totalTimepoints += branch.getTotalTimePoints();
    }
    return totalTimepoints;
  }

  public List<String> getAttachmentPoints() {
    return attachmentPoints;
  }

  public Set<ITimeMLLink> getNodeIncomingLinks(String node) {
    Set<ITimeMLLink> links = new HashSet<>();
    for (ITimeMLLink slink : singleSLinks) {
      if (slink.getRelatedToNode().equals(node)) {
        links.add(slink);
      }
    }
    return links;
  }

  public Set<ITimeMLLink> getNodeOutgoingLinks(String node) {
    Set<ITimeMLLink> links = new HashSet<>();
    for (ITimeMLLink slink : singleSLinks) {
      if (slink.getEventInstance().equals(node)) {
        links.add(slink);
      }
    }
    return links;
  }

  private void initializeAttachmentPoints() {
    this.attachmentPoints = new ArrayList<String>();
    if (!singleSLinks.isEmpty()) {
      for (ITimeMLLink link : singleSLinks) {
        // Each entry reads source->target, for example ei1->ei2 for a link from instance ei1 to
        // node ei2.
        attachmentPoints.add(link.getEventInstance() + "->" + link.getRelatedToNode());
      }
    }
  }

  public String toString() {
    String ret = "{";
    ret += trunk.toString();
    for (ITimeMLTimeline timeline : branches) {
      ret += timeline.toString();
    }
    ret += "\n}";
    return ret;
  }

  @Override
  public int hashCode() {
    // Links and attachment points are left out, so objects differing only in SLINKs hash and
    // compare equal.
    final int prime = 31;
    int hashCode = 1;
    hashCode = prime * hashCode + ((trunk == null) ? 0 : trunk.hashCode());
    hashCode = prime * hashCode + ((branches == null) ? 0 : branches.hashCode());
    return hashCode;
  }

  @Override
  public boolean equals(Object o) {
    // A null argument throws NullPointerException instead of returning false.
    Objects.requireNonNull(o);
    if (!(o instanceof ITimeMLTrunkAndBranch)) {
      return false;
    }
    ITimeMLTrunkAndBranch obj = (ITimeMLTrunkAndBranch) o;
    if (!Objects.equals(this.trunk, obj.getTrunk())) {
      return false;
    }
    if (!Objects.equals(this.branches, obj.getBranches())) {
      return false;
    }
    return true;
  }
}
