package edu.veltenia.jtlex.timeml.data;

/** Representation of a link between nodes in TimeML.
 * <p> see {@link edu.veltenia.jtlex.timeml.graph.ITimeMLNode} </p>
 * A link can be <i>TLink</i> (temporal link),
 * <i>ALink</i> (aspectual link), or
 * <i>SLink</i> (subordination link).
 *
 * <p>Implementation is immutable.
 */
public interface ITimeMLLink {

    /**
     * Origin enum describes the origin of the link, and
     *  is applied only to temporal links.
     */
    public enum OriginType {
        /**
         * getOrigin is documented for TLinks only.
         */
        USER,
        MANUALLY,
        CLOSURE
    };

    /**
     * Base tag of all link types
     */
    public static interface ITimeMLLinkType {};

    /**
     * ALink (aspectual link) relation types
     */
    public enum ALink implements ITimeMLLinkType {
        /**
         * Each relation enum implements ITimeMLLinkType, so getLinkType can return any of them.
         * getLinkTag returns the enum class, e.g. ALink.class, to tell the three link kinds apart.
         */
        INITIATES, CULMINATES, TERMINATES, CONTINUES, REINITIATES
    }

    /**
     * SLink (subordination link) relation types
     */
    public enum SLink implements ITimeMLLinkType { 
        /**
         * SLink relation types; NEG_EVIDENTIAL and COUNTER_FACTIVE are the negated forms of
         * EVIDENTIAL and FACTIVE.
         */
        MODAL, EVIDENTIAL, NEG_EVIDENTIAL, FACTIVE, COUNTER_FACTIVE, CONDITIONAL
    }

    /**
     * TLink (temporal link) relation types
     */
    public enum TLink implements ITimeMLLinkType {
        /**
         * These values form inverse pairs: BEFORE/AFTER, IBEFORE/IAFTER, INCLUDES/IS_INCLUDED,
         * DURING/DURING_INV, BEGINS/BEGUN_BY and ENDS/ENDED_BY. SIMULTANEOUS and IDENTITY are
         * their own inverse. Adding a relation without its inverse leaves the link reversed from
         * the other node unable to be stated.
         */
        BEFORE, AFTER, INCLUDES, IS_INCLUDED, DURING, DURING_INV, SIMULTANEOUS, IAFTER, IBEFORE, IDENTITY, BEGINS, ENDS, BEGUN_BY, ENDED_BY
    }

    /** <p>
     *  Id of the link, String of the form lid$ID
     *  </p>
     */
    String getLinkID();


    /** <p>
     *  Returns the link tag class (TLink, ALink or SLink)
     *  </p>
     * @return class of the linkTag 
     */
    Class<? extends ITimeMLLinkType> getLinkTag();

    /**
     * <p>
     * Returns the syntax associated with the link.
     * </p>
     *
     * @return String value of the syntax attribute
     */
    String getSyntax();

    /** <p>
     *  ID of the event instance, related with this link, String of the form eiid$ID
     *  </p>
     */
    String getEventInstance();

    /** <p>
     *  Returns the String ID of the signal, if any has been registered within the link.
     *  </p>
     * @return String representation of signal ID 
     */
    String getSignal();

    /**
     * <p>
     * Returns the {@link OriginType} of the TLink.
     * Only applicable to TLinks.
     * </p>
     *
     */
    OriginType getOrigin();

    /** <p>
     *  Returns string ID of the second event/timex related by the link to the event instance
     *  specified by this.getEventInstance() relative to the specified relType in this.getLinkType()
     *  </p>
     */
    String getRelatedToNode();

    /** <p>
     *  Returns the relation type of the link
     *  </p>
     */
    ITimeMLLinkType getLinkType();

    /**
     * String representation of the link
     *
     * @return String represetation of the link
     */
    @Override
    String toString();


    /** <p>
     *  Json representation of the link
     *  </p>
     */
    String toJson();

    /** <p>
     *  Deep copy of the link
     *  </p>
     */
    ITimeMLLink clone();

    /** <p>
     *  Hashcode of the link object
     *  </p>
     */
    @Override
    int hashCode();

    /** <p>
     *  ensure each link field in o is valid and set equal to each data field in the current link.
     * </p>
     */
    @Override
    boolean equals(Object o);

}
