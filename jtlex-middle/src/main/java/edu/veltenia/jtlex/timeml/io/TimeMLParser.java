/*
 * Turns a TimeML document into an ITimeMLText by walking its characters by hand, without an XML
 * parser. parse collapses the input's whitespace, strips tags to build the plain text, and hands
 * each EVENT, TIMEX3, SIGNAL, MAKEINSTANCE or LINK tag to the matching parse method. What it
 * passes is the tag's attribute string plus the tag's inner words. The fields are shared state
 * across these methods: parseInstance resolves event ids from events, and parseLink resolves
 * instances, timexes and signals. So a referenced element must appear earlier in the document than
 * the tag that refers to it. Calls on one instance must not overlap, since each parse clears and
 * refills the same fields.
 */
package edu.veltenia.jtlex.timeml.io;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.data.ITimeMLText;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.data.TimeMLEvent;
import edu.veltenia.jtlex.timeml.data.TimeMLInstance;
import edu.veltenia.jtlex.timeml.data.TimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLSignal;
import edu.veltenia.jtlex.timeml.data.TimeMLText;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;

public class TimeMLParser implements ITimeMLParser {
	private String rawText = "";
	private String text = "";
	/**
	 * Events and timexes are keyed by the number in their id so later tags can fetch them
	 * directly; a repeated id replaces the earlier entry.
	 */
	private Map<Integer,ITimeMLEvent> events = new HashMap<Integer,ITimeMLEvent>();
	private Map<Integer,ITimeMLTimex> timexes = new HashMap<Integer,ITimeMLTimex>();
	/**
	 * Signals, instances and links sit in hash sets; signals and instances are found by scanning
	 * for a matching id.
	 */
	private Set<ITimeMLSignal> signals = new HashSet<>();
	private Set<ITimeMLInstance> instances = new HashSet<>();
	private Set<ITimeMLLink> links = new HashSet<>();

