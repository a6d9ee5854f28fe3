package edu.veltenia.jtlex.timeml.data;

import java.util.Iterator;
import java.util.List;

/**
 * A timeline should look like:
 * <pre>
 * a=b
 * a<f
 * [a]0x1
 * ...
 * e205i260->501x5
 * e205i260<[z]0xffff
 * z<e205i0
 * ...
 * e205i1150p
 * e205i1150=[x]0x9000,[x]0x9001=f*z,f
 * e11603i1149<d
 * e11603i1159<t
 * e11603i1161<v
 * ...
 * 
 * </pre>
 * The main timeline is represented by the leftmost string of the timeline 
 * and the submarker:
 * 	(a=b, a<f, [a]0x1, ..., e205i260->501x5, e205i260<[z]0xffff, 
 * 		z<e205i0, ..., e205i1150p, e205i1150=[x]0x9000, ..., e11603i1161<v)
 * 
 * submarker indicator is currently '[x]0x' for potential attachment points to the main timeline.
 * 
 * subordination timelines are represented by each line of strings after the '*' symbol: 
 * 	(x<a, 0x9000p, x<w, 0x9001p)
 * 	(z<e205i0, 0xffffp, z<x, 0x9000p, x<z, 0, 0x9001+, z, z<e205i0, ...)
 * 
 * A subordination timeline may or may not have attachment points.
 * 			  
 */
public interface ITimeMLTimeline {
	public Iterator<String> iterator();
	
	public boolean hasNext();
	
	public String next();

	/**
	 * Holds the leftmost string of each line plus the submarker entries, in timeline order, per
	 * the format above.
	 */
	public List<String> getMainTimeline();

	/**
	 * 
	 * @return not null list of sub-ordination timelines sorted.
	 */
	public List<List<String>> getSubordinationTimelines();

	/**
	 * Separate from getTimelineLength, which covers only the main timeline.
	 */
	public int getTotalTimePoints();

	/**
	 * These are the '[x]0x' submarker entries where subordination timelines may join the main
	 * timeline; a subordination timeline may have none.
	 */
	public List<String> getAttachmentPoints();
	
	/**
	 * Matches the "first" field of toJSON.
	 */
	public String getFirstPoint();

	/**
	 * Matches the "last" field of toJSON.
	 */
	public String getLastPoint();
	
	
	/**
	 * 
	 * @return length of the main timeline
	 */
	public int getTimelineLength();
	
	/**
	 * 
	 * @return number of subordination branches in timeline
	 */
	public int getTotalSubordinationBranches();
	
	/**
	 * 
	 * @return the timeline as a json array of summary objects.
	 * 
	 * Format:
	 * {
	 * 	"length": "counter",
	 *	"first": "firstpoint",
	 *	"last": "lastpoint",
	 *  "timeline": [...]
	 * }
	 * 
	 */
	public String toJSON();
	
	/**
	 * @return the hashcode for this Timeline object.
	 */
	public int hashCode();
	
	
	/**
	 * 
	 * @param o
	 * @return true if 'o' is of type 'ITimeMLTimeline' and ...
	 * 		each point in the set of time points of 'o' exist in the set of time points of 'this ' ...
	 *		and 'this' does not have extra points relative to 'o'. 
	 */
	public boolean equals(Object o);
	
}
