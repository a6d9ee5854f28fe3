package edu.veltenia.jtlex.processors;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * Template pattern applied here - TLEX algorithm is run on a user defined set of TimeML files.
 * The logic is pretty much a contract.
 */
public class TLEXAlgorithm implements ITLEXAlgorithm{

    private final IWriter _writer;

    public TLEXAlgorithm() {
        this(new ConsoleWriter());
    }

    public TLEXAlgorithm(final IWriter writer) {
        Objects.requireNonNull(writer);
        _writer = writer;
    }

    /**
     * Template pattern is applied here - uses a {@code GraphReader} to get a TimeML graph
     * from a file and process it with TLEX algorithm.
     * @param sourceDirectory path of the directory containing the {@code .tml} files.
     */
    @Override
    public void process(final String sourceDirectory) {
        // The directory must exist and be a directory. A plain file or a missing path fails here
        // with IllegalArgumentException, before any output is written.
        Objects.requireNonNull(sourceDirectory);
        final File directory = new File(sourceDirectory);
        if(!directory.isDirectory()) {
            throw new IllegalArgumentException(sourceDirectory + " is not a directory.");
        }

        // Obtain the file names inside the directory
        final String[] tmlFilenames = directory.list((dir, name) -> name.endsWith(".tml"));
        // File.list returns null when the directory cannot be read. This turns that case into a
        // NullPointerException instead of processing nothing.
        Objects.requireNonNull(tmlFilenames);
        // A single try wraps the whole loop. The first FileNotFoundException or IOException stops
        // all remaining files; only its message is printed, to standard output rather than to
        // _writer.
        try {
            for(int tmlFileID = 0; tmlFileID < tmlFilenames.length; ++tmlFileID) {
                final String tmlFilename = tmlFilenames[tmlFileID];
                final Path tmlFilePath = Paths.get(sourceDirectory, tmlFilename);
                final var timeMLGraph = GraphReader.createTimeMLGraph(new File(tmlFilePath.toString()));
                final ITLEX tlex = new TLEX(timeMLGraph);
                // Each file's block is a header line, the TLEX text, then the EOF separator line.
                _writer.write("TimeMLFile: " + tmlFilename + "\n");
                _writer.write(tlex.toString());
                _writer.writeLine("=====================EOF=====================");
            }
        } catch (FileNotFoundException e) {
            System.out.println(e.getMessage());
        } catch (IOException ioe) {
            System.out.println("An IO error occurred:");
            System.out.println(ioe.getMessage());
        }
    }
}
