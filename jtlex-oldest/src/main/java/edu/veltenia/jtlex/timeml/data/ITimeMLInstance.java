/*
 * Describes one occurrence of an event as a graph node, with its tense, aspect, part of speech,
 * polarity, modality, signal and cardinality.
 */
package edu.veltenia.jtlex.timeml.data;

/**
 * An instance of an event as it occurs in a ITimeML document.
 * 
 *
 */
public interface ITimeMLInstance extends ITimeMLNode {
	
	public int getId();
	public ITimeMLEvent getEvent();
	public Tense getTense();
	public Aspect getAspect();
	public Pos getPos();
	public Polarity getPolarity();
	public String getModality();
	
	public ITimeMLSignal getSignal();
	public String getCardinality();
	
	/**
	 * Narrows ITimeMLNode.getType to an event class, so an instance's node type is the class of
	 * its event.
	 */
	public ITimeMLEvent.EventClass getType();
	public String getIdStr();
	
	public boolean equals(Object o);
	
	public enum Tense {
		PAST, PRESENT, FUTURE, NONE, INFINITIVE, PRESPART, PASTPART;
	}
	
	public enum Aspect {
		PROGRESSIVE, PERFECTIVE, PERFECTIVE_PROGRESSIVE, NONE;
	}
	
	public enum Pos {
		ADJECTIVE, NOUN, VERB, PREPOSITION, OTHER;
	}
	
	public enum Polarity {
		POS, NEG;
	}
	
}
