package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLIndeterminacy;

/**
 * Interface for the class responsible for detecting indeterminacy between nodes in a given {@link ITimeMLGraph}.
 */
public interface IIndeterminacyDetector
{

	//region Detection

	/**
	 * Detects the {@link ITimeMLIndeterminacy} instances in a given {@link ITimeMLGraph}.
	 *
	 * @param graph The graph in which to detect indeterminacy in.
	 *
	 * @return An {@link ITimeMLIndeterminacy} instance.
	 */
	ITimeMLIndeterminacy detect(ITimeMLGraph graph);

	//endregion
}