	@Override
	public ITimeMLText parse(InputStream stream) {
		// start from nothing, the parser may have read another document before
		rawText = "";
		text = "";
		events.clear();
		timexes.clear();
		signals.clear();
		instances.clear();
		links.clear();
		// Scanner.next splits on whitespace, so every run of spaces, tabs or newlines becomes one
		// space and rawText ends with a space; offsets into rawText therefore differ from the
		// original input.
		Scanner scanner=new Scanner(stream);
		
		while (scanner.hasNext())
		{
			rawText+=scanner.next();
			rawText+=' ';
		}
		
		scanner.close();
		
		// Characters outside tags go to text. A tag is consumed inside the loop body, which leaves
		// i on its '>' or on the last inner character before the next '<', so the loop's i++
		// resumes right after.
		for (int i=0; i<rawText.length(); i++)
		{
			if (rawText.charAt(i) == '<')
				if (rawText.charAt(i+1) == '/') //closing tag
				{
					// Closing tags are read to their '>' and dropped; only the TimeML closing tag
					// matters, and it ends the scan so anything after it is ignored.
					String tag="";
					while (rawText.charAt(i) !='>' && i<=rawText.length()-1)
						tag+=String.valueOf(rawText.charAt(i++));

					tag+=String.valueOf(rawText.charAt(i));

					if (tag.contains("TimeML")) //end tag
						break;
				}
				else
				{					
					// The name stops at the first space or '>'. A tag without attributes fails the
					// next check and is dropped whole, with i left on its '>'.
					String name="";
					while (rawText.charAt(++i) !=' ' && rawText.charAt(i) != '>' && i<=rawText.length()-1)
						name+=String.valueOf(rawText.charAt(i));
					
					if (rawText.charAt(i) != '>') // tag with attributes
					{										
						// element is the attribute string, a space, then the inner words, so the
						// parse methods see both as whitespace tokens, e.g. <SIGNAL
						// sid="s1">before< yields 'sid="s1" before'.
						String attributes="";
						while (rawText.charAt(++i) !='>' && i<=rawText.length()-1)
							attributes+=String.valueOf(rawText.charAt(i));
						
						String element = attributes + " ";
						
						// Step past '>'. For the ?xml declaration and the root tag, i-- undoes
						// this so the outer loop reads what follows as plain text.
						i++;
						if (!name.equals("?xml") && !name.equals("TimeML"))
						{
							// Words up to the next '<' belong to this tag and go to both text and
							// element; the i-- afterwards puts i on the last copied character so
							// the loop increment reaches the '<'.
							while (rawText.charAt(i) !='<' && i<=rawText.length()-1)
							{
								text +=String.valueOf(rawText.charAt(i));
								element += String.valueOf(rawText.charAt(i));
								i++;
							}
							i--;									
						} else i--;
						
						if (name.equals("EVENT"))
						{
							//catch all the invalid stuff we don't need
							if (rawText.substring(i+2, i+12).equals("NUMEX TYPE"))
							{
								// i sits on the last inner character, so i+1 is '<' and i+2 starts
								// the nested tag name ('NUMEX TYPE' is 10 characters). The code
								// jumps into the name, skips its attributes to '>', and copies the
								// nested words as the event's own.
								i+=12;
								while(rawText.charAt(i) != '>')
									i++;
								i++; // skip the '>'
								while(rawText.charAt(i) != '<')
								{
									text +=String.valueOf(rawText.charAt(i));
									element += String.valueOf(rawText.charAt(i));
									i++;
								}
								i--;
							} else if (rawText.substring(i+2, i+13).equals("ENAMEX TYPE"))
							{
								// Same as the NUMEX case; the jump of 12 stops inside 'ENAMEX
								// TYPE' and the scan to '>' finishes the tag.
								i+=12;
								while(rawText.charAt(i) != '>')
									i++;
								i++; // skip the '>'
								while(rawText.charAt(i) != '<')
								{
									text +=String.valueOf(rawText.charAt(i));
									element += String.valueOf(rawText.charAt(i));
									i++;
								}
								i--;
							} else if (rawText.substring(i+1, i+11).equals("<CARDINAL>"))
							{
								// '<CARDINAL>' is 10 characters starting at i+1, so i+11 is the
								// first character after it.
								i+=11;
								while(rawText.charAt(i) != '<')
								{
									text +=String.valueOf(rawText.charAt(i));
									element += String.valueOf(rawText.charAt(i));
									i++;
								}
								i--;
							}
							
							if (rawText.substring(i+1, i+9).equals("<VG-VBG>") || rawText.substring(i+1, i+9).equals("<VG-VBN>"))
							{
								// These checks run in sequence and each looks only at the tag
								// starting at i+1. An opening <VG> directly followed by <HEAD> is
								// handled by the chunk check, which stops at the '<' of <HEAD> and
								// backs up one. The HEAD check then matches. '<VG-VBG>' is 8
								// characters, hence i+9.
								i+=9;
								while(rawText.charAt(i) != '<')
								{
									text +=String.valueOf(rawText.charAt(i));
									element += String.valueOf(rawText.charAt(i));
									i++;
								}
								i--;
							}
							if (rawText.substring(i+1, i+5).equals("<VG>") || rawText.substring(i+1, i+5).equals("<NG>") || rawText.substring(i+1, i+5).equals("<JG>") || rawText.substring(i+1, i+5).equals("<PG>"))
							{
								// The four-character chunk tags end at i+4, so i+5 is the first
								// inner character.
								i+=5;
								while(rawText.charAt(i) != '<')
								{
									text +=String.valueOf(rawText.charAt(i));
									element += String.valueOf(rawText.charAt(i));
									i++;
								}
								i--;
							}
							
							if (rawText.substring(i+1, i+7).equals("<HEAD>"))
							{
								// '<HEAD>' is 6 characters from i+1, hence i+7.
								i+=7;
								while(rawText.charAt(i) != '<')
								{
									text +=String.valueOf(rawText.charAt(i));
									element += String.valueOf(rawText.charAt(i));
									i++;
								}
								i--;
							}

							// Closing tags of the unwrapped chunks are left for the outer loop,
							// which drops them.
							ITimeMLEvent event = parseEvent(element);
							this.events.put(event.getId(),event);
						} else
							if (name.equals("TIMEX3"))
							{
								// Only a CARDINAL wrapper is unwrapped for a timex. Words inside
								// other nested tags still reach text through the outer loop but
								// not the timex's element.
								if (rawText.substring(i+1, i+11).equals("<CARDINAL>"))
								{
									i+=11;
									while(rawText.charAt(i) != '<')
									{
										text +=String.valueOf(rawText.charAt(i));
										element += String.valueOf(rawText.charAt(i));
										i++;
									}
									i--;
								}
								// An id absent from the tag gives 0, so such timexes share one map
								// slot.
								ITimeMLTimex timex = parseTimex(element);
								this.timexes.put(timex.getId(),timex);
							} else
								if (name.equals("SIGNAL"))
								{
									// Signals first unwrap a CARDINAL tag, then a PG, RG or VG
									// chunk tag.
									if (rawText.substring(i+1, i+11).equals("<CARDINAL>"))
									{
										i+=11;
										while(rawText.charAt(i) != '<')
										{
											text +=String.valueOf(rawText.charAt(i));
											element += String.valueOf(rawText.charAt(i));
											i++;
										}
										i--;
									}
									if (rawText.substring(i+1, i+5).equals("<PG>") || rawText.substring(i+1, i+5).equals("<RG>") || rawText.substring(i+1, i+5).equals("<VG>") )
									{
										i+=5;
										while(rawText.charAt(i) != '<')
										{
											text +=String.valueOf(rawText.charAt(i));
											element += String.valueOf(rawText.charAt(i));
											i++;
										}
										i--;
									}
									ITimeMLSignal signal = parseSignal(element);
									this.signals.add(signal);
							} else
								if (name.equals("MAKEINSTANCE"))
								{
									// The instance's eventID is resolved against events collected
									// so far.
									ITimeMLInstance instance = parseInstance(element);
									this.instances.add(instance);
								} else
									if (name.contains("LINK"))
									{
										// Any tag name containing LINK goes here; parseLink
										// chooses ALINK, SLINK or TLINK from the name.
										ITimeMLLink link = parseLink(name, element);
										this.links.add(link);
									}
					}
					
				}
			else
				this.text +=String.valueOf(rawText.charAt(i));		
		}	
		// Signals are not passed on; they serve the id lookups made while parsing.
		return new TimeMLText(rawText, text,this.timexes,this.links,this.instances,this.events);
	}

