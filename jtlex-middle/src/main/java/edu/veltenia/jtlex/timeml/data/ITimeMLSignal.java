package edu.veltenia.jtlex.timeml.data;

/**
 * An abstraction to a TimeML document signal.
 * TimeML Signal: &lt;SIGNAL sid="s1"&gt;could&lt;/SIGNAL&gt;
 */
public interface ITimeMLSignal {

    /**
     * Gets the signal id
     *
     * @return unique signal id
     */
    int getID();

    /**
     * Gets the signal id string
     *
     * @return unique signal id string
     */
    String getIdStr();

    /**
     * Gets the signal string
     *
     * @return signal string
     */
    String getSignalString();

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    String toString();

    /**
     * Gets a JSON representation of the TimeML signal.
     *
     * @return the JSON representation of the TimeML signal.
     */
    String toJson();

    /**
     * Returns as deep copy of this object.
     * @return the copied object.
     */
    ITimeMLSignal clone();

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
}
