/*
 * Turns a TimeML document read from a stream into a TimeMLText holding its plain text and the
 * EVENT, TIMEX3, SIGNAL, MAKEINSTANCE and link elements it finds. parse first flattens the stream
 * into rawText, with one space between whitespace-separated tokens. It then walks that string
 * character by character: text outside tags and inside elements goes into text, while each tag's
 * attributes plus its content go to a parse method that tokenizes them and builds one data object.
 * Results land in field maps keyed by ID, which parseInstance and parseLink read back, so an
 * element must come after the elements it refers to. All state sits in fields that parse clears on
 * entry, and the walk stops at the first end tag containing TimeML.
 */
package edu.veltenia.jtlex.timeml.io;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLEvent.EventClass;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance.Aspect;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance.Polarity;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance.Pos;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance.Tense;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink.ALink;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink.ITimeMLLinkType;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink.OriginType;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink.SLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink.TLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex.FunctionInDocument;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex.TimexMod;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex.TimexType;
import edu.veltenia.jtlex.timeml.data.TimeMLEvent;
import edu.veltenia.jtlex.timeml.data.TimeMLInstance;
import edu.veltenia.jtlex.timeml.data.TimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLSignal;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Scanner;
import java.util.StringTokenizer;

/**
 * Implementation of ITimeMLParser, the interface for parser components for
 * TimeML-documents
 * 
 *
 */
public class TimeMLParser implements ITimeMLParser {

	// Variablen für Algorithmus
	private String rawText = "";
	/**
	 * Plain text without markup, built during the walk; it holds content outside tags as well as
	 * content inside recognised elements.
	 */
	private String text = "";
	// Maps für ITimeMLEvent, ITimeMLTimex, etc.
	private LinkedHashMap<String, ITimeMLEvent> events = new LinkedHashMap<String, ITimeMLEvent>();
	/**
	 * Like events above, each map is keyed by the element's getID() and keeps document order; a
	 * later element with an equal ID replaces the value but keeps the first position.
	 */
	private LinkedHashMap<String, ITimeMLTimex> timexes = new LinkedHashMap<String, ITimeMLTimex>();
	private LinkedHashMap<String, ITimeMLSignal> signals = new LinkedHashMap<String, ITimeMLSignal>();
	private LinkedHashMap<String, ITimeMLInstance> instances = new LinkedHashMap<String, ITimeMLInstance>();
	private LinkedHashMap<String, ITimeMLLink> links = new LinkedHashMap<String, ITimeMLLink>();
	

