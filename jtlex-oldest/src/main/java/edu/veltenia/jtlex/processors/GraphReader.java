package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLNode;
import edu.veltenia.jtlex.timeml.data.TimeMLGraph;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Set;

/**
 * Class responsible for generating {@link ITimeMLGraph} instances.
 */
public class GraphReader
{

	//region Methods

	//region create

	/**
	 * Creates an empty {@link ITimeMLGraph}.
	 *
	 * @return An empty {@link ITimeMLGraph}.
	 */
	public static ITimeMLGraph createTimeMLGraph()
	{
		// Each call returns a new graph, so callers never share one.
		return new TimeMLGraph();
	}

	/**
	 * Creates a {@link ITimeMLGraph} from a given {@link ITimeMLNode} and {@link ITimeMLLink} set.
	 *
	 * @param nodes A set of {@link ITimeMLNode} to be added to the new {@link ITimeMLGraph}.
	 * @param links A set of {@link ITimeMLLink} to be added to the new {@link ITimeMLGraph}.
	 *
	 * @return An {@link ITimeMLGraph} populated with the given {@link ITimeMLNode} and {@link ITimeMLLink} sets.
	 */
	public static ITimeMLGraph createTimeMLGraph(Set<ITimeMLNode> nodes, Set<ITimeMLLink> links)
	{
		// A null set fails on iteration. Empty sets give an empty graph. Nodes are added before
		// links.
		ITimeMLGraph graph = new TimeMLGraph();
		for (ITimeMLNode node : nodes)
		{
			graph.addNode(node);
		}
		for (ITimeMLLink link : links)
		{
			graph.addLink(link);
		}

		return graph;
	}

	/**
	 * Creates a {@link ITimeMLGraph} from a {@link File}.
	 *
	 * @param file The {@link File} used to generate the {@link ITimeMLGraph}.
	 *
	 * @return An {@link ITimeMLGraph} built from the given file.
	 *
	 * @throws FileNotFoundException if {@code file} is not found
	 */
	public static ITimeMLGraph createTimeMLGraph(File file) throws FileNotFoundException
	{
		Objects.requireNonNull(file);
		// The graph is fully built inside the constructor, so the stream can be closed right
		// after.
		InputStream inputStream = new FileInputStream(file);
		ITimeMLGraph graph = new TimeMLGraph(inputStream);
		try
		{
			// A failed close is ignored because the graph is already complete.
			inputStream.close();
		}
		catch (IOException ignored)
		{
		}

		return graph;
	}

	/**
	 * Creates a {@link ITimeMLGraph} from a {@link String}.
	 *
	 * @param string The {@link String} used to generate the {@link ITimeMLGraph}.
	 *
	 * @return An {@link ITimeMLGraph} built from the given {@link String}.
	 */
	public static ITimeMLGraph createTimeMLGraph(String string)
	{
		Objects.requireNonNull(string);
		// Encoding as UTF-8 makes the bytes independent of the platform default charset.
		InputStream inputStream = new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8));
		ITimeMLGraph graph = new TimeMLGraph(inputStream);
		try
		{
			inputStream.close();
		}
		catch (IOException ignored)
		{
		}

		return graph;
	}

	/**
	 * Creates a {@link ITimeMLGraph} from a {@link InputStream}.
	 *
	 * @param inputStream The {@link InputStream} used to generate the {@link ITimeMLGraph}.
	 *
	 * @return An {@link ITimeMLGraph} built from the given {@link InputStream}.
	 */
	public static ITimeMLGraph createTimeMLGraph(InputStream inputStream)
	{
		Objects.requireNonNull(inputStream);
		// The caller owns this stream. It is read here but not closed.
		return new TimeMLGraph(inputStream);
	}

	//endregion

	//endregion
}
