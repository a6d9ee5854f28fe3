/*
 * Reads a TimeML document from a stream and collapses every run of whitespace to a single space.
 * It then walks the resulting string one character at a time, separating plain text from
 * annotation tags. For each EVENT, TIMEX3, SIGNAL, MAKEINSTANCE or LINK-named element, the
 * attributes and enclosed words go to the matching parseX method, which splits them on whitespace
 * and builds a data object. Parsed objects are kept in instance fields. The instance and link
 * parsers resolve numeric ids against objects already stored, so a referenced element must appear
 * earlier in the document than the element that refers to it. Scanning stops at the closing TimeML
 * tag.
 */
package edu.veltenia.jtlex.timeml.io;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLLinkType;
import edu.veltenia.jtlex.timeml.data.ITimeMLNode;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.data.ITimeMLText;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.data.TimeMLEvent;
import edu.veltenia.jtlex.timeml.data.TimeMLInstance;
import edu.veltenia.jtlex.timeml.data.TimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLSignal;
import edu.veltenia.jtlex.timeml.data.TimeMLText;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Holds the state of the current parse in fields that parse resets and refills and the parseX
 * methods read, so two parses running at once on one instance would share those fields.
 */
public class TimeMLParser implements ITimeMLParser {

    /**
     * Whole input with each whitespace run replaced by one space, plus one trailing space; it is
     * handed unchanged to the result.
     */
    private String rawText = "";
    /**
     * Characters found outside tags plus the words enclosed by annotation elements, with all tag
     * markup left out.
     */
    private String text = "";
    /**
     * Lookup tables filled in document order: parseInstance searches events and signals, and
     * parseLink searches instances, timexes and signals, each by numeric id.
     */
    private Set<ITimeMLEvent> events = new HashSet<>();
    private Set<ITimeMLTimex> timexes = new HashSet<>();
    private Set<ITimeMLSignal> signals = new HashSet<>();
    private Set<ITimeMLInstance> instances = new HashSet<>();
    private Set<ITimeMLLink> links = new HashSet<>();

