/*
 * Runs the whole analysis of one TimeML graph by handing it to five pluggable collaborators:
 * partitioner, inconsistency detector, indeterminacy detector, disconnectivity processor and
 * solver. Results are computed lazily on first request and cached in fields, so any getter may
 * trigger the partitioning, and the whole-graph consistency, subgraph and indeterminacy queries
 * force it first. Solutions come from the consistent partitions, the timeline from those solutions
 * plus the partition links, and the indeterminacy metrics from the whole graph. toString and
 * toJson gather everything into one report, building a fresh TLEX with the same collaborators for
 * each partition to get that partition's own timeline and score.
 */
package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.IPartitionResult;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLIndeterminacy;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimeline;
import edu.veltenia.jtlex.timeml.data.TimeMLGraphTCSP;
import edu.veltenia.jtlex.timeml.data.TimeMLIndeterminacy;
import edu.veltenia.jtlex.timeml.data.TimeMLTimeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

/**
 * This class is the heart of the program.
 * It accepts a TimeML graph as input and applies TLEX algorithm.
 * Each method calculates and provides raw data associated with partitions,
 * solutions, indeterminacy results, and other metrics. An implementation
 * can be given in order to analyze data effectively.
 */
public class TLEX implements ITLEX{
    /**
     * The graph under analysis; with the default Partitioner, partitioning removes its S-Links in
     * place, so later queries on this field see the graph without them.
     */
    private final ITimeMLGraph _timeMLGraph;
    private final IInconsistencyDetector _inconsistencyDetector;
    private final IIndeterminacyDetector _indeterminacyDetector;
    private final IPartitioner _partitioner;
    private final IDisconnectivityProcessor _disconnectivityProcessor;
    private final IGraphTCSPSolver _tcspSolver;
    /**
     * Lazily filled caches; none is ever reset, so each keeps the first result computed for this
     * instance.
     */
    private ITimeMLIndeterminacy _indeterminacyResults;
    private IPartitionResult _partitionResult;
    private List<List<String>> _solutions;
    private ITimeMLTimeline _timeline;

    /**
     * Create a new instance of {@code TLEX} by using the default implementations
     * of {@code IInconsistencyDetector, IIndeterminacyDetector, IPartitioner, IDisconnectivityProcessor, and IGraphTCSPSolver}.
     * @param timeMLGraph TimeML Graph
     */
    public TLEX(final ITimeMLGraph timeMLGraph) {
        // Default collaborators, each created fresh for this instance.
        this(timeMLGraph,
                new InconsistencyDetector(),
                new IndeterminacyDetector(),
                new Partitioner(),
                new DisconnectivityProcessor(),
                new GraphTCSPSolver()
        );
    }

    /**
     * Create a new instance of {@code TLEX} by using custom implementations
     * of {@code IInconsistencyDetector, IIndeterminacyDetector, IPartitioner, IDisconnectivityProcessor, and IGraphTCSPSolver}.
     * @param timeMLGraph TimeML Graph
     * @param inconsistencyDetector Inconsistency detector implementation.
     * @param indeterminacyDetector Indeterminacy detector implementation.
     * @param partitioner           Partitioning implementation.
     * @param disconnectivityProcessor Disconnectivity processor implementation
     * @param solver                Solver implementation
     */
    public TLEX(final ITimeMLGraph timeMLGraph,
                final IInconsistencyDetector inconsistencyDetector,
                final IIndeterminacyDetector indeterminacyDetector,
                final IPartitioner partitioner,
                final IDisconnectivityProcessor disconnectivityProcessor,
                final IGraphTCSPSolver solver) {

        // Every collaborator is required; a null argument fails here with NullPointerException
        // rather than on first use.
        Objects.requireNonNull(timeMLGraph);
        Objects.requireNonNull(inconsistencyDetector);
        Objects.requireNonNull(indeterminacyDetector);
        Objects.requireNonNull(partitioner);
        Objects.requireNonNull(disconnectivityProcessor);
        Objects.requireNonNull(solver);
        _timeMLGraph = timeMLGraph;
        _inconsistencyDetector = inconsistencyDetector;
        _indeterminacyDetector = indeterminacyDetector;
        _partitioner = partitioner;
        _disconnectivityProcessor = disconnectivityProcessor;
        _tcspSolver = solver;
    }

