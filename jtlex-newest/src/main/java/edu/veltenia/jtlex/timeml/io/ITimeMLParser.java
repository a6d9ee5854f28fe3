package edu.veltenia.jtlex.timeml.io;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Interface for parser components for TimeML-documents
 * 
 *
 */
public interface ITimeMLParser {

	/**
	 * Interface method for parsing documents.
	 * 
	 * @param tmlFile
	 *            Input Stream of the TimeML-Document.
	 * @return The parsed TimeML-Document with interface ITimeMLText.
	 * @exception UnsupportedEncodingException
	 *                is thrown, if the file has unsupported character set
	 *                encoding.
	 */
	public ITimeMLText parse(InputStream tmlFile)
			throws UnsupportedEncodingException;
}
