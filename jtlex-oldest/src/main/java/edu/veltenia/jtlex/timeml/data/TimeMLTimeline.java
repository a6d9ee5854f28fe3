package edu.veltenia.jtlex.timeml.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The timelines of a graph: the solution of the first partition is the main timeline, the solutions of the
 * other partitions are its subordination timelines, attached to it through the single SLINKs.
 * Each time point is written as in a solution, e.g. {@code "eiid1- = 2"}.
 */
public class TimeMLTimeline implements ITimeMLTimeline {

    private final List<String> mainTimeline; // main timeline of the graph
    private final List<List<String>> subordinationTimelines;
    private final List<String> attachmentPoints = new ArrayList<>(); // where the subordination timelines relate
    /**
     * A single cursor is made in the constructor, so hasNext()/next() walk the main timeline once,
     * while iterator() returns a fresh iterator each call.
     */
    private final Iterator<String> cursor;

    public TimeMLTimeline(List<List<String>> solutions, Set<ITimeMLLink> partitionLinks) {
        // No solutions gives an empty main timeline and no subordination timelines.
        mainTimeline = solutions.isEmpty() ? List.of() : solutions.get(0);
        // subList is a view backed by the caller's list, so changes to it show through.
        subordinationTimelines = solutions.isEmpty() ? List.of() : solutions.subList(1, solutions.size());
        for (ITimeMLLink link : partitionLinks) {
            // One entry per link, in the set's iteration order: the two id strings joined by "->".
            attachmentPoints.add(link.getEventInstance().getIdStr() + "->" + link.getRelatedToNode().getIdStr());
        }
        cursor = iterator();
    }

    /**
     * @return an iterator over the time points of the main timeline
     */
    @Override
    public Iterator<String> iterator() {
        return mainTimeline.iterator();
    }

    @Override
    public boolean hasNext() {
        return cursor.hasNext();
    }

    @Override
    public String next() {
        return cursor.next();
    }

    @Override
    public List<String> getMainTimeline() {
        return mainTimeline;
    }

    @Override
    public List<List<String>> getSubordinationTimelines() {
        return subordinationTimelines;
    }

    @Override
    public int getTotalTimePoints() {
        // Counts distinct strings over all timelines; a time point string appearing twice counts
        // once.
        return timePoints(this).size();
    }

    @Override
    public List<String> getAttachmentPoints() {
        return attachmentPoints;
    }

    @Override
    public String getFirstPoint() {
        // Throws IndexOutOfBoundsException on an empty main timeline; toJSON checks for that
        // first.
        return mainTimeline.get(0);
    }

    @Override
    public String getLastPoint() {
        return mainTimeline.get(mainTimeline.size() - 1);
    }

    /**
     * @return the number of positions of the main timeline; time points at the same position count once
     */
    @Override
    public int getTimelineLength() {
        // For example, ["eiid1- = 1", "eiid1+ = 2", "eiid2- = 2"] has length 2.
        return (int) mainTimeline.stream().map(TimeMLTimeline::position).distinct().count();
    }

    @Override
    public int getTotalSubordinationBranches() {
        return subordinationTimelines.size();
    }

    @Override
    public String toJSON() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("{\"length\":\"").append(getTimelineLength()).append("\",");
        // a timeline without solutions has no first and last point
        sb.append("\"first\":\"").append(mainTimeline.isEmpty() ? "" : getFirstPoint()).append("\",");
        sb.append("\"last\":\"").append(mainTimeline.isEmpty() ? "" : getLastPoint()).append("\",");
        sb.append("\"timeline\":[");
        for (String timePoint : mainTimeline) {
            // For example, "eiid1- = 2" gives point "eiid1-", id "eiid1", eventBoundary "-" and
            // position 2.
            String point = timePoint.split(" =")[0].trim();
            sb.append("{\"id\":\"").append(point, 0, point.length() - 1).append("\",");
            sb.append("\"eventBoundary\":\"").append(point.substring(point.length() - 1)).append("\",");
            sb.append("\"position\":\"").append(position(timePoint)).append("\"},");
        }
        // Drops the comma after the last time point. With an empty timeline the last character is
        // '[', so nothing is removed.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]}");
        return sb.toString();
    }

    private static int position(String timePoint) {
        // Needs " =" followed by an integer. Otherwise this throws ArrayIndexOutOfBoundsException
        // or NumberFormatException.
        return Integer.parseInt(timePoint.split(" =")[1].trim());
    }

    private static Set<String> timePoints(ITimeMLTimeline timeline) {
        Set<String> timePoints = new HashSet<>(timeline.getMainTimeline());
        timeline.getSubordinationTimelines().forEach(timePoints::addAll);
        return timePoints;
    }

    @Override
    public int hashCode() {
        // hashCode and equals use only the set of time points. Order, which timeline holds a
        // point, and attachment points are ignored.
        return timePoints(this).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        Objects.requireNonNull(o);
        if (!(o instanceof ITimeMLTimeline)) {
            return false;
        }
        return timePoints(this).equals(timePoints((ITimeMLTimeline) o));
    }
}
