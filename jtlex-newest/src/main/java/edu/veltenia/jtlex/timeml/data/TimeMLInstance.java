/*
 * Holds one event instance: a positive numeric ID, the ID of its owning event, required tense,
 * aspect, part of speech and polarity, and optional modality, signal ID, cardinality and event
 * class. All fields are final and are set once in the constructor after validation. getID adds the
 * "eiid" prefix to the number, toString and toJson render the fields as text, and clone rebuilds
 * through the constructor. hashCode and equals cover the same nine fields and both leave out the
 * event class.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

public class TimeMLInstance implements ITimeMLInstance {

    private final int eventInstanceID;
    private final String eventID;      // ID of the event this instance belongs to
    private final ITimeMLInstance.Tense tense;
    private final ITimeMLInstance.Aspect aspect;
    private final ITimeMLInstance.Pos pos;
    private final ITimeMLInstance.Polarity polarity;
    private final String modality;
    private final String signal; // may be null
    private final String cardinality;
    /**
     * Returned by getType as this node's type; the constructor does not check it for null, and it
     * takes no part in hashCode or equals.
     */
    private final ITimeMLEvent.EventClass eventClass;

    public TimeMLInstance(int eventInstanceID, String eventID,
            ITimeMLInstance.Tense tense,
            ITimeMLInstance.Aspect aspect, ITimeMLInstance.Pos pos,
            ITimeMLInstance.Polarity polarity, String modality, String signal,
            String cardinality, ITimeMLEvent.EventClass eventClass) {
        // Checks run in order and stop at the first failure, so each message names a single field.
        if (eventInstanceID < 1) {
            throw new IllegalArgumentException(
                    "Event instance ID can not be less than 1.");
        }
        if (eventID == null) {
            throw new NullPointerException("Event can not be null");
        }
        if (tense == null) {
            throw new NullPointerException("Tense has to be defined.");
        }
        if (aspect == null) {
            throw new NullPointerException("Aspect has to be defined.");
        }
        if (pos == null) {
            throw new NullPointerException("Part of speech has to be defined.");
        }
        if (polarity == null) {
            throw new NullPointerException("Polarity has to be defined.");
        }
        // Modality is trimmed and stored trimmed; null stays null and means no modality, while
        // blank text is rejected. Signal and cardinality are stored exactly as given.
        if (modality != null) {
            modality = modality.trim();
            if (modality.length() == 0) {
                throw new IllegalArgumentException(
                        "Modality can not be empty string or all whitespace");
            }
        }

        this.eventInstanceID = eventInstanceID;
        this.eventID = eventID;
        this.tense = tense;
        this.aspect = aspect;
        this.pos = pos;
        this.polarity = polarity;
        this.modality = modality;
        this.signal = signal;
        this.cardinality = cardinality;
        this.eventClass = eventClass;
    }

    @Override
    public String getID() {
        // For ID 4 this yields "eiid4", the form that links use to refer to this instance.
        return new StringBuilder("eiid").append(this.eventInstanceID).toString();
    }

    @Override
    public String getEventID() {
        return eventID;
    }

    @Override
    public ITimeMLInstance.Tense getTense() {
        return tense;
    }

    @Override
    public ITimeMLInstance.Aspect getAspect() {
        return aspect;
    }

    @Override
    public ITimeMLInstance.Pos getPos() {
        return pos;
    }

    @Override
    public String getModality() {
        return modality;
    }

    @Override
    public ITimeMLInstance.Polarity getPolarity() {
        return polarity;
    }

    @Override
    public String getSignalID() {
        return signal;
    }

    @Override
    public String getCardinality() {
        return cardinality;
    }

    @Override
    public ITimeMLEvent.EventClass getType() {
        return eventClass;
    }

    /**
     * String representation of the instance, listing its ID, tense, aspect, part of speech,
     * polarity, modality and cardinality, followed by the signal ID (or "Signal = null")
     * and the associated event.
     *
     * @return String representation of the instance
     */
    @Override
    public String toString() {
        String ret = new StringBuilder("Event Instance: \n\t{").append("ID = ").append(getID())
                .append(", Tense = ").append(getTense()).append(", Aspect = ").append(getAspect())
                .append(", Part of Speech = ").append(getPos()).append(", Polarity = ")
                .append(getPolarity()).append(", Modality = \"").append(getModality()).append("\"")
                .append(", Cardonality = \"").append(getCardinality()).append("\"").toString();

        // Without a signal the text gets ", Signal = null"; with one, the signal ID goes on its
        // own indented line before the event line.
        if (getSignalID() == null) {
            ret = new StringBuilder(ret).append(", Signal = null").toString();
        } else {
            ret = new StringBuilder(ret).append("\n\t\t").append(getSignalID()).toString();
        }
        ret = new StringBuilder(ret).append("\n\t\t").append("EVENT: eid = ").append(eventID)
                .append(", class = ").append(getType().toString()).append("\n\t}").toString();
        return ret;
    }


    /**
     * Json serialization
     * {"id": $EVENT_INSTANCE_ID, "tense": $TENSE, "aspect": $ASPECT, "partOfSpeech": $PART_OF_SPEECH, 
     *    "polarity": $POLARITY, "modality": $MODALITY, "cardinality": $CARDINALITY, 
     *    "signal": $SIGNAL_ID or {}, "event": {"id": $EVENT_ID, "eventClass": $EVENT_CLASS} }
     * @return Json representation of the instance
     */
    @Override
    public String toJson() {
        // Every value is written inside quotes as it stands, so a null modality or cardinality
        // appears as the text null between quotes.
        String ret = new StringBuilder("{\"id\":\"").append(getID()).append("\", ")
                .append("\"tense\":\"").append(getTense()).append("\", ")
                .append("\"aspect\":\"").append(getAspect()).append("\", ")
                .append("\"partOfSpeech\":\"").append(getPos()).append("\", ")
                .append("\"polarity\":\"").append(getPolarity()).append("\", ")
                .append("\"modality\":\"").append(getModality()).append("\", ")
                .append("\"cardinality\":\"").append(getCardinality()).append("\"").toString();
        // A missing signal is written as an empty object rather than a string, so a reader of this
        // output must accept both shapes for that key.
        if (getSignalID() != null) {
            ret = new StringBuilder(ret).append(", \"signal\":\"").append(getSignalID())
                    .append("\"").toString();
        } else {
            ret = new StringBuilder(ret).append(", \"signal\":{}").toString();
        }

        // The nested event object carries only the event ID and class, not the stem, because the
        // instance holds no reference to the event itself.
        ret = new StringBuilder(ret).append(", \"event\":{\"id\":\"").append(getEventID())
                .append("\", ").append("\"eventClass\":\"").append(getType().toString())
                .append("\"}}").toString();
        return ret;
    }

    /**
     * Copies the instance into a new one
     * @return clone
     */
    @Override
    public TimeMLInstance clone(){
        // Passing the values back through the constructor re-applies its checks; they already
        // passed once, so the copy cannot fail. The ternary on the signal passes the same value in
        // either branch.
        return new TimeMLInstance(this.eventInstanceID, this.eventID,
                this.getTense(), this.getAspect(), this.getPos(), this.getPolarity(),
                this.getModality(), (this.getSignalID() == null) ? null : this.getSignalID(),
                this.getCardinality(), this.getType());
    }

    @Override
    public int hashCode() {
        // Concatenates the fields in declaration order and hashes the resulting string; the event
        // class is left out, matching equals.
        return new StringBuilder().append(eventInstanceID).append(eventID).append(tense)
                .append(aspect).append(pos).append(polarity).append(modality).append(signal)
                .append(cardinality).toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        Objects.requireNonNull(o);
        if (!(o instanceof ITimeMLInstance)) {
            return false;
        }
        ITimeMLInstance obj = (TimeMLInstance) o;
        // IDs are compared through their "eiid" strings, enum fields by identity, and the optional
        // strings with null-aware comparison, so two nulls count as equal.
        if (!this.getID().equals(obj.getID())) {
            return false;
        }
        if (!this.getEventID().equals(obj.getEventID())) {
            return false;
        }
        if (this.tense != obj.getTense()) {
            return false;
        }
        if (this.aspect != obj.getAspect()) {
            return false;
        }
        if (this.pos != obj.getPos()) {
            return false;
        }
        if (this.polarity != obj.getPolarity()) {
            return false;
        }
        if (!Objects.equals(this.modality, obj.getModality())) {
            return false;
        }
        if (!Objects.equals(this.signal, obj.getSignalID())) {
            return false;
        }
        if (!Objects.equals(this.cardinality, obj.getCardinality())) {
            return false;
        }
        return true;
    }
}
