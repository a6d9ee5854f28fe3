package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

/**
 * Given implementation of the TimeMLInstance Interface.
 */
public class TimeMLInstance implements ITimeMLInstance {

    private final Aspect aspect;
    private final Pos pos;
    private final Tense tense;
    private final ITimeMLEvent event;
    private final int eventInstanceID;
    private final Polarity polarity;
    private final String modality;
    private final ITimeMLSignal signal;
    private final String cardinality;

    /**
     * Constructs a timeML instance.
     * @param eventInstanceID This is a simple ID.
     * @param event The event for which this instance is derived.
     * @param tense The tense of the instance (past, present, or future).
     * @param aspect The aspect of the instance.
     * @param pos The part of speech this is for...
     * @param polarity The polarity of the instance.
     * @param modality For example, "must" is a modality.
     * @param signal For e.g., "s1 would"/SIGNAL and "s2 go"/SIGNAL. please refer to a signal that an event uses as a temporal relation marker.
     * @param cardinality How many times did the event occur?
     * @throws IllegalArgumentException If the eventInstanceID is less than 1 or if the modality is all whitespace or an empty string.
     * @throws NullPointerException If any of tense, aspect, pos, polarity, or event is null.
     */
    public TimeMLInstance(int eventInstanceID, ITimeMLEvent event, Tense tense, Aspect aspect, Pos pos, Polarity polarity, String modality, ITimeMLSignal signal, String cardinality) {
        if (eventInstanceID < 1) throw new IllegalArgumentException("Event instance ID can not be less than 1.");
        if (event == null) throw new NullPointerException("Event can not be null");
        if (tense == null) throw new NullPointerException("Tense has to be defined.");
        if (aspect == null) throw new NullPointerException("Aspect has to be defined.");
        if (pos == null) throw new NullPointerException("Part of speech has to be defined.");
        if (polarity == null) throw new NullPointerException("Polarity has to be defined.");
        // A null modality is allowed. Any other modality is stored trimmed.
        if (modality != null) {
            modality = modality.trim();
            if (modality.length() == 0) throw new IllegalArgumentException("Modality can not be empty string or all whitespace");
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
        // This must stay last. The event stores this instance in a HashSet, and the hash depends
        // on the fields set above.
        this.event.setInstance(this);
    }

    /**
     * Gets the event instance id
     *
     * @return unique event instance id
     */
    @Override
    public int getId() {
        return this.eventInstanceID;
    }

    /**
     * Gets the id string of the event this is an instance of
     *
     * @return event id string
     */
    @Override
    public String getEvent() {
        // Returns the event's id string, not the event object.
        return this.event.getIdStr();
    }

    /**
     * Gets the tense of the event instance
     *
     * @return tense
     */
    @Override
    public Tense getTense() {
        return this.tense;
    }

    /**
     * Gets the aspect of the event instance
     *
     * @return aspect
     */
    @Override
    public Aspect getAspect() {
        return this.aspect;
    }

    /**
     * Gets the part of speech
     *
     * @return part of speech
     */
    @Override
    public Pos getPos() {
        return this.pos;
    }

    /**
     * Gets the modality attribute, if any
     *
     * @return modality string
     */
    @Override
    public String getModality() {
        return this.modality;
    }

    /**
     * Gets the polarity of the event instance
     *
     * @return polarity
     */
    @Override
    public Polarity getPolarity() {
        return this.polarity;
    }

    /**
     * Gets the signal of the event instance, if any
     *
     * @return signal of the event instance
     */
    @Override
    public ITimeMLSignal getSignal() {
        return this.signal;
    }

    /**
     * Gets the cardinality
     *
     * @return cardinality
     */
    @Override
    public String getCardinality() {
        return this.cardinality;
    }

    /**
     * Gets the class of the underlying event
     *
     * @return event class
     */
    @Override
    public ITimeMLEvent.EventClass getType() {
        return this.event.getEventClass();
    }

    /**
     * Gets a string representation of the instance id
     * 
     * @return the string representation of the event instance id. 
     */
    @Override
    public String getIdStr() {
        // For example, id 3 gives "eiid3".
        return "eiid" + this.eventInstanceID;
    }

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        String str = "Event Instance: \n"
                + "\t{"
                + "ID = " + this.getIdStr() + ", "
                + "Tense = " + this.getTense() + ", "
                + "Aspect = " + this.getAspect() + ", "
                + "Part of Speech = " + this.getPos() + ", "
                + "Polarity = " + this.getPolarity() + ", "
                + "Modality = \"" + this.getModality() + "\", "
                + "Cardonality = \"" + this.getCardinality() + "\"";
        // Without a signal, the text stays on the same line. A signal is printed on its own
        // indented line.
        if (this.getSignal() == null) {
            str += ", Signal = null";
        } else {
            str += "\n\t\t" + this.getSignal();
        }
        str += "\n\t\t" + this.event.toString() + "\n\t}";
        return str;
    }

    /**
     * Gets a JSON representation of a TimeML instance.
     *
     * @return the JSON representation of the TimeML instance.
     */
    @Override
    public String toJson() {
        // Values are written as they are. A null modality or cardinality appears as the text
        // "null".
        String str = "{"
                + "\"id\":" + "\"" + this.getIdStr() + "\", "
                + "\"tense\":" + "\"" + this.getTense() + "\", "
                + "\"aspect\":" + "\"" + this.getAspect() + "\", "
                + "\"partOfSpeech\":" + "\"" + this.getPos() + "\", "
                + "\"polarity\":" + "\"" + this.getPolarity() + "\", "
                + "\"modality\":" + "\"" + this.getModality() + "\", "
                + "\"cardinality\":" + "\"" + this.getCardinality() + "\", "
                + "\"signal\":";
        // A missing signal is written as an empty object, so the "signal" key is always present.
        if (this.getSignal() != null) {
            str += this.getSignal().toJson();
        } else {
            str += "{}";
        }
        str += ", \"event\":" + this.event.toJson() + "}";
        return str;
    }

    /**
     * Returns as deep copy of this object.
     * @return the copied object.
     */
    @Override
    public TimeMLInstance clone() {
        // The cloned event already holds the original event's instances. The constructor then
        // registers the new instance on that clone as well, and a set adds it only if it is not
        // equal to one already held.
        return new TimeMLInstance(
                this.getId(),
                this.event.clone(),
                this.getTense(),
                this.getAspect(),
                this.getPos(),
                this.getPolarity(),
                this.getModality(),
                ((this.getSignal() == null) ? null : this.getSignal().clone()),
                this.getCardinality());
    }

    /**
     * Returns true if instances are equal else false.
     * @param obj - object we are comparing with this one for equality.
     * @return true if instances are equal else false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ITimeMLInstance)) {
            return false;
        }
        ITimeMLInstance instance = ((ITimeMLInstance) obj);
        
        if (this.eventInstanceID != instance.getId()) {
            return false;
        }
        // Events are compared by id string only, so event class and stem do not matter here.
        if (!this.getEvent().equals(instance.getEvent()) ){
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
        if (!Objects.equals(this.cardinality, instance.getCardinality())) {
            return false;
        }
        return true;
    }

    /**
     * Returns the hash code for this interface implementing object.
     * @return the hash code for this interface implementing object.
     */
    @Override
    public int hashCode() {
        // Uses the event id string, as equals does, so equal instances hash alike.
        return Objects.hash(this.eventInstanceID, this.getEvent(), this.tense, this.aspect, this.pos, this.polarity,
                this.modality, this.signal, this.cardinality);
    }
}
