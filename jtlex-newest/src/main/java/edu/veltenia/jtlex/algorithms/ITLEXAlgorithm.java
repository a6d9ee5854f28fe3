package edu.veltenia.jtlex.algorithms;

/**
 * Base interface for temporal processing algorithms
 */
public interface ITLEXAlgorithm {
    /**
     * Processes the TimeML (.tml) files of a directory and analyzes them
     * @param sourceDirectory the directory holding the TimeML files
     */
    void process(String sourceDirectory);
}
