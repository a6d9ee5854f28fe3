package edu.veltenia.jtlex;

import edu.veltenia.jtlex.processors.GraphReader;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The TimeML documents of the tests, in src/test/resources. Timexes and instances have distinct numbers.
 */
public class TimeMLFiles {

    public static File file(String name) {
        // The path is relative, so these tests must run with the module directory as the working
        // directory.
        return new File("src/test/resources/" + name + ".tml");
    }

    public static ITimeMLGraph graph(String name) throws FileNotFoundException {
        return GraphReader.createTimeMLGraph(file(name));
    }
}
