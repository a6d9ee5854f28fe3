package edu.veltenia.jtlex.timeml.data;

/** Representation of a signal word in TimeML.
 *  Each TimeML-annotated xml file contains set of signals, 
 *  with each having unique ID and signal string.
 *  Signals are associated with event instances and links, by putting
 *  corresponding IDs in the instances and links.
 * 
 * <p>Implementation is immutable.
 */
public interface ITimeMLSignal {

    /** <p>
     *  Id of this signal, String of the format sid$ID
     *  </p>
     */
    String getID();

    /** 
     * @return Representation of signal string
     */
    String getSignalString();

    /**
     * Standard toString impl.
     *  <br> representation:
     *            Signal: {Id = $ID, String = "$SIGNAL_STRING"}
     */
    @Override
    String toString();

    /** <p>
     *  Json representation
     *  </p>
     */
    String toJson();

    /** <p>
     *  Deep copy of the signal
     *  </p>
     */
    ITimeMLSignal clone();

    /** <p>
     *  Hashcode of the signal object
     *  </p>
     */
    @Override
    int hashCode();

    /** <p>
     *  ensure each signal field in o is valid and set equal to each data field in the current signal.
     * </p>
     */
    @Override
    boolean equals(Object o);

}
