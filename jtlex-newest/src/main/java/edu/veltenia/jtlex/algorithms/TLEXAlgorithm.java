/*
 * Reads every file ending in ".tml" from one directory, builds a TimeML graph and a TLEX for each,
 * and writes each TLEX's text report to the writer followed by an end-of-file marker line.
 * Subdirectories are not searched, and files are handled in the order File.list returns them.
 */
package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

public class TLEXAlgorithm implements ITLEXAlgorithm
{
    private final IWriter _writer;

    /**
     * Defaults to console output.
     */
    public TLEXAlgorithm() {
        this(new ConsoleWriter());
    }

    public TLEXAlgorithm(IWriter writer)
    {
        Objects.requireNonNull(writer);
        _writer = writer;
    }

    @Override
    public void process(String sourceDirectory)
    {
        Objects.requireNonNull(sourceDirectory);

        File directory = new File(sourceDirectory);

        if(!directory.isDirectory()) {
            throw new IllegalArgumentException(sourceDirectory + " is not a directory.");
        }

        // list returns null when the directory cannot be read, which requireNonNull then turns
        // into a NullPointerException.
        String[] timeMLFilenames = directory.list((dir, name) -> name.endsWith(".tml"));

        Objects.requireNonNull(timeMLFilenames);

        // The try wraps the whole loop, so the first FileNotFoundException or IOException stops
        // all remaining files and is only printed to standard output, not rethrown. process never
        // closes the writer.
        try
        {
            for (String timeMLFilename : timeMLFilenames)
            {
                Path path = Paths.get(sourceDirectory, timeMLFilename);
                File timeMLFile = new File(path.toString());
                // Construct the Timeml Graph
                ITimeMLGraph graph = GraphReader.createTimeMLGraph(timeMLFile);
                ITLEX tlex = new TLEX(graph);

                _writer.write("TimeMLFile: " + timeMLFilename + "\n");
                _writer.write(tlex.toString());
                _writer.writeLine("=====================EOF=====================");
            }
        }
        catch (FileNotFoundException e)
        {
            System.out.println(e.getMessage());
        }
        catch (IOException e)
        {
            System.out.println("An IO error occurred:");
            System.out.println(e.getMessage());
        }
    }
}
