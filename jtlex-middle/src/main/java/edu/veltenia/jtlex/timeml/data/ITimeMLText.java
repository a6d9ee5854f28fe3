package edu.veltenia.jtlex.timeml.data;

import java.util.Set;

/**
 * Abstraction for a TimeML annotated text.
 */
public interface ITimeMLText {

    /**
     * Gets the text.
     * @return the text.
     */
    String getText();

    /**
     * Gets the raw text.
     * @return the un-cleaned raw text.
     */
    String getRawText();

    /**
     * This represents the time expressions contained within the document
     *
     * @return set of time expressions
     */
    Set<ITimeMLTimex> getTimexes();

    /**
     * This represents all the links contained in the article.
     *
     * @return set of document links
     */
    Set<ITimeMLLink> getLinks();

    /**
     * This represents all the instances of contained in the article.
     *
     * @return set of all document occurrences
     */
    Set<ITimeMLInstance> getInstances();

    /**
     * This represents all the events of contained in the article.
     *
     * @return set of document events
     */
    Set<ITimeMLEvent> getEvents();

    /**
     * Returns all of the instances of the given event
     * @param event the event
     * @return all of the instances of the given event
     */
    Set<ITimeMLInstance> getRelatedInstances(ITimeMLEvent event);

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
