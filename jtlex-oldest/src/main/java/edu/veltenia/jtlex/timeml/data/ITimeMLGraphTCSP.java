package edu.veltenia.jtlex.timeml.data;

import org.jacop.core.IntVar;
import org.jacop.core.Store;

/**
 * The {@link ITimeMLNode} in 'ITimeMLGraph' is abstracted by a CSP variable.
 * The A,S and T links in 'ITimeMLGraph' are abstracted by a CSP constraints.
 * This graph is also minimally closed using algebra calculus heuristics about the A,S,T links.
 * 
 *
 */
public interface ITimeMLGraphTCSP {
	/**
	 * 
	 * @return a clone of this store including any constraints.
	 */
	public Store getStore();
	

	/**
	 * Since the constraints in 'ITimeMLGraphTCSP' are immutable after the constructor is run,
	 * there is no need to clone this object.
	 * 
	 * @return the set of time points/intervals for the graph constraint model
	 */
	public IntVar[] getTimepoints();
}
