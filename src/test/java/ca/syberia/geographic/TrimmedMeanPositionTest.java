/*
 * Checks TrimmedMeanPosition, which averages updates over windows of a fixed size and trims
 * outliers once two windows have been seen. It also checks listener notification, the bounding box
 * over every update (including trimmed ones), copies that do not share state, and means that wrap
 * across the date line.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TrimmedMeanPositionTest
{
    private static final Position HOME = new Position(10.0, 20.0);

    @Test
    void trimsAnOutlierFromTheSecondWindowOn()
    {
        List<BoundedPosition> told = new ArrayList<BoundedPosition>();
        // The listener collects each BoundedPosition that the mean reports.
        TrimmedMeanPosition mean = new TrimmedMeanPosition(told::add);
        assertEquals(16, TrimmedMeanPosition.WINDOW_SIZE);
        mean.update(new Position(26.0, 36.0));
        for (int i = 1; i < 32; i++)
        {
            mean.update(HOME);
            if (i == 15)
            {
                // The first window is averaged untrimmed: (26 + 15 × 10) / 16 = 11 and (36 + 15 ×
                // 20) / 16 = 21, and nothing has been reported yet.
                assertEquals("11.000000N 21.000000E", mean.toString());
                assertTrue(told.isEmpty());
            }
        }
        // After two full windows this update triggers one report of HOME, with the outlier
        // trimmed; the count stays 32, so the null position is not counted.
        mean.update(Position.NULL_POSITION);
        assertEquals(1, told.size());
        assertEquals(HOME, told.get(0).getPosition());
        assertEquals(HOME, mean.getPosition());
        assertEquals(32, mean.getCount());
        // The bounding box still covers the trimmed outlier, which is why the radius exceeds 1000
        // km.
        assertTrue(mean.getBoundingBox().contains(new Position(26.0, 36.0)));
        assertTrue(mean.getBoundingRadiusMetres() > 1000000);

        // A starting position counts as one update.
        TrimmedMeanPosition other = new TrimmedMeanPosition(8, HOME);
        assertEquals(1, other.getCount());
        other.set(mean);
        assertEquals(HOME, other.getPosition());
        other.setPosition(new Position(1.0, 2.0));
        assertEquals("1.000000N 2.000000E", other.toString());
        // After setPosition the count reads 1.
        assertEquals(1, other.getCount());
        assertEquals(new TrimmedMeanPosition(4, new BoundedPosition(HOME), 9, null).getPosition(), HOME);
    }

    @Test
    void meansAcrossTheDateLineAndCopiesStandAlone()
    {
        // A null start means no updates yet.
        TrimmedMeanPosition original = new TrimmedMeanPosition(8, (Position) null);
        original.update(new Position(10.0, 179.0));
        original.update(new Position(10.0, -179.0));
        TrimmedMeanPosition copy = new TrimmedMeanPosition(original);
        // 179E and 179W average to 180E rather than 0, so the mean wraps across the date line.
        assertEquals("10.000000N 180.000000E", original.toString());
        assertEquals("10.000000N 180.000000E", copy.toString());
        assertEquals(original, copy);

        // The box is copied here, so the later update to copy can be checked against original.
        MapRectangle box = new MapRectangle(original.getBoundingBox());
        copy.update(new Position(20.0, 20.0));
        assertEquals(box, original.getBoundingBox());
        assertEquals("10.000000N 180.000000E", original.toString());
        assertTrue(copy.getBoundingBox().contains(new Position(20.0, 20.0)));
        // The copy constructor also keeps original's later updates out of the copy.
        TrimmedMeanPosition second = new TrimmedMeanPosition(original);
        original.update(new Position(30.0, 30.0));
        assertFalse(second.getBoundingBox().contains(new Position(30.0, 30.0)));
    }

    @Test
    void trimsTheMiddleOfTwoWindowsOfAnySize()
    {
        TrimmedMeanPosition highThenLow = new TrimmedMeanPosition(8, (Position) null);
        TrimmedMeanPosition lowThenHigh = new TrimmedMeanPosition(8, (Position) null);
        for (int i = 0; i < 16; i++)
        {
            // With window 8, highThenLow feeds 10..17 and then 0..7, while lowThenHigh feeds the
            // same values in the reverse window order.
            highThenLow.update(new Position(i < 8 ? 10.0 + i : i - 8.0, 20.0));
            lowThenHigh.update(new Position(i < 8 ? i : 2.0 + i, 20.0));
        }
        // Both orders give 8.5, so the order of the windows does not change the result.
        assertEquals("8.500000N 20.000000E", highThenLow.toString());
        assertEquals("8.500000N 20.000000E", lowThenHigh.toString());

        TrimmedMeanPosition odd = new TrimmedMeanPosition(9, (Position) null);
        for (int i = 0; i < 18; i++)
        {
            // With an odd window of 9, the single 80N outlier in the first window is trimmed away
            // entirely.
            odd.update(i == 4 ? new Position(80.0, 20.0) : HOME);
        }
        assertEquals(HOME, odd.getPosition());
    }
}
