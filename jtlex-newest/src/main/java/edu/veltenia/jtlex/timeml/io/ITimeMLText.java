package edu.veltenia.jtlex.timeml.io;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;

import java.util.List;
import java.util.Set;

/**
 * Interface for components that hold a TimeML-document
 */
public interface ITimeMLText {
	
	/**
	 * @return The processed string of the text.
	 */
	public String getText();
	
	/**
	 * @return The raw string of the parsed text.
	 */
	public String getRawText();

	/**
	 * @return List of Timexes
	 */
	public List<ITimeMLTimex> getTimexes();

	/**
	 * @return List of Links
	 */
	public List<ITimeMLLink> getLinks();

	/**
	 * @return List of Makeinstances
	 */
	public List<ITimeMLInstance> getInstances();

	/**
	 * @return List of Events
	 */
	public List<ITimeMLEvent> getEvents();

	/**
	 * @return List of Signals
	 */
	public List<ITimeMLSignal> getSignals();

	/**
	 * Returns a set of Strings of instanceID(eiid) of all associated
	 * EventInstances of an Event.
	 * 
	 * @param event
	 * @return Set of Strings.
	 */
	public Set<String> getRelatedInstances(ITimeMLEvent event);

	/**
	 * Redeclaring this does not make implementers override it, since Object already supplies one;
	 * any override must give equal hash codes to texts that equals treats as equal.
	 */
	@Override
	public int hashCode();
	
	/**
	 * Keep consistent with hashCode, or texts used as keys in a HashMap or HashSet will not be
	 * found again.
	 */
	@Override
	public boolean equals(Object object);
}
