package edu.veltenia.jtlex.timeml.data;

import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

/** Representation of an instance of an event in TimeML.
 *
 * <p>Implementation is immutable.
 */
public interface ITimeMLInstance extends ITimeMLNode {

    /**
     * Event instance tense is one of the following types.
     */
    public static enum Tense {
        /**
         * TimeMLInstance rejects a null tense, so an instance without a marked tense must use NONE
         * rather than null.
         */
        PAST, PRESENT, FUTURE, NONE,
        INFINITIVE, PRESPART, PASTPART
    }
    
    /**
     * Event instance aspect is one of the following types.
     */
    public static enum Aspect {
        PROGRESSIVE, PERFECTIVE, PERFECTIVE_PROGRESSIVE, NONE
    }

    /**
     * Event instace part of speech is one of the following types.
     */
    public static enum Pos {
        /**
         * OTHER covers any part of speech not listed; null is rejected by TimeMLInstance.
         */
        ADJECTIVE, NOUN, VERB, PREPOSITION, OTHER 
    }

    /**
     * Event instance polarity is one of the following types.
     */
    public static enum Polarity {
        /**
         * Polarity has only these two values and TimeMLInstance requires one of them, so no
         * unknown polarity can be stored.
         */
        POS, NEG
    }
    
    /** <p>
     *  String representation of the instance ID, of the form eiid$ID
     *  </p>
     */
    @Override
    String getID();

    /** <p>
     *  String representation of event ID to which this instance belongs to
     *  </p>
     * @return String value of associated event ID
     */
    String getEventID();
     

    Tense getTense();

    Aspect getAspect();

    Pos getPos();

    Polarity getPolarity();

    /** <p>
     *  Modality attribute of the instance
     *  </p>
     * @return String value of modality, or null
     */
    String getModality();

    /** <p>
     *  String representation of corresponding Signal ID.
     *  </p>
     * @return String representation of signal ID or null (in case no signal is 
     *                                                  set for instance).
     */
    String getSignalID();

    /** <p>
     *  String representation of instance cardinality.
     *  </p>
     * @return String value cardinality attribute of instance
     */
    String getCardinality();

    /**
     * An instance has no node type of its own and reports the class of the event it belongs to.
     */
    @Override
    public ITimeMLEvent.EventClass getType();

    /** <p>
     *  ensure each instance field in o is valid and set equal to each data field in the current instance.
     * </p>
     */
    @Override
    boolean equals(Object o);
}
