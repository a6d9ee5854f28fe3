/*
 * Tests reading TimeML. TimeMLParser must yield timexes, instances and links from a stream. Every
 * way of building a graph (TimeMLFiles, the TimeMLGraph constructor, each GraphReader overload)
 * must give equal graphs. A second test parses an edited document twice and compares the element
 * sets, which relies on equals and hashCode of timexes, instances and events. The last test checks
 * that graphs without nodes still print.
 */
package edu.veltenia.jtlex.timeml.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.processors.GraphReader;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLInstance;
import edu.veltenia.jtlex.timeml.data.ITimeMLNode;
import edu.veltenia.jtlex.timeml.data.ITimeMLText;
import edu.veltenia.jtlex.timeml.data.TimeMLGraph;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TimeMLParserTest {

    @Test
    void documentIsReadByTheParserTheStreamAndEveryGraphReaderForm() throws Exception {
        ITimeMLText text = new TimeMLParser().parse(new FileInputStream(TimeMLFiles.file("slink")));
        assertEquals(2, text.getTimexes().size());
        assertEquals(3, text.getInstances().size());
        assertEquals(4, text.getLinks().size());

        // The node ids are the three event instance ids and the two timex ids, matching the three
        // instances and two timexes counted above.
        ITimeMLGraph fromFile = TimeMLFiles.graph("slink");
        assertEquals(Set.of("eiid371", "eiid372", "eiid373", "t9", "t10"),
                fromFile.getNodes().stream().map(ITimeMLNode::getIdStr).collect(Collectors.toSet()));
        // Each form is compared with assertEquals against the file-built graph, so graph equality
        // must hold between separately built objects, not only for the same instance.
        assertEquals(fromFile, new TimeMLGraph(new FileInputStream(TimeMLFiles.file("slink"))));
        assertEquals(fromFile, GraphReader.createTimeMLGraph(Files.readString(TimeMLFiles.file("slink").toPath())));
        assertEquals(fromFile, GraphReader.createTimeMLGraph(new FileInputStream(TimeMLFiles.file("slink"))));
        // Rebuilding from the graph's own nodes and links must give an equal graph, so nodes and
        // links alone carry everything that equality compares.
        assertEquals(fromFile, GraphReader.createTimeMLGraph(fromFile.getNodes(), fromFile.getLinks()));
    }

    @Test
    void documentReadTwiceGivesEqualElements() throws Exception {
        String document = Files.readString(TimeMLFiles.file("slink").toPath())
                .replace("eiid=\"ei373\"", "eiid=\"ei373\" signalID=\"s1\"");
        ITimeMLText first = new TimeMLParser().parse(new ByteArrayInputStream(document.getBytes()));
        ITimeMLText second = new TimeMLParser().parse(new ByteArrayInputStream(document.getBytes()));

        // Sets make element order irrelevant, but each element must be equal to its twin from the
        // other parse and hash alike.
        assertEquals(new HashSet<>(first.getTimexes()), new HashSet<>(second.getTimexes()));
        assertEquals(new HashSet<>(first.getInstances()), new HashSet<>(second.getInstances()));
        assertEquals(first.getInstances().stream().map(ITimeMLInstance::getEvent).collect(Collectors.toSet()),
                second.getInstances().stream().map(ITimeMLInstance::getEvent).collect(Collectors.toSet()));
        // The reference "s1" yields a signal whose id string is "sid1", and only the edited
        // instance has a signal.
        assertEquals(Set.of("sid1"), first.getInstances().stream().filter(i -> i.getSignal() != null)
                .map(i -> i.getSignal().getIdStr()).collect(Collectors.toSet()));
    }

    @Test
    void graphsWithoutNodesArePrinted() throws Exception {
        assertTrue(new TimeMLGraph().toString().contains("Nodes Count = 0"));
        // A subgraph taken with empty node and link sets must print the same zero count as a new,
        // empty TimeMLGraph.
        assertTrue(TimeMLFiles.graph("slink").subGraph(Set.of(), Set.of()).toString().contains("Nodes Count = 0"));
    }
}
