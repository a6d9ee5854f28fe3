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
        if (shortestTimeLine == null) {
            return null;
        }

        //A boolean List of size n-1 is created for ordering pairs,
        //each element being true if the ordered events i and j are indeterminate
        //e.g. the first 2 objects will have the ordered pair (0, 1) a.k.a (a and b)
        //if the array element is true then the order is indeterminate
        List<Boolean> indeterminatePairs = Arrays.asList(new Boolean[shortestTimeLine.size()-1]);
        Collections.fill(indeterminatePairs, false);

        Set<Integer> indeterminateIndexes = new HashSet<>();
        List<List<IntVar>> timelines = new ArrayList<>();

        //Generate 100 random orderings
        for (int i=0; i < 100; i++){
            List<IntVar> randomTimeLine = _solver.solveRandom(tcsp);
            if (randomTimeLine != null) {
                timelines.add(randomTimeLine);
            }
        }

        int left = 0;
        for (int right = 1; right < shortestTimeLine.size(); right++) {
            String leftHandSide = shortestTimeLine.get(left).id();
            String rightHandSide = shortestTimeLine.get(right).id();

            //Look for the pair as adjacent elements in the randomly generated timelines
            boolean checkRightHandSide = true;
            for(List<IntVar> timeline: timelines) {
                int first = 0;
                for (int second = 1; second < timeline.size(); second++) {
                    IntVar firstIv = timeline.get(first);
                    IntVar secondIv = timeline.get(second);

                    //Check if pair is indeterminate
                    if (firstIv.id().equals(leftHandSide) && secondIv.id().equals(rightHandSide)) {
                        indeterminateIndexes.add(right);
                        indeterminatePairs.set(left, true);
                        checkRightHandSide = false;
                        break;
                    }
                    first++;
                }
                if (!checkRightHandSide) break;
            }
            left++;
        }

        return new TimeMLIndeterminacy(shortestTimeLine, indeterminatePairs, indeterminateIndexes);
    }
}
