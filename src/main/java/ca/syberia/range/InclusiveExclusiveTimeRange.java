/*
 * Represents a half-open span of nanosecond timestamps and answers each TimeRange query by
 * comparing its two stored bounds with those of the other range. The bounds are kept as given and
 * never swapped, so an end before the start gives a range that is both empty and undefined. The
 * millisecond and Date views come from the nanoseconds by integer division. remove collects its
 * pieces as new instances in an ordered LongRangeList.
 */
package ca.syberia.range;

import ca.syberia.util.DateFormats;
import ca.syberia.util.DateFormatter;

import java.util.Date;

/**
 * The time range [start, end) in nanoseconds since the epoch.
 */
public class InclusiveExclusiveTimeRange implements TimeRange
{
    private static final long NANOS_PER_MILLI = 1000000L;

    private final long m_start;
    private final long m_end;

    public InclusiveExclusiveTimeRange(long start, long end)
    {
        m_start = start;
        m_end = end;
    }

    public boolean isEmpty()
    {
        // A zero-length range such as [5, 5) counts as empty, as does an inverted one.
        return m_end <= m_start;
    }

    public boolean contains(TimeRange that)
    {
        // Both bounds compare inclusively because both ends are exclusive, so [0, 10) contains
        // itself.
        return that.getStart() >= m_start && that.getEnd() <= m_end;
    }

    public boolean doesOverlap(TimeRange that)
    {
        // The comparisons are strict, so ranges that only touch, such as [0, 10) and [10, 20), do
        // not overlap.
        return m_start < that.getEnd() && that.getStart() < m_end;
    }

    public boolean doesOverlapOnlyTheEndOf(TimeRange that)
    {
        // Example: this [5, 20) and that [0, 10) give 0 < 5, 5 < 10 and 20 >= 10, so the result is
        // true.
        return that.getStart() < m_start && m_start < that.getEnd() && m_end >= that.getEnd();
    }

    public long getStart()
    {
        return m_start;
    }

    public long getEnd()
    {
        return m_end;
    }

    public long getStartMillis()
    {
        // Division truncates toward zero, so sub-millisecond parts are lost and negative times
        // move toward the epoch.
        return m_start / NANOS_PER_MILLI;
    }

    public long getEndMillis()
    {
        return m_end / NANOS_PER_MILLI;
    }

    public Date getStartDate()
    {
        return new Date(getStartMillis());
    }

    public Date getEndDate()
    {
        return new Date(getEndMillis());
    }

    public long getSpan()
    {
        return m_end - m_start;
    }

    public long getSpanMillis()
    {
        return getSpan() / NANOS_PER_MILLI;
    }

    public boolean isAdjoining(TimeRange that)
    {
        return isAdjoiningAfter(that) || isAdjoiningBefore(that);
    }

    public boolean isAdjoiningAfter(TimeRange that)
    {
        return m_start == that.getEnd();
    }

    public boolean isAdjoiningBefore(TimeRange that)
    {
        return m_end == that.getStart();
    }

    public boolean isEndInclusive()
    {
        return false;
    }

    public boolean isUndefined()
    {
        return m_end < m_start;
    }

    /**
     * The pieces are new InclusiveExclusiveTimeRanges, so the list holds TimeRanges whatever T is.
     */
    @SuppressWarnings("unchecked")
    public <T extends TimeRange> LongRangeList<T> remove(T r)
    {
        LongRangeList<TimeRange> pieces = new LongRangeList<TimeRange>(2);
        // Example: [0, 100) minus [30, 50) gives [0, 30) and [50, 100). A side of r that lies
        // beyond this range yields an empty piece, which is dropped, and an r covering all of this
        // range gives an empty list.
        if (!doesOverlap(r))
        {
            pieces.add(this);
        }
        else
        {
            addIfNotEmpty(pieces, new InclusiveExclusiveTimeRange(m_start, r.getStart()));
            addIfNotEmpty(pieces, new InclusiveExclusiveTimeRange(r.getEnd(), m_end));
        }
        return (LongRangeList<T>) (LongRangeList<?>) pieces;
    }

    private static void addIfNotEmpty(LongRangeList<TimeRange> pieces, TimeRange range)
    {
        if (!range.isEmpty())
        {
            pieces.add(range);
        }
    }

    /**
     * Orders by start, then by end.
     */
    public int compareTo(TimeRange that)
    {
        int compare = Long.compare(m_start, that.getStart());
        // Comparing the ends second orders ranges that share a start by their end, and
        // LongRangeList.add uses this order.
        return (compare != 0) ? compare : Long.compare(m_end, that.getEnd());
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof InclusiveExclusiveTimeRange)
        {
            InclusiveExclusiveTimeRange that = (InclusiveExclusiveTimeRange) obj;
            return m_start == that.m_start && m_end == that.m_end;
        }
        return false;
    }

    public int hashCode()
    {
        return Long.hashCode(m_start) * 31 + Long.hashCode(m_end);
    }

    public String toString()
    {
        return toString(DateFormats.getISO8601WithMillis());
    }

    public String toString(DateFormatter format)
    {
        // The closing parenthesis marks the excluded end, and both times print only to the
        // millisecond.
        return "[" + format.format(getStartDate()) + ", " + format.format(getEndDate()) + ")";
    }
}
