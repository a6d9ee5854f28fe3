/*
 * Gives a test document name the path src/test/resources/<name>.tml, relative to the working
 * directory, and builds its graph with GraphReader.
 */
package edu.veltenia.jtlex;

import edu.veltenia.jtlex.algorithms.GraphReader;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The TimeML documents of the tests, in src/test/resources.
 */
public class TimeMLFiles {

    public static File file(String name) {
        return new File("src/test/resources/" + name + ".tml");
    }

    public static ITimeMLGraph graph(String name) throws FileNotFoundException {
        return GraphReader.createTimeMLGraph(file(name));
    }
}
