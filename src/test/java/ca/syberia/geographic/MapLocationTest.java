/*
 * Tests MapLocation distances, compass checks, text forms, binary records and parsing. Locations
 * are built from decimal degrees or from ints, written to streams and ByteArrays and read back.
 * They are then reset to the null location, refilled and parsed from several text layouts.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.syberia.util.ByteArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

class MapLocationTest
{
    @Test
    void valuesTextDistancesAndBytes() throws IOException
    {
        MapLocation ottawa = new MapLocation(45.4215, -75.6972);
        MapLocation montreal = new MapLocation(45501700, -73567300);
        assertEquals(166.35, ottawa.distanceToInKm(montreal), 0.01);
        assertEquals(166.35 / 1.609344, ottawa.distanceToInMiles(montreal), 0.01);
        assertEquals(166351893, ottawa.getGreatCircleDistance(montreal), 1000);
        // 2131000 fits the flat distance in millionths of a degree: sqrt(0.0802² + 2.1299²) ≈
        // 2.1314.
        assertEquals(2131000, ottawa.distanceToAsMicrodegrees(montreal), 1000);
        // A location at the South Pole is expected to give -1 instead of a distance.
        assertEquals(-1, new MapLocation(-90.0, 0.0).distanceToInKm(ottawa));
        assertTrue(ottawa.isNW() && montreal.isEastOf(ottawa) && montreal.isNorthOf(ottawa));

        MapLocation location = new MapLocation(45.5, -75.25);
        assertEquals("45.500000N 75.250000W", location.toString());
        assertEquals("45.50N 75.25W", location.getDecimalDegreeString(2));
        assertEquals("45\u00B030'00.000\"N 75\u00B015'00.000\"W", location.getDegMinSecString());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        location.write(new DataOutputStream(out));
        montreal.write(new DataOutputStream(out));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(location, MapLocation.read(in));
        assertEquals(montreal, new MapLocation(in));
        // Only two records were written, so a third read fails with an unchecked exception.
        assertThrows(RuntimeException.class, () -> new MapLocation(in));

        ByteArray bytes = new ByteArray(8);
        location.write(bytes, 0);
        assertEquals(location, new MapLocation(bytes, 0));
        MapLocation reused = (MapLocation) montreal.clone();
        // Building the text before each reset lets the asserts below check that no text from an
        // earlier value survives reset or reset(bytes, 0).
        reused.getDegMinSecString();
        reused.reset();
        assertTrue(reused.isNullLocation());
        assertEquals(new MapLocation().getDegMinSecString(), reused.getDegMinSecString());
        reused.reset(bytes, 0);
        assertEquals(location, reused);
        assertEquals(location.getDegMinSecString(), reused.getDegMinSecString());
        assertEquals(location.hashCode(), reused.hashCode());
        assertFalse(location.equals(montreal));
    }

    @Test
    void equatorDistanceUsesTheGeneralFormula()
    {
        // On the equator, one degree of longitude is expected to be 111.198 km, within a metre.
        assertEquals(111.198, new MapLocation(0.0, 10.0).distanceToInKm(new MapLocation(0.0, 11.0)), 0.001);
    }

    @Test
    void parsesTextForms() throws ParseException
    {
        for (String text : new String[] {"45.5N 75.2W", "45.5, -75.2", "45.5-75.2", "N45.5 W75.2"})
        {
            assertEquals("45.500000N 75.200000W", MapLocation.parseLocation(text).toString(), text);
        }
        // A leading '-' before the latitude gives south, and one before the longitude gives west.
        assertEquals("45.500000S 75.200000W", MapLocation.parseLocation("-45.5-75.2").toString());
        assertEquals("45.500000S 7.000000E", MapLocation.parseLocation("S45.5 E7").toString());
        assertEquals("45.500000N 75.250000W", MapLocation.parseLocation("45\u00B030'N 75\u00B015'00\"W").toString());
        for (String text : new String[] {"abc-def", "45.5N", ""})
        {
            // Every unreadable text, the empty one included, reports offset 0.
            assertEquals(0, assertThrows(ParseException.class, () -> MapLocation.parseLocation(text)).getErrorOffset(), text);
        }
    }
}
