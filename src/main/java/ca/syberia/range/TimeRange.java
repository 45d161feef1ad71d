package ca.syberia.range;

import ca.syberia.util.DateFormatter;

import java.util.Date;

/**
 * A range of time in nanoseconds since the epoch.
 */
public interface TimeRange extends Comparable<TimeRange>
{
    boolean isEmpty();

    boolean contains(TimeRange that);

    boolean doesOverlap(TimeRange that);

    /**
     * True when this range starts inside that one and reaches at least to its end.
     */
    boolean doesOverlapOnlyTheEndOf(TimeRange that);

    long getStart();

    long getEnd();

    long getStartMillis();

    long getEndMillis();

    Date getStartDate();

    Date getEndDate();

    long getSpan();

    long getSpanMillis();

    boolean isAdjoining(TimeRange that);

    /**
     * True when this range starts where that one ends.
     */
    boolean isAdjoiningAfter(TimeRange that);

    /**
     * True when this range ends where that one starts.
     */
    boolean isAdjoiningBefore(TimeRange that);

    boolean isEndInclusive();

    /**
     * True when the end lies before the start.
     */
    boolean isUndefined();

    /**
     * Returns the parts of this range that lie outside r.
     */
    <T extends TimeRange> LongRangeList<T> remove(T r);

    String toString(DateFormatter format);
}
