package edu.veltenia.jtlex.timeml.data;

/**
 * One of the allowed A,S,T link types.
 * 
 *
 */
public interface ITimeMLLinkType {

}
