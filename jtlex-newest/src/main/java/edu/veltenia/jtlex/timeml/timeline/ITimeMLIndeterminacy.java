package edu.veltenia.jtlex.timeml.timeline;

import java.util.List;

/**
 * An indeterminacy scorer for ITimeML docs by analyzing the pre-computed sections in the timeline.
 * 
 *
 */
public interface ITimeMLIndeterminacy {
	/**
	 * 
	 * @return the ratio of indeterminacy in the given timeline.
	 */
	public double getIndeterminacyScore();
	
	/**
	 * 
	 * @return unmodifiable list of the time-pairs that are indeterminant
	 */
	public List<String> indeterminantTimePairs();
	
	/**
	 * 
	 * @return 	unmodifiable list of time-points that have at least one indeterminant relation.
	 * 	These points should be ordered based on the order they are in the main timeline.
	 */
	public List<String> indeterminantTimePoints();
	
	/**
	 * 
	 * @return the total number of indeterminant sections in the timeline 
	 * 	Sections adjacent to each other will be counted as one section.
	 */
	public int getTotalIndeterminantSections();

	/**
	 * 
	 * @return the length of the current timeline (which may be the solved/closed timeline)
	 */
	public int getTimelineLength();

	/**
	 * 
	 * @return total possible pairs in the given timeline, where pairs which contain metadata/event instance tokens
	 * 	count as one pair.
	 */
	public int getTotalAdjacentPairs();
}
