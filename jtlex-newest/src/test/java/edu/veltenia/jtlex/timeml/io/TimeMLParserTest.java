/*
 * Checks that the slink document is read the same way through the parser, an input stream and a
 * file. It confirms the counts of events, timexes, instances, links and signals, and that a link
 * keeps its signal. A second test edits the document before parsing. It puts nested tags inside
 * events and adds a signal reference to an instance, and it reuses one parser on two documents.
 */
package edu.veltenia.jtlex.timeml.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TimeMLParserTest {

    @Test
    void documentIsReadByTheParserTheStreamAndTheFile() throws Exception {
        // The document has three events, two timexes, three instances, four links and one signal.
        ITimeMLText text = new TimeMLParser().parse(new FileInputStream(TimeMLFiles.file("slink")));
        assertEquals(3, text.getEvents().size());
        assertEquals(2, text.getTimexes().size());
        assertEquals(3, text.getInstances().size());
        assertEquals(4, text.getLinks().size());
        assertEquals(1, text.getSignals().size());

        ITimeMLGraph fromStream = new TimeMLGraph(new FileInputStream(TimeMLFiles.file("slink")));
        ITimeMLGraph fromFile = TimeMLFiles.graph("slink");
        assertEquals(Set.of("eiid1", "eiid2", "eiid3", "t0", "t1"),
                fromFile.getNodes().stream().map(ITimeMLNode::getID).collect(Collectors.toSet()));
        // The graph built from a stream must equal the one built from the file.
        assertEquals(fromStream, fromFile);
        assertEquals("sid1", fromFile.getLinkById("lid2").getSignal());
    }

    @Test
    void innerTagsOfEventsAndSignalIdsOfInstancesAreReadByAParserReadingTwice() throws Exception {
        // Two event texts are replaced by nested ENAMEX and NUMEX tags. The parser should then
        // take the inner text as the event stem.
        String document = Files.readString(TimeMLFiles.file("slink").toPath())
                .replace(">said<", "><ENAMEX TYPE=\"PERSON\">Martin Winterkorn</ENAMEX><")
                .replace(">arrived<", "><NUMEX TYPE=\"MONEY\">five dollars</NUMEX><")
                .replace("eiid=\"ei2\"", "eiid=\"ei2\" signalID=\"s1\"");
        TimeMLParser parser = new TimeMLParser();
        // The parser first reads the cycle document, so the later result shows that nothing from
        // that earlier parse is carried over.
        parser.parse(new FileInputStream(TimeMLFiles.file("cycle")));
        ITimeMLText text = parser.parse(new ByteArrayInputStream(document.getBytes()));

        assertEquals(List.of("Martin Winterkorn", "left", "five dollars"), text.getEvents().stream().map(e -> e.getStem()).toList());
        assertEquals(3, text.getInstances().size());
        // The signalID attribute "s1" on the second instance is read back as "sid1".
        assertEquals("sid1", text.getInstances().get(1).getSignalID());
    }
}
