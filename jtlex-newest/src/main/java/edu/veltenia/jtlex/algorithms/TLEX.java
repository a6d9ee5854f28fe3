/*
 * Runs timeline extraction over one TimeML graph. The graph is split into partitions and each
 * partition is checked for consistency. Each consistent partition is turned into a TCSP and
 * solved, and the solutions plus the partition links build a trunk-and-branch timeline.
 * Indeterminacy figures come from a separate detector run over the whole graph. Partitions,
 * solutions, timeline and indeterminacy results are computed on first request and cached in
 * fields, and several methods fill the partition cache first because later steps read it. toString
 * and toJson report this data, building a fresh TLEX for each partition that shares this
 * instance's collaborators.
 */
package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLEvent;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLSignal;
import edu.veltenia.jtlex.timeml.graph.IPartitioning;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;
import edu.veltenia.jtlex.timeml.graph.ITransformer;
import edu.veltenia.jtlex.timeml.graph.Transformer;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLIndeterminacy;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLTimeline;
import edu.veltenia.jtlex.timeml.timeline.ITimeMLTrunkAndBranch;
import edu.veltenia.jtlex.timeml.timeline.TimeMLIndeterminacy;
import edu.veltenia.jtlex.timeml.timeline.TimeMLTrunkAndBranch;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.jacop.core.IntVar;

/**
 * Main class for TLEX algorithm, timeline extraction and indeterminacy detection
 */
public class TLEX implements ITLEX
{
    private final ITimeMLGraph _timeMLGraph;
    private final IInconsistencyDetector _inconsistencyDetector;
    private final IIndeterminacyDetector _indeterminacyDetector;
    private final IPartitioner _partitioner;
    private final IDisconnectivityProcessor _disconnectivityProcessor;
    private final IGraphTCSPSolver _tcspSolver;
    /**
     * Lazily filled caches; each stays null until its getter first runs, and nothing in this class
     * clears them once set.
     */
    private ITimeMLIndeterminacy _indeterminacyResults;
    private IPartitioning _partitionResult;
    private List<List<String>> _solutions;
    private ITimeMLTrunkAndBranch _timeline;

    /**
     * Uses the default implementation of every collaborator.
     */
    public TLEX(ITimeMLGraph timeMLGraph)
    {
        this(timeMLGraph,
                new InconsistencyDetector(),
                new IndeterminacyDetector(),
                new Partitioner(),
                new DisconnectivityProcessor(),
                new GraphTCSPSolver());
    }

    /**
     * Lets callers inject collaborators; the nested TLEX instances built in toString and
     * partitionAsJson pass this instance's own objects through, so any state those collaborators
     * keep is shared across them.
     */
    public TLEX(ITimeMLGraph timeMLGraph,
                IInconsistencyDetector inconsistencyDetector,
                IIndeterminacyDetector indeterminacyDetector,
                IPartitioner partitioner,
                IDisconnectivityProcessor disconnectivityProcessor,
                IGraphTCSPSolver tcspSolver)
    {
        Objects.requireNonNull(timeMLGraph);
        Objects.requireNonNull(inconsistencyDetector);
        Objects.requireNonNull(indeterminacyDetector);
        Objects.requireNonNull(partitioner);
        Objects.requireNonNull(disconnectivityProcessor);
        Objects.requireNonNull(tcspSolver);

        _timeMLGraph = timeMLGraph;
        _inconsistencyDetector = inconsistencyDetector;
        _indeterminacyDetector = indeterminacyDetector;
        _partitioner = partitioner;
        _disconnectivityProcessor = disconnectivityProcessor;
        _tcspSolver = tcspSolver;
    }

    @Override
    public List<ITimeMLGraph> getPartitions()
    {
        // The partitioner runs only on the first call; later calls reuse the stored result.
        if(_partitionResult == null)
        {
            _partitionResult = _partitioner.partitionGraph(_timeMLGraph);
        }

        return _partitionResult.getPartitions();
    }

    @Override
    public List<ITimeMLGraph> getConsistentPartitions()
    {
        // Consistency is re-evaluated on each call rather than cached, so each call runs the
        // detector once per partition.
        return getPartitions().stream()
                .filter(_inconsistencyDetector::isConsistent)
                .collect(Collectors.toList());
    }

    @Override
    public List<ITimeMLGraph> getInconsistentPartitions()
    {
        return getPartitions().stream()
                .filter(g -> !_inconsistencyDetector.isConsistent(g))
                .collect(Collectors.toList());
    }

    @Override
    public Set<ITimeMLGraph> getInconsistentSubGraphs()
    {
        // Fills the partition cache, although the subgraphs themselves are generated from the
        // whole graph and are not cached.
        if (_partitionResult == null) getPartitions();

        return _inconsistencyDetector.generateInconsistentSubgraphs(_timeMLGraph);
    }

