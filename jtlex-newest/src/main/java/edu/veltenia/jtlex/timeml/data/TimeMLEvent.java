/*
 * Holds one TimeML event: a positive numeric ID, a required event class, an optional trimmed stem,
 * and a growing set of instance IDs, which is its only mutable state. The constructor validates
 * the inputs and getID adds the "e" prefix to the number. toString, toJson, hashCode, equals and
 * clone all read these same fields, so a new field must be added to each of them.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class TimeMLEvent implements ITimeMLEvent{

    private final int eID;
    private final ITimeMLEvent.EventClass eventClass;
    private final String stem;
    /**
     * Not final because setInstance adds to it after construction; a repeated ID is stored once
     * since this is a set.
     */
    private Set<String> instances;

    public TimeMLEvent(int eID, ITimeMLEvent.EventClass eventClass, String stem) {
        if (eID < 1) {
            throw new IllegalArgumentException("EventID can not be less 1.");
        }
        if (eventClass == null) {
            throw new NullPointerException("Event class needs to be defined.");
        }
        // Stem may stay null, and toString and toJson then print it as null; only a non-null value
        // that is blank after trimming is rejected.
        if (stem != null) {
            stem = stem.trim();
            if (stem.length() == 0) {
                throw new IllegalArgumentException(
                        "Stem can not be empty string or all whitespace");
            }
        }
        this.eID = eID;
        this.eventClass = eventClass;
        this.stem = stem;
        this.instances = new HashSet<>();
    }
    
    @Override
    public String getID() {
        // For eID 12 this yields "e12"; equals compares these strings rather than the raw number.
        return new StringBuilder("e").append(eID).toString();
    }
    
    @Override
    public String getStem() {
        return stem;
    }
    
    @Override
    public ITimeMLEvent.EventClass getEventClass() {
        return eventClass;
    }
    
    @Override
    public String toString(){
        return new StringBuilder("EVENT: ")
                .append("eid = ").append(getID())
                .append(", class = ").append(getEventClass().toString())
                .append(", stem = ").append(getStem()).toString();
    }
    
    @Override
    public void setInstance(String instanceID) {
        this.instances.add(instanceID);
    }
    
    @Override
    public Set<String> getInstances() {
        // Returns this event's own set, so IDs added through it show up in the event's hashCode
        // and equals.
        return this.instances;
    }

    @Override
    public String toJson(){
        return new StringBuilder("{\"id\":\"").append(getID()).append("\", ")
                .append("\"eventClass\":\"").append(getEventClass().toString()).append("\", ")
                .append("\"stem\":\"").append(getStem()).append("\"}").toString();
    }

    @Override
    public TimeMLEvent clone() {
        // The clone gets a fresh set from the constructor, so later setInstance calls on either
        // object do not affect the other.
        final TimeMLEvent clone = new TimeMLEvent(eID, eventClass, stem);
        // copy instance IDs into the new event
        for (String instance : this.instances) {
            clone.setInstance(instance);
        }
        return clone;
    }

    @Override
    public int hashCode() {
        return new StringBuilder()
                .append(eID + eventClass.hashCode())
                .append(stem)
                .append(instances)
                .toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ITimeMLEvent)) {
            return false;
        }
        ITimeMLEvent obj = (TimeMLEvent) o;
        if (!this.getID().equals(obj.getID())) {
            return false;
        }
        if (this.getEventClass() != obj.getEventClass()) {
            return false;
        }
        if (!Objects.equals(this.stem, obj.getStem())) {
            return false;
        }
        if (!this.getInstances().equals(obj.getInstances())) {
            return false;
        }
        return true;
    }
}
