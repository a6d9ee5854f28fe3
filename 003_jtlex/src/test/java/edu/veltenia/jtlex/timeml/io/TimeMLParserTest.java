package edu.veltenia.jtlex.timeml.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;
import edu.veltenia.jtlex.timeml.graph.TimeMLGraph;

import java.io.FileInputStream;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TimeMLParserTest {

    @Test
    void documentIsReadByTheParserTheStreamAndTheFile() throws Exception {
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
        assertEquals(fromStream, fromFile);
        assertEquals("sid1", fromFile.getLinkById("lid2").getSignal());
    }
}
