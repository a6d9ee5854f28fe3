package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLGraphTCSP;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLGraph;
import edu.veltenia.jtlex.timeml.data.TimeMLGraphTCSP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Class which can determine whether a {@link ITimeMLGraph} is inconsistent or not, as well as identifying the inconsistent sub-graphs when needed.
 *
 * @see IInconsistencyDetector
 */
public class InconsistencyDetector implements IInconsistencyDetector
{

	//region Fields

	private final IGraphTCSPSolver _tcspSolver;

	//endregion

	//region Constructors

	public InconsistencyDetector()
	{
		// The default solver uses minimum-value labeling.
		this(new GraphTCSPSolver());
	}

	public InconsistencyDetector(IGraphTCSPSolver tcspSolver)
	{
		Objects.requireNonNull(tcspSolver);
		this._tcspSolver = tcspSolver;
	}

	//endregion

	//region Methods

	//region isConsistent

	@Override
	public boolean isConsistent(ITimeMLGraph iTimeMlGraph)
	{
		ITimeMLGraphTCSP graphTCSP = new TimeMLGraphTCSP(iTimeMlGraph);
		// Consistent means the solver finds any labeling. A null result counts as inconsistent.
		return _tcspSolver.solve(graphTCSP) != null;
	}

	private boolean isSelfLoop(ITimeMLLink iTimeMlLink)
	{
		Objects.requireNonNull(iTimeMlLink);
		// A link from a node to itself is a self loop unless it is SIMULTANEOUS or IDENTITY, since
		// those hold trivially for one node.
		return iTimeMlLink.getEventInstance().getId() == iTimeMlLink.getRelatedToNode().getId() &&
				(iTimeMlLink.getRelType() != ITimeMLLink.TLinkType.SIMULTANEOUS && iTimeMlLink.getRelType() != ITimeMLLink.TLinkType.IDENTITY);
	}

	//endregion

	//region Inconsistent Subgraph Identification

	/**
	 * Goes through a given list of {@link ITimeMLLink} and returns a set of sub-graphs for the links that were found to be self-looping.
	 *
	 * @param links A set of {@link ITimeMLLink} that are part of a {@link ITimeMLGraph} being processed in the top-level algorithm.
	 *
	 * @return A set of {@link ITimeMLGraph} that contain self-looping {@link ITimeMLLink}.
	 */
	@Override
	public Set<ITimeMLGraph> generateSelfLoopingSubGraphs(Set<ITimeMLLink> links)
	{
		Objects.requireNonNull(links);
		// Each self-looping link becomes its own single-link graph.
		return links.stream()
				.filter(this::isSelfLoop)
				.map(this::linkToGraph)
				.collect(Collectors.toSet());
	}

	private ITimeMLGraph linkToGraph(ITimeMLLink iTimeMLLink)
	{
		Objects.requireNonNull(iTimeMLLink);
		ITimeMLGraph graph = new TimeMLGraph();
		addLinkToGraph(graph, iTimeMLLink);
		return graph;
	}

	private void addLinkToGraph(ITimeMLGraph graph, ITimeMLLink link)
	{
		Objects.requireNonNull(graph);
		Objects.requireNonNull(link);
		graph.addNode(link.getEventInstance());
		graph.addNode(link.getRelatedToNode());
		graph.addLink(link);
	}

	/**
	 * Generates inconsistent sub-graphs from a given inconsistent graph.
	 *
	 * @param graph An inconsistent graph.
	 *
	 * @return A set of inconsistent sub-graphs of {@code graph}.
	 */
	@Override
	public Set<ITimeMLGraph> generateInconsistentSubgraphs(ITimeMLGraph graph)
	{
		Objects.requireNonNull(graph);
		// A consistent graph has no inconsistent sub-graphs, so the result is empty.
		if (isConsistent(graph))
		{
			return new HashSet<>();
		}

		// Self loops are reported directly and kept out of the greedy pass below.
		Set<ITimeMLGraph> results = generateSelfLoopingSubGraphs(graph.getLinks());
		// All nodes are added first, so every link added later has its endpoints.
		ITimeMLGraph newGraph = new TimeMLGraph();
		graph.getNodes()
				.forEach(newGraph::addNode);

		Set<ITimeMLLink> nonSelfLoop = graph.getLinks()
				.stream()
				.filter(l -> !isSelfLoop(l))
				.collect(Collectors.toSet());
		List<ITimeMLLink> badLinks = new ArrayList<>();
		List<ITimeMLLink> consistentLinks = new ArrayList<>();

		// Greedy pass: keep a link if the graph stays consistent, otherwise remove it as bad.
		// Which links turn out bad depends on the set's iteration order.
		for (ITimeMLLink link : nonSelfLoop)
		{
			newGraph.addLink(link);

			if (isConsistent(newGraph))
			{
				consistentLinks.add(link);
			}
			else
			{
				newGraph.removeLink(link);
				badLinks.add(link);
			}
		}

		for (ITimeMLLink link : badLinks)
		{
			// A bad link broke a consistent graph made of consistent links, so a cycle is
			// expected. Null fails here.
			ITimeMLGraph minimalCycle = completeInconsistentCycle(linkToGraph(link), consistentLinks);
			Objects.requireNonNull(minimalCycle);
			results.add(minimalCycle);

			Set<ITimeMLLink> links = minimalCycle.getLinks();
			// The bad link is always part of the cycle, so it is not tried for exclusion.
			links.remove(link);

			// Determine other cyclic chains
			for (ITimeMLLink iTimeMLLink : links)
			{
				// Rebuild the cycle without each other member link to find alternative
				// inconsistent chains. Null means none exists.
				ITimeMLGraph cyclicChain = completeInconsistentCycle(
						linkToGraph(link),
						consistentLinks.stream().filter(l -> l.getLinkID() != iTimeMLLink.getLinkID()).toList());

				if (cyclicChain != null)
				{
					results.add(cyclicChain);
				}
			}
		}

		return results;
	}

	/**
	 * Adds consistent links one at a time until the graph is inconsistent. Returns null if none
	 * can make it so. Each recursion drops one link, so depth is bounded by the list size.
	 */
	private ITimeMLGraph completeInconsistentCycle(ITimeMLGraph graph, List<ITimeMLLink> consistentLinks)
	{
		if (!isConsistent(graph))
		{
			return graph;
		}

		// Trial links pile up on the clone. Only the link that tips the total into inconsistency
		// is added to graph.
		ITimeMLGraph tempGraph = graph.clone();

		for (ITimeMLLink link : consistentLinks)
		{
			addLinkToGraph(tempGraph, link);

			if (!isConsistent(tempGraph))
			{
				// Link completes the inconsistency, keep it in the cycle
				addLinkToGraph(graph, link);
				return completeInconsistentCycle(graph, consistentLinks.stream().filter(l -> l.getLinkID() != link.getLinkID()).toList());
			}
		}

		return null;
	}

	//endregion

	//endregion
}
