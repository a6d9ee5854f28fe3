/*
 * Stores one TimeML event instance with its grammatical attributes and an optional signal,
 * modality and cardinality. The constructor checks the inputs once, and the fields never change
 * afterwards. Building an instance registers it with its event through setInstance, so every
 * construction, including a clone, updates that event. The id string, the text and JSON forms, and
 * equality all derive from the numeric id and the stored fields.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

public class TimeMLInstance implements ITimeMLInstance {

    private final int eventInstanceID;
    private final ITimeMLEvent event;
    private final Tense tense;
    private final Aspect aspect;
    private final Pos pos;
    private final Polarity polarity;
    private final String modality;
    private final ITimeMLSignal signal;
    private final String cardinality;

    public TimeMLInstance(int eventInstanceID, ITimeMLEvent event, Tense tense, Aspect aspect, Pos pos,
                          Polarity polarity, String modality, ITimeMLSignal signal, String cardinality) {

        // IDs start at 1; zero or a negative value throws IllegalArgumentException, while each
        // missing required attribute throws NullPointerException.
        if (eventInstanceID < 1) {
            throw new IllegalArgumentException("Event instance ID can not be less than 1.");
        }
        if (event == null) {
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
        // Modality may be null; otherwise it is stored trimmed, so "  may " becomes "may", and a
        // blank string throws.
        if (modality != null) {
            modality = modality.trim();
            if (modality.length() == 0) {
                throw new IllegalArgumentException("Modality can not be empty string or all whitespace");
            }
        }

        this.eventInstanceID = eventInstanceID;
        this.event = event;
        this.tense = tense;
        this.aspect = aspect;
        this.pos = pos;
        this.polarity = polarity;
        this.modality = modality;
        this.signal = signal;
        this.cardinality = cardinality;
        // Runs last, so the event is linked only after every check has passed and every field is
        // set.
        event.setInstance(this); // add this as instance to eventInstance
    }

    @Override
    public int getId() {
        return this.eventInstanceID;
    }

    @Override
    public ITimeMLEvent getEvent() {
        return this.event;
    }

    @Override
    public Tense getTense() {
        return this.tense;
    }

    @Override
    public Aspect getAspect() {
        return this.aspect;
    }

    @Override
    public Pos getPos() {
        return this.pos;
    }

    @Override
    public String getModality() {
        return this.modality;
    }

    @Override
    public Polarity getPolarity() {
        return this.polarity;
    }

    @Override
    public ITimeMLSignal getSignal() {
        return this.signal;
    }

    @Override
    public String getCardinality() {
        return this.cardinality;
    }

    @Override
    public ITimeMLEvent.EventClass getType() {
        // Delegates to the event, so the result follows whatever class the event currently holds.
        return getEvent().getEventClass();
    }

    @Override
    public String getIdStr() {
        // An ID of 7 yields "eiid7".
        return "eiid" + this.eventInstanceID;
    }

    @Override
    public String toString() {

        final String base =  "Event Instance: \n\t{ID = " + getIdStr() +
                ", Tense = " + getTense() +
                ", Aspect = " + getAspect() +
                ", Part of Speech = " + getPos() +
                ", Polarity = " + getPolarity() +
                ", Modality = \"" + getModality() + '\"' +
                ", Cardonality = \"" + getCardinality() + '\"';

        // Without a signal the text reads Signal = null; otherwise the signal's own text goes on a
        // new indented line.
        final String result  = (getSignal() == null)
                ? base + ", Signal = null"
                : base + "\n\t\t" + getSignal();

        return result + "\n\t\t" + getEvent() + "\n\t}";
    }

    @Override
    public String toJSON() {
        // Values are inserted as they are, so a null modality or cardinality appears as the quoted
        // string "null".
        final String base = "{\"id\":\"" + getIdStr() + "\", " +
                "\"tense\":\"" + getTense() + "\", " +
                "\"aspect\":\"" + getAspect() + "\", " +
                "\"partOfSpeech\":\"" + getPos() + "\", " +
                "\"polarity\":\"" + getPolarity() + "\", " +
                "\"modality\":\"" + getModality() + "\", " +
                "\"cardinality\":\"" + getCardinality() + "\", " +
                "\"signal\":";

        // A missing signal is written as an empty JSON object {}.
        final String result = (getSignal() == null)
                ? base + "{}"
                : base + getSignal().toJSON();

        return result + ", \"event\":" + getEvent().toJSON() +  "}";
    }

    @Override
    public TimeMLInstance clone() {
        // Clones the event and the signal too, and the constructor then registers the copy with
        // the cloned event, not with the original.
        return new TimeMLInstance(getId(),
                getEvent().clone(), getTense(), getAspect(), getPos(), getPolarity(),
                getModality(), (getSignal() == null) ? null : getSignal().clone(), getCardinality());
    }

    @Override
    public boolean equals(Object o) {
        // Any ITimeMLInstance can match, not only this class.
        if (!(o instanceof ITimeMLInstance)) {
            return false;
        }
        ITimeMLInstance instance = (ITimeMLInstance) o;

        if(this.eventInstanceID != instance.getId()) {
            return false;
        }
        // Events are matched by numeric id only, not by full event equality.
        if (this.event.getId() != instance.getEvent().getId()) {
            return false;
        }
        if (this.tense != instance.getTense()) {
            return false;
        }
        if (this.aspect != instance.getAspect()) {
            return false;
        }
        if (this.pos != instance.getPos()) {
            return false;
        }
        if (this.polarity != instance.getPolarity()) {
            return false;
        }
        if (!Objects.equals(this.modality, instance.getModality())) {
            return false;
        }
        if (!Objects.equals(this.signal, instance.getSignal())) {
            return false;
        }
        return Objects.equals(this.cardinality, instance.getCardinality());
    }

    @Override
    public int hashCode() {
        // Uses the event's id rather than the event itself, in line with equals.
        return Objects.hash(eventInstanceID, event.getId(), tense, aspect, pos, polarity, modality, signal, cardinality);
    }

}
