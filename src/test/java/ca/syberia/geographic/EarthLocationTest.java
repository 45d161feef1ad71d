/*
 * Checks EarthLocation's binary records, its text in several depth units and its parsing of text
 * with altitude or depth units. Records go to streams and ByteArrays and are read back by each
 * reading path, and random values test the stream round trip. Parsed results are compared through
 * toString.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.syberia.util.ByteArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Random;

import org.junit.jupiter.api.Test;

class EarthLocationTest
{
    @Test
    void roundTripsAndDepthText() throws IOException
    {
        EarthLocation location = new EarthLocation(45.5, -75.25, -2500);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        location.write(new DataOutputStream(out));
        location.write(new DataOutputStream(out));
        byte[] bytes = out.toByteArray();
        // The stream holds the record twice, so offset 10 reads the second copy. This expects each
        // record to take 10 bytes, which is the size given to the ByteArray below.
        assertEquals(location, new EarthLocation(bytes, 10));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // The static read consumes the first copy, which leaves the constructor to read the
        // second.
        assertEquals(location, EarthLocation.read(in));
        assertEquals(location, new EarthLocation(in));

        ByteArray array = new ByteArray(10);
        location.write(array, 0);
        assertEquals(location, new EarthLocation(array, 0));
        EarthLocation reused = new EarthLocation();
        // A location made with no arguments reports itself as the null location until reset fills
        // it.
        assertTrue(reused.isNullLocation());
        reused.reset(array, 0);
        assertEquals(location, reused);
        assertEquals(location.hashCode(), reused.clone().hashCode());
        // A copy built with a second argument of 0 must differ from the original.
        assertFalse(location.equals(new EarthLocation(location, 0)));

        assertEquals("45.500000N 75.250000W -2500m", location.toString());
        // Depth strings show the altitude as a positive depth and drop fractions, so 2500 m gives
        // 2 km rather than 2.5, and about 1.55 miles gives 1.
        assertEquals("45.50N 75.25W 2500m", location.getDecimalDegreeDepthString(2, EarthLocation.DEPTH_METERS));
        assertEquals("45.50N 75.25W 2km", location.getDecimalDegreeDepthString(2, EarthLocation.DEPTH_KILOMETERS));
        assertEquals("45.5N 75.2W 1mi", location.getDecimalDegreeDepthString(1, EarthLocation.DEPTH_MILES));
    }

    @Test
    void readKeepsEveryMicrodegree() throws IOException
    {
        Random random = new Random(6709);
        for (int i = 0; i < 1000; i++)
        {
            // A fixed seed repeats the same values on every run. Both ends of each bound are
            // included: plus or minus 90,000,000 and plus or minus 180,000,000, with altitudes
            // from -10000 to 9999.
            EarthLocation location = new EarthLocation(random.nextInt(180000001) - 90000000,
                    random.nextInt(360000001) - 180000000, random.nextInt(20000) - 10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            location.write(new DataOutputStream(out));
            assertEquals(location, EarthLocation.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));
        }
    }

    @Test
    void parsesTextWithUnits() throws ParseException
    {
        MapLocation parsed = EarthLocation.parseLocation("45.5N 75.25W 187.9m");
        assertInstanceOf(EarthLocation.class, parsed);
        // 187.9 m comes back as 187, so the fraction is dropped rather than rounded.
        assertEquals("45.500000N 75.250000W 187m", parsed.toString());
        // Depth units negate the value, so 2 km of depth becomes an altitude of -2000 m.
        assertEquals(-2000, EarthLocation.parseLocation("45.5N 75.25W 2km", EarthLocation.DEPTH_KILOMETERS).getAltitude());
        assertEquals(-250, EarthLocation.parseLocation("45.5, -75.25, 250", EarthLocation.DEPTH_METERS).getAltitude());
        // 2 miles is 3218.688 m and is shown as 3218. Below, 1000 ft is 304.8 m and is shown as
        // 304.
        assertEquals("45.500000N 75.200000W -3218m", EarthLocation.parseLocation("45.5N 75.2W 2", EarthLocation.DEPTH_MILES).toString());
        assertEquals("45.500000N 75.200000W 304m", EarthLocation.parseLocation("45.5N 75.2W 1000ft", EarthLocation.ALTITUDE_FEET).toString());
        assertEquals("45.500000N 75.200000W 3218m", EarthLocation.parseLocation("45.5N 75.2W 2", EarthLocation.ALTITUDE_MILES).toString());
        // The signed form with a trailing slash is accepted as well. With no altitude given, as
        // below, the altitude becomes -30000 m.
        assertEquals("45.500000N 75.250000W 100m", EarthLocation.parseLocation("+45.5-75.25+100/").toString());
        assertEquals("45.500000S 75.250000E -30000m", EarthLocation.parseLocation("-45.5+75.25/").toString());
        assertEquals("45.500000N 75.250000W -30000m", EarthLocation.parseLocation("45.5N 75.25W").toString());
        assertThrows(ParseException.class, () -> EarthLocation.parseLocation("45.5, -abc"));
        assertThrows(ParseException.class, () -> EarthLocation.parseLocation("45.5N 75.25W deep"));
    }
}
