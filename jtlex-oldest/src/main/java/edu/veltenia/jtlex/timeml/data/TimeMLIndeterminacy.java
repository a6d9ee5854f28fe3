/*
 * Holds the result of an indeterminacy check over a timeline: a list of timepoint variables, one
 * flag per adjacent pair that tells whether that pair's order is undetermined, and a set of
 * timeline positions marked as undetermined. The getters derive a ratio, pair labels and point
 * labels from these three without copying them.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jacop.core.IntVar;

public class TimeMLIndeterminacy implements ITimeMLIndeterminacy {

    private final List<IntVar> _shortestTimeLine;

    private final List<Boolean> _indeterminatePairs;

    private final Set<Integer> _indeterminateIndexes;

    public TimeMLIndeterminacy(
            final List<IntVar> shortestTimeLine,
            final List<Boolean> indeterminantPairs,
            final Set<Integer> indeterminateIndexes) {

        Objects.requireNonNull(shortestTimeLine);
        Objects.requireNonNull(indeterminantPairs);
        Objects.requireNonNull(indeterminateIndexes);

        this._shortestTimeLine = shortestTimeLine;
        this._indeterminatePairs = indeterminantPairs;
        this._indeterminateIndexes = indeterminateIndexes;
    }

    @Override
    public double getIndeterminacyScore() {
        // The share of flagged pairs: 2 true flags out of 5 gives 0.4, and an empty list gives NaN
        // from 0.0/0.
        return (double)this._indeterminatePairs.stream().filter(x -> x).count() / this._indeterminatePairs.size();
    }

    @Override
    public List<String> indeterminantTimePairs() {
        final List<String> pairs = new ArrayList<>();
        for (int index = 0; index < this._indeterminatePairs.size(); index++) {
            if (this._indeterminatePairs.get(index)) {
                // The flag at position i describes timeline entries i and i+1, whose variable ids
                // are joined by "&".
                pairs.add(this._shortestTimeLine.get(index).id() + "&" + this._shortestTimeLine.get(index + 1).id());
            }
        }
        return pairs;
    }

    @Override
    public List<String> indeterminantTimePoints() {
        final List<String> points = new ArrayList<>();
        // The iteration order of the set decides the order of the output.
        for (int index : this._indeterminateIndexes) {
            points.add(this._shortestTimeLine.get(index).id());
        }
        return points;
    }

    @Override
    public int getTotalIndeterminantSections() {
        return this._indeterminateIndexes.size();
    }

    @Override
    public int getTimelineLength() {
        return this._shortestTimeLine.size();
    }

    @Override
    public int getTotalAdjacentPairs() {
        return this._indeterminatePairs.size();
    }
}
