/*
 * Represents a TimeML signal: a positive numeric id and the trimmed text that marks it. The
 * constructor validates and trims once, and the id string, the text and JSON forms, the clone, the
 * hash and equality all derive from these two fields.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

public class TimeMLSignal implements ITimeMLSignal {

    private final int signalID;
    private final String signalString;

    public TimeMLSignal(int signalID, String signalText) {
        if (signalID < 1) {
            throw new IllegalArgumentException("Signal ID may not be less than 1");
        } else if (signalText == null) {
            throw new NullPointerException("Signal string can not be null");
        }

        // Trimming comes before the emptiness test, so "  " is rejected and " before " is stored
        // as "before".
        signalText = signalText.trim();

        if (signalText.length() == 0) {
            throw new IllegalArgumentException("Signal string can not be empty string or all whitespace");
        }

        this.signalID = signalID;
        this.signalString = signalText;
    }

    @Override
    public int getID() {
        return this.signalID;
    }

    @Override
    public String getIdStr() {
        // ID 3 becomes "sid3".
        return "sid" + this.signalID;
    }

    @Override
    public String getSignalString() {
        return this.signalString;
    }

    @Override
    public String toString() {
        return "Signal: {Id = " + getIdStr() +
                ", String = \"" + getSignalString() + "\"}";
    }

    @Override
    public String toJSON() {
        return "{\"id\":\"" + getIdStr() + "\", " +
                "\"signalString\":\"" + getSignalString() + "\"}";
    }

    @Override
    public TimeMLSignal clone() {
        // Passes the already trimmed text, so the copy passes the same checks.
        return new TimeMLSignal(this.signalID, this.signalString);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.signalID;
        result = prime * result + ((signalString == null) ? 0 : signalString.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        Objects.requireNonNull(o);
        if (!(o instanceof ITimeMLSignal)) {
            return false;
        }
        ITimeMLSignal signal = (ITimeMLSignal) o;

        if (this.signalID != signal.getID()) {
            return false;
        }

        // Matches any ITimeMLSignal that has the same ID and text.
        return Objects.equals(this.signalString, signal.getSignalString());
    }
}
