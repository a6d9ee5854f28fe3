/*
 * Holds the result of an indeterminacy check over a shortest timeline and answers queries about it
 * on demand. The timeline is a list of JaCoP integer variables, one per time point. A parallel
 * list of booleans flags, for each index i, whether the adjacent pair of points i and i+1 is
 * indeterminate. A set of indexes marks single indeterminate points. All three collections are
 * stored as passed in, and every score and label is derived from them.
 */
package edu.veltenia.jtlex.timeml.timeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jacop.core.IntVar;

public class TimeMLIndeterminacy implements ITimeMLIndeterminacy {

  /** The shortest timeline, one variable per time point. */
  private final List<IntVar> _shortestTimeLine;

  /**
   * indeterminantTimePairs reads timeline element i+1 for each true entry i, so a true last entry
   * needs a timeline longer than this list.
   */
  private final List<Boolean> _indeterminatePairs;
  private final Set<Integer> _indeterminateIndexes;

  public TimeMLIndeterminacy(
      List<IntVar> shortestTimeLine,
      List<Boolean> indeterminatePairs,
      Set<Integer> indeterminateIndexes) {
    Objects.requireNonNull(shortestTimeLine);
    Objects.requireNonNull(indeterminatePairs);
    Objects.requireNonNull(indeterminateIndexes);

    _shortestTimeLine = shortestTimeLine;
    _indeterminatePairs = indeterminatePairs;
    _indeterminateIndexes = indeterminateIndexes;
  }

  @Override
  public double getIndeterminacyScore() {
    // Counts the true flags, so with 2 of 4 pairs flagged the score is 0.5; an empty list gives
    // 0.0/0, which is NaN in double arithmetic.
    double indeterminatePairCount = _indeterminatePairs.stream().filter(a -> a).count();
    return indeterminatePairCount / _indeterminatePairs.size();
  }

  @Override
  public List<String> indeterminantTimePairs() {
    List<String> indeterminatePairsList = new ArrayList<>();

    for (int i = 0; i < _indeterminatePairs.size(); i++) {
      if (_indeterminatePairs.get(i)) {
        // A pair label is the two variable ids joined by '&', such as a&b for the points at i and
        // i+1.
        String pair = _shortestTimeLine.get(i).id() + "&" + _shortestTimeLine.get(i + 1).id();
        indeterminatePairsList.add(pair);
      }
    }

    return indeterminatePairsList;
  }

  @Override
  public List<String> indeterminantTimePoints() {
    List<String> indeterminateTimePointsList = new ArrayList<>();

    // Output order follows the iteration order of the Set that was passed in.
    for (int index : _indeterminateIndexes) {
      indeterminateTimePointsList.add(_shortestTimeLine.get(index).id());
    }

    return indeterminateTimePointsList;
  }

  @Override
  public int getTotalIndeterminantSections() {
    return _indeterminateIndexes.size();
  }

  @Override
  public int getTimelineLength() {
    return _shortestTimeLine.size();
  }

  @Override
  public int getTotalAdjacentPairs() {
    return _indeterminatePairs.size();
  }
}
