/*
 * Checks Position distances (great-circle, angular, flat and the isNear threshold), the pole case,
 * compass comparisons, ordering and equality. It also checks text output through toString,
 * LocationFormat options and depth strings.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class PositionTest
{
    private static final Position OTTAWA = new Position(45.4215, -75.6972);
    private static final Position MONTREAL = new Position(45.5017, -73.5673);

    @Test
    void distancesAndOrdering()
    {
        assertEquals(166.35, OTTAWA.distanceToInKm(MONTREAL), 0.01);
        // Miles are kilometres divided by 1.609344.
        assertEquals(166.35 / 1.609344, OTTAWA.distanceToInMiles(MONTREAL), 0.01);
        assertEquals(166352, OTTAWA.getGreatCircleDistanceMetres(MONTREAL), 1);
        // getGreatCircleDistance is in kilometres × 1e6, that is, millimetres.
        assertEquals(OTTAWA.distanceToInKm(MONTREAL) * 1e6, OTTAWA.getGreatCircleDistance(MONTREAL), 1e-3);
        // About 1.496 degrees of arc, since one degree of great circle is about 111.2 km and
        // 166.35 / 111.2 ≈ 1.496.
        assertEquals(1495991, OTTAWA.getGreatCircleAngleInMicrodegrees(MONTREAL), 5);
        // This is a planar distance in degrees with no latitude scaling: sqrt(0.0802² + 2.1299²) ≈
        // 2.131.
        assertEquals(2131000, OTTAWA.flatDistanceToAsMicrodegrees(MONTREAL), 1000);
        // The threshold is in metres, and the 166,352 m distance falls between 160,000 and
        // 170,000; a threshold of -1 counts as near here.
        assertTrue(OTTAWA.isNear(MONTREAL, 170000));
        assertFalse(OTTAWA.isNear(MONTREAL, 160000));
        assertTrue(OTTAWA.isNear(MONTREAL, -1));

        Position pole = new Position(90.0, 0.0);
        // From the pole the distance comes back as -1, meaning unknown, and isDistanceKnown
        // agrees.
        assertEquals(-1, pole.distanceToInKm(OTTAWA));
        assertFalse(OTTAWA.isDistanceKnown(pole));
        assertTrue(pole.isNorthPole() && new Position(-90.0, 0.0).isSouthPole());

        assertTrue(OTTAWA.isNW() && OTTAWA.isWestOf(MONTREAL) && MONTREAL.isEastOf(OTTAWA));
        assertTrue(MONTREAL.isNorthOf(OTTAWA) && OTTAWA.isSouthOf(MONTREAL));
        assertTrue(new Position(0, 180000000).isInternationalDateLine());
        assertTrue(new Position(0, 0).isEquator() && new Position(0, 0).isPrimeMeridian());
        assertTrue(OTTAWA.compareTo(MONTREAL) < 0 && MONTREAL.compareTo(OTTAWA) > 0);
        // When latitude and longitude are equal, altitude decides the order.
        assertTrue(new Position(1, 2, 3).compareTo(new Position(1, 2, 4)) < 0);
        assertEquals(new Position(45.4215, -75.6972), OTTAWA);
        assertEquals(new Position(45.4215, -75.6972).hashCode(), OTTAWA.hashCode());
        // An explicit altitude of 0 is not the same as no altitude.
        assertFalse(OTTAWA.equals(new Position(45.4215, -75.6972, 0)));
    }

    @Test
    void equatorDistanceUsesTheGeneralFormula()
    {
        // One degree of longitude on the equator is about 111.198 km; moving one end 0.001° off
        // the equator must agree to within 0.001 km.
        assertEquals(111.198, new Position(0.0, 10.0).distanceToInKm(new Position(0.0, 11.0)), 0.001);
        assertEquals(111.198, new Position(0.001, 10.0).distanceToInKm(new Position(0.0, 11.0)), 0.001);
    }

    @Test
    void text()
    {
        Position position = new Position(45.5, -75.25, 100);
        // toString prints six decimal places and the altitude in whole metres.
        assertEquals("45.500000N 75.250000W 100m", position.toString());
        assertEquals("45.50N 75.25W", position.getDecimalDegreeString(2));
        // Seconds are printed with three decimal places.
        assertEquals("45\u00B030'00.000\"N 75\u00B015'00.000\"W 100m", position.getDegMinSecString());
        assertEquals("45.500000&deg;N&nbsp;75.250000&deg;W&nbsp;100m",
                new LocationFormat(EnumSet.of(LocationFormat.Option.USE_HTML)).format(position));
        assertEquals("45.500000\u00B0N 75.250000\u00B0W",
                new LocationFormat(EnumSet.of(LocationFormat.Option.HIDE_ALTITUDE)).format(position));
        // HIDE_DEGREES_SYMBOL leaves a space where the degree sign would be.
        assertEquals("45 30'00.000\"N 75 15'00.000\"W 100m", new LocationFormat(EnumSet.of(
                LocationFormat.Option.SHOW_MINUTES_SECONDS, LocationFormat.Option.HIDE_DEGREES_SYMBOL)).format(position));
        assertEquals("45.500000N 75.250000W", new Position(45.5, -75.25).toString());

        Position deep = new Position(45.5, -75.25, -5000);
        // Depth is printed as a positive amount in the chosen units: 5000 m is 5 km, or about 3.1
        // mi shown as 3, and with one decimal 75.25 prints as 75.2.
        assertEquals("45.5N 75.2W 5000m", deep.getDecimalDegreeDepthString(1, Position.AltitudeUnits.DEPTH_METERS));
        assertEquals("45.5N 75.2W 5km", deep.getDecimalDegreeDepthString(1, Position.AltitudeUnits.DEPTH_KILOMETERS));
        assertEquals("45.5N 75.2W 3mi", deep.getDecimalDegreeDepthString(1, Position.AltitudeUnits.DEPTH_MILES));
    }
}
