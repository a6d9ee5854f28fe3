package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLIndeterminacy;
import edu.veltenia.jtlex.timeml.data.TimeMLGraphTCSP;
import edu.veltenia.jtlex.timeml.data.TimeMLIndeterminacy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jacop.core.IntVar;

/**
 * Detect indeterminate events/times in a TimeML input graph.
 * The output also involves the calculation of different metrics
 * for the input TimeML graph.
 */
public class IndeterminacyDetector implements IIndeterminacyDetector{
    private final IGraphTCSPSolver _solver;

    /**
     * Create new instance of {@code IndeterminacyDetector}.
     */
    public IndeterminacyDetector() {
        this(new GraphTCSPSolver());
    }

    /**
     * Create new instance of {@code IndeterminacyDetector}
     * with a custom {@code IGraphTCSPSolver}.
     * It is also possible to extend these classes and customize their functionality.
     * @param solver solver used to obtain the solutions of the graph.
     */
    public IndeterminacyDetector(IGraphTCSPSolver solver) {
        Objects.requireNonNull(solver);
        _solver = solver;
    }

    /**
     * Takes a TimeML input graph and detects any indeterminate events/time.
     * The input graph should be consistent in order to get proper results during iterations.
     * @param timeMLGraph TimeML input graph.
     * @return instance of {@code ITimeMLIndeterminacy} encapsulating the results of indeteminacy detection, metrics, and score calculations.
     */
    @Override
    public ITimeMLIndeterminacy detect(final ITimeMLGraph timeMLGraph) {
        Objects.requireNonNull(timeMLGraph);
        final var tcsp = new TimeMLGraphTCSP(timeMLGraph);
        final var solution = _solver.solve(tcsp);
        // Null when the solver finds no solution; TLEX turns that into an empty result.
        if(solution == null) {
            return null;
        }
        // One flag per pair of neighbouring points, so n points give n-1 flags and the solution
        // must not be empty. The list has a fixed size: set works, add throws.
        final var hasIndeterminacy = Arrays.asList(new Boolean[solution.size() - 1]);
        Collections.fill(hasIndeterminacy,false);

        // store them in a set
        final Set<Integer> indeterminacyIndices = new HashSet<>();
        // Detection works by sampling: only orders that show up in these random solutions count.
        int solutionSetIterations = 100;
        final List<List<IntVar>> randomSolutions = new ArrayList<>();

        for(int i = 0; i < solutionSetIterations; ++i) {
            // a new problem each time, as a solved store keeps its solution
            final var randomSolution = _solver.solveRandom(new TimeMLGraphTCSP(timeMLGraph));
            if(randomSolution != null) {
                randomSolutions.add(randomSolution);
            }
        }

        // O(n^2)
        int lowerBound = 0;
        // Each point j is compared only with point j-1 of the base solution; j goes into the index
        // set and the flag goes at j-1.
        for(int j = 1; j < solution.size(); ++j) {
            final String id1 = solution.get(lowerBound).id();
            final String id2 = solution.get(j).id();

            // indeterminate when another solution puts the two points in the other order
            for(final var randomSolution: randomSolutions) {
                // A point missing from a random solution reads as 0.
                int value1 = 0;
                int value2 = 0;
                for(final var var : randomSolution) {
                    if(var.id().equals(id1)) value1 = var.value();
                    if(var.id().equals(id2)) value2 = var.value();
                }
                if(value2 < value1) {
                    indeterminacyIndices.add(j);
                    // lowerBound is always j - 1
                    hasIndeterminacy.set(lowerBound, true);
                    // One random solution that reverses the pair is enough.
                    break;
                }
            }

            lowerBound++;
        }

        return new TimeMLIndeterminacy(solution, hasIndeterminacy, indeterminacyIndices);
    }
}
