package edu.veltenia.jtlex.timeml.timeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Maps each position to the names that share it, read from entries of the form "name = position".
 */
public class TimeMLTimeline implements ITimeMLTimeline {

  // The main data structure for the timeline class
  private Map<Integer, ArrayList<String>> timeline = new HashMap<>();
  private int totalTimepoints;
  private int timelineLength = 0; // counter for the length of the timeline

  /**
   * An entry with no " =", or with a position that is not an integer, throws. totalTimepoints
   * counts entries; timelineLength counts distinct positions.
   */
  public TimeMLTimeline(List<String> timelineString) {
    totalTimepoints = 0;
    for (String timepoint : timelineString) {
      totalTimepoints++;
      String[] point = timepoint.split(" =");
      String value = point[0].trim();
      int time = Integer.parseInt(point[1].trim());
      // Only the first name at a position creates its list and adds to the length. Later names
      // join that list.
      if (timeline != null && timeline.get(time) != null) {
        timeline.get(time).add(value);
      } else {
        timeline.put(time, new ArrayList<String>());
        timeline.get(time).add(value);
        timelineLength++;
      }
    }
  }

  public Map<Integer, ArrayList<String>> getTimeline() {
    return timeline;
  }

  public int getTotalTimePoints() {
    return totalTimepoints;
  }

  public List<String> getTimepoint(int timepoint) {
    return timeline.get(timepoint);
  }

  /**
   * Returns null if no name sits at position 1.
   */
  public ArrayList<String> getFirstPoint() {
    // returns the first list of points
    return timeline.get(1);
  }

  /**
   * The last position is taken to equal the count of distinct positions. So positions must run
   * 1..n without gaps: positions 1, 2 and 4 give length 3, and position 3 is null.
   */
  public ArrayList<String> getLastPoint() {
    // returns the last list of points
    return timeline.get(timelineLength);
  }

  public int getTimelineLength() {
    // returns the length of the timeline
    return timelineLength;
  }

  // returns the timeline map as a string
  public String toString() {
    String ret = "{";
    // iterate through the map and add to a string
    for (int i = 1; i <= timelineLength; i++) {
      List<String> current = timeline.get(i);
      for (String item : current) {
        ret += "\n\t" + item + " = " + i;
      }
    }
    ret += "\n}";
    return ret;
  }

  // returns the timeline in a JSON format
  public String toJson() {
    String out = "[";
    // iterate through the map and add to a string
    for (int i = 1; i <= timelineLength; i++) {

      List<String> timepointEvents = getTimepoint(i);
      // Each name ends in a one-char boundary. For example, "eiid1-" gives id "eiid1" and boundary
      // "-". An empty name throws.
      for (int j = 0; j < timepointEvents.size(); j++) {

        // node
        out += "{";
        // unique id
        out +=
            "\"id\":\""
                + timepointEvents
                    .get(j)
                    .substring(0, timepointEvents.get(j).length() - 1)
                + "\",";
        // event boundary
        out +=
            "\"eventBoundary\":\""
                + timepointEvents.get(j).substring(timepointEvents.get(j).length() - 1)
                + "\","; // last char
        // position
        out += "\"position\":\"" + i + "\"";

        out += "},";
      }
    }
    // remove the extra , at the end of the string
    if (out.endsWith(",")) {
      out = out.substring(0, out.length() - 1);
    }
    out += "]";

    return out;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int hashCode = 1;
    hashCode = prime * hashCode + ((timeline == null) ? 0 : timeline.hashCode());
    hashCode = prime * hashCode + timelineLength;
    hashCode = prime * hashCode + totalTimepoints;
    return hashCode;
  }

  /**
   * Accepts any ITimeMLTimeline. It compares the map and both counts, the same fields hashCode
   * uses.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ITimeMLTimeline)) {
      return false;
    }
    ITimeMLTimeline obj = (ITimeMLTimeline) o;
    if (!Objects.equals(this.timeline, obj.getTimeline())) {
      return false;
    }
    if (this.totalTimepoints != obj.getTotalTimePoints()) {
      return false;
    }
    if (this.timelineLength != obj.getTimelineLength()) {
      return false;
    }
    return true;
  }
}
