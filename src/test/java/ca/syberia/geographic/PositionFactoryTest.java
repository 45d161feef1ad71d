/*
 * Exercises the binary and text forms of Position through PositionFactory. It covers round trips
 * through byte arrays, ByteArray and data streams, parsing of several notations and altitude
 * units, parse error offsets, and reading a position out of a line-based ASCII report.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ca.syberia.geographic.Position.AltitudeUnits;
import ca.syberia.util.ByteArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

class PositionFactoryTest
{
    private static final PositionFactory FACTORY = PositionFactory.get();

    @Test
    @SuppressWarnings("deprecation")
    void binaryRoundTrips() throws IOException
    {
        Position position = new Position(45.5, -75.25, -120);
        Position flat = new Position(-33.8688, 151.2093);

        // A position with altitude takes 10 bytes and one without takes 8, so bytes 0..9 hold the
        // first position and bytes 10..17 the second.
        byte[] bytes = new byte[18];
        position.write(bytes, 0);
        flat.write(bytes, 10);
        // The first four bytes hold the latitude in microdegrees, big-endian: 0x02B64660 is
        // 45,500,000.
        assertEquals(0x02B64660, ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF));
        assertEquals(position, FACTORY.readWithAltitude(bytes, 0));
        assertEquals(flat, FACTORY.readWithoutAltitude(bytes, 10));
        // The byte-array constructor reads the 10-byte form that includes altitude.
        assertEquals(position, new Position(bytes, 0));
        byte[] unknownAltitude = new byte[10];
        // flat has no altitude, yet writing the 10-byte form and reading it back gives an equal
        // position, so an unknown altitude survives that form.
        flat.writeWithAltitude(unknownAltitude, 0);
        assertEquals(flat, new Position(unknownAltitude, 0));

        ByteArray array = new ByteArray(18);
        position.write(array, 0);
        flat.write(array, 10);
        assertEquals(position, FACTORY.readWithAltitude(array, 0));
        assertEquals(flat, FACTORY.readWithoutAltitude(array, 10));
        assertEquals(position, new Position(array, 0));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(out);
        // This write picks its form from whether the altitude is known, so these two calls produce
        // the same 18 bytes as the array writes above.
        position.writeWithOrWithoutAltitude(stream);
        flat.writeWithOrWithoutAltitude(stream);
        Position.NULL_POSITION.writeWithAltitude(stream);
        flat.writeWithAltitude(stream);
        position.writeWithoutAltitude(stream);
        position.writeWithAltitude(stream);
        assertArrayEquals(bytes, java.util.Arrays.copyOf(out.toByteArray(), 18));

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(position, FACTORY.readWithAltitude(in));
        assertEquals(flat, FACTORY.readWithoutAltitude(in));
        // Read through BUILDER, the null position comes back as the shared NULL_POSITION instance,
        // not merely an equal one.
        assertSame(Position.NULL_POSITION, FACTORY.readWithAltitude(in, PositionFactory.BUILDER));
        assertEquals(flat, FACTORY.readWithAltitude(in));
        // NULL_BUILDER yields null even for a real position, yet the stream still moves past the 8
        // bytes, as the next read shows.
        assertNull(FACTORY.readWithoutAltitude(in, PositionFactory.NULL_BUILDER));
        assertEquals(position, new Position(in));
        // All six writes have been consumed exactly.
        assertEquals(-1, in.read());
        assertNull(FACTORY.readWithoutAltitude(bytes, 0, PositionFactory.NULL_BUILDER));
    }

    @Test
    void parsesTextForms() throws ParseException
    {
        String expected = "45.500000N 75.200000W";
        // All seven notations mean the same point: 45°30' is 45.5 and 75°12' is 75.2, and '*' is
        // accepted in place of the degree sign.
        for (String text : new String[] {"45.5N 75.2W", "45.5,-75.2", "45.5-75.2", "N45.5 W75.2", "45.5 N 75.2 W",
                "45*30'00\"N 75*12'00\"W", "45\u00B030'00\"N 75\u00B012'00\"W"})
        {
            assertEquals(expected, FACTORY.parseLocationWithoutAltitude(text).toString(), text);
        }
        // A leading minus marks south, and in "45.5-75.2" the minus sign alone separates the two
        // numbers.
        assertEquals("45.500000S 75.200000W", FACTORY.parseLocationWithoutAltitude("-45.5-75.2").toString());
        assertEquals("45.500000S 7.000000E", FACTORY.parseLocationWithoutAltitude("S45.5 E7").toString());

        // The units argument says how to read the altitude number, and depth units flip its sign.
        assertEquals(100, FACTORY.parseLocationWithAltitude("45.5N 75.2W 100m", AltitudeUnits.ALTITUDE_METERS).getAltitude());
        assertEquals(-100, FACTORY.parseLocationWithAltitude("45.5N 75.2W 100m", AltitudeUnits.DEPTH_METERS).getAltitude());
        assertEquals(-2500, FACTORY.parseLocationWithAltitude("N45.5 W75.2 2.5km", AltitudeUnits.DEPTH_KILOMETERS).getAltitude());
        // 1000 ft is 304.8 m, stored as 304, so the metre value is truncated.
        assertEquals(304, FACTORY.parseLocationWithAltitude("45.5,-75.2,1000ft", AltitudeUnits.ALTITUDE_FEET).getAltitude());
        // A bare number takes the units given: 3 miles is about 4828.0 m, shown as a depth of
        // -4828, and 2 miles is about 3218.7 m, shown as 3218.
        assertEquals("45.500000N 75.200000W -4828m", FACTORY.parseLocationWithAltitude("45.5N 75.2W 3", AltitudeUnits.DEPTH_MILES).toString());
        assertEquals("45.500000N 75.200000W 3218m", FACTORY.parseLocationWithAltitude("45.5N 75.2W 2", AltitudeUnits.ALTITUDE_MILES).toString());
        assertEquals("45.500000N 7.000000E 100m", FACTORY.parseLocationWithAltitude("45.5 7 100", AltitudeUnits.ALTITUDE_METERS).toString());
        // With no altitude in the text, the altitude stays unknown and is not printed.
        assertEquals("45.500000N 75.200000W", FACTORY.parseLocationWithAltitude("45.5N 75.2W", AltitudeUnits.ALTITUDE_METERS).toString());
    }

    @Test
    void badTextGivesParseException()
    {
        for (String text : new String[] {"", "abc", "45.5;-75.2", "45.5N"})
        {
            // Each of these inputs reports error offset 0, even "45.5N", which holds a valid
            // latitude.
            assertEquals(0, assertThrows(ParseException.class, () -> FACTORY.parseLocationWithoutAltitude(text)).getErrorOffset(), text);
        }
        assertThrows(ParseException.class, () -> FACTORY.parseLocationWithAltitude("45.5N 75.2W deep", AltitudeUnits.ALTITUDE_METERS));
    }

    @Test
    void parsesAsciiDownload() throws ParseException
    {
        // The report has seven header lines before the labelled Latitude, Longitude and Elevation
        // lines.
        String download = "GPS position report\nline 2\nline 3\nline 4\nline 5\nline 6\nline 7\n"
                + "         Latitude: 45.4215\n"
                + "        Longitude: -75.6972\n"
                + "        Elevation: 70.9\n";
        // Elevation 70.9 becomes 70 whole metres.
        assertEquals(new Position(45.4215, -75.6972, 70), Position.parseLocationFromAsciiDownload(download));
        // When the Longitude and Elevation labels are missing, those values default to 0.
        assertEquals(new Position(45.4215, 0.0, 0), Position.parseLocationFromAsciiDownload(
                download.replace("Longitude", "Lon").replace("Elevation", "Height")));
        // The offset 19 is a column within the Longitude line (8 spaces, "Longitude:" and a
        // space), not a position in the whole text.
        assertEquals(19, assertThrows(ParseException.class, () -> Position.parseLocationFromAsciiDownload(
                download.replace("-75.6972", "75W"))).getErrorOffset());
    }
}
