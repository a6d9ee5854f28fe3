package edu.veltenia.jtlex.algorithms;

/**
 * Processor for disconnected graphs, which links them through their time expressions.
 * {@link TLEX} holds one and passes it on to the {@link TLEX} of each partition.
 */
public interface IDisconnectivityProcessor {
}
