package edu.veltenia.jtlex.timeml.data;

import java.util.Set;

/**
 * Representation of a ITimeML text abstraction.
 * 
 *
 */
public interface ITimeMLText  {
	/**
	 * Text takes part in equals but, per the hashCode doc, not in the hash.
	 */
	public String getText();
	/**
	 * Raw text takes part in both equals and hashCode, as described below.
	 */
	public String getRawText();
	
	/**
	 * 
	 * @return a sorted set of only the timex3 tags in the timeml doc.
	 * 
	 */
	public Set<ITimeMLTimex> getTimexes();
	
	/**
	 * Gets all links, meaning 
	 * 	2 relTo relations from S poss for 1 true endpoint,
	 * 	and 1 relTo relation from A poss for 1 true endpoint,
	 * 	and 1 tt link for 2 true endpoints.
	 */
	public Set<ITimeMLLink> getLinks();
	
	/**
	 * These instances feed the hashCode described below, so changing this set changes the hash.
	 */
	public Set<ITimeMLInstance> getInstances();
	
	/**
	 * 
	 * @param event not null
	 * @return the instances that are related to the given event.
	 */
	public Set<ITimeMLInstance> getRelatedInstances(ITimeMLEvent event);

	/**
	 * A TimeML text hashcode starts with the set hashcode of instances
	 * and the set hash code of links, and sums that with
	 * the raw text's hashcode.
	 * 
	 * @return the hashcode for this TimeML text object.
	 */
	public int hashCode();
	
	/**
	 * 
	 * @param o
	 * @return true iff 'o' is of type 'ITimeMLText' and 
	 * 	both text and raw text are the same.
	 */
	public boolean equals(Object o);
	
}
