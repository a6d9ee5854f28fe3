package edu.veltenia.jtlex.processors;

import edu.veltenia.jtlex.timeml.data.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLNode;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.data.TimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Class used for solving disconnectivity in a set of unconnected DAGs.
 *
 * @see IDisconnectivityProcessor
 */
public class DisconnectivityProcessor implements IDisconnectivityProcessor
{

	//region Fields

	private static final Set<String> NOT_ALLOWED_VALUES = new HashSet<String>()
	{{
		// Values with no position on the calendar; a timex whose stripped value is one of these is
		// never linked to the DCT.
		add("PAST_REF");
		add("PRESENT_REF");
		add("FUTURE_REF");
		add("PXY");
	}};

	/**
	 * Durations and sets are never linked to the DCT either.
	 */
	private static final Set<ITimeMLTimex.TimexType> NOT_ALLOWED_TYPES = new HashSet<ITimeMLTimex.TimexType>()
	{{
		add(ITimeMLTimex.TimexType.DURATION);
		add(ITimeMLTimex.TimexType.SET);
	}};

	//endregion

	//region Methods

	//region get

	/**
	 * Retrieves the DCT of a given graph, i.e. the first time expression marked as creation or publication time.
	 *
	 * @param graph The graph for which the DCT should be retrieved.
	 *
	 * @return The DCT from the graph, or null if it doesn't have one.
	 */
	@Override
	public TimeMLTimex getDct(ITimeMLGraph graph)
	{
		Objects.requireNonNull(graph);
		// The first creation or publication timex in getNodes order wins, and a timex with no
		// function is skipped.
		return graph.getNodes()
				.stream()
				.filter(iTimeMLNode -> iTimeMLNode instanceof TimeMLTimex)
				.map(iTimeMLNode -> (TimeMLTimex) iTimeMLNode)
				.filter(n -> n.getFunction() != null)
				.filter(this::timexIsDct)
				.findFirst()
				.orElse(null);
	}

	private boolean timexIsDct(TimeMLTimex timex)
	{
		return timex.getFunction().equals(ITimeMLTimex.FunctionInDocument.CREATION_TIME) || timex.getFunction().equals(ITimeMLTimex.FunctionInDocument.PUBLICATION_TIME);
	}

	//endregion

	//region has

	/**
	 * Determines whether or not the given graph has a DCT.
	 *
	 * @param graph The graph which should be checked.
	 *
	 * @return Whether or not {@code graph} has a DCT.
	 */
	@Override
	public boolean hasDct(ITimeMLGraph graph)
	{
		return getDct(graph) != null;
	}

	/**
	 * Determines whether or not the given graph has time expressions.
	 *
	 * @param graph The graph which should be checked.
	 *
	 * @return Whether or not {@code graph} has one or more time expressions.
	 */
	@Override
	public boolean hasTimeExpressions(ITimeMLGraph graph)
	{
		// A node counts as a time expression when its id string contains a lowercase "t".
		return graph.getNodes()
				.stream()
				.map(ITimeMLNode::getIdStr)
				.anyMatch(str -> str.contains("t"));
	}

	//endregion

	//region getTimeExpressions

	/**
	 * Retrieves all time expressions within the given graph.
	 *
	 * @param graph The graph to search for
	 *
	 * @return A list of TimeMLTimex, from the graph
	 */
	@Override
	public List<TimeMLTimex> getTimeExpressions(ITimeMLGraph graph)
	{
		// Every node whose id contains "t" must be a TimeMLTimex with a non-null value, or the
		// cast or strip throws.
		return graph.getNodes()
				.stream()
				.filter(n -> n.getIdStr().contains("t"))
				.map(n -> (TimeMLTimex) n)
				.filter(n -> n.getType() != null)
				.filter(n -> typeIsAllowed(n.getType()))
				.filter(n -> valueIsAllowed(n.getValue().strip()))
				.toList();
	}

	private boolean valueIsAllowed(String value)
	{
		return !NOT_ALLOWED_VALUES.contains(value);
	}

	private boolean typeIsAllowed(ITimeMLTimex.TimexType type)
	{
		return !NOT_ALLOWED_TYPES.contains(type);
	}

	//endregion

	//region Disconnectivity

