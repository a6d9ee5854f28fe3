package edu.veltenia.jtlex.data;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class GraphTest {

    @Test
    void textThatIsNotTimeMLIsRefused() {
        // Plain text is refused with IllegalArgumentException rather than a parser exception.
        assertThrows(IllegalArgumentException.class, () -> new Graph("hello"));
        // the parser itself fails on a document cut off inside a tag
        assertThrows(IllegalArgumentException.class, () -> new Graph("<TimeML><TEXT><EVENT eid=\"e1\""));
    }
}
