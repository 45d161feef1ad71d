/*
 * Tests PositionTimeRangeList ordering, containment, addAll merge rules, compression within time
 * and distance tolerances, and the trimmed mean. It also tests PositionTimeRange ordering,
 * equality and text.
 */
package ca.syberia.geographic.positiontr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.syberia.geographic.Position;
import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PositionTimeRangeListTest
{
    private static final long SECOND = 1000000000L;
    /**
     * These positions are in microdegrees, and B lies 0.9 degrees north of A.
     */
    private static final Position A = new Position(45000000, -75000000);
    private static final Position B = new Position(45900000, -75000000);

    private static PositionTimeRange range(long startSeconds, long endSeconds, Position position)
    {
        return new PositionTimeRange(new InclusiveExclusiveTimeRange(startSeconds * SECOND, endSeconds * SECOND), position);
    }

    @Test
    void keepsTimeOrderAndMerges()
    {
        // Ranges given out of order are kept sorted by start time.
        PositionTimeRangeList list = new PositionTimeRangeList(range(20, 30, A), range(0, 10, B));
        list.add(range(10, 20, A));
        List<Long> starts = new ArrayList<Long>();
        for (PositionTimeRange entry : list)
        {
            starts.add(entry.getTimeRange().getStart() / SECOND);
        }
        assertEquals(List.of(0L, 10L, 20L), starts);
        assertEquals(range(0, 10, B), list.get(0));
        assertTrue(list.contains(range(10, 20, A)) && list.containsAll(List.of(range(20, 30, A))));
        // contains matches the position as well as the time range.
        assertFalse(list.contains((Object) range(10, 20, B)));
        assertEquals(new PositionTimeRangeList(list), list);

        PositionTimeRangeList merged = new PositionTimeRangeList(range(0, 20, A));
        assertTrue(merged.addAll(List.of(range(10, 30, A), range(5, 15, B))));
        // The B range stays as given, and the A coverage is split into [0,10) and [10,30).
        assertEquals(new PositionTimeRangeList(range(0, 10, A), range(5, 15, B), range(10, 30, A)), merged);
        // A range already covered by an A range changes nothing, so addAll returns false.
        assertFalse(merged.addAll(List.of(range(12, 14, A))));
        assertTrue(merged.addAll(List.of(range(2, 4, B))));
        assertEquals(4, merged.size());
    }

    @Test
    void compressesWithinTolerances()
    {
        PositionTimeRangeList list = new PositionTimeRangeList(range(0, 10, A), range(10, 20, A), range(25, 35, B),
                range(35, 45, B), range(60, 70, B));
        assertEquals(new PositionTimeRangeList(range(0, 20, A), range(25, 45, B), range(60, 70, B)),
                list.compress(new PositionTimeRangeListTolerancesImpl(10 * SECOND, 1000)));

        Position mean = new Position(45540000, -75000000);
        // Infinite tolerances merge all five ranges into one at their trimmed mean: (2 × 45.0 + 3
        // × 45.9) / 5 = 45.54, one sample per range regardless of duration.
        assertEquals(new PositionTimeRangeList(range(0, 70, mean)), list.compress(PositionTimeRangeList.INFINITE_TOLERANCES));
        assertEquals(mean, list.getTrimmedMean());
        PositionTimeRangeList empty = new PositionTimeRangeList();
        assertTrue(empty.compress(PositionTimeRangeList.INFINITE_TOLERANCES).isEmpty());

        PositionTimeRangeList overlapping = new PositionTimeRangeList(range(0, 100, A), range(50, 60, B));
        // Overlapping ranges at different positions are left as they are.
        assertEquals(overlapping, overlapping.compress(new PositionTimeRangeListTolerancesImpl(10 * SECOND, 1000)));
        assertFalse(PositionTimeRangeList.INFINITE_TOLERANCES.equals(null));
        assertFalse(PositionTimeRangeList.INFINITE_TOLERANCES.equals("infinite"));
    }

    @Test
    void rangeOrderEqualityAndText()
    {
        PositionTimeRange range = range(0, 10, A);
        // A range prints as a half-open UTC interval [start, end) followed by @(position).
        assertEquals("[1970-01-01T00:00:00.000Z, 1970-01-01T00:00:10.000Z)@(45.000000N 75.000000W)", range.toString());
        assertEquals("[00:00:00, 00:00:10)@(45.000000N 75.000000W)", range.toString(new DateFormatter("HH:mm:ss")));
        // Order is by start time, then end time, then position: B sorts after A only when the
        // times are equal.
        assertTrue(range.compareTo(range(0, 10, B)) < 0 && range(5, 6, A).compareTo(range) > 0
                && range(0, 5, B).compareTo(range) < 0);
        assertNotEquals(range, range(0, 10, B));
        assertEquals(range.hashCode(), range(0, 10, A).hashCode());
        // A null time range is rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> new PositionTimeRange(null, A));
    }
}
