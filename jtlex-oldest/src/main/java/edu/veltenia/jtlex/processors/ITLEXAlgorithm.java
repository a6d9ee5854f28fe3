package edu.veltenia.jtlex.processors;

/**
 * Interface for the class implementing the original {@link TLEX} algorithm.
 */
public interface ITLEXAlgorithm
{
	//region process

	/**
	 * Runs the TLEX algorithm on the TimeML files of a directory.
	 *
	 * @param sourceDirectory The path of the directory holding the TimeML files.
	 */
	void process(String sourceDirectory);

	//endregion
}
