package edu.veltenia.jtlex.processors;

/**
 * Interface for the class implementing the original {@link TLEX} algorithm.
 */
public interface ITLEXAlgorithm
{
	//region process

	/**
	 * Runs the TLEX algorithm on a given raw TimeML input string.
	 *
	 * @param rawTimeML A string representing raw TimeML input.
	 */
	void process(String rawTimeML);

	//endregion
}
