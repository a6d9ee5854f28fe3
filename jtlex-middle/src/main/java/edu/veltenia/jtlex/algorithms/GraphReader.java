package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Set;

/**
 * Static factory for {@link ITimeMLGraph} objects
 */
public class GraphReader {

    /**
     * Creates an empty TimeMLGraph object
     * @return a new TimeMLGraph object
     */
    public static ITimeMLGraph createTimeMLGraph() {
        return new TimeMLGraph();
    }

    /**
     * Creates a TimeMLGraph object from a set of nodes and links
     * @param nodes the {@link ITimeMLNode} objects of the graph
     * @param links the {@link ITimeMLLink} objects of the graph
     * @return the resulting {@link ITimeMLGraph} object
     */
    public static ITimeMLGraph createTimeMLGraph(Set<ITimeMLNode> nodes, Set<ITimeMLLink> links) {
        // Nodes are all added before any link, so every node a link refers to is already in the
        // graph. Both sets must be non-null; empty sets give an empty graph.
        var graph = new TimeMLGraph();

        for (var node: nodes)
            graph.addNode(node);

        for (var link: links)
            graph.addLink(link);

        return graph;
    }

    /**
     * Creates a TimeMLGraph from a TimeML XML file in a {@link File} object
     * @param file a TimeML XML file
     * @return the resulting {@link ITimeMLGraph} object
     * @throws FileNotFoundException when the file cannot be found
     */
    public static ITimeMLGraph createTimeMLGraph(File file) throws FileNotFoundException {
        Objects.requireNonNull(file);

        InputStream inputStream = new FileInputStream(file);
        var graph = new TimeMLGraph(inputStream);
        try {
            // The graph is fully built once the constructor returns, so a failure on close cannot
            // affect it and is ignored.
            inputStream.close();
        } catch (IOException _err) {
            ; // ignored
        }
        return graph;
    }

    /**
     * Creates a TimeMLGraph from a TimeML XML {@link String} object
     * @param content a String with TimeML XML
     * @return the resulting {@link ITimeMLGraph} object
     */
    public static ITimeMLGraph createTimeMLGraph(String content) {
        Objects.requireNonNull(content);

        // The XML text is encoded as UTF-8 bytes before parsing.
        InputStream inputStream = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        var graph = new TimeMLGraph(inputStream);
        try {
            // Closing a ByteArrayInputStream has no effect; the try only satisfies the checked
            // IOException.
            inputStream.close();
        } catch (IOException _err) {
            ; // ignored
        }
        return graph;
    }

    /**
     * Creates a TimeMLGraph from a TimeML XML {@link InputStream} object
     * @param inputStream an input stream with TimeML XML content
     * @return the resulting {@link ITimeMLGraph} object
     */
    public static ITimeMLGraph createTimeMLGraph(InputStream inputStream) {
        Objects.requireNonNull(inputStream);
        // This stream is not closed here; the caller keeps ownership of it.
        return new TimeMLGraph(inputStream);
    }
}
