/*
 * Writes text output to a named file through a FileWriter; the file is created or truncated when
 * the writer is constructed, and callers must call close to flush and release it.
 */
package edu.veltenia.jtlex.algorithms;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

public class TimeMLWriter implements IWriter
{
    private final FileWriter _writer;

    public TimeMLWriter(String filename) throws IOException
    {
        Objects.requireNonNull(filename);

        File file = new File(filename);
        if(file.isDirectory()) {
            throw new IllegalArgumentException(filename + " is a directory.");
        }
        _writer = new FileWriter(file);
    }

    @Override
    public void write(String input) throws IOException
    {
        _writer.write(input);
    }

    @Override
    public void writeLine(String input) throws IOException
    {
        _writer.write(input);
        // Always "\n", whatever the platform line separator is.
        _writer.write("\n");
    }

    @Override
    public void close() throws IOException {
        _writer.close();
    }
}