    /**
     * @return List of all possible partitions.
     */
    @Override
    public List<ITimeMLGraph> getPartitions() {
        // Partitioning runs once per instance; its result also supplies the partition links that
        // getTimeline needs.
        if(_partitionResult == null){
            _partitionResult = _partitioner.partitionGraph(_timeMLGraph);
        }

        return _partitionResult.getPartitions();
    }

    @Override
    public List<ITimeMLGraph> getConsistentPartitions() {
        // Consistency is checked again on every call rather than cached, and the same check,
        // negated, splits off the inconsistent partitions.
        return getPartitions().stream()
                .filter(_inconsistencyDetector::isConsistent)
                .collect(Collectors.toList());
    }

    @Override
    public List<ITimeMLGraph> getInconsistentPartitions() {
        return getPartitions().stream()
                .filter(x -> !_inconsistencyDetector.isConsistent(x))
                .collect(Collectors.toList());
    }

    @Override
    public Set<ITimeMLGraph> getInconsistentSubGraphs() {
        // Partitioning first, so that with the default Partitioner the subgraphs are generated
        // from the graph after its S-Links have been removed.
        if(_partitionResult == null) {
            getPartitions();
        }

        return _inconsistencyDetector.generateInconsistentSubgraphs(_timeMLGraph);
    }

    /**
     * @return all possible worlds (i.e. temporal configurations) which can be obtained from {@link ITLEX#getPartitions}.
     */
    @Override
    public List<List<String>> getSolutions() {
        // Only consistent partitions that the solver can solve contribute, so the list can be
        // shorter than getPartitions and its positions need not match; e.g. three partitions with
        // the second inconsistent yield two solutions, from the first and the third.
        if(_solutions == null) {
            _solutions = new ArrayList<>();
            for(final var partition : getPartitions()) {
                if(_inconsistencyDetector.isConsistent(partition)) {
                    final var partitionAsTCSP = new TimeMLGraphTCSP(partition);
                    final var solution = _tcspSolver.solve(partitionAsTCSP);
                    if(solution != null) {
                        _solutions.add(_tcspSolver.convertSolutionToString(solution));
                    }
                }
            }
        }

        // The cached list itself is returned on every call.
        return _solutions;
    }

    @Override
    public ITimeMLTimeline getTimeline() {
        if(_timeline == null) {
            // getSolutions() is evaluated first as an argument and calls getPartitions, so
            // _partitionResult is already set when it is dereferenced.
            _timeline = new TimeMLTimeline(getSolutions(), _partitionResult.getPartitionLinks());
        }

        return _timeline;
    }

    private ITimeMLIndeterminacy getIndeterminacyResults() {
        if(_indeterminacyResults == null) {
            // Makes partitioning, and with the default Partitioner the S-Link removal, happen
            // before detection runs on the whole graph.
            if(_partitionResult == null) {
                getPartitions();
            }

            _indeterminacyResults = _indeterminacyDetector.detect(_timeMLGraph);
            // The empty replacement is cached too, so detection is not retried on every call when
            // the graph has no solution.
            if(_indeterminacyResults == null) {
                // a graph without a solution has no timeline, so no time pairs and no score
                _indeterminacyResults = new TimeMLIndeterminacy(List.of(), List.of(), Set.of());
            }
        }

        return _indeterminacyResults;
    }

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
    public boolean isConsistent() {
        // Same order as the other whole-graph queries: partition first, then check consistency.
        if(_partitionResult == null) {
            getPartitions();
        }

        return _inconsistencyDetector.isConsistent(_timeMLGraph);
    }