	/**
	 * Generates {@link ITimeMLLink} suggestions for disconnected graphs.
	 *
	 * @param graphs     The disconnected sub-graphs.
	 * @param startingID {@code links}' starting ID. The first suggested {@link ITimeMLLink} will be generated with an ID of {@code startingID + 1}, the second {@link ITimeMLLink} with {@code startingID + 2}, etc.
	 *
	 * @return A list of suggested {@link ITimeMLLink} instances.
	 */
	@Override
	public List<ITimeMLLink> suggestLinks(List<ITimeMLGraph> graphs, int startingID)
	{
		// The DCT comes from the first graph that has one, and every graph with a DCT is left out
		// of the suggestions. Throws IllegalArgumentException when no graph has a DCT.
		Objects.requireNonNull(graphs);
		ITimeMLGraph dctGraph = graphs.stream()
				.filter(this::hasDct)
				.findFirst()
				.orElse(null);

		if (dctGraph == null)
		{
			throw new IllegalArgumentException("The given graph does not have a date creation time");
		}

		TimeMLTimex dct = getDct(dctGraph);

		List<ITimeMLLink> solutions = new ArrayList<>();
		List<ITimeMLGraph> disconnectedGraphs = graphs
				.stream()
				.filter(g -> !hasDct(g))
				.filter(this::hasTimeExpressions)
				.toList();

		for (ITimeMLGraph g : disconnectedGraphs)
		{
			List<TimeMLTimex> timeExpressions = getTimeExpressions(g);
			// IDs count only links actually made: with startingID 10 they are 11, 12, even if a
			// graph in between gives none.
			ITimeMLLink solution = getSuggestion(dct, timeExpressions, startingID + solutions.size());

			if (solution != null)
			{
				solutions.add(solution);
			}
		}

		return solutions;
	}

	private ITimeMLLink getSuggestion(TimeMLTimex dct, List<TimeMLTimex> timeExpressions, int startingID)
	{
		Objects.requireNonNull(dct);
		Objects.requireNonNull(timeExpressions);

		// Any value containing "X" is dropped before the comparison.
		List<TimeMLTimex> expressions = timeExpressions.stream()
				.filter(e -> !e.getValue().contains("X"))
				.toList();

		// Only the first remaining expression is used; the loop returns on its first pass.
		for (TimeMLTimex timex : expressions)
		{
			// Link the first fully specified expression to the DCT
			return decideByYear(dct, timex, startingID + 1);
		}

		// No usable expression found
		return null;
	}

