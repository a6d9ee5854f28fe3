package edu.veltenia.jtlex.processors;

import java.io.IOException;

/**
 * Interface for writing data to a data stream.
 */
public interface IWriter
{

	//region write

	/**
	 * Writes a given string to the writer's dedicated output stream.
	 *
	 * @param str The string to write.
	 *
	 * @throws IOException
	 */
	void write(String str) throws IOException;

	/**
	 * Writes a given string followed by a newline to the writer's dedicated output stream.
	 *
	 * @param str The string to write.
	 *
	 * @throws IOException
	 */
	void writeLine(String str) throws IOException;

	//endregion

	//region close

	/**
	 * Closes the writer's outputstream, freeing up related resources.
	 *
	 * @throws IOException
	 */
	void close() throws IOException;

	//endregion
}
