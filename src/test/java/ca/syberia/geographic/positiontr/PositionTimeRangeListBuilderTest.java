/*
 * Drives PositionTimeRangeListBuilder with supplier lambdas that give a position for a key at a
 * given time. It checks the ranges built over one availability window, the progress reports, the
 * exhaustive mode, termination at zero tolerance, and that an exception thrown by the supplier
 * reaches the caller unchanged.
 */
package ca.syberia.geographic.positiontr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import ca.syberia.geographic.Position;
import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.range.TimeRangeList;
import ca.syberia.util.progress.ProgressMonitor;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class PositionTimeRangeListBuilderTest
{
    /**
     * Times are in nanoseconds.
     */
    private static final long SECOND = 1000000000L;
    private static final Position A = new Position(45.0, -75.0);
    private static final Position B = new Position(46.0, -75.0);

    /**
     * Monitor adds up the percentages reported and counts the calls to setDone.
     */
    private static class Monitor implements ProgressMonitor
    {
        float m_percent;
        int m_done;

        public void incrementPercentDone(Object source, float percent, boolean done)
        {
            m_percent += percent;
        }

        public void setDone(Object source)
        {
            m_done++;
        }
    }

    /**
     * Builds over the single availability range [0, endSeconds) with a time tolerance given in
     * seconds.
     */
    private static PositionTimeRangeList build(PositionAtTimeSupplier<String> supplier, Monitor monitor, long toleranceSeconds,
            long endSeconds, boolean exhaustive) throws PositionTimeRangesException
    {
        TimeRangeList availability = new TimeRangeList();
        availability.add(new InclusiveExclusiveTimeRange(0, endSeconds * SECOND));
        return new PositionTimeRangeListBuilder<String>(supplier,
                new PositionTimeRangeListTolerancesImpl(toleranceSeconds * SECOND, 1000))
                .getPositionTimesForKeyDuringTimeRanges(monitor, "ship", availability, exhaustive);
    }

    private static PositionTimeRange range(long startSeconds, long endSeconds, Position position)
    {
        return new PositionTimeRange(new InclusiveExclusiveTimeRange(startSeconds * SECOND, endSeconds * SECOND), position);
    }

    @Test
    void rangesMeetWherePositionChanges() throws PositionTimeRangesException
    {
        Monitor monitor = new Monitor();
        // The position changes at 50 s, and the result is exactly two ranges that meet there; the
        // monitor's increments sum to 50 and setDone runs once.
        PositionTimeRangeList list = build((key, time) -> time < 50 * SECOND ? A : B, monitor, 1, 100, false);
        assertEquals(new PositionTimeRangeList(range(0, 50, A), range(50, 100, B)), list);
        assertEquals(50f, monitor.m_percent);
        assertEquals(1, monitor.m_done);

        PositionTimeRangeList exhaustive = build((key, time) -> A, new Monitor(), 10, 40, true);
        // With a 10-second tolerance over 40 seconds, exhaustive mode yields eight ranges of 5 s
        // each, ending with [35, 40).
        assertEquals(8, exhaustive.size());
        assertEquals(range(35, 40, A), exhaustive.get(7));

        // With zero tolerance over 8 ns the build must still end, giving one range per nanosecond;
        // the preemptive timeout turns a loop that never advances into a failure.
        TimeRangeList eightNanos = new TimeRangeList();
        eightNanos.add(new InclusiveExclusiveTimeRange(0, 8));
        PositionTimeRangeListBuilder<String> noTolerance = new PositionTimeRangeListBuilder<String>((key, time) -> A,
                new PositionTimeRangeListTolerancesImpl(0, 1000));
        assertEquals(8, assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> noTolerance.getPositionTimesForKeyDuringTimeRanges(new Monitor(), "ship", eightNanos, true)).size());
    }

    @Test
    void supplierFailurePassesThrough()
    {
        PositionTimeRangesException failure = new PositionTimeRangesException("no fix");
        Monitor monitor = new Monitor();
        // The very same exception instance must come out of the builder.
        assertSame(failure, assertThrows(PositionTimeRangesException.class, () -> build((key, time) -> {
            throw failure;
        }, monitor, 1, 100, false)));
        // setDone still runs once when the supplier fails.
        assertEquals(1, monitor.m_done);
    }
}
