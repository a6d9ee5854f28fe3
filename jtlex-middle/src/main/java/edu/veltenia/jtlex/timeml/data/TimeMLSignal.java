package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

/**
 * Concrete implementation of the ITimeMLSignal interface.
 * TimeML Signal: &lt;SIGNAL sid="s1"&gt;could&lt;/SIGNAL&gt;
 */
public class TimeMLSignal implements ITimeMLSignal {

    private final int signalID;
    private final String signalString;

    /**
     * Constructs a new TimeML signal
     * @param signalID The signal id.
     * @param signalString The text of the signal; it is trimmed.
     * @throws NullPointerException if the signalString given is null.
     * @throws IllegalArgumentException if the signal id is less than 1 given or the signalString is all whitespace or an empty string.
     */
    public TimeMLSignal(int signalID, String signalString) {
        if (signalID < 1) throw new IllegalArgumentException("Signal ID may not be less than 1");
        if (signalString == null) throw new NullPointerException("Signal string can not be null");
        // Trimming comes before the emptiness check, so text that is all whitespace is rejected
        // and the stored text never has leading or trailing whitespace.
        signalString = signalString.trim();
        if (signalString.length() == 0) throw new IllegalArgumentException("Signal string can not be empty string or all whitespace");
        this.signalID = signalID;
        this.signalString = signalString;
    }

    /**
     * Gets the signal id
     *
     * @return unique signal id
     */
    @Override
    public int getID() {
        return this.signalID;
    }

    /**
     * Gets the signal id string
     *
     * @return unique signal id string
     */
    @Override
    public String getIdStr() {
        // The id string is "sid" followed by the number, so signal 3 gives "sid3".
        return "sid" + this.signalID;
    }

    /**
     * Gets the signal string
     *
     * @return signal string
     */
    @Override
    public String getSignalString() {
        return this.signalString;
    }

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "Signal: {Id = " + this.getIdStr() + ", String = \"" + this.getSignalString() + "\"}";
    }

    /**
     * Gets a JSON representation of the TimeML signal.
     *
     * @return the JSON representation of the TimeML signal.
     */
    @Override
    public String toJson() {
        // For signal 3 with text "could", this produces {"id":"sid3", "signalString":"could"}.
        return "{"
                + "\"id\":" + "\"" + this.getIdStr() + "\", "
                + "\"signalString\":" + "\"" + this.getSignalString() + "\""
                + "}";
    }

    /**
     * Returns as deep copy of this object.
     * @return the copied object.
     */
    @Override
    public TimeMLSignal clone() {
        // This runs the constructor again. The fields already passed its checks, so the copy is
        // built from the same trimmed text and id.
        return new TimeMLSignal(this.signalID, this.signalString);
    }

    /**
     * Returns the hash code for this interface implementing object.
     * @return the hash code for this interface implementing object.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.signalID;
        result = prime * result + ((this.signalString == null) ? 0 : this.signalString.hashCode());
        return result;
    }

    /**
     * Returns true if instances are equal else false.
     * @param obj - object we are comparing with this one for equality.
     * @return true if instances are equal else false.
     */
    @Override
    public boolean equals(Object obj) {
        // Any ITimeMLSignal can compare equal, since only its getters are used. Another
        // implementation with the same id and text is equal to this one.
        if (!(obj instanceof ITimeMLSignal)) {
            return false;
        }
        ITimeMLSignal signal = ((ITimeMLSignal) obj);
        if (this.signalID != signal.getID()) {
            return false;
        }
        if (!Objects.equals(this.signalString, signal.getSignalString())) {
            return false;
        }
        return true;
    }
}
