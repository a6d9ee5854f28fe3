package edu.veltenia.jtlex.timeml.io;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeMLText implements ITimeMLText {

  private final String rawText;
  private final String text;
  private final List<ITimeMLTimex> timexes;
  private final List<ITimeMLLink> links;
  private final List<ITimeMLInstance> instances;
  private final List<ITimeMLEvent> events;
  private final List<ITimeMLSignal> signals;

  /**
   * This represents the text itself, including the node graph of links and events
   *
   * @param rawText the raw text from the file itself
   * @param text    the text without the tags
   * @param timexes map of time expressions in the file, hashed by their id number
   * @param links   map of links in the file, hashed by their id number
   * @param events  map of events in the file, hashed by their id number
   */
  public TimeMLText(
      String rawText,
      String text,
      Map<String, ITimeMLTimex> timexes,
      Map<String, ITimeMLLink> links,
      Map<String, ITimeMLInstance> instances,
      Map<String, ITimeMLEvent> events,
      Map<String, ITimeMLSignal> signals) {

    // Validation runs before any field is set. The timex, link, event and signal maps are not
    // null-checked there and fail with NullPointerException when iterated below.
    checkArguments(rawText, text, timexes, links, instances, events);
    this.rawText = rawText;
    this.text = text;

    // Each list follows its map's iteration order, which is document order for the LinkedHashMaps
    // from TimeMLParser.
    List<ITimeMLTimex> timexList = new ArrayList<>();
    Set<String> timexKeys = timexes.keySet();
    for (String key : timexKeys) {
      timexList.add(timexes.get(key));
    }
    this.timexes = timexList;

    List<ITimeMLLink> linksList = new ArrayList<>();
    Set<String> linkKeys = links.keySet();
    for (String key : linkKeys) {
      linksList.add(links.get(key));
    }
    this.links = linksList;

    List<ITimeMLInstance> instanceList = new ArrayList<>();
    Set<String> instanceKeys = instances.keySet();
    for (String key : instanceKeys) {
      instanceList.add(instances.get(key));
    }
    this.instances = instanceList;

    List<ITimeMLEvent> eventList = new ArrayList<>();
    Set<String> eventKeys = events.keySet();
    for (String key : eventKeys) {
      eventList.add(events.get(key));
    }
    this.events = eventList;

    List<ITimeMLSignal> signalList = new ArrayList<>();
    Set<String> signalKeys = signals.keySet();
    for (String key : signalKeys) {
      signalList.add(signals.get(key));
    }
    this.signals = signalList;
  }

  public String getText() {
    return text;
  }

  public String getRawText() {
    return rawText;
  }

  /**
   * The getters return the internal lists themselves, so changes made by a caller show up in this
   * object.
   */
  public List<ITimeMLTimex> getTimexes() {
    return timexes;
  }

  public List<ITimeMLLink> getLinks() {
    return links;
  }

  public List<ITimeMLInstance> getInstances() {
    return instances;
  }

  public List<ITimeMLEvent> getEvents() {
    return events;
  }

  public List<ITimeMLSignal> getSignals() {
    return signals;
  }

  /**
   * Returns the IDs of all instances whose event ID equals event.getID(), or an empty set when
   * none match.
   */
  public Set<String> getRelatedInstances(ITimeMLEvent event) {
    Set<String> relatedInstances = new HashSet<>();
    for (ITimeMLInstance instance : instances) {
      if (event.getID().equals(instance.getEventID())) {
        relatedInstances.add(instance.getID());
      }
    }
    return relatedInstances;
  }

  private void checkArguments(
      String rawText,
      String text,
      Map<String, ITimeMLTimex> timexes,
      Map<String, ITimeMLLink> links,
      Map<String, ITimeMLInstance> instances,
      Map<String, ITimeMLEvent> events) {

    if (rawText == null) {
      throw new NullPointerException("Raw text can not be null");
    }
    // Trimming changes only the local copies. The fields keep the untrimmed strings, so the
    // parser's trailing space stays in getRawText() and getText().
    rawText = rawText.trim(); // Remove leading and trailing whitespace
    if (rawText.length() == 0) {
      throw new IllegalArgumentException("Raw text can not be empty or all whitespace");
    }

    if (text == null) {
      throw new NullPointerException("Text can not be null");
    }
    text = text.trim(); // Remove leading and trailing whitespace
    if (text.length() == 0) {
      throw new IllegalArgumentException("Text can not be empty or all whitespace");
    }

    // timexes can be empty, since many TimeML files do not contain timexes.

    // links can be empty, since no-link TimeML files make sense.

    // events can be empty, since the text might not contain any events.
    if (instances.isEmpty()) {
      // At least one MAKEINSTANCE is required; events, timexes, links and signals may be empty.
      throw new IllegalArgumentException("Missing makeInstances");
    }

    // Derives the tag-free text again from rawText and requires it to match text.
    if (!compareTexts(rawText, text)) {
      throw new IllegalArgumentException("The Raw text and Text are not the same");
    }
  }

  /**
   * Walks rawText by the same rules as TimeMLParser.parse but only collects text. A nested tag
   * unwrapped by one walk and not the other makes this comparison fail, so the two must change
   * together.
   */
  private boolean compareTexts(String rawText, String noTagText) {
    String cleanedRawText = "";
    for (int i = 0; i < rawText.length(); i++) {

      if (rawText.charAt(i) == '<') { // if we encounter a tag
        if (rawText.charAt(i + 1) == '/') { // closing tag

          String endTag = "";
          for (; rawText.charAt(i) != '>' && i <= rawText.length() - 1; i++) {
            endTag += rawText.charAt(i);
          }
          endTag += rawText.charAt(i);
          if (endTag.contains("TimeML")) {
            break;
          }
        } else { // opening tag
          String tag = "";
          i++;
          for (; rawText.charAt(i) != ' ' && rawText.charAt(i) != '>' && i <= rawText.length() - 1;
              i++) {
            tag += rawText.charAt(i);
          }

          if (rawText.charAt(i) != '>') { // if the open tag has attributes
            i++;
            // skip to the end of the tag
            for (; rawText.charAt(i) != '>' && i <= rawText.length() - 1; i++) {}
            i++; // advance i to avoid the '>'
            // For the XML declaration and the TimeML root nothing is collected. i goes back onto
            // '>' and the loop continues after it.
            if (tag.equals("?xml") || tag.equals("TimeML")) { // xml header, the <TimeML> tag
              i--; // returns i to before the '>'
            } else {
              // add the content to cleanRawText
              for (; rawText.charAt(i) != '<' && i <= rawText.length() - 1; i++) {
                cleanedRawText += rawText.charAt(i); // add content to the clean text
              }
              // i now contains the starting point of the next tag.
              i--;
              if (tag.equals("EVENT")) {
                // i is just before '<', so i + 2 starts the nested tag name. "NUMEX TYPE" is 10
                // characters.
                if (rawText.substring(i + 2, i + 12).equals("NUMEX TYPE")) { // a event number
                  i += 12;
                  for (; rawText.charAt(i) != '>'; i++) {} // advance to the end of open tag
                  i++; // advance i to avoid the '>'
                  for (; rawText.charAt(i) != '<'; i++) { // add the number to the clean text
                    cleanedRawText += rawText.charAt(i);
                  }
                  i--; // prep i for the tag that should follow
                } else {

                  if (rawText.substring(i + 2, i + 13).equals("ENAMEX TYPE")) { // a event name
                    i += 12;
                    for (; rawText.charAt(i) != '>'; i++) {} // advance to the end of open tag
                    i++; // advance i to avoid the '>'
                    for (; rawText.charAt(i) != '<'; i++) { // add the name to the clean text
                      cleanedRawText += rawText.charAt(i);
                    }
                    i--; // prep i for the tag that should follow
                  } else {

                    if (rawText.substring(i + 1, i + 11).equals("<CARDINAL>")) { // a cardinal
                      i += 11;
                      for (; rawText.charAt(i) != '<';
                          i++) { // add the cardinal to the clean text
                        cleanedRawText += rawText.charAt(i);
                      }
                      i--; // prep i for the tag that should follow
                    }
                  }
                }
                // check inner event text for tags
                if (rawText
                        .substring(i + 1, i + 9)
                        .equals("<VG-VBG>") // Verb Group with VBG tag
                    || rawText.substring(i + 1, i + 9).equals("<VG-VBN>")) { // Verb Group with VBN tag
                  i += 9;
                  for (; rawText.charAt(i) != '<';
                      i++) { // add the VG to the clean text
                    cleanedRawText += rawText.charAt(i);
                  }
                  i--; // prep i for the tag that should follow
                }
                if (rawText.substring(i + 1, i + 5).equals("<VG>")
                    || rawText.substring(i + 1, i + 5).equals("<NG>")
                    || rawText.substring(i + 1, i + 5).equals("<JG>")
                    || rawText.substring(i + 1, i + 5).equals("<PG>")) { // a group tag
                  i += 5;
                  for (; rawText.charAt(i) != '<';
                      i++) { // add the group to the clean text
                    cleanedRawText += rawText.charAt(i);
                  }
                  i--; // prep i for the tag that should follow
                }

                if (rawText.substring(i + 1, i + 7).equals("<HEAD>")) { // a head tag
                  i += 7;
                  for (; rawText.charAt(i) != '<';
                      i++) { // add the head to the clean text
                    cleanedRawText += rawText.charAt(i);
                  }
                  i--; // prep i for the tag that should follow
                }

              } else if (tag.equals("TIMEX3")) {
                if (rawText.substring(i + 1, i + 11).equals("<CARDINAL>")) { // a cardinal
                  i += 11;
                  for (; rawText.charAt(i) != '<'; i++) { // add the cardinal to the clean text
                    cleanedRawText += rawText.charAt(i);
                  }
                  i--; // prep i for the tag that should follow
                }

              } else if (tag.equals("SIGNAL")) {
                if (rawText.substring(i + 1, i + 11).equals("<CARDINAL>")) { // a cardinal
                  i += 11;
                  for (; rawText.charAt(i) != '<'; i++) { // add the cardinal to the clean text
                    cleanedRawText += rawText.charAt(i);
                  }
                  i--; // prep i for the tag that should follow
                }

                if (rawText.substring(i + 1, i + 5).equals("<PG>")
                    || rawText.substring(i + 1, i + 5).equals("<RG>")
                    || rawText.substring(i + 1, i + 5).equals("<VG>")) { // a group tag
                  i += 5;
                  for (; rawText.charAt(i) != '<';
                      i++) { // add the group to the clean text
                    cleanedRawText += rawText.charAt(i);
                  }
                  i--; // prep i for the tag that should follow
                }

              }
            }

          }
        }
      } else {
        cleanedRawText += rawText.charAt(i);
      }
    }

    // Both sides are trimmed so whitespace at the ends does not affect the match, such as the
    // trailing space the parser adds after the last word.
    cleanedRawText = cleanedRawText.trim();
    noTagText = noTagText.trim();

    return cleanedRawText.equals(noTagText);
  }

  @Override
  public int hashCode() {
    // Uses only rawText, matching equals.
    return rawText.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    // Any ITimeMLText with the same raw text counts as equal, whatever its lists hold.
    if (!(o instanceof ITimeMLText)) {
      return false;
    }
    ITimeMLText obj = (ITimeMLText) o;
    if (!this.rawText.equals(obj.getRawText())) {
      return false;
    }
    return true;
  }
}
