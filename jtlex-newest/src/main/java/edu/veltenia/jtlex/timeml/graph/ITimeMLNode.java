package edu.veltenia.jtlex.timeml.graph;

public interface ITimeMLNode {

	String getID();

	INodeType getType();
	
	@Override
	boolean equals(Object other);

	/**
	 * @return Json format of ITimeMLNode e.g. whether instance, signal, or timex3.
	 */
	String toJson();

	interface INodeType {
	}
	
	/**
	 * Redeclared so callers can copy a node through the interface type.
	 */
	ITimeMLNode clone();
}
