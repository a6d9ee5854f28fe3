/*
 * Holds one TimeML signal: a positive numeric ID and a non-blank, trimmed signal string, both
 * fixed at construction. getID adds the "sid" prefix, and toString, toJson, hashCode and equals
 * all read these two fields.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

public class TimeMLSignal implements ITimeMLSignal {

    private final int signalID;
    private final String signalString;

    public TimeMLSignal(int signalID, String signalString) {
        if (signalID < 1) {
            throw new IllegalArgumentException(
                    "Signal ID may not be less than 1");
        }
        if (signalString == null) {
            throw new NullPointerException("Signal string can not be null");
        }
        // Surrounding whitespace is removed before the blank check and before storage, so "
        // before " is kept as "before" and a string of spaces is rejected.
        signalString = signalString.trim();
        if (signalString.length() == 0) {
            throw new IllegalArgumentException(
                    "Signal string can not be empty string or all whitespace");
        }
        this.signalID = signalID;
        this.signalString = signalString;
    }

    @Override
    public String getID() {
        // For ID 3 this yields "sid3", the form that instances and links store as their signal
        // reference.
        return new StringBuilder("sid").append(this.signalID).toString();
    }
    
    @Override
    public String getSignalString() {
        return this.signalString;
    }

    @Override
    public String toString() {
        return new StringBuilder("Signal: {")
                .append("Id = ").append(this.getID())
                .append(", ")
                .append("String = \"").append(this.getSignalString()).append("\"}")
                .toString();
    }
    /**
     * {"id": $SIGNAL_ID, "signalString": $SIGNAL_STRING}
     * @return representation above
     */
    @Override
    public String toJson() {
        return new StringBuilder("{\"id\":\"").append(this.getID())
                .append("\", \"signalString\":\"")
                .append(this.getSignalString())
                .append("\"}").toString();
    }

    /**
     * Copies the signal into a new instance
     * @return new signal object, which is the copy of current signal
     */
    @Override
    public TimeMLSignal clone() {
        // Both values have already passed validation, so rebuilding through the constructor cannot
        // fail.
        return new TimeMLSignal(signalID, signalString);
    }

    @Override
    public int hashCode() {
        // The ID and string are concatenated and then hashed, so ID 3 with "after" hashes the text
        // "3after".
        return new StringBuilder()
                .append(this.signalID)
                .append(this.signalString)
                .toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ITimeMLSignal)) {
            return false;
        }
        // The cast targets the interface, so any ITimeMLSignal implementation with the same ID
        // string and signal string compares equal.
        ITimeMLSignal obj = (ITimeMLSignal) o;
        if (!this.getID().equals(obj.getID())) {
            return false;
        }
        if (!Objects.equals(this.signalString, obj.getSignalString())) {
            return false;
        }
        return true;
    }
}
