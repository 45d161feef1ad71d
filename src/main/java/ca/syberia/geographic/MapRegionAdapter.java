/*
 * Gives each MapRegion method declared here a body that throws UnsupportedOperationException, so a
 * subclass overrides only what it supports and any other call fails at once instead of returning a
 * made-up default. equals and toString are left to Object, which already satisfies the interface's
 * declarations of them.
 */
package ca.syberia.geographic;

import ca.syberia.range.IntRange;

import java.io.DataOutput;
import java.io.IOException;

public class MapRegionAdapter implements MapRegion
{
    public double getNorthDegrees()
    {
        throw new UnsupportedOperationException();
    }
    /**
     * MapRectangle's constructor taking a MapRegion reads the four microdegree edges, so a
     * subclass must override them to be copied into a rectangle.
     */
    public int getNorthMicrodegrees()
    {
        throw new UnsupportedOperationException();
    }
    public double getSouthDegrees()
    {
        throw new UnsupportedOperationException();
    }

    public int getSouthMicrodegrees()
    {
        throw new UnsupportedOperationException();
    }

    public double getEastDegrees()
    {
        throw new UnsupportedOperationException();
    }

    public int getEastMicrodegrees()
    {
        throw new UnsupportedOperationException();
    }

    public double getWestDegrees()
    {
        throw new UnsupportedOperationException();
    }

    public int getWestMicrodegrees()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws rather than answering false, so MapRectangle's intersects, contains and isCloseTo,
     * which ask the other region's isNullRegion first, fail on a subclass that leaves this out.
     */
    public boolean isNullRegion()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * MapRectangle.isCloseTo(MapRegion) measures to this center when the regions neither contain
     * nor intersect each other, so a subclass used there needs an override.
     */
    public Position getCenter()
    {
        throw new UnsupportedOperationException();
    }

    public IntRange getLatitudeRange()
    {
        throw new UnsupportedOperationException();
    }

    public IntRange getLongitudeRange()
    {
        throw new UnsupportedOperationException();
    }

    public boolean intersects(MapRegion region)
    {
        throw new UnsupportedOperationException();
    }

    public boolean contains(MapRegion region)
    {
        throw new UnsupportedOperationException();
    }

    public boolean contains(Position loc)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isCloseTo(Position loc, long thresholdInMicrodegrees)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isCloseTo(MapRegion region, long thresholdInMicrodegrees)
    {
        throw new UnsupportedOperationException();
    }

    public MapRegion union(MapRegion region)
    {
        throw new UnsupportedOperationException();
    }

    public MapRegion intersect(MapRegion region)
    {
        throw new UnsupportedOperationException();
    }

    public void extend(Position position)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws the unchecked UnsupportedOperationException rather than the declared IOException, so
     * a catch for IOException alone will not stop it.
     */
    public void write(DataOutput stream) throws IOException
    {
        throw new UnsupportedOperationException();
    }

    public double getBoundingRadiusMetres()
    {
        throw new UnsupportedOperationException();
    }

    public Position getNorthEast()
    {
        throw new UnsupportedOperationException();
    }

    public Position getSouthWest()
    {
        throw new UnsupportedOperationException();
    }

    public Position getNorthWest()
    {
        throw new UnsupportedOperationException();
    }

    public Position getSouthEast()
    {
        throw new UnsupportedOperationException();
    }
}