	/**
	 * Implementation of the interface method for parsing TimeML-Documents.
	 * 
	 * @param tmlFile
	 *            Input Stream of the TimeML-Document.
	 * @return The parsed TimeML-Document with interface ITimeMLText.
	 * 
	 */
	@Override
	public ITimeMLText parse(InputStream tmlFile) {

		// start from nothing, the parser may have read another document before
		rawText = "";
		text = "";
		events.clear();
		timexes.clear();
		signals.clear();
		instances.clear();
		links.clear();
		// Scanner's default delimiter is whitespace, so next() yields tags and words split at
		// spaces, tabs and line breaks.
		Scanner scnr = new Scanner(tmlFile);
		// Erstelle den Raw-Text indem die einzelnen Wörter des Dokuments
		// aneinandergehängt werden.
		while (scnr.hasNext()) {
			// Joining with a single space collapses any run of whitespace, so text and every tag
			// string are built from this normalised form and always end with one space.
			rawText = rawText + scnr.next();
			rawText = rawText + " ";
		}
		scnr.close();

		// Inner loops advance i themselves and leave it on the last character they consumed, so
		// the loop's own i++ moves to the next unread character.
		for (int i = 0; i < rawText.length(); i++) {
			if (rawText.charAt(i) == '<') {
				// End tags are read up to their '>' and then dropped, so closing tags such as
				// </EVENT> never reach text.
				if (rawText.charAt(i + 1) == '/') {
					String endTag = "";
					while (rawText.charAt(i) != '>'
							&& i <= rawText.length() - 1) {
						endTag = endTag + rawText.charAt(i);
						i++;
					}
					// Adds the '>' the loop stopped on, e.g. giving "</TimeML>".
					endTag = endTag + rawText.charAt(i);

					// Abbruch des Prozesses, wenn Ende-Tag gefunden wurde
					if (endTag.contains("TimeML")) {
						// Nothing after the closing root tag is scanned, so trailing content never
						// reaches text.
						break;
					}
				}

				else {
					// Wenn kein End-Tag entdeckt wurde, so wird ein Tag
					// entdeckt.
					String tag = "";

					// TagText enthält den gesamten Text, der für ein Tag
					// verwendet wird
					String tagText = "";

					// Gehe ein Index weiter
					i++;

					// Solange bis ein Zeichen erreicht wurde.
					while (rawText.charAt(i) != ' ' && rawText.charAt(i) != '>'
							&& i <= rawText.length() - 1) {
						// Collects the element name, e.g. "EVENT" from "<EVENT eid=...".
						tag = tag + rawText.charAt(i);
						i++;
					}

					// Nur Tags mit Attributen werden weiter verarbeitet
					if (rawText.charAt(i) != '>') {
						// Reached only when the name ended at a space; a tag with no attributes
						// such as <CARDINAL> is passed over with i on its '>', and its content
						// then flows into text through the outer loop without being parsed.
						i++;
						// Solange bis das Ende - '>' - erreicht wurde
						while (rawText.charAt(i) != '>'
								&& i <= rawText.length() - 1) {
							tagText = tagText + rawText.charAt(i);
							i++;
						}
						// The trailing space keeps the last attribute and the first content word
						// apart, e.g. `eid="e1" class="STATE"` plus a space plus "said ", so the
						// tokenizer splits them.
						tagText = tagText + " ";

						i++;
						// The declaration and root tags have attributes but no element content, so
						// only their attribute text is skipped.
						if (!tag.equals("?xml") && !tag.equals("TimeML")) {
							while (rawText.charAt(i) != '<'
									&& i <= rawText.length() - 1) {
								// Content goes into both strings: text gets the words, and tagText
								// hands them to the parse method as extra tokens.
								text = text + rawText.charAt(i);
								tagText = tagText + rawText.charAt(i);
								i++;
							}

							// Steps back so i sits just before the next '<'; the nested-tag checks
							// below read from i+1, and the outer loop's increment lands on that
							// '<' again.
							i--;

							/*
							 * Folgender Code wurde eingefügt, um Text-Schnipsel
							 * aufzufüllen, die sich innerhalb eines EVENT-Tags
							 * befinden, da der Parser folgende Zeilen so nicht
							 * erkennt: <EVENT <ENAMEX TYPE="PERSON">Martin
							 * Winterkorn</ENAMEX> som1="true" som2="false"
							 * som3="true" mm="false" type="REPORTING" paspect="NONE"
							 * tense="PAST" rf="";
							 *
							 */
							if (tag.equals("EVENT")) {
								// Here i+1 is the '<', so i+2 to i+11 are the ten characters after
								// it, as in "<NUMEX TYPE=...>word<"; only the inner word is pulled
								// into the event.
								if (rawText.substring(i + 2, i + 12).equals(
										"NUMEX TYPE")) {
									// Gehe Indexweit weiter um sich am Ende
									// des
									// Tags zu befinden
									i = i + 12;
									// Skips the rest of the nested tag's attribute list.
									while (!(rawText.charAt(i) == '>')) {
										i++;
									}
									i++; // skip the '>'

									// Copies the nested element's content up to its closing tag,
									// which the outer loop then reads and drops.
									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}

								else if (rawText.substring(i + 2, i + 13).equals(
										"ENAMEX TYPE")) {

									// Gehe Indexweit weiter um sich am Ende
									// des
									// Tags zu befinden
									i = i + 12;
									while (!(rawText.charAt(i) == '>')) {
										i++;
									}
									i++; // skip the '>'

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}

								// Bei dem Wort DREI gibt es ein TAG
								// <CARDINAL> ... </CARDINAL>, welches nicht
								// von dem Parser erfasst wird
								else if (rawText.substring(i + 1, i + 11).equals(
										"<CARDINAL>")) {
									// "<CARDINAL>" fills i+1 to i+10, so i+11 is the first content
									// character.
									i = i + 11;

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}

								/*
								 * Dieses TimeML-Dokument beinhaltet innerhalb des EVENT-Tags
								 * tags wie <VG-VBG> ... </VG-VBG> welche nicht erkannt werden
								 **/
								
								if (rawText.substring(i + 1, i + 9).equals("<VG-VBG>") || 
								    rawText.substring(i + 1, i + 9).equals("<VG-VBN>")){
									// "<VG-VBG>" and "<VG-VBN>" fill i+1 to i+8, so i+9 is the
									// first content character.
									i = i + 9;

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}
								
								// These checks are separate ifs, not part of the chain above, so
								// nested wrappers are unwrapped in sequence, e.g. <VG><HEAD>word;
								// a sequence in a different order than VG-VBG, then VG/NG/JG/PG,
								// then HEAD is not unwrapped.
								if (rawText.substring(i + 1, i + 5).equals("<VG>") || 
									rawText.substring(i + 1, i + 5).equals("<NG>") ||
									rawText.substring(i + 1, i + 5).equals("<JG>") ||
									rawText.substring(i + 1, i + 5).equals("<PG>")){
									i = i + 5;

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}
								
								if (rawText.substring(i + 1, i + 7).equals("<HEAD>")){
									i = i + 7;

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}
							}

							ITimeMLEvent event;
							ITimeMLSignal signal;
							ITimeMLTimex timex;
							ITimeMLLink link;
							ITimeMLInstance instance;

							// Hier wird Typ des entdeckten Tags bestimmt und mithilfe
							// der bestimmten Parsing-Methoden geparst
							if (tag.equals("EVENT")) {
								// tagText holds the attributes followed by the content words, all
								// space-separated.
								event = parseEvent(tagText);  
								events.put(event.getID(), event);
							}

							else if (tag.equals("TIMEX3")) {
								
		                         //Bei dem Wort DREI gibt es ein TAG 
								if (rawText.substring(i + 1, i + 11).equals(
										"<CARDINAL>")) {
									// TIMEX3 content may be wrapped in <CARDINAL> the same way as
									// event content.
									i = i + 11;

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}
								
								timex = parseTimex(tagText);
								timexes.put(timex.getID(), timex);
								
							}

							else if (tag.equals("SIGNAL")) {
								
								//Bei dem Wort DREI gibt es ein TAG 
								if (rawText.substring(i + 1, i + 11).equals(
										"<CARDINAL>")) {
									i = i + 11;

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}
								
								// Signal words wrapped in <PG>, <RG> or <VG> are unwrapped before
								// parsing; each tag is four characters, so content starts at i+5.
								if (rawText.substring(i + 1, i + 5).equals("<PG>") || 
									rawText.substring(i + 1, i + 5).equals("<RG>")  ||
									rawText.substring(i + 1, i + 5).equals("<VG>")	){
									i = i + 5;

									while (!(rawText.charAt(i) == '<')) {
										text = text + rawText.charAt(i);
										tagText = tagText + rawText.charAt(i);
										i++;
									}
									i--;
								}
								
								signal = parseSignal(tagText);
								signals.put(signal.getID(), signal);
							}

							else if (tag.equals("MAKEINSTANCE")) {
								// parseInstance looks its event up in events, so the EVENT must
								// already have been parsed earlier in the document.
								instance = parseInstance(tagText);
								instances.put(instance.getID(), instance);
							}

							else if (tag.contains("LINK")) {
								// The whole tag name is passed so parseLink can pick the link
								// kind; any name containing LINK arrives here.
								link = parseLink(tag, tagText);
								links.put(link.getLinkID(), link);
							}
						} else {
							// Das Zeichen nach dem Tag wird in der äußeren
							// Schleife verarbeitet
							i--;
						}
					}
				}
			}

			else {
				// Hier endet die Wortzerteilung in Tag und Text
				text = text + rawText.charAt(i);
			}
		}

		// The field maps are passed in as they stand; the next parse call clears these same
		// fields.
		return new TimeMLText(rawText, text, timexes, links,
				instances, events, signals);
	}

