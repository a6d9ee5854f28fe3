package edu.veltenia.jtlex.timeml.io;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.data.ITimeMLText;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Parses TimeML documents and their individual tags into TimeML objects.
 */
public interface ITimeMLParser {
    /**
     * Takes an InputStream to parse into a TimeMLText.
     * @return the TimeMLText object
     */
    ITimeMLText parse(InputStream is) throws UnsupportedEncodingException;

    /**
     * Parses an <EVENT> tag.
     * @param eventTag a String start with the XML tag as <EVENT>.
     * @return the TimeMLEvent object
     */
    ITimeMLEvent parseEvent(String eventTag);

    /**
     * Parses an <TIMEX> tag.
     * @param timexTag a String start with the XML tag as <TIMEX>.
     * @return the TimeMLTimex object
     */
    ITimeMLTimex parseTimex(String timexTag);

    /**
     * Parses a <TLINK> or <ALINK>.
     * @param linkTag a String start with the XML tag as <TLINK> or <ALINK>.
     * @return the TimeMLLink object
     */
    ITimeMLLink parseLink(String linkTag, String attributes);

    /**
     * Parses an <MAKEINSTANCE> tag.
     * @param mkInstanceTag a String start with the XML tag as <MAKEINSTANCE>.
     * @return the TimeMLInstance object
     */
    ITimeMLInstance parseInstance(String mkInstanceTag);

    /**
     * Parses an <SIGNAL> tag.
     * @param signalTag a String start with the XML tag as <SIGNAL>.
     * @return the TimeMLSignal object
     */
    ITimeMLSignal parseSignal(String signalTag);
}
