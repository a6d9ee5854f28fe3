package edu.veltenia.jtlex.timeml.data;

import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.util.Set;

/**
 * An abstraction to a TimeML document Event.
 * TimeML Event = &lt;EVENT eid="e1" class="OCCURRENCE" stem="raise"&gt;
 */
public interface ITimeMLEvent {

    /**
     * Gets the event id
     *
     * @return unique event id
     */
    int getId();

    /**
     * Gets the event id string
     *
     * @return unique event id string
     */
    String getIdStr();


    /**
     * Gets the stem of the event
     *
     * @return stem string
     */
    String getStem();

    /**
     * Gets the event class
     *
     * @return event class
     */
    ITimeMLEvent.EventClass getEventClass();

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    String toString();

    /**
     * Sets an event instance.
     *
     * @param instance event instance.
     */
    void setInstance(ITimeMLInstance instance);

    /**
     * Returns a Set of all the instances associated with the event
     *
     * @return set of event instances
     */
    Set<Integer> getInstances();

    /**
     * Gets a JSON representation of a TimeML event.
     *
     * @return the JSON representation of the TimeML Event.
     */
    String toJson();

    /**
     * Returns as deep copy of this object.
     * @return the copied object.
     */
    ITimeMLEvent clone();

    /**
     * Returns the hash code for this interface implementing object.
     * @return the hash code for this interface implementing object.
     */
    @Override
    int hashCode();

    /**
     * Returns true if instances are equal else false.
     * @param obj - object we are comparing with this one for equality.
     * @return true if instances are equal else false.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Defines the TimeML standard possible event classes.
     */
    enum EventClass implements ITimeMLNode.IType {
        /**
         * Implementing ITimeMLNode.IType lets an event class act as a node type, which is why
         * ITimeMLInstance.getType() returns this enum. The names follow the TimeML class attribute
         * values, underscores included as in I_ACTION and I_STATE. Enum.valueOf only matches
         * attribute text spelled exactly like these names, so renaming a constant stops that text
         * from resolving.
         */
        REPORTING, PERCEPTION, ASPECTUAL, I_ACTION, I_STATE, STATE, OCCURRENCE
    }

}
