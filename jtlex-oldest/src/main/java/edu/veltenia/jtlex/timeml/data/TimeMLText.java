/*
 * Holds one TimeML document: its raw and processed text together with the timexes, links and event
 * instances found in it. The constructor checks every argument and then keeps unmodifiable copies
 * of the three sets. Later changes to the caller's sets therefore do not show here, and the sets
 * handed out cannot be modified. Identity rests on the raw text alone, since hashCode and equals
 * ignore the other fields.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class TimeMLText implements ITimeMLText {

    private final String rawText;
    private final String text;
    private final Set<ITimeMLTimex> timexes;
    private final Set<ITimeMLLink> links;
    private final Set<ITimeMLInstance> instances;

    public TimeMLText(String rawText, String text, Set<ITimeMLTimex> timexes,
                      Set<ITimeMLLink> links, Set<ITimeMLInstance> instances) {

        checkArguments(rawText, text, timexes, links, instances);

        this.rawText = rawText;
        this.text = text;
        // Set.copyOf throws NullPointerException if a set holds a null element.
        this.timexes = Set.copyOf(timexes);
        this.links = Set.copyOf(links);
        this.instances = Set.copyOf(instances);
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
    public Set<ITimeMLInstance> getRelatedInstances(final ITimeMLEvent event) {
        final Set<ITimeMLInstance> related = new HashSet<>();
        for (final ITimeMLInstance instance : this.instances) {
            // Calls equals on the given event, so a null event throws NullPointerException on the
            // first instance, and the constructor guarantees there is at least one.
            if (event.equals(instance.getEvent())) {
                related.add(instance);
            }
        }
        return related;
    }

    private void checkArguments(String rawText, String text,
                                Set<ITimeMLTimex> timexes,
                                Set<ITimeMLLink> links,
                                Set<ITimeMLInstance> instances) {

        // Checks run in order and stop at the first failure: each string must have non-whitespace
        // content and each set at least one element, and a null set fails with
        // NullPointerException at its isEmpty call.
        if (rawText == null) {
            throw new NullPointerException("Raw text can not be null");
        } else if (rawText.trim().length() == 0) {
            throw new IllegalArgumentException("Raw text can not be empty or all whitespace");
        } else if (text == null) {
            throw new NullPointerException("Text can not be null");
        } else if (text.trim().length() == 0) {
            throw new IllegalArgumentException("Text can not be empty or all whitespace");
        } else if (timexes.isEmpty()) {
            throw new IllegalArgumentException("No timex objects found");
        } else if (links.isEmpty()) {
            throw new IllegalArgumentException("No link objects found");
        } else if (instances.isEmpty()) {
            throw new IllegalArgumentException("Missing makeInstances");
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the raw text feeds the hash, matching equals.
        result = prime * result + ((rawText == null) ? 0 : rawText.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        Objects.requireNonNull(o);
        if (!(o instanceof ITimeMLText)) {
            return false;
        }
        ITimeMLText text = (ITimeMLText) o;

        if (!Objects.equals(rawText, text.getRawText())) {
            return false;
        }

        return true;
    }
}
