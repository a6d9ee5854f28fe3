package edu.veltenia.jtlex.algorithms;

/**
 * Base interface for temporal processing algorithms
 */
public interface ITLEXAlgorithm {
    /**
     * Processes a TimeML text and analyzes it
     * @param text timeML xml text
     */
    void process(String text);
}
