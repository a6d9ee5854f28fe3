package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Static factory for {@link ITimeMLGraph} objects
 */
public class GraphReader {

    /**
     * Creates a TimeMLGraph from a TimeML XML file in a {@link File} object
     * @param file a TimeML XML file
     * @return the resulting {@link ITimeMLGraph} object
     * @throws FileNotFoundException when the file cannot be found
     */
    public static ITimeMLGraph createTimeMLGraph(File file) throws FileNotFoundException {
        Objects.requireNonNull(file);

        InputStream inputStream = new FileInputStream(file);
        try {
            // The stream is closed as soon as the constructor returns, so TimeMLGraph must read
            // everything it needs while it is being constructed.
            return new TimeMLGraph(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException _err) {
                // A close failure is dropped so it never replaces the parsed graph or the parse
                // exception.
                ; // ignored
            }
        }
    }
}
