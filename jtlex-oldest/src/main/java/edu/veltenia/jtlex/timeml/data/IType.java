package edu.veltenia.jtlex.timeml.data;

/**
 * A tagging interface between actual types for the general
 * class of {@link ITimeMLNode}.
 * 
 *
 */
public interface IType {

}
