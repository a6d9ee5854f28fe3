package edu.veltenia.jtlex.timeml.data;

/**
 * A node with a unique ID.
 * 
 *
 */
public interface ITimeMLNode {
	public int getId();
	/**
	 * Instances return an EventClass here and timexes a TimexType.
	 */
	public IType getType();
	public String getIdStr();
	public boolean equals(Object o);
	public String toJSON();
	public ITimeMLNode clone();
	
}
