/*
 * Checks the indeterminacy report against two cases. A fully ordered chain scores zero. A document
 * whose two events are left unordered gives a positive score, time pairs and sections that involve
 * both events.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLIndeterminacy;

import org.junit.jupiter.api.Test;

class IndeterminacyDetectorTest {

    @Test
    void orderedChainIsDeterminate() throws Exception {
        ITimeMLIndeterminacy indeterminacy = new IndeterminacyDetector().detect(TimeMLFiles.graph("chain"));

        // Every point of the chain has its own position, so the score is 0.0 and there are no
        // indeterminate pairs or sections. The timeline length is 4: the start and end points of
        // two events.
        assertEquals(0.0, indeterminacy.getIndeterminacyScore());
        assertTrue(indeterminacy.indeterminantTimePairs().isEmpty());
        assertEquals(0, indeterminacy.getTotalIndeterminantSections());
        assertEquals(4, indeterminacy.getTimelineLength());
    }

    @Test
    void eventsLeftUnorderedAreIndeterminate() throws Exception {
        ITimeMLIndeterminacy indeterminacy = new IndeterminacyDetector().detect(TimeMLFiles.graph("unordered"));

        assertTrue(indeterminacy.getIndeterminacyScore() > 0);
        assertFalse(indeterminacy.indeterminantTimePairs().isEmpty());
        // Each reported pair must name both events. A pair touching only one of them fails with
        // the pair shown as the message.
        for (String pair : indeterminacy.indeterminantTimePairs()) {
            assertTrue(pair.contains("eiid1") && pair.contains("eiid2"), pair);
        }
        assertFalse(indeterminacy.indeterminantTimePoints().isEmpty());
        assertTrue(indeterminacy.getTotalIndeterminantSections() > 0);
    }
}
