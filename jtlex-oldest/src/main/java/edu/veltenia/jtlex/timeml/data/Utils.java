package edu.veltenia.jtlex.timeml.data;

/**
 * Helpers for the TimeML data classes.
 */
public class Utils {

    /**
     * @param type the type of a graph
     * @return the name of the graph type, as a graph prints it
     */
    public static String GraphTypeToString(ITimeMLGraph.GraphType type) {
        // A switch expression over an enum must cover every constant, so a new GraphType without a
        // case here fails to compile.
        return switch (type) {
            case MainGraph -> "Main Graph";
            case SubordinationGraph -> "Subordination Graph";
        };
    }
}
