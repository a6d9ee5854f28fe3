package edu.veltenia.jtlex.timeml.data;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Given implementation of the TimeMLEventInterface
 */
public class TimeMLEvent implements ITimeMLEvent {

    private final int eID;
    private final EventClass eventClass;
    private final String stem;
    /**
     * TimeMLInstance fills this set from its own constructor.
     */
    private Set<ITimeMLInstance> instances;

    /**
     * Constructs a timeML event.
     * @param eID The timeML event ID (must be greater than 0)
     * @param eventClass The classification of the event.
     * @param stem Also called lemma, is a term (string) that represents this event.
     * @throws IllegalArgumentException if the eID is less than 1, or the stem is all whitespace or an empty string.
     * @throws NullPointerException if the event class is null.
     */
    public TimeMLEvent(int eID, EventClass eventClass, String stem) {
        if (eID < 1) throw new IllegalArgumentException("EventID can not be less 1.");
        if (eventClass == null) throw new NullPointerException("Event class needs to be defined.");
        // A null stem is allowed. Any other stem is stored trimmed, so " ate " becomes "ate".
        if (stem != null) {
            stem = stem.trim();
            if (stem.length() == 0) throw new IllegalArgumentException("Stem can not be empty string or all whitespace");
        }
        this.eID = eID;
        this.eventClass = eventClass;
        this.stem = stem;
        this.instances = new HashSet<>();
    }

    /**
     * Gets the event id
     *
     * @return unique event id
     */
    @Override
    public int getId() {
        return this.eID;
    }

    /**
     * Gets the event id string
     *
     * @return unique event id string
     */
    @Override
    public String getIdStr() {
        return "e" + this.eID;
    }

    /**
     * Gets the stem of the event
     *
     * @return stem string
     */
    @Override
    public String getStem() {
        return this.stem;
    }

    /**
     * Gets the event class
     *
     * @return event class
     */
    @Override
    public EventClass getEventClass() {
        return this.eventClass;
    }

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "EVENT: eid = e" + this.getId() + ", class = " + this.getEventClass().toString() + ", stem = " + this.getStem();
    }

    /**
     * Sets an event instance.
     * 
     * @param instance event instance.
     */
    @Override
    public void setInstance(ITimeMLInstance instance) {
        // A set, so an instance equal to one already held is not added again.
        this.instances.add(instance);
    }

    /**
     * Returns a Set of all the instances associated with the event
     *
     * @return set of event instances
     */
    @Override
    public Set<Integer> getInstances() {
        // Builds a new set of ids on each call. Instances that share an id count once.
        Set<Integer> s = new HashSet<>();
        for (ITimeMLInstance instance : instances) {
            s.add(instance.getId());
        }
        return s;
    }

    /**
     * Gets a JSON representation of a TimeML event.
     *
     * @return the JSON representation of the TimeML Event.
     */
    @Override
    public String toJson() {
        return "{"
                + "\"id\":" + "\"" + this.getIdStr() + "\", "
                + "\"eventClass\":" + "\"" + this.getEventClass().toString() + "\", "
                + "\"stem\":" + "\"" + this.getStem() + "\""
                + "}";
    }

    /**
     * Returns as deep copy of this object.
     * @return the copied object.
     */
    @Override
    public TimeMLEvent clone() {
        // The copy shares the same instance objects as this event.
        TimeMLEvent event = new TimeMLEvent(this.eID, this.eventClass, this.stem);
        for (ITimeMLInstance instance : this.instances) {
            event.setInstance(instance);
        }
        return event;
    }

    /**
     * Returns the hash code for this interface implementing object.
     * @return the hash code for this interface implementing object.
     */
    @Override
    public int hashCode() {
        // Instances are left out of the hash, while equals compares them. Equal events still
        // always hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.eID;
        result = prime * result + ((this.eventClass == null) ? 0 : this.eventClass.hashCode());
        result = prime * result + ((this.stem == null) ? 0 : this.stem.hashCode());
        return result;
    }

    /**
     * Returns true if instances are equal else false.
     * @param obj - object we are comparing with this one for equality.
     * @return true if instances are equal else false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ITimeMLEvent)) {
            return false;
        }
        ITimeMLEvent event = ((ITimeMLEvent) obj);
        if (this.eID != event.getId()) {
            return false;
        }
        // Identity comparison, as event classes are enum values.
        if (this.getEventClass() != event.getEventClass()) {
            return false;
        }
        if (!Objects.equals(this.stem, event.getStem())) {
            return false;
        }
        // Compares instance ids only, not the instance objects.
        if (!this.getInstances().equals(event.getInstances())) {
            return false;
        }
        return true;
    }
}
