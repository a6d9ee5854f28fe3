package edu.veltenia.jtlex.algorithms;

import java.io.IOException;

/**
 * Text output sink; writeLine adds a line break that write does not, and every call may throw
 * IOException.
 */
public interface IWriter {
    /**
     * Writes a string
     * @param str String
     * @throws IOException Exception with IO when writing the string
     */
    void write(String str) throws IOException;

    /**
     * Writes a string with a new line
     * @param str String
     * @throws IOException Exception with IO when writing the string
     */
    void writeLine(String str) throws IOException;

    /**
     * Closes the writer
     * @throws IOException Exception with IO when closing the writer
     */
    void close() throws IOException;
}