	/**
	 * Tokenizes attributes and content at whitespace; each token is tested against the attribute
	 * markers in order, and the first match wins.
	 */
	private ITimeMLEvent parseEvent(String eventString) {

		int eid = 0;
		EventClass eClass = null;
		String stem ="";

		StringTokenizer tok = new StringTokenizer(eventString);

		String token;

		// Loop for parsing the tokens (excluding <EVENT-Token and >)
		while (tok.hasMoreTokens()) {
			token = tok.nextToken();

			// For eid="e12", the start index is the quote plus two, skipping the quote and the
			// letter; the final quote is dropped, leaving 12 for parseInt.
			if (token.contains("eid=\"")) { // general String for checking which
											// attribute the token contains
				eid = Integer.parseInt(token.substring(token.indexOf('\"') + 2,
						token.length() - 1));
			}

			else if (token.contains("class=\"")) {
				// valueOf throws IllegalArgumentException when the value is not an EventClass
				// constant.
				eClass = EventClass.valueOf(token.substring(token
						.indexOf('\"') + 1, token.length() - 1));
			}

			else if (token.contains("stem=\"")) {

				// Two quotes mean a one-word value taken between them; with one quote the value
				// spans several tokens, and only the part after the quote is taken here.
				if (!(token.indexOf('\"') == token.lastIndexOf('\"'))) {
					stem = stem
							+ token.substring(token.indexOf('\"') + 1,
									token.lastIndexOf('\"')) + " ";
				}

				else {
					stem = stem + token.substring(token.indexOf('\"') + 1) + " ";
				}
			}
			else{
				// Every unmatched token, including other attributes, content words and the
				// remaining words of a multi-word stem, is appended to stem as-is.
				stem = stem + token + " ";
			}

		}
		return new TimeMLEvent(eid, eClass, stem);
	}