	@Override
	public ITimeMLEvent parseEvent(String line) {
		// Unset attributes keep these defaults: id 0, class null.
		int id=0;
		ITimeMLEvent.EventClass eventClass=null;
		String text = "";
		// eid and class become fields, and every other token, including the inner words parse
		// appended, joins the event text. A stem value split by a space arrives over two tokens;
		// the first has one quote, so everything after it is kept.
		StringTokenizer tokenizer=new StringTokenizer(line);
		
		while (tokenizer.hasMoreTokens())
		{
			// For eid="e12" the first quote is at index 4; +2 skips it and the 'e', and length-1
			// drops the closing quote, giving 12.
			String current = tokenizer.nextToken();
			if (current.contains("eid=\""))
				id=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
						else
							if (current.contains("class=\""))
								eventClass= ITimeMLEvent.EventClass.valueOf(current.substring(current.indexOf('\"')+1,current.length()-1));
									else
										if (current.contains("stem=\""))
											if (current.indexOf('\"') != current.lastIndexOf('\"'))
												text+=current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"'))+" ";
											else
												text+=current.substring(current.indexOf('\"')+1)+" ";
										else
											text+=current+" ";
		}		
		
		return new TimeMLEvent(id,eventClass,text);
	}

		@Override
		public ITimeMLTimex parseTimex(String line) {
			
			// Attributes missing from the tag keep these defaults; temporalFunction defaults to
			// true, and quant and freq stay null.
			int id=0;
			ITimeMLTimex.TimexType timexType=null;
			String timexValue="";
			ITimeMLTimex.TimexMod timexMod=null;
			boolean temporalFunction=true;
			int anchorTimeId=0;
			ITimeMLTimex.FunctionInDocument functionInDocument=null;
			int beginPoint=0;
			int endPoint = 0;
			String others = "";
			String quant = null;
			String freq = null;
		
			StringTokenizer tokenizer=new StringTokenizer(line);
			
			while (tokenizer.hasMoreTokens())
			{
				String current = tokenizer.nextToken();
				// tid, anchorTimeID, beginPoint and endPoint all skip one prefix letter after the
				// quote, so tid="t3" gives 3. value accumulates with a trailing space.
				if (current.contains("tid=\""))
					id=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
							else
								if (current.contains("type=\""))
									timexType= ITimeMLTimex.TimexType.valueOf(current.substring(current.indexOf('\"')+1,current.length()-1));
										else
											if (current.contains("value=\""))
												if (current.indexOf('\"') != current.lastIndexOf('\"'))
													timexValue+=current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"'))+" ";
												else
													timexValue+=current.substring(current.indexOf('\"')+1)+" ";
											else
												if (current.contains("mod=\""))
													timexMod= ITimeMLTimex.TimexMod.valueOf(current.substring(current.indexOf('\"')+1,current.length()-1));
													else
														if (current.contains("temporalFunction=\""))
														{
															// parseBoolean yields true only for "true", ignoring
															// case; any other text gives false.
															temporalFunction= Boolean.parseBoolean(current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')));
														}
														else
															if (current.contains("anchorTimeID=\""))
															{
																anchorTimeId=  Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
															}
															else
																if (current.contains("functionInDocument=\""))
																	functionInDocument= ITimeMLTimex.FunctionInDocument.valueOf(current.substring(current.indexOf('\"')+1,current.length()-1));
																		else
																			if (current.contains("beginPoint=\""))
																				beginPoint = Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
																			else
																				if (current.contains("endPoint=\""))
																					endPoint =	Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
																				else
																					if (current.contains("freq=\""))
																					{
																						// freq and quant keep a trailing space. Unrecognised
																						// tokens, including the inner words, collect in
																						// others.
																						freq = current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')) + " ";
																					}else
																						if (current.contains("quant=\""))
																						{
																							quant = current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')) + " ";
																						
																						} else
																							others +=current + " ";
			}
					
			return new TimeMLTimex(id,timexType,timexValue,timexMod,temporalFunction,anchorTimeId,functionInDocument,beginPoint,endPoint,quant,freq,others);
		}
	@Override
	public ITimeMLLink parseLink(String name, String attributes) {
		
		// Anchor and target stay null when the referenced element is unknown or has not been
		// parsed yet.
		int id=0;
		String syntax ="";
		Class<?> linkTag=null;
		ITimeMLNode anchor=null;
		ITimeMLSignal signal = null;
		ITimeMLNode target=null;
		ITimeMLLink.Origintype originType=null;
		ITimeMLLink.ITimeMLLinkType relType=null;
		
		// The link kind comes from the tag name and decides which enum reads relType; a name
		// matching none leaves linkTag and relType null.
		if (name.contains("ALINK"))
			linkTag=ITimeMLLink.ALink.class;
		else 
			if (name.contains("SLINK"))
				linkTag=ITimeMLLink.SLink.class;
			else 
				if (name.contains("TLINK"))
					linkTag=ITimeMLLink.TLink.class;
		
		StringTokenizer tokenizer=new StringTokenizer(attributes);
		
		while (tokenizer.hasMoreTokens())
		{
			// lid="l4" gives 4 by skipping the quote and the prefix letter.
			String current = tokenizer.nextToken();
			if (current.contains("lid=\""))
				id=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
						else
							if (current.contains("syntax=\""))
								syntax = current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"'));
									else
										if (current.contains("eventInstanceID=\""))
										{
											// eventInstanceID="ei7": +3 skips the quote, 'e' and
											// 'i', giving 7, then the instances set is scanned for
											// that id.
											int number=Integer.parseInt(current.substring(current.indexOf('\"')+3,current.length()-1));
											for (ITimeMLInstance instance : this.instances)
											{
												if (instance.getId()==number)
													anchor =instance;
											}
										}
											else
												if (current.contains("timeID=\""))
												{
													// timeID reads the timexes map directly; an unparsed
													// timex yields null.
													int number=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
													anchor = this.timexes.get(number);
												}
												else
												if (current.contains("relatedToEventInstance=\"") || current.contains("subordinatedEventInstance=\""))
												{
													// lastIndexOf ends the number at the closing quote,
													// so anything after it in the token, such as a '/'
													// of a self-closing tag, is dropped.
													int number=Integer.parseInt(current.substring(current.indexOf('\"')+3,current.lastIndexOf('\"')));
													for (ITimeMLInstance instance : this.instances)
													{
														if (instance.getId()==number)
															target =instance;
													}										
												}
												else
													if (current.contains("relatedToTime=\""))
													{
														// relatedToTime="t2" gives 2 and sets the target
														// from timexes.
														int number=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.lastIndexOf('\"')));
														target = this.timexes.get(number);
													}
												else
													if (current.contains("signalID=\""))
													{
														// The signal is found by scanning the signals parsed
														// so far for the id.
														int number=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.lastIndexOf('\"')));
														for (ITimeMLSignal s : this.signals )
														{
															if (s.getID() == number)
																signal = s;
														}
													}
													else
														if (current.contains("origin=\""))
															originType = ITimeMLLink.Origintype.valueOf(current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')));
														else
															if (current.contains("relType=\""))
															{
																// The value is matched against the enum of the
																// link's own kind; Enum.valueOf throws
																// IllegalArgumentException for a name it lacks.
																if (linkTag==ITimeMLLink.ALink.class)
																	relType= ITimeMLLink.ALink.valueOf(current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')));
																else
																	if (linkTag==ITimeMLLink.SLink.class)
																		relType= ITimeMLLink.SLink.valueOf(current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')));
																	else
																		if (linkTag==ITimeMLLink.TLink.class)
																			relType= ITimeMLLink.TLink.valueOf(current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')));
																
															}
		}

		// Only a TLINK passes origin to the result; the other kinds use the constructor without
		// it.
		if (linkTag==ITimeMLLink.TLink.class)
			return new TimeMLLink(linkTag,id,syntax,anchor, signal,target,relType,originType);
		else
			return new TimeMLLink(linkTag,id,syntax,anchor,signal, target,relType);
	}

	@Override
	public ITimeMLInstance parseInstance(String line) {
		
		// Every attribute missing from the tag stays at 0 or null here.
		int id=0;
		ITimeMLEvent event = null;
		ITimeMLInstance.Tense tense = null;
		ITimeMLInstance.Aspect aspect = null;
		ITimeMLInstance.Pos pos = null;
		ITimeMLInstance.Polarity polarity = null;
		String modality = null;
		ITimeMLSignal signal = null;
		String cardinality = null;
		
		StringTokenizer tokenizer=new StringTokenizer(line);
		
		while (tokenizer.hasMoreTokens())
		{
			// eiid="ei5" skips three characters after the first quote, giving 5.
			String current = tokenizer.nextToken();
			if (current.contains("eiid=\""))
				id=Integer.parseInt(current.substring(current.indexOf('\"')+3,current.length()-1));
						else
							if (current.contains("eventID=\""))
							{
								// A MAKEINSTANCE whose event tag comes later in the document gets
								// a null event.
								int number=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
								event = this.events.get(number);
							}
									else
										if (current.contains("tense=\""))
											tense = ITimeMLInstance.Tense.valueOf(current.substring(current.indexOf('\"')+1,current.length()-1));
											else
												if (current.contains("aspect=\""))
												aspect = ITimeMLInstance.Aspect.valueOf(current.substring(current.indexOf('\"')+1,current.length()-1));
													else
														if (current.contains("pos=\""))
														pos =ITimeMLInstance.Pos.valueOf(current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')));
															else
																if (current.contains("polarity=\""))
																	polarity = ITimeMLInstance.Polarity.valueOf(current.substring(current.indexOf('\"')+1,current.length()-1));
																	else
																		if (current.contains("modality=\""))
																			if (current.indexOf('\"') != current.lastIndexOf('\"'))
																				modality = current.substring(current.indexOf('\"')+1,current.lastIndexOf('\"')) + " ";
																			else
																			{
																				// A token with a single quote starts a value broken
																				// by a space, so modality is set to empty first,
																				// because the next line appends to it.
																				if (modality == null)
																					modality = "";
																				modality+=current.substring(current.indexOf('\"')+1,current.length()-1);						
																			}
																			else
																				if (current.contains("signalID=\""))
																				{
																					// signalID="s3" gives 3, matched against the signals
																					// parsed so far.
																					int number=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
																					for (ITimeMLSignal s : this.signals)
																					{
																						if (s.getID() == number)
																							signal =s;
																					}
																				}
																					else
																						if (current.contains("cardinality=\""))
																							cardinality = current.substring(current.indexOf('\"')+1,current.length()-1);
		}		
		
		return new TimeMLInstance(id,event,tense,aspect,pos,polarity,modality,signal,cardinality);
	}

	@Override
	public ITimeMLSignal parseSignal(String line) {
		// sid="s2" gives 2; every other token, mostly the inner words parse appended, forms the
		// signal text with a trailing space.
		int id=0;
		String text = "";
		
		StringTokenizer tokenizer=new StringTokenizer(line);
		
		while (tokenizer.hasMoreTokens())
		{
			String current = tokenizer.nextToken();
			if (current.contains("sid=\""))
				id=Integer.parseInt(current.substring(current.indexOf('\"')+2,current.length()-1));
			else
				text+=current+" ";
		}		
		
		return new TimeMLSignal(id,text);
	}
}
