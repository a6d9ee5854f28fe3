package edu.veltenia.jtlex.timeml.data;

import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.util.Set;

/** Representation of an event in TimeML.
 *  Each TimeML-annotated xml file contains set of events, 
 *  with each having unique ID, class, and stem.
 *  Instances of events are represented by instance object (see {@link ITimeMLInstance} )
 *
 * <p>Implementation is immutable, except for <code>setInstance</code> method.
 */
public interface ITimeMLEvent {

    /**
     * Event class is one of the 7 event class types.
     */
    public static enum EventClass implements ITimeMLNode.INodeType {
        /**
         * EventClass implements ITimeMLNode.INodeType, so it is also the node type that
         * ITimeMLInstance.getType reports. Declaration order fixes ordinal() and compareTo, so
         * reordering these constants changes any ordering or persisted ordinal built on them.
         */
        REPORTING, PERCEPTION, ASPECTUAL, I_ACTION, I_STATE, STATE, OCCURRENCE 
    };

    /** <p>
     *  String representation of eventID, <code>ID</code> member, which has format e$ID.
     *  Each event has unique ID.
     *  </p>
     * 
     * @return String representation of eventID of form e$ID
     */
    String getID();

    /** <p>
     *      Returns the stem of the event, the verb in the infinitive.
     *      </p>
     * @return String value representation of stem
     */
    String getStem();


    /** <p>
     *      Returns class of the event.
     *      Class is one of the 7 types: <code>EventClass</code> enum class.
     *      </p>
     * @return EventClass enum value of class type
     */
    EventClass getEventClass();

    /**
     * String representation of the event
     * @return String representation of event object
     */
    @Override
    String toString();


    /**<p>
     *  Add instance of given event
     *  </p>
     * 
     * instanceID String of the form eiid$ID
     */
    void setInstance(String instanceID);

    /** <p>
     *  Instance IDs of the event
     *  </p>
     */
    Set<String> getInstances();

    /** <p>
     *  Json serialization
     *  </p>
     */
    String toJson();

    /** <p>
     * Deep copy of the object.
     * </p>
     */
    ITimeMLEvent clone();

    /** <p>
     *  Hashcode of the event object
     *  </p>
     */
    @Override
    int hashCode();

    /**
     * <p>
     *  ensure each event field in o is valid and set equal to each data field in the current event.
     * </p>
     */
    @Override
    boolean equals(Object o);
}