    /**
     * Parses a TIMEML file.
     *
     * @param inputStream Inputstream containing the file contents
     * @return the parsed ITimeMLText object
     */
    @Override
    public ITimeMLText parse(InputStream inputStream) {
        // start from nothing, the parser may have read another document before
        rawText = "";
        text = "";
        events = new HashSet<>();
        timexes = new HashSet<>();
        signals = new HashSet<>();
        instances = new HashSet<>();
        links = new HashSet<>();
        // Uses the Scanner's default whitespace delimiter, so tokens never contain blanks or line
        // breaks.
        Scanner sc = new Scanner(inputStream);

        // read raw text
        while (sc.hasNext()) {
            // Rejoining with single spaces matters later: the tag-name loop stops only at ' ' or
            // '>', so a newline or tab after a tag name would otherwise be read as part of the
            // name.
            rawText += sc.next();
            rawText += " ";
        }
        sc.close();

        // Every branch below leaves i on the last character it consumed, and the single increment
        // at the end of the loop moves it to the next unread character.
        int i = 0;
        while (i < rawText.length()) {
            // is tag begin?
            if (rawText.charAt(i) == '<') {
                // is end tag?
                if (rawText.charAt(i + 1) == '/') {
                    // yes, read end tag
                    String endTag = "";
                    // Collects the closing tag from '<' up to the '>', leaving i on the '>'.
                    while (rawText.charAt(i) != '>' && i <= rawText.length() - 1) {
                        endTag += String.valueOf(rawText.charAt(i));
                        i++;
                    }
                    // Only the root closing tag changes control flow; all other closing tags are
                    // dropped, and none of their characters reach text.
                    endTag += String.valueOf(rawText.charAt(i));
                    // can stop parsing if end of file has been reached
                    if (endTag.contains("TimeML")) {
                        // Characters after the root closing tag are ignored.
                        break;
                    }
                } // end if is end tag
                else {
                    // no, read opening tag
                    String tag = "";
                    // Steps past '<' so the name starts at its first letter; for example, "<EVENT
                    // eid=..." yields the tag "EVENT".
                    i++;
                    // The name ends at the first space or '>'.
                    while (rawText.charAt(i) != ' ' && rawText.charAt(i) != '>' && i <= rawText.length() - 1) {
                        tag += String.valueOf(rawText.charAt(i));
                        i++;
                    }
                    String attributes = "";
                    // A tag without attributes is skipped with i left on its '>'. Its enclosed
                    // words are later copied to text as ordinary characters, and no object is
                    // created for it.
                    if (rawText.charAt(i) != '>') {
                        // read attributes that are encoded in opening tag
                        i++;
                        // The i++ above skipped the one space after the name; the attribute string
                        // runs up to, but excludes, the '>'.
                        while (rawText.charAt(i) != '>' && i <= rawText.length() - 1) {
                            attributes += String.valueOf(rawText.charAt(i));
                            i++;
                        }
                        // store tag content for e.g. parsing of selection info
                        String tagContent = attributes + " ";
                        // Moves past '>' to the first enclosed character. The space appended to
                        // tagContent keeps the enclosed words apart from the last attribute when
                        // tokenized.
                        i++;

                        // The XML declaration and the root element carry no annotation, so their
                        // content is not read as element content here.
                        if (!(tag.equals("?xml") || tag.equals("TimeML"))) {
                            // read tag content
                            while (rawText.charAt(i) != '<' && i <= rawText.length() - 1) {
                                text += String.valueOf(rawText.charAt(i));
                                tagContent += String.valueOf(rawText.charAt(i));
                                i++;
                            }
                            // Steps back onto the last enclosed character so that the loop-end
                            // increment lands on the next '<', which the next pass then treats as
                            // a tag.
                            i--;

                            // if-else for multi word expressions (cut off and skip inner tags)
                            if (tag.equals("EVENT")) {
                                // Since i sits just before '<', i+2 is the first letter of an
                                // inner tag name. An event whose words sit inside an inner entity
                                // tag is unwrapped: the inner tag is skipped up to its '>', and
                                // the words after it go into both text and tagContent. Only one of
                                // the three entity forms is taken. The later checks run in a fixed
                                // order (entity, verb group, phrase group, HEAD), so nested inner
                                // tags are peeled only when they nest in that order.
                                if (rawText.substring(i + 2, i + 12).equals("NUMEX TYPE")) {
                                    // skip inner tags
                                    // skip to closing tag
                                    i += 12;
                                    // i += 12 leaves i inside the inner opening tag; this loop,
                                    // like the one in the ENAMEX branch, finds its '>' either way.
                                    while (rawText.charAt(i) != '>') {
                                        i++;
                                    }
                                    i++; // skip the '>'
                                    // read event within inner tags
                                    while (rawText.charAt(i) != '<') {
                                        text += String.valueOf(rawText.charAt(i));
                                        tagContent += String.valueOf(rawText.charAt(i));
                                        i++;
                                    }
                                    i--;
                                } // end if multi word NUMEX
                                // NE
                                else if (rawText.substring(i + 2, i + 13).equals("ENAMEX TYPE")) {
                                    // skip inner tags
                                    // skip to closing tag
                                    i += 12;
                                    while (rawText.charAt(i) != '>') {
                                        i++;
                                    }
                                    i++; // skip the '>'
                                    // read event within inner tags
                                    while (rawText.charAt(i) != '<') {
                                        text += String.valueOf(rawText.charAt(i));
                                        tagContent += String.valueOf(rawText.charAt(i));
                                        i++;
                                    }
                                    i--;
                                } // end if multi word NE
                                else // CARDINAL
                                   if (rawText.substring(i + 1, i + 11).equals("<CARDINAL>")) {
                                        // skip inner tags
                                        // skip to closing tag
                                        i += 11;
                                        // read event within inner tags
                                        while (rawText.charAt(i) != '<') {
                                            text += String.valueOf(rawText.charAt(i));
                                            tagContent += String.valueOf(rawText.charAt(i));
                                            i++;
                                        }
                                        i--;
                                    } // end if Cardinal
                                // i again sits on the last character before '<', so these
                                // eight-character checks test the next tag, such as "<VG-VBN>".
                                // The step of 9 lands on the first word after it.
                                if (rawText.substring(i + 1, i + 9).equals("<VG-VBG>")
                                        || rawText.substring(i + 1, i + 9).equals("<VG-VBN>")) {
                                    // skip inner tags
                                    // skip to closing tag
                                    i += 9;
                                    // read event within inner tags
                                    while (rawText.charAt(i) != '<') {
                                        text += String.valueOf(rawText.charAt(i));
                                        tagContent += String.valueOf(rawText.charAt(i));
                                        i++;
                                    }
                                    i--;
                                } // end if multi word VG
                                // These are four-character group tags; the step of 5 lands on the
                                // first word after, for example, "<NG>". Inner closing tags are
                                // not consumed here. The main loop reads them as end tags, and any
                                // words between them and the event's closing tag go to text but
                                // not to the event.
                                if (rawText.substring(i + 1, i + 5).equals("<VG>")
                                        || rawText.substring(i + 1, i + 5).equals("<NG>")
                                        || rawText.substring(i + 1, i + 5).equals("<JG>")
                                        || rawText.substring(i + 1, i + 5).equals("<PG>")) {
                                    // skip inner tags
                                    // skip to closing tag
                                    i += 5;
                                    // read event within inner tags
                                    while (rawText.charAt(i) != '<') {
                                        text += String.valueOf(rawText.charAt(i));
                                        tagContent += String.valueOf(rawText.charAt(i));
                                        i++;
                                    }
                                    i--;
                                } // end if another type of multi word expression
                                // HEAD is checked last, so it is unwrapped when it sits inside one
                                // of the tags above; the step of 7 lands on the first word after
                                // "<HEAD>".
                                if (rawText.substring(i + 1, i + 7).equals("<HEAD>")) {
                                    // skip inner tags
                                    // skip to closing tag
                                    i += 7;
                                    // read event within inner tags
                                    while (rawText.charAt(i) != '<') {
                                        text += String.valueOf(rawText.charAt(i));
                                        tagContent += String.valueOf(rawText.charAt(i));
                                        i++;
                                    }
                                    i--;
                                } // end if another type of multi word expression

                                // parse selection tags for text features
                                ITimeMLEvent parsedSelection = parseEvent(tagContent);
                                events.add(parsedSelection);
                            } // end if EVENT
                            else {
                                // TIMEX3 unwraps only an inner CARDINAL tag, tested the same way
                                // as for events.
                                if (tag.equals("TIMEX3")) {
                                    // Multi word numeric expressions (cut off and skip inner tags)
                                    if (rawText.substring(i + 1, i + 11).equals("<CARDINAL>")) {
                                        // skip inner tags
                                        // skip to closing tag
                                        i += 11;
                                        // read timex within inner tags
                                        while (rawText.charAt(i) != '<') {
                                            text += String.valueOf(rawText.charAt(i));
                                            tagContent += String.valueOf(rawText.charAt(i));
                                            i++;
                                        }
                                        i--;
                                    } // end if Cardinal

                                    // The timex is stored before any later link refers to it, so
                                    // parseLink can find it by id.
                                    ITimeMLTimex parsedSelection = parseTimex(tagContent);
                                    timexes.add(parsedSelection);
                                } // end if TIMEX
                                else {
                                    // SIGNAL unwraps an inner CARDINAL tag and then a PG, RG or VG
                                    // group tag, in that order.
                                    if (tag.equals("SIGNAL")) {
                                        // Multi word numeric expressions (cut off and skip inner tags)
                                        // CARDINAL
                                        if (rawText.substring(i + 1, i + 11).equals("<CARDINAL>")) {
                                            // skip inner tags
                                            // skip to closing tag
                                            i += 11;
                                            // read signal within inner tags
                                            while (rawText.charAt(i) != '<') {
                                                text += String.valueOf(rawText.charAt(i));
                                                tagContent += String.valueOf(rawText.charAt(i));
                                                i++;
                                            }
                                            i--;
                                        } // end if Cardinal
                                        if (rawText.substring(i + 1, i + 5).equals("<PG>")
                                                || rawText.substring(i + 1, i + 5).equals("<RG>")
                                                || rawText.substring(i + 1, i + 5).equals("<VG>")) {
                                            // skip inner tags
                                            // skip to closing tag
                                            i += 5;
                                            // read signal within inner tags
                                            while (rawText.charAt(i) != '<') {
                                                text += String.valueOf(rawText.charAt(i));
                                                tagContent += String.valueOf(rawText.charAt(i));
                                                i++;
                                            }
                                            i--;
                                        } // end if phrase group

                                        // The signal is stored so that later MAKEINSTANCE and link
                                        // tags can reference it by id.
                                        ITimeMLSignal parsedSelection = parseSignal(tagContent);
                                        signals.add(parsedSelection);
                                    } // end if SIGNAL
                                    else {
                                        if (tag.equals("MAKEINSTANCE")) {
                                            // Only the attributes and any enclosed words are used;
                                            // the enclosed words have already been copied to text.
                                            ITimeMLInstance parsedSelection = parseInstance(tagContent);
                                            instances.add(parsedSelection);
                                        } // end if MAKEINSTANCE
                                        else {
                                            // Any tag name containing LINK is matched here; the
                                            // full name is passed on so that parseLink can choose
                                            // the link kind from it.
                                            if (tag.contains("LINK")) {
                                                ITimeMLLink parsedSelection = parseLink(tag, tagContent);
                                                links.add(parsedSelection);
                                            } // end if LINK
                                        }
                                    }
                                }
                            }
                        } else {
                            // Steps back onto '>' so that the loop-end increment moves past it.
                            // The content of the root element is then scanned as ordinary
                            // characters and tags.
                            i--;
                        }
                    } // end if opening tag has attributes
                } // end if not is end tag
            } // end if is tag begin
            else {
                // not is tag begin
                text += String.valueOf(rawText.charAt(i));
            }

            // The one advance shared by all branches.
            i++;
        }

        // events and signals are not passed to the result; they serve as lookup tables while
        // instances and links are built.
        return new TimeMLText(rawText, text, timexes, links,
                instances);
    }

