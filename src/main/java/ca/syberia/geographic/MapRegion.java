package ca.syberia.geographic;

import ca.syberia.range.IntRange;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Latitude and longitude bounds of a map area, with each edge given both in degrees and in integer
 * microdegrees. Distance thresholds are in microdegrees.
 */
public interface MapRegion
{
    public double getNorthDegrees();
    public int getNorthMicrodegrees();
    public double getSouthDegrees();
    public int getSouthMicrodegrees();
    public double getEastDegrees();
    public int getEastMicrodegrees();
    public double getWestDegrees();
    public int getWestMicrodegrees();

    /**
     * Returns whether or not the Region is the null region (contains no Points and is of no size)
     * @return boolean indicating if the MapRegion is null
     */
    public boolean isNullRegion();

    /**
      * Returns the center Position of this MapRegion
      * @return a Position
      */
    public Position getCenter();

    /**
     * Returns the projection of this region onto the latitude axis
     * @return an IntRange
     */
    public IntRange getLatitudeRange();

    /**
     * Returns the projection of this region onto the longitude axis
     * @return an IntRange
     */
    public IntRange getLongitudeRange();

    /**
     * Returns a boolean indicating if this region intersects the
     * given region.
     * @param region the Region to intersect with
     * @return a boolean indicating if this intersects region
     */
    public boolean intersects(MapRegion region);

    /**
     * Returns a boolean indicating if this MapRegion contains the
     * corners of the given MapRegion.
     * @param region the MapRegion to contain
     * @return a boolean indicating if this contains rect
     */
    public boolean contains(MapRegion region);

    /**
      * Returns a boolean indicating if this MapRegion completely contains the given Position
      * @param loc a Position
      * @return a boolean indicating if this contains the given Position
      */
    public boolean contains(Position loc);

    /**
     * Returns true, if the given position is within the threshold distance
     * of the region.
     * @param position the position to be tested for proximity
     * @param thresholdInMicrodegrees the maximum distance from the region (in microdegrees)
     * @return true, if the given position is within the threshold distance
     */
    public boolean isCloseTo(Position position, long thresholdInMicrodegrees);

    /**
     * Returns true, if the given region is within the threshold distance
     * of this region.
     * @param region the region to be tested for proximity
     * @param thresholdInMicrodegrees the maximum distance between the two regions (in microdegrees)
     * @return true, if the given region is within the threshold distance
     */
    public boolean isCloseTo(MapRegion region, long thresholdInMicrodegrees);

    /**
     * Returns the MapRegion that represents the union of this region
     * with the given region.
     * @param region a MapRegion
     * @return a MapRegion that is the union of this and the given region
     */
    public MapRegion union(MapRegion region);

    /**
     * Returns the intersect of this region with the given region (could be null).
     * @param region a MapRegion
     * @return the intersect of this region with the given region
     */
    public MapRegion intersect(MapRegion region);

    /**
     * If the given position is past the boundaries of this region, extend
     * it so that it contains the given Position.
     * @param position the given Position
     */
    public void extend(Position position);

    /**
     * Returns a boolean indicating if the given object is equal to this rectangle
     * @param o the given Object
     * @return a boolean indicating if the given object is equal to this rectangle
     */
    public boolean equals(Object o);

    /**
     * Returns a string representation of this region
     * @return this region rep.
     */
    public String toString();

    /**
     * Writes the region's bounds. MapRectangle writes four ints: north, west, south, east.
     */
    public void write(DataOutput stream) throws IOException;

    /**
     * Half the distance between opposite corners, in metres.
     */
    public double getBoundingRadiusMetres();

    public Position getNorthEast();

    public Position getSouthWest();

    /**
     * Corners built by combining the edges, as in MapRectangle.
     */
    public Position getNorthWest();
    public Position getSouthEast();
}
