package edu.veltenia.jtlex.timeml.data;

import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

/** Representation of Temporal expression (aka timex3 in TimeML)
 * <p> See {@link edu.veltenia.jtlex.timeml.graph.ITimeMLNode} </p>
 *
 * <p>Implementation is immutable.
 */
public interface ITimeMLTimex extends ITimeMLNode {

    /** <p>
     *  Timex may be of 5 different types.
     *  TimexType enum defines these types.
     * </p>
     */
    public static enum TimexType implements ITimeMLNode.INodeType{
        /**
         * TimexType implements ITimeMLNode.INodeType, so it is what getType returns for a timex
         * node. SET marks a recurring time such as "every week". NONE is a real value, distinct
         * from null.
         */
        DATE, TIME, DURATION, SET, NONE
    }

    /** <p>
     *  Modifiers of a timex value
     * </p>
     */
    public static enum TimexMod{
        /**
         * These are the TimeML mod values. The first four place a point relative to the value, and
         * the next four compare a duration with it.
         */
        BEFORE, AFTER, ON_OR_BEFORE, ON_OR_AFTER,
        LESS_THAN, MORE_THAN, EQUAL_OR_LESS, EQUAL_OR_MORE,
        /**
         * START, MID and END select a part of the period named by the value, and APPROX marks a
         * value that is not exact.
         */
        START, MID, END,
        APPROX
    }

    /** <p>
     * Possible values of the function in document attribute
     * </p>
     */
    public static enum FunctionInDocument {
        /**
         * NONE marks a timex with no special role in the document. The other values tie it to a
         * document timestamp such as the creation time.
         */
        CREATION_TIME, MODIFICATION_TIME, PUBLICATION_TIME, RELEASE_TIME, 
        RECEPTION_TIME, EXPIRATION_TIME, NONE}

    /** <p>
     *  String representing ID
     *  </p>
     * @return String representation of Timex' ID
     */
    @Override
    String getID();

    /** <p>
     *  Type of timex
     *  </p>
     * @return Type of timex
     */
    @Override
    TimexType getType();

    /**
     * <p>
     *      Returns value which is the normalized representation of the actual phrase.
     *      </p>
     * @return String representation of Timex' value
     */
    String getValue();

    /**
     * <p>Returns the {@link TimexMod} of this timex.</p>
     *
     * @return TimexMod enum value
     */
    TimexMod getMod();


    /**
     * <p>Returns the temporal function attribute of this timex.</p>
     *
     * @return boolean value of the temporal function attribute
     */
    boolean getTemporalFunction();

    /**
     * <p>Returns the ID of the timex from which to compute the anchorTime of this timex.</p>
     *
     * @return Integer representing the anchor timex ID
     */
    int getAnchorTimeId();

    /**
     * <p>Returns the ID of the timex from which to compute the anchorTime of this timex.</p>
     *
     * @return String representing the anchor timex ID
     * @see #getAnchorTimeId() 
     */
    String getAnchorTimeIdStr();

    /**
     * <p>
     *      Returns the function in document of this timex
     *      </p>
     * @return FunctionInDocument
     */
    FunctionInDocument getFunction();

    /**
     * <p>Returns the begin point.</p>
     *
     * @return Integer representing the begin point
     */
    int getBeginPoint();

    /**
     * <p>Returns the string representation of the begin point.</p>
     *
     * @see #getBeginPoint
     */
    String getBeginPointStr();

    /** <p>
     *      Returns the end point 
     *      </p>
     * @return Integer representing the end point
     */
    int getEndPoint();

    /** <p>
     *  Returns string representation of the end point
     * @see #getEndPoint()
     */
    String getEndPointStr();

    /**<p>
     * Returns a quantity phrase (e.g. 2 in "2 years ago").
     *      </p>
     * @return String represntation of quantity phrase
     */
    String getQuant();

    /** <p>
     *      Returns a frequency phrase (e.g. per hour).
     *      </p>
     * @return String representation of frequency phrase
     */String getFreq();

    /**
     * <p>
     *      Returns the original phrase of the timex.
     *      </p>
     * @return String represntation of timex phrase
     */String getPhrase();

    /**
     * String representation of single timex.
     */
    @Override
    String toString();


    /** Json representation of single timex
     */
    @Override
    public String toJson();

    /**
     * Copies timex into new instance
     *
     * @return new Timex instance, which values are copies of those in the current instance.
     */
    @Override
    TimeMLTimex clone();

    /** <p>
     * ensure each timex field in o is valid and set equal to each data field in the current timex.
     * </p>
     */
    @Override
    boolean equals(Object o);

}