    /**
	 * Parses an element of type Event.
	 *
     * @param rawEvent String containing the definition as a raw String 
     * @return the parsed ITimeMLEvent
     */
	@Override
	public ITimeMLEvent parseEvent(String rawEvent) {
            // id stays 0, eventClass stays null and stem stays empty when the matching tokens are
            // absent.
            int id = 0;
            ITimeMLEvent.EventClass eventClass = null;
            String stem = "";
            
            StringTokenizer st = new StringTokenizer(rawEvent);
            
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.contains("eid=\"")) {
                    // Skips the quote and the one-letter prefix, and drops the closing quote:
                    // eid="e12" gives 12. A non-numeric remainder makes Integer.parseInt throw
                    // NumberFormatException.
                    id = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
                } else if (token.contains("class=\"")) {
                    // Enum valueOf needs the exact constant name and throws
                    // IllegalArgumentException otherwise.
                    eventClass = ITimeMLEvent.EventClass.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
                } else if (token.contains("stem=\"")) {
                    // A one-word stem has both quotes in this token. For a multi-word stem only
                    // the opening quote is here, so the text after it is taken, and the remaining
                    // words arrive as later tokens handled by the else branch.
                    if (token.indexOf('\"') != token.lastIndexOf('\"')) {
                        stem += token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')) + " ";
                    } else {
                        stem += token.substring(token.indexOf('\"') + 1) + " ";
                    }
                } else {
                    // Every unmatched token is appended to stem, including the enclosed words and
                    // unknown attributes. For example, tagContent 'eid="e1" class="OCCURRENCE"
                    // said' yields id 1, class OCCURRENCE and stem "said ".
                    stem += token + " ";
                }
            }
            
            return new TimeMLEvent(id, eventClass, stem);
	}

    /**
     * Parses an element of type Timex.
     *
     * @param rawTimex String containing the definition as a raw String 
     * @return the parsed ITimeMLTimex
     */
    @Override
    public ITimeMLTimex parseTimex(String rawTimex) {
        int tid = 0;
        ITimeMLTimex.TimexType type = null;
        String value = "";
        ITimeMLTimex.TimexMod mod = null;
        // These defaults apply when an attribute is missing: temporalFunction starts as true, the
        // numeric ids as 0, and the optional strings as null.
        boolean temporalFunction = true;
        int anchorTimeId = 0;
        ITimeMLTimex.FunctionInDocument functionInDocument = null;
        int beginPoint = 0;
        int endPoint = 0;
        String quant = null;
        String freq = null;
        String rest = "";

        StringTokenizer st = new StringTokenizer(rawTimex);
        
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.contains("tid=\"")) {
                // tid="t3" gives 3. Tokens are tested in this order, so a token matching several
                // patterns is handled by the first one.
                tid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
            } else if (token.contains("type=\"")) {
                type = ITimeMLTimex.TimexType.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
            } else if (token.contains("value=\"")) {
                // A value in one token is taken between its quotes; otherwise the text after the
                // opening quote is taken, and later words fall into rest. Each piece ends with a
                // space.
                if (token.indexOf('\"') != token.lastIndexOf('\"')) {
                    value += token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')) + " ";
                } else {
                    value += token.substring(token.indexOf('\"') + 1) + " ";
                }
            } else if (token.contains("mod=\"")) {
                mod = ITimeMLTimex.TimexMod.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
            } else if (token.contains("temporalFunction=\"")) {
                // Boolean.parseBoolean yields true only for "true" in any case, so any other text
                // sets false.
                temporalFunction = Boolean.parseBoolean(token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')));
            } else if (token.contains("anchorTimeID=\"")) {
                // anchorTimeID="t5" gives 5, using the same skip-quote-and-prefix rule as tid.
                anchorTimeId = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
            } else if (token.contains("functionInDocument=\"")) {
                functionInDocument = ITimeMLTimex.FunctionInDocument.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
            } else if (token.contains("beginPoint=\"")) {
                beginPoint = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
            } else if (token.contains("endPoint=\"")) {
                endPoint = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
            } else if (token.contains("freq=\"")) {
                // freq and quant keep a trailing space and stay null when absent.
                freq = token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')) + " ";
            } else if (token.contains("quant=\"")) {
                quant = token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')) + " ";
            } else {
                // Unmatched tokens, mainly the expression's words, collect here; enclosed words
                // "last week" make rest "last week ".
                rest += token + " ";
            }
        }

        return new TimeMLTimex(tid, type, value, mod, temporalFunction, 
                anchorTimeId, functionInDocument, beginPoint, endPoint, quant, 
                freq, rest);
    }

    /**
     * Parses an element of a link.
     *
     * @param type Type of the Link as a raw String 
     * @param rawLink Link as a raw String 
     * @return the parsed ITimeMLLink
     */
    @Override
    public ITimeMLLink parseLink(String type, String rawLink) {

        int lid = 0;
        String syntax = "";
        ITimeMLNode eventTimeX = null;
        ITimeMLSignal signal = null;
        ITimeMLNode relToTimeEventInst = null;
        ITimeMLLink.Origintype origin = null;
        ITimeMLLink.LinkTag tag = null;
        ITimeMLLinkType relType = null;

        // The link kind comes from the element name before any token is read, so relType may
        // appear anywhere in the tag. A name containing none of the three leaves tag null, and
        // relType then stays null.
        if (type.contains("ALINK")) {
            tag = ITimeMLLink.LinkTag.ALINK;
        } else if (type.contains("SLINK")) {
            tag = ITimeMLLink.LinkTag.SLINK;
        } else if (type.contains("TLINK")) {
            tag = ITimeMLLink.LinkTag.TLINK;
        }

        StringTokenizer st = new StringTokenizer(rawLink);

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.contains("lid=\"")) {
                // lid="l7" gives 7.
                lid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
            } else if (token.contains("syntax=\"")) {
                // syntax keeps only the text between the first and last quote of this one token.
                syntax = token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"'));
            } else if (token.contains("eventInstanceID=\"")) {
                // Adding 3 skips the quote and the two-letter prefix: eventInstanceID="ei4" gives
                // 4.
                int eventid = Integer.parseInt(token.substring(token.indexOf('\"') + 3, token.length() - 1));
                // Resolves against the instances parsed so far, and no match leaves the reference
                // null. The loop does not stop at a match, so among repeated ids the last one in
                // HashSet iteration order wins.
                for (ITimeMLInstance inst : instances) {
                    if (inst.getId() == eventid) {
                        eventTimeX = inst;
                    }
                }
            } else if (token.contains("timeID=\"")) {
                // eventInstanceID and timeID fill the same variable, so if both occur the one
                // later in the tag wins.
                int timeXid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
                for (ITimeMLTimex el : timexes) {
                    if (el.getId() == timeXid) {
                        eventTimeX = el;
                    }
                }
            } else if (token.contains("relatedToEventInstance=\"") || token.contains("subordinatedEventInstance=\"")) {
                // relatedToEventInstance="ei2" or subordinatedEventInstance="ei2" gives 2; both
                // fill the same target as relatedToTime.
                int eventid = Integer.parseInt(token.substring(token.indexOf('\"') + 3, token.lastIndexOf('\"')));
                for (ITimeMLInstance inst : instances) {
                    if (inst.getId() == eventid) {
                        relToTimeEventInst = inst;
                    }
                }
            } else if (token.contains("relatedToTime=\"")) {
                // relatedToTime="t1" gives 1, matched against timexes already read.
                int timeXid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.lastIndexOf('\"')));
                for (ITimeMLTimex el : timexes) {
                    if (el.getId() == timeXid) {
                        relToTimeEventInst = el;
                    }
                }
            } else if (token.contains("signalID=\"")) {
                // signalID="s1" gives 1, matched against signals already read; a missing signal
                // leaves the field null.
                int id = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.lastIndexOf('\"')));
                for (ITimeMLSignal sig : signals) {
                    if (sig.getID() == id) {
                        signal = sig;
                    }
                }
            } else if (token.contains("origin=\"")) {
                // origin is parsed for every link kind, but only the TLINK constructor below
                // receives it.
                origin = ITimeMLLink.Origintype.valueOf(token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')));
            } else if (token.contains("relType=\"")) {
                // The relation name is looked up in the enum that belongs to the link kind;
                // valueOf throws IllegalArgumentException if the name is not a constant of that
                // enum.
                if (tag == ITimeMLLink.LinkTag.ALINK) {
                    relType = ITimeMLLink.ALinkType.valueOf(token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')));
                } else if (tag == ITimeMLLink.LinkTag.SLINK) {
                    relType = ITimeMLLink.SLinkType.valueOf(token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')));
                } else if (tag == ITimeMLLink.LinkTag.TLINK) {
                    relType = ITimeMLLink.TLinkType.valueOf(token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')));
                }
            }
        }
        // Only TLINK objects are built with origin; for the other kinds any parsed origin is
        // discarded.
        if (tag == ITimeMLLink.LinkTag.TLINK) {
            return new TimeMLLink(tag, lid, syntax, eventTimeX, signal,
                    relToTimeEventInst, relType, origin);
        }
        return new TimeMLLink(tag, lid, syntax, eventTimeX, signal,
                relToTimeEventInst, relType);
    }

    /**
     * Parses an element of type EventInstance.
     *
     * @param rawInstance Instance as a raw String 
     * @return the parsed ITimeMLInstance
     */
    @Override
    public ITimeMLInstance parseInstance(String rawInstance) {
        // All fields stay null or 0 when their attribute is missing.
        int id = 0;
        ITimeMLEvent event = null;
        ITimeMLInstance.Tense tense = null;
        ITimeMLInstance.Aspect aspect = null;
        ITimeMLInstance.Pos pos = null;
        ITimeMLInstance.Polarity polarity = null;
        String modality = null;
        ITimeMLSignal signal = null;
        String cardinality = null;

        StringTokenizer st = new StringTokenizer(rawInstance);

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // eiid="ei5" gives 5. It is checked before eventID so each attribute is handled by its
            // own branch.
            if (token.contains("eiid=\"")) {
                id = Integer.parseInt(token.substring(token.indexOf('\"') + 3, token.length() - 1));
            } else if (token.contains("eventID=\"")) {
                // eventID="e5" gives 5, looked up among events already parsed. The EVENT element
                // must come before its MAKEINSTANCE, or event stays null.
                int eventid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
                for (ITimeMLEvent el : events) {
                    if (el.getId() == eventid) {
                        event = el;
                    }
                }
            } else if (token.contains("tense=\"")) {
                tense = ITimeMLInstance.Tense.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
            } else if (token.contains("aspect=\"")) {
                aspect = ITimeMLInstance.Aspect.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
            } else if (token.contains("pos=\"")) {
                // pos ends at the last quote, whereas the other enum attributes drop the token's
                // final character.
                pos = ITimeMLInstance.Pos.valueOf(token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')));
            } else if (token.contains("polarity=\"")) {
                polarity = ITimeMLInstance.Polarity.valueOf(token.substring(token.indexOf('\"') + 1, token.length() - 1));
            } else if (token.contains("modality=\"")) {
                // A single-token modality is taken between its quotes, with a trailing space. A
                // token holding only the opening quote contributes the text after that quote,
                // minus its last character, appended to any earlier modality.
                if (token.indexOf('\"') != token.lastIndexOf('\"')) {
                    modality = token.substring(token.indexOf('\"') + 1, token.lastIndexOf('\"')) + " ";
                } else {
                    if (modality == null) {
                        modality = "";
                    }
                    modality = modality + token.substring(token.indexOf('\"') + 1, token.length() - 1);
                }
            } else if (token.contains("signalID=\"")) {
                int signalid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
                for (ITimeMLSignal el : signals) {
                    if (el.getID() == signalid) {
                        signal = el;
                    }
                }
            } else if (token.contains("cardinality=\"")) {
                // cardinality drops the token's last character, normally the closing quote.
                cardinality = token.substring(token.indexOf('\"') + 1, token.length() - 1);
            }
        }
        // Tokens that match no branch, such as enclosed words, are not used for instances.
        return new TimeMLInstance(id, event, tense, aspect, pos, polarity,
                modality, signal, cardinality);
    }

    /**
     * Parses an element of type Signal
     *
     * @param rawSignal Signal a raw String
     * @return the parsed ITimeMLSignal
     */
    @Override
    public ITimeMLSignal parseSignal(String rawSignal) {
        int sid = 0;
        String sig = "";

        StringTokenizer st = new StringTokenizer(rawSignal);

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.contains("sid=\"")) {
                // sid="s2" gives 2.
                sid = Integer.parseInt(token.substring(token.indexOf('\"') + 2, token.length() - 1));
            } else {
                // All other tokens, mainly the signal's enclosed words, make up the signal text,
                // each followed by a space: 'sid="s1" before' yields "before ".
                sig += token + " ";
            }
        }

        return new TimeMLSignal(sid, sig);
    }
}