	/**
	 * Same token matching as parseEvent; attributes missing from the tag keep the defaults set
	 * below.
	 */
	private ITimeMLTimex parseTimex(String timexString) {

		int tid = 0;
		TimexType type = null;
		String value = "";
		TimexMod mod = null;
		// Without a temporalFunction attribute the flag stays true.
		boolean temporalFunction = true;
		int anchorId = 0;
		FunctionInDocument documentFunction = null;
		int beginPoint = 0;
		int endPoint = 0;
		String quant = null;
		String freq = null;
		String phrase = "";


		StringTokenizer tok = new StringTokenizer(timexString);
		String token;

		while (tok.hasMoreTokens()) {
			token = tok.nextToken();

			// For tid="t3", two characters past the quote gives 3.
			if (token.contains("tid=\"")) {
				tid = Integer.parseInt(token.substring(token.indexOf('\"') + 2,
						token.length() - 1));
			} else if (token.contains("type=\"")) {
				type = TimexType.valueOf(token.substring(token.indexOf('\"')
						+ 1, token.length() - 1));
			} else if (token.contains("value=\"")) {

				// Abfrage, um "...." als einen einzelnen Token zu bemerken
				if(!(token.indexOf('\"') == token.lastIndexOf('\"'))){
					// A value with spaces is split by the tokenizer; its first piece is taken here
					// and the rest falls through to phrase.
					value = value + token.substring(token.indexOf('\"') + 1, token.lastIndexOf(
									'\"'))
							+ " ";
				}

				else{
					value = value + token.substring(token.indexOf('\"') + 1) + " ";
				}
			} 
			else if (token.contains("mod=\"")) {
				mod = TimexMod.valueOf(token.substring(token.indexOf('\"') + 1,
						token.length() - 1));
			}

			else if (token.contains("temporalFunction=\"")) {
				// parseBoolean returns true only for "true" in any case; any other text gives
				// false.
				temporalFunction = Boolean
						.parseBoolean(token.substring(token.indexOf('\"') + 1,
								token.lastIndexOf('\"')));
			}

			else if (token.contains("anchorTimeID=\"")) {
				// anchorTimeID, beginPoint and endPoint all drop the quote and one leading letter
				// before parseInt, e.g. "t2" gives 2.
				anchorId = Integer.parseInt(token.substring(
						token.indexOf('\"') + 2, token.length() - 1));
			}			

			else if (token.contains("functionInDocument=\"")) {
				documentFunction = FunctionInDocument.valueOf(token.substring(
						token.indexOf('\"') + 1, token.length() - 1));
			}

			else if (token.contains("beginPoint=\"")) {
				beginPoint = Integer.parseInt(token.substring(
						token.indexOf('\"') + 2, token.length() - 1));
			}

			else if (token.contains("endPoint=\"")) {
				endPoint = Integer.parseInt(token.substring(
						token.indexOf('\"') + 2, token.length() - 1));
			}

			else if (token.contains("freq=\"")) {
				// freq and quant keep a trailing space and stay null when absent.
				freq = token.substring(token.indexOf('\"') + 1,
						token.lastIndexOf('\"')) + " ";
			}
			
			else if (token.contains("quant=\"")) {
				quant = token.substring(token.indexOf('\"') + 1,
						token.lastIndexOf('\"')) + " ";
			}

			else {
				// Content words and any attribute not matched above end up in phrase.
				phrase = phrase + token + " ";
			}
		}

		return new TimeMLTimex(tid, type, value, mod, temporalFunction, anchorId,
				documentFunction, beginPoint, endPoint, quant, freq,
				phrase);
	}