    @Override
    public String toString() {
        final var resultAsString = new StringBuilder(2048);
        resultAsString.append(_timeMLGraph);
        // isConsistent() also triggers the partitioning that the sections below rely on.
        resultAsString.append("Consistency: ").append(isConsistent() ? "Consistent" : "Inconsistent").append("\n\n");
        resultAsString.append("PARTITIONS:").append("\n\n");
        resultAsString.append("CONSISTENT PARTITIONS:").append("\n\n");
        for(final var partition : getConsistentPartitions()) {
            resultAsString.append(partition);
            // A separate TLEX per partition, sharing this instance's collaborators, yields that
            // partition's own score and timeline, with caches of its own.
            final ITLEX tlex = new TLEX(partition, _inconsistencyDetector, _indeterminacyDetector, _partitioner, _disconnectivityProcessor, _tcspSolver);
            resultAsString.append("Indeterminacy Score: ");
            resultAsString.append("%.4f".formatted(tlex.getIndeterminacyScore())).append("\n");
            final var timelineSolution = tlex.getTimeline();
            final var timeline = timelineSolution.getMainTimeline();
            resultAsString.append("Timeline Length: ").append(timeline.size()).append("\n");
            resultAsString.append("Timeline: ").append(timeline).append("\n\n");
        }

        resultAsString.append("INCONSISTENT PARTITIONS:").append("\n\n");
        for(final var partition : getInconsistentPartitions()) {
            resultAsString.append(partition).append("\n");
        }

        // Generated directly rather than through getInconsistentSubGraphs; partitioning has
        // already run by this point through isConsistent().
        final Set<ITimeMLGraph> inconsistentSubgraphs = _inconsistencyDetector.generateInconsistentSubgraphs(_timeMLGraph);
        resultAsString.append("INCONSISTENT SUBGRAPHS:").append("\n");
        resultAsString.append("Count: ").append(inconsistentSubgraphs.size()).append("\n\n");
        for(final var inconsistentSubgraph : inconsistentSubgraphs) {
            resultAsString.append(inconsistentSubgraph).append("\n");
        }

        return resultAsString.toString();
    }

    @Override
    public String toJson() {
        final var resultAsJson = new StringBuilder(2048);
        resultAsJson.append("{");
        // 1. add nodes and links
        resultAsJson.append("\"nodes\":");
        // The suffix carries the comma that separates this array from the next key; only the
        // inconsistentSubGraphs array omits it, since the closing brace follows it directly.
        var nodesAsListJson = new StringJoiner(",", "[", "],");
        final var initNodes = _timeMLGraph.getNodes();
        for(final var node : initNodes) {
            nodesAsListJson.add(node.toJSON());
        }

        resultAsJson.append(nodesAsListJson);

        resultAsJson.append("\"links\":");
        var linksAsListJson = new StringJoiner(",", "[", "],");
        // With the default Partitioner, S-Links are listed here only if no earlier call on this
        // instance has partitioned the graph yet.
        final var initLinks = _timeMLGraph.getLinks();
        for(final var link : initLinks) {
            linksAsListJson.add(link.toJSON());
        }

        resultAsJson.append(linksAsListJson);

        resultAsJson.append("\"partitions\":");
        var partitionsAsListJson = new StringJoiner(",", "[", "],");
        for(final var partition : getPartitions()) {
            final var partitionsAsJsonString = partitionAsJson(partition);
            // Partitions for which detection yields no result come back as null and are left out,
            // so this array can hold fewer entries than getPartitions.
            if(partitionsAsJsonString != null) {
                partitionsAsListJson.add(partitionsAsJsonString);
            }
        }

        resultAsJson.append(partitionsAsListJson);
        resultAsJson.append("\"isConsistent\":").append(_inconsistencyDetector.isConsistent(_timeMLGraph)).append(",");
        resultAsJson.append("\"inconsistentSubGraphs\":");
        var inconsistentSubGraphsAsListJson = new StringJoiner(",", "[", "]");
        for(final var subgraph : _inconsistencyDetector.generateInconsistentSubgraphs(_timeMLGraph)) {
            inconsistentSubGraphsAsListJson.add(subgraph.toJson());
        }

        resultAsJson.append(inconsistentSubGraphsAsListJson);

        resultAsJson.append("}");
        return resultAsJson.toString();
    }