    @Override
    public List<List<String>> getSolutions()
    {
        // Partitions that are inconsistent, or whose TCSP yields no solution, add nothing, so the
        // list can be shorter than getPartitions() and positions need not match partition order.
        // For example, with three partitions where the second is inconsistent, the list holds two
        // entries, for the first and the third.
        if(_solutions == null) {
            // create solutions for each consistent partition
            _solutions = new ArrayList<>();

            // Get all Partitions
            List<ITimeMLGraph> partitions = getPartitions();

            // For each partition check if consistent is so we can build solution
            for(var partition : partitions)
            {
                // Only generate TCSP if the partition is consistent as an inconsistent partition won't have a solution
                if(_inconsistencyDetector.isConsistent(partition))
                {
                    // Transform the Graph to TCSP
                    ITransformer graphTCSP = new Transformer();
                    // A fresh Transformer per partition keeps the TCSP of one partition separate
                    // from the others.
                    graphTCSP.transform(partition);

                    // Solve the TCSP
                    List<IntVar> solution = _tcspSolver.solve(graphTCSP);

                    if(solution != null) {
                        // Convert solution and add to list of solutions
                        _solutions.add(_tcspSolver.convertSolutionToString(solution));
                    }
                }
            }
        }

        return _solutions;
    }

    @Override
    public ITimeMLTrunkAndBranch getTimeline()
    {
        if(_timeline == null)
        {
            // getSolutions() is evaluated first as an argument and calls getPartitions(), which
            // ensures _partitionResult is set before getPartitionLinks() is read.
            _timeline = new TimeMLTrunkAndBranch(
                    getSolutions(),
                    _partitionResult.getPartitionLinks()
            );
        }

        return _timeline;
    }

    private ITimeMLIndeterminacy getIndeterminacyResults()
    {
        if(_indeterminacyResults == null)
        {
            // Fills the partition cache; detection itself runs on the whole graph, not on the
            // partitions.
            if(_partitionResult == null) getPartitions();

            _indeterminacyResults = _indeterminacyDetector.detect(_timeMLGraph);
            // a graph without a solution has no timeline, so no time pairs and no score
            if(_indeterminacyResults == null) _indeterminacyResults = new TimeMLIndeterminacy(List.of(), List.of(), Set.of());
        }

        return _indeterminacyResults;
    }

    /**
     * This and the three accessors below share one cached detection result, so the detector runs
     * only on the first of these calls.
     */
    @Override
    public int getTimelineLength() {
        return getIndeterminacyResults().getTimelineLength();
    }

    @Override
    public List<String> getIndeterminantTimePairs() {
        return getIndeterminacyResults().indeterminantTimePairs();
    }

    @Override
    public double getIndeterminacyScore() {
        return getIndeterminacyResults().getIndeterminacyScore();
    }

    @Override
    public int getTotalIndeterminateSections()
    {
        return getIndeterminacyResults().getTotalIndeterminantSections();
    }

    @Override
    public boolean isConsistent()
    {
        // Fills the partition cache; the consistency answer itself is not cached.
        if(_partitionResult == null) getPartitions();

        return _inconsistencyDetector.isConsistent(_timeMLGraph);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(2048);

        sb.append(this._timeMLGraph);
        // isConsistent() here also fills the partition cache used by the loops below.
        sb.append("Consistency: ").append(this.isConsistent() ? "Consistent" : "Inconsistent").append("\n\n");
        sb.append("PARTITIONS:").append("\n\n");

        sb.append("CONSISTENT PARTITIONS:").append("\n\n");
        for(var partition : getConsistentPartitions()) {
            sb.append(partition);

            // A nested TLEX per consistent partition computes that partition's own indeterminacy
            // score and timeline, partitioning the partition again with the shared partitioner.
            ITLEX tlex = new TLEX(
                    partition,
                    _inconsistencyDetector,
                    _indeterminacyDetector,
                    _partitioner,
                    _disconnectivityProcessor,
                    _tcspSolver);

            sb.append("Indeterminacy Score: ");
            sb.append("%.4f".formatted(tlex.getIndeterminacyScore())).append("\n");
            // Only the trunk of the nested timeline is printed; branches are left out.
            ITimeMLTimeline mainTimeline = tlex.getTimeline().getTrunk();
            sb.append("Timeline Length: ").append(mainTimeline.getTimelineLength()).append("\n");
            sb.append("Timeline: ").append(mainTimeline).append("\n\n");
        }

        sb.append("INCONSISTENT PARTITIONS:").append("\n\n");
        for(var partition : getInconsistentPartitions())
        {
            sb.append(partition).append("\n");
        }

        // Generated afresh here rather than through getInconsistentSubGraphs, and not stored in
        // any field.
        Set<ITimeMLGraph> inconsistentSubGraphs = _inconsistencyDetector.generateInconsistentSubgraphs(this._timeMLGraph);
        sb.append("INCONSISTENT SUBGRAPHS:").append("\n");
        sb.append("Count: ").append(inconsistentSubGraphs.size()).append("\n\n");

        for(var subgraph : inconsistentSubGraphs)
        {
            sb.append(subgraph).append("\n");
        }

        return sb.toString();
    }

