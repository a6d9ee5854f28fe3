package edu.veltenia.jtlex.data;

import edu.veltenia.jtlex.algorithms.GraphReader;
import edu.veltenia.jtlex.algorithms.TLEX;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * A TimeML document read into a {@link TimeMLGraph}, whose TLEX analysis is given as JSON.
 */
public class Graph {

    private final ITimeMLGraph _timeMLGraph;

    /**
     * Reads a TimeML document from a string
     * @param timeML the TimeML document
     * @throws IllegalArgumentException when the text cannot be read as TimeML
     */
    public Graph(String timeML) {
        // A null argument fails here with NullPointerException, before it could be wrapped as an
        // IllegalArgumentException below.
        Objects.requireNonNull(timeML);
        try {
            // The text is encoded as UTF-8 bytes for the stream reader.
            _timeMLGraph = new TimeMLGraph(new ByteArrayInputStream(timeML.getBytes(StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            throw notTimeML(e);
        }
    }

    /**
     * Reads a TimeML document from a file
     * @param timeMLFile the TimeML file
     * @throws FileNotFoundException when the file cannot be found
     * @throws IllegalArgumentException when the file cannot be read as TimeML
     */
    public Graph(File timeMLFile) throws FileNotFoundException {
        Objects.requireNonNull(timeMLFile);
        try {
            // FileNotFoundException is checked, so it passes through; only unchecked failures are
            // rewrapped.
            _timeMLGraph = GraphReader.createTimeMLGraph(timeMLFile);
        } catch (RuntimeException e) {
            throw notTimeML(e);
        }
    }

    private static IllegalArgumentException notTimeML(RuntimeException cause) {
        return new IllegalArgumentException("Not a TimeML document: " + cause.getMessage(), cause);
    }

    /**
     * @return the TLEX analysis of the graph as JSON, see {@link TLEX#toJson()}
     */
    public String toJSON() {
        // Each call builds a fresh TLEX over the same graph; nothing is cached.
        return new TLEX(_timeMLGraph).toJson();
    }
}
