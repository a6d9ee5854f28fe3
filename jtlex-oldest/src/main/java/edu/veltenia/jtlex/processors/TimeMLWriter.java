/*
 * Writes text to a single file through a FileWriter opened in the constructor, which creates or
 * truncates the file at once. write passes text through unchanged and writeLine appends a newline;
 * output is buffered, so close must be called to flush it and release the file.
 */
package edu.veltenia.jtlex.processors;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

public class TimeMLWriter implements IWriter {
    private final FileWriter _writer;
    public TimeMLWriter(final String outputPath) throws IOException {
        Objects.requireNonNull(outputPath);
        final File output = new File(outputPath);
        if(output.isDirectory()) {
            throw new IllegalArgumentException(outputPath + " is a directory.");
        }
        _writer = new FileWriter(output);
    }

    @Override
    public void write(final String str) throws IOException {
        _writer.write(str);
    }

    @Override
    public void writeLine(final String str) throws IOException {
        _writer.write(str);
        _writer.write("\n");
    }

    @Override
    public void close() throws IOException {
        _writer.close();
    }
}