    @Override
    public String toJson() {
        StringBuilder sb = new StringBuilder(2048);

        sb.append("{");

        // Nodes
        sb.append("\"nodes\":");
        // Each section's joiner ends with "]," so the next key can follow directly; only the last
        // section, inconsistentSubGraphs, closes with a bare "]".
        StringJoiner sj = new StringJoiner(",", "[", "],");
        for (ITimeMLNode node : this._timeMLGraph.getNodes()) {
            sj.add(node.toJson());
        }
        sb.append(sj);

        // Links
        sb.append("\"links\":");
        sj = new StringJoiner(",", "[", "],");
        for (ITimeMLLink link : this._timeMLGraph.getLinks()) {
            sj.add(link.toJson());
        }
        sb.append(sj);

        // Events
        sb.append("\"events\":");
        sj = new StringJoiner(",", "[", "],");
        for (ITimeMLEvent event : this._timeMLGraph.getEvents()) {
            sj.add(event.toJson());
        }
        sb.append(sj);

        // Signals
        sb.append("\"signals\":");
        sj = new StringJoiner(",", "[", "],");
        for (ITimeMLSignal signal : this._timeMLGraph.getSignals()) {
            sj.add(signal.toJson());
        }
        sb.append(sj);

        // Partitions
        sb.append("\"partitions\":");
        sj = new StringJoiner(",", "[", "],");
        for(var partition : getPartitions()) {
            String json = partitionAsJson(partition);

            // Partitions for which the indeterminacy detector returns null are dropped, so the
            // "partitions" array can hold fewer entries than getPartitions().
            if(json != null) {
                sj.add(json);
            }
        }
        sb.append(sj);

        // Consistency
        sb.append("\"isConsistent\":").append(_inconsistencyDetector.isConsistent(_timeMLGraph)).append(",");

        // Inconsistent SubGraphs
        sb.append("\"inconsistentSubGraphs\":");
        sj = new StringJoiner(",", "[", "]");
        Set<ITimeMLGraph> inconsistentSubGraphs = _inconsistencyDetector.generateInconsistentSubgraphs(_timeMLGraph);
        for(var graph : inconsistentSubGraphs) {
            sj.add(graph.toJson());
        }
        sb.append(sj);

        sb.append("}");

        return sb.toString();
    }

    /**
     * Serializes one partition as an object with its node and link ids, the trunk of its timeline,
     * its consistency flag and its indeterminate time pairs. Returns null when the detector gives
     * no result for the partition, and toJson then skips it. Ids are wrapped in quotes without
     * escaping.
     */
    private String partitionAsJson(ITimeMLGraph partition)
    {
        ITimeMLIndeterminacy indeterminacyResult = _indeterminacyDetector.detect(partition);

        if(indeterminacyResult == null) { return null; }

        StringBuilder sb = new StringBuilder(128);
        sb.append("{");

        // Node IDs
        sb.append("\"nodeIds\":");
        StringJoiner sj = new StringJoiner(",","[", "]");

        for(ITimeMLNode node : partition.getNodes())
        {
            sj.add("\"" + node.getID() + "\"");
        }
        sb.append(sj).append(",");

        // Link IDs
        sb.append("\"linkIds\":");
        sj = new StringJoiner(",","[", "]");

        for(ITimeMLLink link : partition.getLinks())
        {
            sj.add("\"" + link.getLinkID() + "\"");
        }
        sb.append(sj).append(",");

        // Timeline
        ITLEX tlex = new TLEX(
                partition,
                _inconsistencyDetector,
                _indeterminacyDetector,
                _partitioner,
                _disconnectivityProcessor,
                _tcspSolver);
        // The timeline comes from a nested TLEX over the partition, which re-partitions and solves
        // it without using this instance's caches.
        sb.append("\"timeline\":").append(tlex.getTimeline().getTrunk().toJson()).append(",");

        // Is Consistent
        sb.append("\"isConsistent\":").append(_inconsistencyDetector.isConsistent(partition)).append(",");

        // Indeterminant Time Pairs
        sb.append("\"indeterminantTimePairs\":");
        sj = new StringJoiner(",", "[", "]");
        List<String> timePairs = indeterminacyResult.indeterminantTimePairs();
        for(String timePair : timePairs)
        {
            sj.add(timePairAsJson(timePair));
        }

        sb.append(sj);

        sb.append("}");

        return sb.toString();
    }

    /**
     * Splits a pair string of the form id, one-character point, "&", id, one-character point: the
     * character just before "&" and the last character are the time points, the rest are ids. For
     * example "e1s&t2e" gives id1 "e1", timePoint1 "s", id2 "t2", timePoint2 "e". A string without
     * "&" makes indexOf return -1 and the first substring throw StringIndexOutOfBoundsException.
     */
    private String timePairAsJson(String timePair)
    {
        String id1 = timePair.substring(0, timePair.indexOf("&") - 1);
        String timePoint1 = timePair.substring(timePair.indexOf("&") - 1, timePair.indexOf("&"));
        String id2 = timePair.substring(timePair.indexOf("&") + 1, timePair.length()-1);
        String timePoint2 = timePair.substring(timePair.length() -1);

        return "{\"id1\":\"%s\",\"timePoint1\":\"%s\",\"id2\":\"%s\",\"timePoint2\":\"%s\"}".formatted(id1, timePoint1, id2, timePoint2);
    }
}
