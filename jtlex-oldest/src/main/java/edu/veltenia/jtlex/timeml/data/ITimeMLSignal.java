/*
 * Describes a signal by numeric ID, string ID and signal text, with JSON output, cloning and
 * equality.
 */
package edu.veltenia.jtlex.timeml.data;

/**
 * A signal link.
 * 
 *
 */
public interface ITimeMLSignal {
	public abstract int getID() ;

	public abstract String getIdStr() ;

	public abstract String getSignalString() ;
	public abstract String toString();
	public abstract String toJSON();
	public abstract ITimeMLSignal clone();

	public abstract int hashCode();

	public abstract boolean equals(Object obj);

}
