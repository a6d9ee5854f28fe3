/*
 * Describes a directed link between two nodes, carrying a tag, an origin, an optional signal and a
 * relation type taken from one of the three enums below.
 */
package edu.veltenia.jtlex.timeml.data;

/**
 * A directed link with source and target nodes.
 * 
 *
 */
public interface ITimeMLLink {
	/*
	 * Minimum attributes
	 */
	public int getLinkID();
	public LinkTag getLinkTag();
	public String getSyntax();
	public ITimeMLNode getEventInstance();
	
	/*
	 * Other attributes
	 */
	public ITimeMLSignal getSignal();
	public Origintype getOrigin();
	public ITimeMLNode getRelatedToNode();
	
	
	/**
	 * ITimeMLGraph.getLinkTypesCount counts links by testing this value with instanceof against
	 * the three enums, rather than by reading getLinkTag.
	 */
	public ITimeMLLinkType getRelType();
	public String toString();
	public String toJSON();
	public ITimeMLLink clone();
	public int hashCode();
	public boolean equals(Object o);
	
	/*
	 * Enums:
	 */
	public enum LinkTag {
		TLINK, SLINK, ALINK;
	}
	
	/**
	 * Where the link comes from.
	 *
	 */
	public enum Origintype  {
		USER, MANUALLY, CLOSURE;
	}
	
	/**
	 * TLinkType, SLinkType and ALinkType each implement ITimeMLLinkType, so getRelType can return
	 * a constant of any of them.
	 */
	public enum TLinkType implements ITimeMLLinkType  {
		BEFORE, AFTER, INCLUDES, IS_INCLUDED, DURING, DURING_INV, SIMULTANEOUS, 
		IAFTER, IBEFORE, IDENTITY, BEGINS, ENDS, BEGUN_BY, ENDED_BY;
	}
	
	public enum SLinkType implements ITimeMLLinkType  {
		MODAL, EVIDENTIAL, NEG_EVIDENTIAL, FACTIVE, COUNTER_FACTIVE, CONDITIONAL;
	}
	
	public enum ALinkType implements ITimeMLLinkType  {
		INITIATES, CULMINATES, TERMINATES, CONTINUES, REINITIATES;
	}
}
