package edu.veltenia.jtlex.timeml.data;

import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

/**
 * An abstraction to a TimeML document Event instance.
 * TimeML Event instance: "&lt;MAKEINSTANCE eiid="eventInstance1" eventID="e1" polarity="POS" pos="VERB" tense="PAST" class="NONE"
 */
public interface ITimeMLInstance extends ITimeMLNode {

    /**
     * Gets the event instance id
     *
     * @return unique event instance id
     */
    @Override
    int getId();

    /**
     * Gets the id string of the event this is an instance of
     *
     * @return event id string
     */
    String getEvent();

    /**
     * Gets the tense of the event instance
     *
     * @return tense
     */
    Tense getTense();

    /**
     * Gets the aspect of the event instance
     *
     * @return aspect
     */
    Aspect getAspect();

    /**
     * Gets the part of speech
     *
     * @return part of speech
     */
    Pos getPos();

    /**
     * Gets the polarity of the event instance
     *
     * @return polarity
     */
    Polarity getPolarity();

    /**
     * Gets the modality attribute, if any
     *
     * @return modality string
     */
    String getModality();

    /**
     * Gets the cardinality
     *
     * @return cardinality
     */
    String getCardinality();

    /**
     * Gets the signal of the event instance, if any
     *
     * @return signal of the event instance
     */
    ITimeMLSignal getSignal();

    /**
     * Gets the class of the underlying event
     *
     * @return event class
     */
    @Override
    ITimeMLEvent.EventClass getType();

    /**
     * Gets a string representation of the ID
     * 
     * @return the string representation of the ID
     */
    @Override
    String getIdStr();

    /**
     * Returns true if instances are equal else false.
     *
     * @param obj - object we are comparing with this one for equality.
     * @return true if instances are equal else false.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Defines the TimeML standard possible tenses for the Event instance.
     */
    enum Tense {
        /**
         * INFINITIVE, PRESPART and PASTPART cover non-finite verb forms alongside the finite
         * tenses. NONE is an ordinary constant, so a switch over Tense needs a case for it like
         * any other.
         */
        PAST, PRESENT, FUTURE, NONE, INFINITIVE, PRESPART, PASTPART
    }

    /**
     * Defines the TimeML standard possible aspects Event instance.
     */
    enum Aspect {
        /**
         * PERFECTIVE_PROGRESSIVE is a value of its own, not a combination of the two above it, so
         * an aspect is always exactly one constant.
         */
        PROGRESSIVE, PERFECTIVE, PERFECTIVE_PROGRESSIVE, NONE
    }

    /**
     * Defines the TimeML standard possible part of speech tags for the Event instance.
     */
    enum Pos {
        /**
         * A part of speech outside the first four can only be held as OTHER.
         */
        ADJECTIVE, NOUN, VERB, PREPOSITION, OTHER
    }

    /**
     * Defines the TimeML standard possible polarities for the Event instance.
     */
    enum Polarity {
        /**
         * Unlike Tense and Aspect there is no NONE, so a polarity is always POS or NEG.
         */
        POS, NEG
    }
}
