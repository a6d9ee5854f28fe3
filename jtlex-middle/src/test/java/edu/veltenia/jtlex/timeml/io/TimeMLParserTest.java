/*
 * Checks TimeMLParser and the GraphReader entry points against the slink document. It covers
 * element counts, the mapping from events to instances, and equal graphs whether read from a file,
 * a string or a stream. It also checks that parsing an edited document twice gives equal elements.
 */
package edu.veltenia.jtlex.timeml.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.algorithms.GraphReader;
import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLText;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TimeMLParserTest {

    @Test
    void parserGivesTheElementsOfTheText() throws Exception {
        // The slink document has 3 events, 2 timexes, 3 instances and 4 links, and event e1 maps
        // only to instance eiid1.
        ITimeMLText text = new TimeMLParser().parse(new FileInputStream(TimeMLFiles.file("slink")));

        assertEquals(3, text.getEvents().size());
        assertEquals(2, text.getTimexes().size());
        assertEquals(3, text.getInstances().size());
        assertEquals(4, text.getLinks().size());
        ITimeMLEvent said = text.getEvents().stream().filter(e -> e.getIdStr().equals("e1")).findFirst().orElseThrow();
        assertEquals(Set.of("eiid1"),
                text.getRelatedInstances(said).stream().map(ITimeMLInstance::getIdStr).collect(Collectors.toSet()));
    }

    @Test
    void graphReaderFormsGiveTheSameGraph() throws Exception {
        ITimeMLGraph fromFile = TimeMLFiles.graph("slink");

        // Nodes are the three instances and two timexes; events are held apart from the nodes, so
        // there are 5 nodes and 3 events.
        assertEquals(Set.of("eiid1", "eiid2", "eiid3", "t0", "t1"),
                fromFile.getNodes().stream().map(ITimeMLNode::getIdStr).collect(Collectors.toSet()));
        assertEquals(4, fromFile.getLinks().size());
        assertEquals(3, fromFile.getEvents().size());
        // Graphs are compared with equals, so all three reading paths must build equal graphs.
        assertEquals(fromFile, GraphReader.createTimeMLGraph(Files.readString(TimeMLFiles.file("slink").toPath())));
        assertEquals(fromFile, GraphReader.createTimeMLGraph(new FileInputStream(TimeMLFiles.file("slink"))));
    }

    @Test
    void documentReadTwiceGivesEqualElements() throws Exception {
        // With the functionInDocument attribute removed, the timex is still expected to report
        // NONE below. Adding signalID s1 to instance ei3 gives that instance a signal.
        String document = Files.readString(TimeMLFiles.file("slink").toPath())
                .replace(" functionInDocument=\"NONE\"", "")
                .replace("eiid=\"ei3\"", "eiid=\"ei3\" signalID=\"s1\"");
        ITimeMLText first = new TimeMLParser().parse(new ByteArrayInputStream(document.getBytes()));
        ITimeMLText second = new TimeMLParser().parse(new ByteArrayInputStream(document.getBytes()));

        // Two parses of the same bytes must give equal timex sets, so timex equality depends on
        // content, not on object identity.
        assertEquals(new HashSet<>(first.getTimexes()), new HashSet<>(second.getTimexes()));
        assertEquals(Set.of(ITimeMLTimex.FunctionInDocument.CREATION_TIME, ITimeMLTimex.FunctionInDocument.NONE),
                first.getTimexes().stream().map(ITimeMLTimex::getFunction).collect(Collectors.toSet()));
        // Only the edited instance carries a signal, and its reference s1 is reported with the id
        // sid1.
        assertEquals(Set.of("sid1"), first.getInstances().stream().filter(i -> i.getSignal() != null)
                .map(i -> i.getSignal().getIdStr()).collect(Collectors.toSet()));
    }
}
