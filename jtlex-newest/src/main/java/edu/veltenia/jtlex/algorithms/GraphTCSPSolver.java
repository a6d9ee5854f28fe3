package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.graph.ITransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jacop.core.IntVar;
import org.jacop.core.Store;
import org.jacop.search.DepthFirstSearch;
import org.jacop.search.Indomain;
import org.jacop.search.IndomainMin;
import org.jacop.search.IndomainRandom;
import org.jacop.search.InputOrderSelect;
import org.jacop.search.Search;

/**
 * Solver for {@link ITransformer} objects. Internally, this class uses a {@link DepthFirstSearch}
 * from JaCoP to find a solution in a TCSP. For this purpose, it performs a labeling on a InputOrderSelect
 * selector with the given {@link Indomain} function (either a {@link IndomainMin} or a {@link IndomainRandom})
 */
public class GraphTCSPSolver implements IGraphTCSPSolver {

    @Override
    public List<IntVar> solve(ITransformer tcsp) {
        Objects.requireNonNull(tcsp);
        return solve(tcsp, new IndomainMin<>());
    }

    @Override
    public List<IntVar> solveRandom(ITransformer tcsp) {
        Objects.requireNonNull(tcsp);
        return solve(tcsp, new IndomainRandom<>());
    }

    /**
     * Tries to find a satisfiable solution of a TCSP with the given {@link Indomain} function
     * @param tcsp the TCSP on the search will take place
     * @param indomain the indomain for the search. {@link IndomainMin} will guarantee that is a minimal solution found
     * @return an integer list satisfying all the clauses of the TCSP, sorted by value. Null if there is no solution
     */
    private List<IntVar> solve(ITransformer tcsp, Indomain<IntVar> indomain) {
        Search<IntVar> label = new DepthFirstSearch<>();
        // JaCoP counts this limit in seconds. A search that ends without a solution makes labeling
        // return false, and null is returned just as for an unsatisfiable problem.
        label.setTimeOut(10L);
        label.setPrintInfo(false);

        Store store = tcsp.getStore();
        IntVar[] vars = tcsp.getTimepoints();

        InputOrderSelect<IntVar> select = new InputOrderSelect<>(store, vars, indomain);
        // Labeling binds the store's variables in place. The returned IntVar objects carry those
        // values, and the store stays solved afterwards.
        boolean result = label.labeling(store, select);

        if (result) {
            var solution = new ArrayList<IntVar>();
            // Copied so that sorting does not reorder the transformer's own timepoint array.
            Collections.addAll(solution, vars);

            // Ascending by assigned value and stable, e.g. values 3, 1, 1 give the two 1s in their
            // input order, then 3.
            solution.sort(this::compareIntVar);

            return solution;
        }

        return null;
    }

    /**
     * Compares two {@link IntVar} objects and returns if it is less than, greater than or equal to the other
     * @param v1 an {@link IntVar} object to compare
     * @param v2 an {@link IntVar} object to compare
     * @return result of compare
     */
    private int compareIntVar(IntVar v1, IntVar v2) {
        Objects.requireNonNull(v1);
        Objects.requireNonNull(v2);
        return Integer.compare(v1.value(), v2.value());
    }

    @Override
    public List<String> convertSolutionToString(List<IntVar> solution) {
        Objects.requireNonNull(solution);
        return solution.stream().map(IntVar::toString).toList();
    }
}
