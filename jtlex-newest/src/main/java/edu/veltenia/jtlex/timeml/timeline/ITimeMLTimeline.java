/*
 * Contract for a timeline that maps integer positions to lists of node labels, exposing point
 * counts, length, first and last points, and JSON.
 */
package edu.veltenia.jtlex.timeml.timeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ITimeMLTimeline {
  public Map<Integer, ArrayList<String>> getTimeline();

  public int getTotalTimePoints();

  public List<String> getTimepoint(int timepoint);

  public ArrayList<String> getFirstPoint();

  public ArrayList<String> getLastPoint();

  public int getTimelineLength();

  public String toJson();

  @Override
  public int hashCode();
}
