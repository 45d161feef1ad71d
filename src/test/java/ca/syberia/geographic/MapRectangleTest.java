/*
 * Checks MapRectangle geometry, growth, binary round trip and HTML text, checks BoundedPosition
 * equality, and checks that MapRegionAdapter rejects every method MapRegion declares. Coordinates
 * printed by toString are microdegrees, so 10.0 degrees shows as 10000000. A rectangle prints as
 * its north-west corner followed by its south-east corner.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.syberia.range.IntRange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class MapRectangleTest
{
    /**
     * The corners are given north-east first, then south-west, yet the getters and toString below
     * report north-west and south-east, so the constructor accepts either pair of opposite
     * corners.
     */
    private static final MapRectangle BOX = new MapRectangle(new Position(10.0, 20.0), new Position(0.0, 0.0));

    @Test
    void geometry() throws IOException
    {
        MapRectangle other = new MapRectangle(new Position(5.0, 10.0), new Position(15.0, 30.0));
        // BOX spans latitude 0..10 and longitude 0..20, and other spans 5..15 and 10..30, so the
        // union spans 0..15 and 0..30: north-west (15,0), south-east (0,30).
        assertEquals("[(15000000,0) (0,30000000)]", BOX.union(other).toString());
        // The overlap is latitude 5..10 and longitude 10..20, so the north-west corner is (10,10)
        // and the south-east corner is (5,20).
        assertEquals("[(10000000,10000000) (5000000,20000000)]", BOX.intersect(other).toString());
        MapRectangle far = new MapRectangle(new Position(50.0, 50.0), new Position(60.0, 60.0));
        assertFalse(BOX.intersects(far));
        // Disjoint rectangles give null, not an empty rectangle.
        assertNull(BOX.intersect(far));
        assertTrue(BOX.intersects(other) && BOX.union(other).contains(other));
        // cross spans latitude -2..12 and longitude 5..15, taller but narrower than BOX, so
        // neither holds a corner of the other and the overlap test cannot rely on corners alone.
        MapRectangle cross = new MapRectangle(new Position(12.0, 5.0), new Position(-2.0, 15.0));
        assertTrue(BOX.intersects(cross) && cross.intersects(BOX));
        assertEquals("[(10000000,5000000) (0,15000000)]", BOX.intersect(cross).toString());

        // Edges are inclusive: opposite corners of BOX count as inside.
        assertTrue(BOX.contains(new Position(10.0, 0.0)) && BOX.contains(new Position(0.0, 20.0)));
        // The int constructor takes microdegrees, so this point is one microdegree north of the
        // top edge.
        assertFalse(BOX.contains(new Position(10000001, 0)));
        assertEquals(new Position(5.0, 10.0), BOX.getCenter());
        assertEquals(new Position(10.0, 0.0), BOX.getNorthWest());
        assertEquals(new Position(0.0, 20.0), BOX.getSouthEast());
        assertEquals(new Position(10.0, 20.0), BOX.getNorthEast());
        // The radius is half the corner-to-corner distance, converted to metres: km × 1000 / 2.
        assertEquals(BOX.getNorthEast().distanceToInKm(BOX.getSouthWest()) * 500, BOX.getBoundingRadiusMetres());

        IntRange latitudes = BOX.getLatitudeRange();
        assertEquals(0, latitudes.getStart());
        assertEquals(10000000, latitudes.getEnd());
        assertEquals(20000000, BOX.getLongitudeRange().getEnd());

        // These thresholds match a planar distance from the centre (5,10): to (12,12) that is
        // sqrt(7² + 2²) ≈ 7.28 degrees, and between the two centres it is sqrt(50² + 45²) ≈ 67.3
        // degrees.
        assertTrue(BOX.isCloseTo(new Position(12.0, 12.0), 8000000));
        assertFalse(BOX.isCloseTo(new Position(12.0, 12.0), 7000000));
        assertTrue(BOX.isCloseTo(far, 70000000) && !BOX.isCloseTo(far, 60000000));

        // A rectangle built with no arguments is a null region until it is extended; the two
        // extends below then grow it to exactly BOX.
        MapRectangle grown = new MapRectangle();
        assertTrue(grown.isNullRegion());
        grown.extend(new Position(0.0, 0.0));
        grown.extend(new Position(10.0, 20.0));
        assertEquals(BOX, grown);
        grown.extend(other);
        // Extending by a rectangle gives the same result as union.
        assertEquals(BOX.union(other), grown);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BOX.write(new DataOutputStream(out));
        assertEquals(BOX, MapRectangle.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));
        // The cast selects the constructor overload that copies from a MapRegion.
        assertEquals(BOX, new MapRectangle((MapRegion) BOX));
        // Latitude is listed north to south, and longitude west to east.
        assertEquals("Latitude:10.00&deg;N to 0.00&deg;N<BR>Longitude:0.00&deg;E to 20.00&deg;E", BOX.toHTMLString());
    }

    @Test
    void boundedPosition()
    {
        Position position = new Position(10.0, 20.0);
        BoundedPosition bounded = new BoundedPosition(position);
        assertEquals(new BoundedPosition(position, new MapRectangle(position)), bounded);
        assertEquals(new BoundedPosition(position, new MapRectangle(position)).hashCode(), bounded.hashCode());
        // The bounding rectangle takes part in equality, so the same position with different
        // bounds is unequal.
        assertFalse(bounded.equals(new BoundedPosition(position, BOX)));
        // A BoundedPosition built from a position alone gets a zero-size rectangle at that point.
        assertEquals("10.000000N 20.000000E in [(10000000,20000000) (10000000,20000000)]", bounded.toString());
        assertThrows(IllegalArgumentException.class, () -> new BoundedPosition(null, BOX));
    }

    @Test
    void adapterThrowsForEachMethod() throws Exception
    {
        MapRegionAdapter adapter = new MapRegionAdapter();
        // getMethods also returns inherited public methods, so the loop keeps only those that
        // MapRegion itself declares.
        for (Method method : MapRegion.class.getMethods())
        {
            if (method.getDeclaringClass() != MapRegion.class || method.getName().matches("equals|toString"))
            {
                continue;
            }
            Object[] arguments = new Object[method.getParameterCount()];
            for (int i = 0; i < arguments.length; i++)
            {
                // Reflection cannot pass null for a primitive parameter, so long parameters get
                // 0L; every other argument is null.
                arguments[i] = method.getParameterTypes()[i] == long.class ? (Object) 0L : null;
            }
            // Reflection wraps whatever the method throws in InvocationTargetException, and the
            // method name labels any failure.
            InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
                    () -> method.invoke(adapter, arguments), method.getName());
            assertInstanceOf(UnsupportedOperationException.class, thrown.getCause());
        }
    }
}
