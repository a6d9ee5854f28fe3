package edu.veltenia.jtlex.algorithms;

/**
 * @see IDisconnectivityProcessor
 */
public class DisconnectivityProcessor implements IDisconnectivityProcessor {

    /**
     * Default constructor for the {@link DisconnectivityProcessor} class
     */
    public DisconnectivityProcessor() {
    }
}
