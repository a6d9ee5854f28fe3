/*
 * Checks IndeterminacyDetector on graphs loaded through TimeMLFiles. A fully ordered document must
 * give a zero score and no indeterminate pairs. A document whose events are left unordered must
 * give a positive score and name a specific pair of end points.
 */
package edu.veltenia.jtlex.processors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;
import edu.veltenia.jtlex.timeml.data.ITimeMLIndeterminacy;

import java.util.List;

import org.junit.jupiter.api.Test;

class IndeterminacyDetectorTest {

    @Test
    void orderedChainIsDeterminate() throws Exception {
        ITimeMLIndeterminacy indeterminacy = new IndeterminacyDetector().detect(TimeMLFiles.graph("chain"));

        assertEquals(0.0, indeterminacy.getIndeterminacyScore());
        assertTrue(indeterminacy.indeterminantTimePairs().isEmpty());
        assertEquals(6, indeterminacy.getTimelineLength());
    }

    @Test
    void eventsLeftUnorderedAreIndeterminateUpToTheLastPair() throws Exception {
        ITimeMLIndeterminacy indeterminacy = new IndeterminacyDetector().detect(TimeMLFiles.graph("unordered"));
        List<String> pairs = indeterminacy.indeterminantTimePairs();

        assertTrue(indeterminacy.getIndeterminacyScore() > 0);
        assertTrue(indeterminacy.getTotalIndeterminantSections() > 0);
        // both events start and end after the timex: the two ends are the last pair of the timeline
        assertTrue(pairs.contains("eiid371+&eiid372+") || pairs.contains("eiid372+&eiid371+"), pairs.toString());
    }
}
