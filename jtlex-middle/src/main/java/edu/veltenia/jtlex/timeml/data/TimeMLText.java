/*
 * Holds one parsed TimeML document: its raw and processed text plus the timexes, links, event
 * instances and events found in it. The constructor checks every argument before storing
 * unmodifiable copies, so each getter returns the same set every time. getRelatedInstances
 * searches the stored instances for one event, and equality and hashing depend only on the raw
 * text.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class TimeMLText implements ITimeMLText {

    private final String rawText;
    private final String text;
    private final Set<ITimeMLTimex> timexes;
    private final Set<ITimeMLLink> links;
    private final Set<ITimeMLInstance> instances;
    private final Set<ITimeMLEvent> events;

    public TimeMLText(String rawText, String text, Map<Integer, ITimeMLTimex> timexes, Set<ITimeMLLink> links, Set<ITimeMLInstance> makeInstances, Map<Integer, ITimeMLEvent> events) {

        // Checking runs before any field is set, so a rejected document throws before anything is
        // copied.
        checkArguments(rawText, text, timexes, links, makeInstances, events);

        this.rawText = rawText;
        this.text = text;
        // Only the map values are kept and the integer keys are dropped; Set.copyOf gives an
        // unmodifiable set and throws on null elements.
        this.timexes = Set.copyOf(new HashSet<>(timexes.values()));
        this.links = Set.copyOf(links);
        this.instances = Set.copyOf(makeInstances);
        this.events = Set.copyOf(new HashSet<>(events.values()));
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String getRawText() {
        return this.rawText;
    }

    @Override
    public Set<ITimeMLTimex> getTimexes() {
        return this.timexes;
    }

    @Override
    public Set<ITimeMLLink> getLinks() {
        return this.links;
    }

    @Override
    public Set<ITimeMLInstance> getInstances() {
        return this.instances;
    }

    @Override
    public Set<ITimeMLEvent> getEvents() {
        return this.events;
    }

    @Override
    public Set<ITimeMLInstance> getRelatedInstances(ITimeMLEvent event) {
        // Scans every instance and keeps those whose event reference equals the event's id string;
        // the result is a new mutable set, empty when nothing matches.
        Set<ITimeMLInstance> set = new HashSet<>();
        for(ITimeMLInstance instance : this.instances) {
            if(event.getIdStr().equals(instance.getEvent())) {
                set.add(instance);
            }
        }
        return set;
    }

    /**
     * Both texts must be non-null and contain a non-whitespace character, and all four collections
     * must be non-empty; a null collection fails with a NullPointerException from isEmpty.
     */
    private void checkArguments(String rawText, String text, Map<Integer, ITimeMLTimex> timexes, Set<ITimeMLLink> links, Set<ITimeMLInstance> makeInstances, Map<Integer, ITimeMLEvent> events) {

        if(rawText == null) {
            throw new NullPointerException("Raw text can not be null");
        }

        if(rawText.trim().length() == 0) {
            throw new IllegalArgumentException("Raw text can not be empty or all whitespace");
        }

        if(text == null) {
            throw new NullPointerException("Text can not be null");
        }

        if(text.trim().length() == 0) {
            throw new IllegalArgumentException("Text can not be empty or all whitespace");
        }

        if(timexes.isEmpty()) {
            throw new IllegalArgumentException("No timex objects found");
        }

        if(links.isEmpty()) {
            throw new IllegalArgumentException("No link objects found");
        }

        if(makeInstances.isEmpty()) {
            throw new IllegalArgumentException("Missing makeInstances");
        }

        if(events.isEmpty()) {
            throw new IllegalArgumentException("No event objects found");
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only rawText so the result agrees with equals, which compares nothing else.
        result = prime * result + ((this.rawText == null) ? 0 : this.rawText.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Any ITimeMLText implementation can be equal to this one, judged only by its raw text.
        if(!(obj instanceof ITimeMLText)) {
            return false;
        }
        ITimeMLText other = (ITimeMLText) obj;
        if(!Objects.equals(this.rawText, other.getRawText())) {
            return false;
        }
        return true;
    }
}