	private TimeMLLink decideByYear(TimeMLTimex dct, TimeMLTimex timex, int id)
	{
		// Both values must start with a four-digit year, e.g. "2004-05" gives 2004, or parsing
		// throws. The timex is always the source of the link and the DCT its target.
		int dctYear = Integer.parseInt(dct.getValue().substring(0, 4));
		int timexYear = Integer.parseInt(timex.getValue().substring(0, 4));

		if (timexYear < dctYear)
		{
			// Expression is before, return new link
			return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.BEFORE, ITimeMLLink.Origintype.USER);
		}
		else if (timexYear > dctYear)
		{
			// Expression is after, return new link
			return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.AFTER, ITimeMLLink.Origintype.USER);
		}
		// Same year, decide based on month
		else
		{
			return decideByMonth(dct, timex, id);
		}
	}

	private TimeMLLink decideByMonth(TimeMLTimex dct, TimeMLTimex timex, int id)
	{
		// Characters 5 and 6, after "YYYY-": "2004-Q2" gives "Q2", "2004-W05" gives "W0", "2004"
		// gives "", which yields INCLUDES.
		String partValue = timex.getValue().length() >= 7 ? timex.getValue().substring(5, 7) : ""; // Attempt to get month from timex's value

		if (isNotValid(partValue))
		{
			// Return link stating that dct must be included in timex
			return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.INCLUDES, ITimeMLLink.Origintype.USER);
		}

		// isNotValid does not test for Q, H or W, so quarter, half and week values reach these
		// branches.
		if (partValue.contains("Q"))
		{
			return decideByQuarter(dct, timex, id);
		}
		else if (partValue.contains("H"))
		{
			return decideByHalf(dct, timex, id);
		}
		else if (partValue.contains("W"))
		{
			return decideByWeek(dct, timex, id);
		}
		else
		{
			// The DCT must hold a two-digit month at characters 5 and 6.
			int dctMonth = Integer.parseInt(dct.getValue().substring(5, 7));
			int timexMonth = Integer.parseInt(partValue);

			if (timexMonth < dctMonth)
			{
				// Expression is before, create new link
				return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.BEFORE, ITimeMLLink.Origintype.USER);
			}
			else if (timexMonth > dctMonth)
			{
				// Expression is after, create new link
				return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.AFTER, ITimeMLLink.Origintype.USER);
			}
			else // Same month, decide based on day
			{
				return decideByDay(dct, timex, id);
			}
		}
	}

	/**
	 * A part holding any of these letters, or an empty part, cannot be compared, so callers answer
	 * INCLUDES.
	 */
	private boolean isNotValid(String str)
	{
		return str.contains("X") ||
				str.contains("A") ||
				str.contains("S") ||
				str.contains("P") ||
				str.contains("U") ||
				str.contains("E") ||
				str.contains("F") ||
				str.contains("I") ||
				str.equals("");
	}

	private TimeMLLink decideByWeek(TimeMLTimex dct, TimeMLTimex timex, int id)
	{
		Calendar dctCalender = Calendar.getInstance();
		// ISO weeks, as in TimeML values
		dctCalender.setFirstDayOfWeek(Calendar.MONDAY);
		// Monday start and at least four days in the first week give ISO-8601 week numbers; e.g. a
		// DCT of 2004-01-01, a Thursday, is week 1, "W01".
		dctCalender.setMinimalDaysInFirstWeek(4);
		int year = Integer.parseInt(dct.getValue().substring(0, 4));
		int month = Integer.parseInt(dct.getValue().substring(5, 7));
		int day = Integer.parseInt(dct.getValue().substring(8, 10));
		dctCalender.set(year, month - 1, day); // Calendar months are zero-based

		String dctWeek = String.format("W%02d", dctCalender.get(Calendar.WEEK_OF_YEAR));
		// Needs a value at least 8 characters long; "2004-W05" gives "W05", which compares as a
		// string with the zero-padded DCT week.
		String timexWeek = timex.getValue().substring(5, 8); // Because we know this is a week, we can replace month with week

		return decide(dct, dctWeek, timex, timexWeek, id);
	}

	private TimeMLLink decideByQuarter(TimeMLTimex dct, TimeMLTimex timex, int id)
	{
		String dctQuarter = convertMonthToQuarter(Integer.parseInt(dct.getValue().substring(5, 7)));
		// "Q1" to "Q4" sort in order as strings; a DCT in month 05 is "Q2", so a timex of
		// "2004-Q3" is AFTER.
		String timexQuarter = timex.getValue().substring(5, 7);

		return decide(dct, dctQuarter, timex, timexQuarter, id);
	}

	private TimeMLLink decideByHalf(TimeMLTimex dct, TimeMLTimex timex, int id)
	{
		String dctHalf = convertMonthToHalf(Integer.parseInt(dct.getValue().substring(5, 7)));
		String timexHalf = timex.getValue().substring(5, 7);

		return decide(dct, dctHalf, timex, timexHalf, id);
	}

	private TimeMLLink decideByDay(TimeMLTimex dct, TimeMLTimex timex, int id)
	{
		// "2004-05-17" gives "17"; a value shorter than 10 characters gives "" and so INCLUDES.
		String timexDay = timex.getValue().length() >= 10 ? timex.getValue().substring(8, 10) : ""; // Attempt to get day from timex's value

		if (isNotValid(timexDay))
		{
			// Return link stating that dct must be included in timex
			return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.INCLUDES, ITimeMLLink.Origintype.USER);
		}

		String dctDay = dct.getValue().substring(8, 10);

		return decide(dct, dctDay, timex, timexDay, id);
	}

	private TimeMLLink decide(TimeMLTimex dct, String dctPart, TimeMLTimex timex, String timexPart, int id)
	{
		// A plain string comparison, correct only for parts of equal length with zero padding;
		// equal parts give INCLUDES.
		int compare = timexPart.compareTo(dctPart);

		if (compare < 0)
		{
			// Expression is before, create new link
			return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.BEFORE, ITimeMLLink.Origintype.USER);
		}
		else if (compare > 0)
		{
			// Expression is after, create new link
			return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.AFTER, ITimeMLLink.Origintype.USER);
		}
		else
		{
			// Same part, the expression includes the dct
			return new TimeMLLink(ITimeMLLink.LinkTag.TLINK, id, "", timex, null, dct, ITimeMLLink.TLinkType.INCLUDES, ITimeMLLink.Origintype.USER);
		}
	}

	//endregion

	//region convert

	/**
	 * Converts a given month to a quarter.
	 *
	 * @param month The month to convert to a quarter.
	 *
	 * @return A quarter of the year in the form of {@code [Q1, Q2, Q3, Q4]}.
	 */
	@Override
	public String convertMonthToQuarter(int month)
	{
		// Only months 1 to 12 are accepted; any other value throws IllegalArgumentException.
		switch (month)
		{
			case 1:
			case 2:
			case 3:
			{
				return "Q1";
			}
			case 4:
			case 5:
			case 6:
			{
				return "Q2";
			}
			case 7:
			case 8:
			case 9:
			{
				return "Q3";
			}
			case 10:
			case 11:
			case 12:
			{
				return "Q4";
			}
			default:
			{
				throw new IllegalArgumentException("Month must be an integer between 1 and 12, inclusive");
			}
		}
	}

	/**
	 * Converts a given month to a half year.
	 *
	 * @param month The month to convert to a half.
	 *
	 * @return A half of the year in the form of {@code [H1, H2]}.
	 */
	@Override
	public String convertMonthToHalf(int month)
	{
		// Months 1 to 6 are H1 and 7 to 12 are H2; any other value throws.
		switch (month)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			{
				return "H1";
			}
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			{
				return "H2";
			}
			default:
			{
				throw new IllegalArgumentException("Month must be an integer between 1 and 12, inclusive");
			}
		}
	}

	//endregion

	//endregion
}
