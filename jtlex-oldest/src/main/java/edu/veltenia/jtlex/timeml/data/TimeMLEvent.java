/*
 * Implements an event whose ID, class and stem are checked once and then fixed, while its instance
 * set grows through setInstance. clone builds a new event and adds each instance to a new set.
 * hashCode uses only ID, class and stem, but equals also compares the instance sets.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class TimeMLEvent implements ITimeMLEvent {
	private final int eID;
	private final EventClass eventClass;
	private final String stem;
	/**
	 * Not final. The constructor creates it empty and getInstances returns this same set.
	 */
	private Set<ITimeMLInstance> instances;
	
	/**
	 * 
	 * @param eID greater than 0
	 * @param eventClass not null
	 * @param stem a string; can be null, but not empty or all whitespace
	 */
	public TimeMLEvent(int eID, EventClass eventClass, String stem) {
		if(eID < 1) throw new IllegalArgumentException("EventID can not be less 1.");
		if(eventClass == null) throw new NullPointerException("Event class needs to be defined.");
		if(stem != null) {
			// The stem is trimmed before it is stored, so "  run " is kept as "run". A stem of
			// only spaces trims to length 0 and is rejected.
			stem = stem.trim();
			if(stem.length() == 0) {
				throw new IllegalArgumentException("Stem can not be empty string or all whitespace");
			}
		}
		
		this.eID = eID;
		this.eventClass = eventClass;
		this.stem = stem;
		this.instances = new HashSet<>();
	}
	
	
	@Override
	public int getId() {
		return eID;
	}
	
	public String getIdStr() {
		return "e" + eID;
	}
	
	@Override
	public String getStem() {
		return stem;
	}

	@Override
	public EventClass getEventClass() {
		return eventClass;
	}

	public String toString() {
		return "EVENT: eid = e" + getId() + ", class = " + 
				getEventClass().toString() + ", stem = " + getStem();
	}
	
	@Override
	public void setInstance(ITimeMLInstance instance) {
		instances.add(instance);
	}

	@Override
	public Set<ITimeMLInstance> getInstances() {
		return instances;
	}
	
	@Override
	public String toJSON() {
		return "{\"id\":\"" + getIdStr() + "\", "
		 + "\"eventClass\":\"" + getEventClass().toString() + "\", "
		 + "\"stem\":\"" + getStem() + "\"}";
	}
	

	@Override
	public TimeMLEvent clone() {
		// The stored stem is already trimmed and non-empty, so the constructor accepts it again.
		// The instance objects are shared, and only the set is new.
		TimeMLEvent event = new TimeMLEvent(this.eID, this.eventClass, this.stem);
		for(ITimeMLInstance i : this.instances) {
			event.setInstance(i);
		}
		return event;
	}

	@Override 
	public int hashCode() {
		// The instance set is left out of the hash. Events that are equal still get the same hash,
		// because equals also requires the same ID, class and stem.
		int result =  1;
		result = 31  * result + this.eID;
		result = 31 * result + ((this.eventClass == null) ? 0 : this.eventClass.hashCode());
		result = 31 * result + ((this.stem == null) ? 0 : this.stem.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		// Accepts any ITimeMLEvent, not only this class, and compares it through its getters.
		if(!(o instanceof ITimeMLEvent)) return false;
		ITimeMLEvent event = (ITimeMLEvent) o;
		
		if(this.eID != event.getId()) return false;
		
		if(this.getEventClass() != event.getEventClass()) return false;
		
		if(!Objects.equals(this.stem, event.getStem())) return false;
		
		if(!this.getInstances().equals(event.getInstances())) return false;
		
		return true;
	}
	
	
	
}
