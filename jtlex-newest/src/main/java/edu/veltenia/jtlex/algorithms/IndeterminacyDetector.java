package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITransformer;
import edu.veltenia.jtlex.timeml.graph.Transformer;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLIndeterminacy;
import edu.veltenia.jtlex.timeml.timeline.TimeMLIndeterminacy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jacop.core.IntVar;

/**
 * @see IIndeterminacyDetector
 */
public class IndeterminacyDetector implements IIndeterminacyDetector {

    private final IGraphTCSPSolver _solver;

    /**
     * Default constructor for the {@link IndeterminacyDetector} class
     */
    public IndeterminacyDetector() {
        this(new GraphTCSPSolver());
    }

    /**
     * Constructor for the {@link IndeterminacyDetector} class
     *
     * @param solver the {@link IGraphTCSPSolver} object to solve graphs
     */
    public IndeterminacyDetector(IGraphTCSPSolver solver) {
        Objects.requireNonNull(solver);
        _solver = solver;
    }

    /**
     * @see IIndeterminacyDetector#detect(ITimeMLGraph)
     */
    @Override
    public ITimeMLIndeterminacy detect(ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(timeMLGraph);
        ITransformer tcsp = new Transformer();
        tcsp.transform(timeMLGraph);

        //If the graph is inconsistent, indeterminacy cannot be determined
        List<IntVar> shortestTimeLine = _solver.solve(tcsp);
        // A graph with no solution, whether unsatisfiable or timed out, gives null rather than an
        // empty result.
        if (shortestTimeLine == null) {
            return null;
        }

        //A boolean List of size n-1 is created for ordering pairs,
        //each element being true if the ordered events i and j are indeterminate
        //e.g. the first 2 objects will have the ordered pair (0, 1) a.k.a (a and b)
        //if the array element is true then the order is indeterminate
        List<Boolean> indeterminatePairs = Arrays.asList(new Boolean[shortestTimeLine.size()-1]);
        // The backing array starts as nulls. Filling it makes every pair determinate until a
        // random timeline reverses it. The list is fixed-size, so only set may change it.
        Collections.fill(indeterminatePairs, false);

        // Holds the position in the shortest timeline of the later element of each indeterminate
        // pair.
        Set<Integer> indeterminateIndexes = new HashSet<>();
        List<List<IntVar>> timelines = new ArrayList<>();

        //Generate 100 random orderings
        for (int i=0; i < 100; i++){
            //A new problem each time, as a solved store keeps its solution
            ITransformer randomTcsp = new Transformer();
            randomTcsp.transform(timeMLGraph);
            // Failed random runs are dropped, so fewer than 100 timelines may be compared. With
            // none, every pair stays determinate.
            List<IntVar> randomTimeLine = _solver.solveRandom(randomTcsp);
            if (randomTimeLine != null) {
                timelines.add(randomTimeLine);
            }
        }

        // left always trails right by one, so only neighbouring timepoints of the sorted solution
        // are compared.
        int left = 0;
        for (int right = 1; right < shortestTimeLine.size(); right++) {
            String leftHandSide = shortestTimeLine.get(left).id();
            String rightHandSide = shortestTimeLine.get(right).id();

            //Look for a randomly generated timeline that puts the pair in the other order
            for(List<IntVar> timeline: timelines) {
                // An id absent from a timeline leaves its value at 0. Equal values do not count as
                // reversed, e.g. 4 and 4 keep the pair determinate.
                int leftValue = 0;
                int rightValue = 0;
                for (IntVar iv : timeline) {
                    if (iv.id().equals(leftHandSide)) leftValue = iv.value();
                    if (iv.id().equals(rightHandSide)) rightValue = iv.value();
                }

                //Check if pair is indeterminate
                if (rightValue < leftValue) {
                    indeterminateIndexes.add(right);
                    indeterminatePairs.set(left, true);
                    break;
                }
            }
            left++;
        }

        return new TimeMLIndeterminacy(shortestTimeLine, indeterminatePairs, indeterminateIndexes);
    }
}