	/**
	 * Builds a link from ALINK, SLINK or TLINK attributes, resolving its numbered IDs into nodes
	 * already in the instance, timex and signal maps.
	 */
	private ITimeMLLink parseLink(String tag, String linkString) {
		int lid = 0;
		String syntax = "";
		ITimeMLNode firstNode = null;
		ITimeMLSignal signal = null; 
		ITimeMLNode secondNode = null;
		OriginType origin = null;
		Class<? extends ITimeMLLinkType> linkTag = null;
		ITimeMLLinkType relType = null;

		// The checks run in this order; a tag name matching none of them leaves linkTag null.
		if (tag.contains("ALINK")) {
			linkTag = ALink.class;
		}

		else if (tag.contains("SLINK")) {
			linkTag = SLink.class;
		}

		else if (tag.contains("TLINK")) {
			linkTag = TLink.class;
		}

		StringTokenizer tok = new StringTokenizer(linkString);
		String token;

		while (tok.hasMoreTokens()) {
			token = tok.nextToken();

			// For lid="l5", two characters past the quote gives 5.
			if (token.contains("lid=\"")) {
				lid = Integer.parseInt(token.substring(token.indexOf('\"') + 2,
						token.length() - 1));
			}

			else if (token.contains("syntax=\"")) {
				syntax = token.substring(token.indexOf('\"') + 1,
						token.lastIndexOf('\"'));
			}

			else if (token.contains("eventInstanceID=\"")) {
				// Three characters past the quote skip the quote and "ei": eventInstanceID="ei7"
				// gives 7 and the key "eiid7", which finds an instance only if one with that
				// getID() was stored earlier.
				int eiid = Integer.parseInt(token.substring(token.indexOf('\"') + 3, token.length() - 1));
				firstNode = instances.get("eiid" + eiid);
			}

			else if (token.contains("timeID=\"")) {                              
				// timeID="t3" gives the key "t3" in timexes.
				int tid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
				firstNode = timexes.get("t" + tid);				                 
			}

			else if (token.contains("relatedToEventInstance=\"")
					|| token.contains("subordinatedEventInstance=\"")) {
				// Both the related and the subordinated instance fill secondNode; the value ends
				// at the last quote.
				int eiid = Integer.parseInt(token.substring(token.indexOf('\"') + 3, token.lastIndexOf('\"')));
				secondNode = instances.get("eiid" + eiid);						
			}

			else if (token.contains("relatedToTime=\"")) {                                
				int tid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.lastIndexOf('\"')));
				secondNode = timexes.get("t" + tid);				                  
			}

