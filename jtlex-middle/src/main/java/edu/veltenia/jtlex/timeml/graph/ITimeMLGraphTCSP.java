/*
 * Exposes a JaCoP constraint store together with integer timepoint variables.
 */
package edu.veltenia.jtlex.timeml.graph;

import org.jacop.core.IntVar;
import org.jacop.core.Store;

public interface ITimeMLGraphTCSP {

    Store getStore();

    IntVar[] getTimepoints();
}
