/*
 * Suggests temporal links that attach time expressions from graphs lacking a document creation
 * time to the creation time found in another graph. suggestLinks picks the first graph with such a
 * timex as the reference. For each other graph with a node id containing "t", it takes the first
 * allowed expression without an X and compares its value with the reference value. The comparison
 * cascades from year to month to day, branching off to quarter, half or ISO week fields. Each
 * result is a BEFORE, AFTER or INCLUDES link stating the expression's relation to the creation
 * time.
 */
package edu.veltenia.jtlex.algorithms;

import edu.veltenia.jtlex.timeml.data.ITimeMLLink;
import edu.veltenia.jtlex.timeml.data.ITimeMLTimex;
import edu.veltenia.jtlex.timeml.data.TimeMLLink;
import edu.veltenia.jtlex.timeml.data.TimeMLTimex;
import edu.veltenia.jtlex.timeml.graph.ITimeMLGraph;
import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DisconnectivityProcessor implements IDisconnectivityProcessor {
    /**
     * Values are looked up after strip(), so padded forms are excluded as well; an expression
     * carrying one of these values never reaches getSuggestion.
     */
    private static final Set<String> NOT_ALLOWED_VALUES = new HashSet<>() {{
        add("PAST_REF");
        add("PRESENT_REF");
        add("FUTURE_REF");
        add("PXY");
    }};

    /**
     * Expressions of these types are dropped in getTimeExpressions, so only the remaining types
     * reach the year, month and day comparison.
     */
    private static final Set<ITimeMLTimex.TimexType> NOT_ALLOWED_TYPES = new HashSet<>() {{
        add(ITimeMLTimex.TimexType.DURATION);
        add(ITimeMLTimex.TimexType.SET);
    }};

    @Override
    public TimeMLTimex getDct(ITimeMLGraph graph) {
        Objects.requireNonNull(graph);

        // Returns the first match in the iteration order of getNodes(); the null check on the
        // function must come before timexIsDct, which calls equals on it.
        return graph
            .getNodes()
            .stream()
            .filter(t -> t instanceof TimeMLTimex)
            .map(t -> (TimeMLTimex) t)
            .filter(t -> t.getFunction() != null)
            .filter(this::timexIsDct)
            .findFirst()
            .orElse(null);
    }

    private boolean timexIsDct(TimeMLTimex timex) {
        return timex.getFunction().equals(ITimeMLTimex.FunctionInDocument.CREATION_TIME) ||
               timex.getFunction().equals(ITimeMLTimex.FunctionInDocument.PUBLICATION_TIME);
    }

    @Override
    public boolean hasDct(ITimeMLGraph graph) {
        return getDct(graph) != null;
    }

    @Override
    public boolean hasTimeExpressions(ITimeMLGraph graph) {
        // Relies only on the id string containing the letter t, not on the node type, so this can
        // be true while getTimeExpressions returns an empty list after filtering.
        return graph
            .getNodes()
            .stream()
            .map(ITimeMLNode::getIdStr)
            .anyMatch(id -> id.contains("t"));
    }

    @Override
    public List<TimeMLTimex> getTimeExpressions(ITimeMLGraph graph) {
        // The list keeps the order of getNodes(), and getSuggestion relies on that order when it
        // uses the first usable entry.
        return graph
            .getNodes()
            .stream()
            .filter(t -> t.getIdStr().contains("t"))
            .map(t -> (TimeMLTimex) t)
            .filter(t -> t.getType() != null)
            .filter(t -> typeIsAllowed(t.getType()))
            .filter(t -> valueIsAllowed(t.getValue().strip()))
            .toList();
    }

    private boolean valueIsAllowed(String value) {
        return !NOT_ALLOWED_VALUES.contains(value);
    }

    private boolean typeIsAllowed(ITimeMLTimex.TimexType type) {
        return !NOT_ALLOWED_TYPES.contains(type);
    }

    @Override
    public List<ITimeMLLink> suggestLinks(List<ITimeMLGraph> graphs, int id) {
        Objects.requireNonNull(graphs);
        // Only the first graph with a creation time becomes the reference; any later graph with
        // one is neither reference nor candidate.
        var witness = graphs.stream()
                .filter(this::hasDct)
                .findFirst()
                .orElse(null);
        if (witness == null)
            throw new IllegalArgumentException("The given graph does not have a date creation time");

        var dct = getDct(witness);
        // Candidates exclude every graph that has a creation time, including the reference graph
        // itself.
        var candidates = graphs
                .stream()
                .filter(g -> !this.hasDct(g))
                .filter(this::hasTimeExpressions)
                .toList();

        var result = new ArrayList<ITimeMLLink>();
        for (var graph : candidates) {
            // Ids grow only when a link is added, and getSuggestion adds one more, so with id 10
            // the links get 11, 12 and so on; graphs that yield null consume no id.
            var link = getSuggestion(dct, getTimeExpressions(graph), id + result.size());
            if (link != null) {
                result.add(link);
            }
        }

        return result;
    }

    private ITimeMLLink getSuggestion(TimeMLTimex timex, List<TimeMLTimex> timexes, int id) {
        Objects.requireNonNull(timex);
        Objects.requireNonNull(timexes);

        // only the first time expression without unknown digits is used
        for (TimeMLTimex timexK : timexes.stream().filter(t -> !t.getValue().contains("X")).toList()) {
            // The creation time is passed as timex1 and the candidate as timex2, so every link
            // describes the candidate relative to the creation time.
            return decideByYear(timex, timexK, id + 1);
        }

        return null;
    }

    private TimeMLLink decideByYear(TimeMLTimex timex1, TimeMLTimex timex2, int id) {
        // Example: creation time 2020-05-10 and expression 2019 give 2019 < 2020, so BEFORE; an
        // expression 2020 falls through to decideByMonth.
        int y1 = Integer.parseInt(timex1.getValue().substring(0, 4));
        int y2 = Integer.parseInt(timex2.getValue().substring(0, 4));
        if (y2 < y1) {
            // timex2 is before timex1
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.BEFORE, ITimeMLLink.Origintype.USER);
        } else if (y2 > y1) {
            // timex2 is after timex1
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.AFTER, ITimeMLLink.Origintype.USER);
        } else {
            // same years, decide by month
            return decideByMonth(timex1, timex2, id);
        }
    }

    private TimeMLLink decideByMonth(TimeMLTimex timex1, TimeMLTimex timex2, int id) {
        // Values shorter than seven characters, such as a bare year 2020, leave the month empty,
        // which isNotValid treats as ambiguous and maps to INCLUDES.
        String month2 = timex2.getValue().length() >= 7 ? timex2.getValue().substring(5, 7) : "";
        if (isNotValid(month2)) {
            // ambiguous month is considered as includes
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.INCLUDES, ITimeMLLink.Origintype.USER);
        } else if (month2.contains("Q")) {
            // quarters of a year
            return decideByQuarter(timex1, timex2, id);
        } else if (month2.contains("H")) {
            // half of a year
            return decideByHalf(timex1, timex2, id);
        } else if (month2.contains("W")) {
            // year and week
            return decideByWeek(timex1, timex2, id);
        }
        // Reached only for a month field with none of the checked letters; the creation time value
        // must also hold a numeric month at positions 5 to 7.
        int m1 = Integer.parseInt(timex1.getValue().substring(5, 7));
        int m2 = Integer.parseInt(month2);
        if (m2 < m1) {
            // timex2 is before timex1
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.BEFORE, ITimeMLLink.Origintype.USER);
        } else if (m2 > m1) {
            // timex2 is after timex1
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.AFTER, ITimeMLLink.Origintype.USER);
        } else {
            // same months, decide by day
            return decideByDay(timex1, timex2, id);
        }
    }

    /**
     * Q, H and W are absent from this list, which lets them reach their own branches in
     * decideByMonth; the empty string covers values too short to hold the field.
     */
    private boolean isNotValid(String s) {
        return s.contains("X") || s.contains("A") || s.contains("S") || s.contains("P") ||
               s.contains("U") || s.contains("E") || s.contains("F") || s.contains("I") || s.equals("");
    }

    private TimeMLLink decideByWeek(TimeMLTimex timex1, TimeMLTimex timex2, int id) {
        var calendar = Calendar.getInstance();
        // ISO weeks, as in TimeML values
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        calendar.set(
                Integer.parseInt(timex1.getValue().substring(0, 4)),
                // Calendar months are zero-based
                Integer.parseInt(timex1.getValue().substring(5, 7)) - 1,
                Integer.parseInt(timex1.getValue().substring(8, 10))
        );
        // two digits, like the week in a TimeML value
        var timex1Week = String.format("W%02d", calendar.get(Calendar.WEEK_OF_YEAR));
        // Takes W plus two digits, e.g. W19 from 2020-W19; for creation time 2020-05-10 the
        // calendar gives ISO week 19, so both strings are W19 and decide returns INCLUDES.
        var timex2Week = timex2.getValue().substring(5, 8);
        return decide(timex1, timex1Week, timex2, timex2Week, id);
    }

    private TimeMLLink decideByQuarter(TimeMLTimex timex1, TimeMLTimex timex2, int id) {
        // Example: creation month 05 maps to Q2; an expression 2020-Q3 gives Q3 > Q2 in decide, so
        // the link is AFTER.
        var timex1quarter = convertMonthToQuarter(Integer.parseInt(timex1.getValue().substring(5, 7)));
        var timex2quarter = timex2.getValue().substring(5, 7);
        return decide(timex1, timex1quarter, timex2, timex2quarter, id);
    }

    private TimeMLLink decideByHalf(TimeMLTimex timex1, TimeMLTimex timex2, int id) {
        // Example: creation month 05 maps to H1, so an expression 2020-H1 compares equal and
        // yields INCLUDES.
        var timex1half = convertMonthToHalf(Integer.parseInt(timex1.getValue().substring(5, 7)));
        var timex2half = timex2.getValue().substring(5, 7);
        return decide(timex1, timex1half, timex2, timex2half, id);
    }

    private TimeMLLink decideByDay(TimeMLTimex timex1, TimeMLTimex timex2, int id) {
        // A value that stops at the month, such as 2020-05, leaves the day empty and is treated as
        // ambiguous, giving INCLUDES.
        String day2 = timex2.getValue().length() >= 10 ? timex2.getValue().substring(8, 10) : "";
        if (isNotValid(day2)) {
            // ambiguous day is considered as includes
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.INCLUDES, ITimeMLLink.Origintype.USER);
        }
        return decide(
                timex1,
                timex1.getValue().substring(8, 10),
                timex2,
                day2,
                id
        );
    }

    private TimeMLLink decide(TimeMLTimex timex1, String val1, TimeMLTimex timex2, String val2, int id) {
        // String order matches numeric order only because both values have the same fixed width
        // with zero padding, e.g. "09" < "12" and "W05" < "W12".
        int cmp = val2.compareTo(val1);
        if (cmp < 0) {
            // timex2 is before timex1
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.BEFORE, ITimeMLLink.Origintype.USER);
        } else if (cmp > 0) {
            // timex2 is after timex1
            return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.AFTER, ITimeMLLink.Origintype.USER);
        }
        // same time it is considered to be included
        return new TimeMLLink(ITimeMLLink.TLink.class, id, "", timex2, null, timex1, ITimeMLLink.TLink.INCLUDES, ITimeMLLink.Origintype.USER);
    }

    @Override
    public String convertMonthToQuarter(int month) {
        switch (month) {
            case 1, 2, 3 -> {
                return "Q1";
            }
            case 4, 5, 6 -> {
                return "Q2";
            }
            case 7, 8, 9 -> {
                return "Q3";
            }
            case 10, 11, 12 -> {
                return "Q4";
            }
            // Any month outside 1 to 12 throws, so no quarter is produced for an out-of-range
            // creation-time month.
            default -> throw new IllegalArgumentException("Month must be an integer between 1 and 12, inclusive");
        }
    }

    @Override
    public String convertMonthToHalf(int month) {
        switch (month) {
            case 1, 2, 3, 4, 5, 6 -> {
                return "H1";
            }
            case 7, 8, 9, 10, 11, 12 -> {
                return "H2";
            }
            default -> throw new IllegalArgumentException("Month must be an integer between 1 and 12, inclusive");
        }
    }
}