			else if (token.contains("signalID=\"")) {         
				// signalID="s2" gives the key "sid2"; with no match signal stays null and the link
				// gets a null signal ID.
				int sid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.lastIndexOf('\"')));
				signal = signals.get("sid" + sid);     
			}

			else if (token.contains("origin=\"")) {
				origin = OriginType.valueOf(token.substring(
						token.indexOf('\"') + 1, token.lastIndexOf('\"')));
			}

			else if (token.contains("relType=\"")) {
				// relType is decoded with the enum of this link kind, so a value is valid only for
				// its own kind; with linkTag null it stays null.
				if (linkTag == ALink.class) {
					relType = ALink.valueOf(token.substring(
							token.indexOf('\"') + 1, token.lastIndexOf('\"')));
				}

				else if (linkTag == SLink.class) {
					relType = SLink.valueOf(token.substring(
							token.indexOf('\"') + 1, token.lastIndexOf('\"')));
				}

				else if (linkTag == TLink.class) {
					relType = TLink.valueOf(token.substring(
							token.indexOf('\"') + 1, token.lastIndexOf('\"')));
				}
			}
		}

		// Only TLINKs carry an origin; both nodes must have been found, since getID() is called on
		// each.
		if (linkTag == TLink.class) {
			if(signal == null)
				return new TimeMLLink(linkTag, lid, syntax, firstNode.getID(),
						null, secondNode.getID(), relType, origin);
			else
			return new TimeMLLink(linkTag, lid, syntax, firstNode.getID(),
					signal.getID(), secondNode.getID(), relType, origin);
		}

		else {
			if(signal == null)
				return new TimeMLLink(linkTag, lid, syntax, firstNode.getID(),
						null, secondNode.getID(), relType);
			else
				return new TimeMLLink(linkTag, lid, syntax, firstNode.getID(),
						signal.getID(), secondNode.getID(), relType);
		}
	}

	/**
	 * Reads MAKEINSTANCE attributes; tokens matching no branch are dropped, as there is no
	 * fallback branch.
	 */
	private ITimeMLInstance parseInstance(String instanceString) {
		int eiid = 0;
		ITimeMLEvent event = null;
		Tense tense = null;
		Aspect aspect = null;
		Pos pos = null;
		Polarity polarity = null;
		String modality = null;
		String signal = null;
		String cardinality = null;

		StringTokenizer tok = new StringTokenizer(instanceString);
		String token;

		// In dieser while Schleife wird jetzt jeder einzelne Token auf seine
		// Wichtigkeit
		// geprueft und nach entsprechender Wichtigkeit geparsed.
		while (tok.hasMoreTokens()) {
			token = tok.nextToken();

			if (token.contains("eiid=\"")) {
				// eiid="ei4" skips the quote and "ei", giving 4.
				eiid = Integer.parseInt(token.substring(token.indexOf('\"') + 3, token.length() - 1));
			}

			else if (token.contains("eventID=\"")) {
				int eid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
				// The event is looked up as "e" plus the number, so eventID="e4" needs an event
				// stored under "e4".
				event = events.get("e" + eid);
			}

			else if (token.contains("tense=\"")) {
				tense = Tense.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
			}

			else if (token.contains("aspect=\"")) {
				aspect = Aspect.valueOf(token.substring(
						token.indexOf('\"') + 1, token.length() - 1));
			}

			else if (token.contains("pos=\"")) {
				pos = Pos.valueOf(token.substring(token.indexOf('\"') + 1,
						token.lastIndexOf('\"')));
			}

			else if (token.contains("polarity=\"")) {
				polarity = Polarity.valueOf(token.substring(
						token.indexOf('\"') + 1, token.length() - 1));
			}

			else if (token.contains("modality=\"")) {
				// With two quotes the value is taken between them plus a space; with one, text
				// from after the quote to the token's second-to-last character is appended, and
				// any further words of the value are dropped.
				if(!(token.indexOf('\"') == token.lastIndexOf('\"'))){
					modality = token.substring(token.indexOf('\"') + 1,
					token.lastIndexOf('\"')) + " ";
				}
				else{
					if(modality==null)
						modality = "";
					modality = modality + token.substring(token.indexOf('\"') + 1,
							token.length() - 1) ;
				}
			}

			else if (token.contains("signalID=\"")) {
				// Only the key string is kept here; the signal map is not consulted.
				int sid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
				signal = "sid" + sid;
			}

			else if (token.contains("cardinality=\"")) {
				cardinality = token.substring(token.indexOf('\"') + 1,
						token.length() - 1);
			}
		}

		// The event must have been found, because its ID and event class are copied into the
		// instance.
		return new TimeMLInstance(eiid, event.getID(),
				tense, aspect, pos, polarity, modality, signal, cardinality,
				event.getEventClass());
	}

	/**
	 * Splits the signal's attribute and content text into its numeric ID and the words of the
	 * signal.
	 */
	private ITimeMLSignal parseSignal(String signalString) {
		int sid = 0;
		String signalStr = "";

		StringTokenizer tok = new StringTokenizer(signalString);
		String token;

		while (tok.hasMoreTokens()) {
			token = tok.nextToken();

			// Wenn token ein sid Element
			if (token.contains("sid=\"")) {
				// sid="s1" gives 1 after skipping the quote and the letter.
				sid = Integer.parseInt(token.substring(token.indexOf('\"') + 2,
						token.length() - 1));
			}

			// sonst ist der String das Signal selbst
			else {
				// Every other token, including content words, is joined into the signal string
				// with trailing spaces.
				signalStr = signalStr + token + " ";
			}
		}

		return new TimeMLSignal(sid, signalStr);
	}
}
