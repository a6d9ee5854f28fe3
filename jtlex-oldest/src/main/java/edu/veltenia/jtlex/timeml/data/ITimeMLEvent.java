/*
 * Defines an event that keeps a set of instances, which grows one by one through setInstance, and
 * offers JSON output, cloning and equality.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.Set;

public interface ITimeMLEvent {
	public int getId();
	public String getIdStr();
	public String getStem();
	public EventClass getEventClass();
	public String toString();
	
	public void setInstance(ITimeMLInstance instance);
	public Set<ITimeMLInstance> getInstances();
	public String toJSON();
	public ITimeMLEvent clone();
	public int hashCode();
	public boolean equals(Object o);
	
	/**
	 * EventClass implements IType, so ITimeMLInstance.getType can return it as a node type.
	 */
	public enum EventClass implements IType {
		REPORTING, PERCEPTION, ASPECTUAL, I_ACTION, I_STATE, STATE, OCCURRENCE;
	}
}