    /**
     * Builds the JSON object for one partition, returning null before any output is built when the
     * indeterminacy detector yields no result for it.
     */
    private String partitionAsJson(final ITimeMLGraph input) {
        final var indeterminacyResult = _indeterminacyDetector.detect(input);
        if(indeterminacyResult == null) {
            return null;
        }
        final var resultAsJson = new StringBuilder(128);
        resultAsJson.append("{");
        // 1. add nodes and links
        resultAsJson.append("\"nodeIds\":");
        var nodesAsListJson = new StringJoiner(",", "[", "]");
        for(final var node : input.getNodes()) {
            nodesAsListJson.add("\"" + node.getIdStr() + "\"");
        }

        resultAsJson.append(nodesAsListJson).append(",");

        resultAsJson.append("\"linkIds\":");
        var linksAsListJson = new StringJoiner(",", "[", "]");
        for(final var link : input.getLinks()) {
            // Each link id is written as the text lid followed by its numeric id.
            linksAsListJson.add("\"lid" + link.getLinkID() + "\"");
        }
        resultAsJson.append(linksAsListJson).append(",");

        // 2. a TLEX instance for the partition will serve the timeline information
        final ITLEX tlex = new TLEX(input, _inconsistencyDetector, _indeterminacyDetector, _partitioner, _disconnectivityProcessor, _tcspSolver);
        // 3. Add the timeline as well as the indeterminant timepairs
        resultAsJson.append("\"timeline\":").append(tlex.getTimeline().toJSON()).append(",");
        resultAsJson.append("\"isConsistent\":").append(_inconsistencyDetector.isConsistent(input)).append(",");
        resultAsJson.append("\"indeterminantTimePairs\":");
        // The pairs come from the detection run at the start of this method, not from the
        // per-partition TLEX above.
        final var allIndeterminantTimePairs = indeterminacyResult.indeterminantTimePairs();
        var allIndeterminantTimePairsAsList = new StringJoiner(",", "[", "]");
        for(final var timePair : allIndeterminantTimePairs) {
            allIndeterminantTimePairsAsList.add(timePairAsJson(timePair));
        }

        resultAsJson.append(allIndeterminantTimePairsAsList);

        resultAsJson.append("}");
        return resultAsJson.toString();
    }

    /**
     * Requires an ampersand with at least one character before it; with none, indexOf gives -1 and
     * substring(0, -2) throws StringIndexOutOfBoundsException.
     */
    private String timePairAsJson(final String timePair) {
        // "id1": eventID1, "timePoint1": timePoint1, "id2": eventID2, "timePoint2": timePoint2
        final int indexOfAmpersand = timePair.indexOf("&");
        // The single character just before the ampersand is the first time point and everything
        // before it the first id; e.g. for x1p&y2q, indexOfAmpersand is 3, giving id1 x1 and
        // timePoint1 p.
        final var eventID1 = timePair.substring(0, indexOfAmpersand - 1);
        final var timePoint1 = timePair.substring(indexOfAmpersand - 1, indexOfAmpersand);

        // Mirrors the first half: the last character is the second time point and the text between
        // ampersand and it the id, giving y2 and q for the example above.
        final String eventID2 = timePair.substring(indexOfAmpersand + 1, timePair.length() - 1);
        final String timePoint2 = timePair.substring(timePair.length() - 1);

        return "{\"id1\":\"%s\",\"timePoint1\":\"%s\",\"id2\":\"%s\",\"timePoint2\":\"%s\"}"
                .formatted(eventID1, timePoint1, eventID2, timePoint2);
    }
}
