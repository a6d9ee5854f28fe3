/*
 * Describes a temporal expression as a graph node: its type, value, modifier, document function,
 * and its anchor, begin and end points, each given both as a number and as a string.
 */
package edu.veltenia.jtlex.timeml.data;

/**
 * 
 * A timex object.
 * 
 *
 */
public interface ITimeMLTimex extends ITimeMLNode {
	public int getId();
	public String getIdStr();
	public TimexType getType();
	public String getValue();
	public TimexMod getMod();
	public boolean getTemporalFunction();
	public int getAnchorTimeId();
	public String getAnchorTimeIdStr();
	public FunctionInDocument getFunction();
	public int getBeginPoint();
	public String getBeginPointStr();
	public int getEndPoint();
	public String getEndPointStr();
	public String getQuant();
	public String getFreq();
	public String getPhrase();
	
	public String toString();
	public String toJSON();
	/**
	 * clone returns the concrete TimeMLTimex class rather than this interface.
	 */
	public TimeMLTimex clone();
	
	public boolean equals(Object o);
	
	
	/**
	 * TimexType implements IType, so it narrows the node type that getType returns.
	 */
	public enum TimexType implements IType {
		DATE, TIME, DURATION, SET, NONE;
	}
	
	public enum TimexMod {
		BEFORE, AFTER, ON_OR_BEFORE, ON_OR_AFTER, LESS_THAN, MORE_THAN, 
			EQUAL_OR_LESS, EQUAL_OR_MORE, START, MID, END, APPROX;
	}
	
	public enum FunctionInDocument {
		CREATION_TIME, MODIFICATION_TIME, PUBLICATION_TIME, RELEASE_TIME, RECEPTION_TIME,
		EXPIRATION_TIME, NONE;
	}
}
