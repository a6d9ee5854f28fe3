package edu.veltenia.jtlex.timeml.data;

/**
 * An abstraction that defines all Temporal, Aspectual, and Modal and types of links discussed in the TimeML 1.2 standard.
 * TimeML TLink instance: &lt;TLINK timeID="t2" relatedToEvent="eiid3" relType="BEFORE"/&gt;
 * TimeML ALink instance: &lt;ALINK alinkID="a1" eventID="e2" eventInstanceID="eiid1" signalID="s8" relType="INITIATES"&gt;
 * TimeML SLink instance: &lt;SLINK slinkID="s1" eventID="e3" eventInstanceID="eiid7" relType="EVIDENTIAL"&gt;
 */
public interface ITimeMLLink {

    /**
     * Defines a "marker" that is used to define all the temporal, aspectual, and modal types of link relationships.
     */
    interface ITimeMLLinkType {}

    /**
     * Gets the id of the TimeML link
     *
     * @return unique id of tlink
     */
    int getLinkID();

    /**
     * Gets the link tag type of the TimeML link (TLink, ALink, SLink).
     *
     * @return link tag type
     */
    Class<ITimeMLLink> getLinkTag();

    /**
     * Gets the syntax attribute of the TimeML link
     *
     * @return syntax
     */
    String getSyntax();

    /**
     * Gets the eventIDREF or eventInstanceIDREF of the TimeML link
     *
     * @return eventIDREF or eventInstanceIDREF
     */
    String getEventInstance();

    /**
     * Gets the signal of the TimeML link, if any
     *
     * @return signal of the TimeML link
     */
    ITimeMLSignal getSignal();

    /**
     * Gets the origin of the TimeML link (TLink only)
     *
     * @return origin of the TimeML link
     */
    ITimeMLLink.Origintype getOrigin();

    /**
     * Gets the relatedtoEVENT or relatedtoTIME Reference of the TimeML link
     * Gets the relatedToEvent or relatedToTime Reference of the TimeML link
     *
     * @return relatedtoEvent or timeIDREF of the TimeML link
     */
    String getRelatedToNode();

    /**
     * Gets the relative type of the TimeML link
     *
     * @return relative type of the TimeML link
     */
    ITimeMLLink.ITimeMLLinkType getRelType();

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    String toString();

    /**
     * Gets a JSON representation of a TimeML document.
     *
     * @return the JSON representation of the TimeML document.
     */
    String toJson();

    /**
     * Returns a deep copy of this instance.
     * @return a deep copy of this instance.
     */
    ITimeMLLink clone();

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
     * Defines the TimeML standard possible -TLINK relation types (temporal).
     */
    enum TLink implements ITimeMLLink.ITimeMLLinkType {
        /**
         * getRelType() returns only the ITimeMLLinkType marker, so callers tell a TLink relation
         * from an ALink or SLink one with instanceof. Most values come in inverse pairs:
         * BEFORE/AFTER, INCLUDES/IS_INCLUDED, DURING/DURING_INV, IBEFORE/IAFTER, BEGINS/BEGUN_BY,
         * ENDS/ENDED_BY. SIMULTANEOUS and IDENTITY are their own inverse. For example, A BEFORE B
         * states the same relation as B AFTER A.
         */
        BEFORE, AFTER, INCLUDES, IS_INCLUDED, DURING, DURING_INV, SIMULTANEOUS, IAFTER, IBEFORE, IDENTITY, BEGINS, ENDS, BEGUN_BY, ENDED_BY
    }

    /**
     * Defines the TimeML standard possible -ALINK tags (aspectual) for the Event instance.
     */
    enum ALink implements ITimeMLLink.ITimeMLLinkType {
        /**
         * No name here repeats one in TLink or SLink, so a relType string alone shows which of the
         * three enums holds it.
         */
        INITIATES, CULMINATES, TERMINATES, CONTINUES, REINITIATES
    }

    /**
     * Defines the TimeML standard possible -SLINK tags (modal) for the Event instance.
     */
    enum SLink implements ITimeMLLink.ITimeMLLinkType {
        /**
         * NEG_EVIDENTIAL and COUNTER_FACTIVE are the negated forms of EVIDENTIAL and FACTIVE.
         */
        MODAL, EVIDENTIAL, NEG_EVIDENTIAL, FACTIVE, COUNTER_FACTIVE, CONDITIONAL
    }

    /**
     * Defines the possible origins of a TimeML temporal link.
     */
    enum Origintype {
        /**
         * Per getOrigin(), only temporal links carry one of these values.
         */
        USER, MANUALLY, CLOSURE
    }
}
