package edu.veltenia.jtlex.timeml.data;

import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

/**
 * An abstraction to a TimeML document Timex.
 * TimeML Timex = &lt;TIMEX3 tid="t2" type="TIME" value="1999-01-01" temporalFunction="false" valueFromFunction="tf0" mod="APPROX"/&gt;
 */
public interface ITimeMLTimex extends ITimeMLNode {

    /**
     * Gets the ID of the TimeML timex
     *
     * @return unique time id
     */
    @Override
    int getId();

    /**
     * Returns a string representation of the id ...
     *
     * @return unique string representation of the id.
     */
    @Override
    String getIdStr();

    /**
     * Gets the type of the TimeML timex
     *
     * @return type of the timex (DATE or TIME or DURATION)
     */
    @Override
    TimexType getType();

    /**
     * Gets the value of this TimeML timex
     *
     * @return value of this timex
     */
    String getValue();

    /**
     * Gets the temporalFunction flag of this timex.
     *
     * @return temporalFunction flag of the TimeML timex
     */
    boolean getTemporalFunction();

    /**
     * Gets the mod attribute of this timex
     *
     * @return the mod attribute of this timex
     */
    TimexMod getMod();

    /**
     * Gets the anchor time of this timex
     *
     * @return the id of the anchor time of this timex
     */
    int getAnchorTimeId();

    /**
     * Returns a string representation of the id of the anchor time.
     *
     * @return unique string representation of the id of the anchor time.
     */
    String getAnchorTimeIdStr();

    /**
     * Gets the valueFromFunction of this timex
     *
     * @return the valueFromFunction of this timex
     */
    FunctionInDocument getFunction();

    /**
     * Gets the beginPoint of the /SET timex
     *
     * @return the beginPoint of the /SET timex
     */
    int getBeginPoint();

    /**
     * Returns a string representation of begin point of the node.
     *
     * @return string representation of begin point of the node.
     */
    String getBeginPointStr();

    /**
     * Gets the endPoint of the /SET timex
     *
     * @return the endPoint of the /SET timex
     */
    int getEndPoint();

    /**
     * Returns a string representation of endpoint of the node.
     *
     * @return string representation of endpoint of the node.
     */
    String getEndPointStr();

    /**
     * Gets the quant of the /SET timex
     *
     * @return the quant of the /SET timex
     */
    String getQuant();

    /**
     * Gets the freq of the /SET timex
     *
     * @return the freq of the /SET timex
     */
    String getFreq();

    /**
     * Gets the phrase of the /timex
     *
     * @return the phrase of the timex
     */
    String getPhrase();

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    String toString();

    /**
     * Gets a JSON representation of a copy of this object.
     *
     * @return the JSON representation of the object.
     */
    @Override
    String toJson();

    /**
     * Returns as deep copy of this object.
     * @return the copied object.
     */
    @Override
    TimeMLTimex clone();

    /**
     * Returns true if instances are equal else false.
     * @param obj - object we are comparing with this one for equality.
     * @return true if instances are equal else false.
     */
    @Override
    boolean equals(Object obj);

    /**
     * Defines the possible types of a Timex3.
     */
    enum TimexType implements ITimeMLNode.IType {
        /**
         * As with EventClass, implementing IType lets getType() report the timex's type as its
         * node type. NONE is not a TIMEX3 type in TimeML. It is an extra value beside DATE, TIME,
         * DURATION and SET, so code that maps these to TimeML attribute text has no standard value
         * for it.
         */
        DATE, TIME, DURATION, SET, NONE
    }

    /**
     * Defines the list of modifications that can be made to a Timex3.
     */
    enum TimexMod {
        /**
         * BEFORE and AFTER here are TimexMod constants, distinct from TLink.BEFORE and
         * TLink.AFTER. equals between them is false even though name() returns the same text. The
         * values pair up as ON_OR_BEFORE/ON_OR_AFTER, LESS_THAN/MORE_THAN and
         * EQUAL_OR_LESS/EQUAL_OR_MORE. START, MID and END pick out part of a period.
         */
        BEFORE, AFTER, ON_OR_BEFORE, ON_OR_AFTER, LESS_THAN, MORE_THAN, EQUAL_OR_LESS, EQUAL_OR_MORE, START, MID, END, APPROX
    }

    /**
     * Defines the possible functions of a Timex3 in the document.
     */
    enum FunctionInDocument {
        /**
         * NONE covers timexes that are not one of the document's own times. The other constants
         * mark a timex as such a time, for example CREATION_TIME for when the document was
         * written.
         */
        CREATION_TIME, MODIFICATION_TIME, PUBLICATION_TIME, RELEASE_TIME, RECEPTION_TIME, EXPIRATION_TIME, NONE
    }
}
