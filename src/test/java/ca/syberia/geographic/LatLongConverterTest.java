/*
 * Tests latitude and longitude values: how they are normalized into their ranges, built from
 * degrees, minutes and seconds, formatted and compared with wrap-around. It also checks bounds and
 * the rejection of values out of range.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class LatLongConverterTest
{
    @Test
    void normalizesFormatsAndCompares() throws ParseException
    {
        // 190 lies past 180, so it wraps to -170, which prints as 170.0000 W.
        assertEquals("170.0000 W", new Longitude(190).getDegreeString());
        // 45 + 30/60 + 36/3600 = 45.51.
        assertEquals("45.5100 N", new Latitude(45, 30, 36).toString());
        assertEquals(-45.51, new Latitude(-45, -30, -36).getDecimalDegrees(), 1e-9);
        assertEquals("45\u00B0 15' 0.0''", new Latitude(45.25).getDegreeMinuteSecondString());
        assertEquals(-30.0, new LatLongConverter(-30, -180, 180).getDecimalDegrees());
        // In a 0 to 360 range, -30 wraps to 330.
        assertEquals(330.0, new LatLongConverter(-30, 0, 360, "E", "W").getDecimalDegrees());

        LatLongConverter east = new LatLongConverter(350, 0, 360, "E", "W");
        LatLongConverter ten = new LatLongConverter(10, 0, 360, "E", "W");
        // Both results fit the gap from this value to the argument, brought within 180 either way:
        // 10 - 350 = -340, plus 360, gives 20.
        assertEquals(20.0, east.diff(ten));
        assertEquals(-20.0, ten.diff(east));
        // 350 + 10 = 360 wraps to 0, and 0 - 30 then wraps to 330.
        east.add(ten);
        assertEquals(0.0, east.getDecimalDegrees());
        east.subtract(30);
        assertEquals(330.0, east.getDecimalDegrees());

        Longitude window = new Longitude(0, -10);
        window.setMaxValue(10);
        assertTrue(window.isWithinBounds(5) && !window.isWithinBounds(20));
        assertTrue(window.intersects(new LatLongConverter(5, 0, 30, "E", "W")));
        assertFalse(window.intersects(new LatLongConverter(50, 40, 60, "E", "W")));

        LatLonFormat degreesAndMinutes = new LatLonFormat()
        {
            protected String getFormatString()
            {
                return "DDDMM.MM";
            }

            public String format(double degrees)
            {
                return getWholeDegreeString(degrees, 3) + getWholeMinuteString(degrees, 2) + "."
                        + getFractionMinuteString(degrees, 2);
            }

            public double parseToDouble(String value) throws ParseException
            {
                checkStringLength(value);
                return 0;
            }
        };
        // 0.7525 degrees is 45.15 minutes, and 0.7666 degrees is 45.996 minutes, shown as 45.99,
        // so fractions of a minute are cut rather than rounded.
        assertEquals("07545.15", new Longitude(-75.7525).formattedString(degreesAndMinutes));
        assertEquals("07545.99", new Longitude(-75.7666).formattedString(degreesAndMinutes));
        assertEquals(new Longitude(-75.7525), new Longitude(new Longitude(-75.7525)));
    }

    @Test
    void rejectsValuesOutOfRange()
    {
        assertThrows(IllegalArgumentException.class, () -> new Latitude(91));
        // Mixed signs among the degrees and minutes are rejected.
        assertThrows(IllegalArgumentException.class, () -> new Latitude(-45, 30, 0));
        Latitude latitude = new Latitude(80);
        // 80 + 20 would pass 90, and the failed add leaves the value at 80.
        assertThrows(IllegalArgumentException.class, () -> latitude.add(20));
        assertEquals(80.0, latitude.getDecimalDegrees());
    }
}
