package ca.syberia.geographic;

import ca.syberia.range.InclusiveExclusiveIntRange;
import ca.syberia.range.IntRange;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Axis-aligned box stored as a north-east and a south-west corner in integer microdegrees. The
 * null region has both corners set to NULL_POSITION. contains tests west <= lon <= east, so a box
 * whose west edge is greater than its east edge contains no point.
 */
public class MapRectangle implements MapRegion
{
    private static final String HTML_EAST = "&deg;E";
    private static final String HTML_WEST = "&deg;W";
    private static final String HTML_NORTH = "&deg;N";
    private static final String HTML_SOUTH = "&deg;S";
    private static final String TO = " to ";
    private static final int FULL_CIRCLE_MILLISECONDS = 360 * 60 * 60 * 1000;
    private static final int HALF_CIRCLE_MILLISECONDS = 180 * 60 * 60 * 1000;
    private Position m_northEast;
    private Position m_southWest;

    /**
      * Creates a new rectangle initialized to null
      */
    public MapRectangle()
    {
        m_northEast = Position.NULL_POSITION;
        m_southWest = Position.NULL_POSITION;
    }

    /**
      * Creates a new MapRectangle from the two given Position objects
      * making sure the they are full formed (that is have both) and
      * adjusting them so they follow the NE, SW 'rule'. That is
      * pos1 is NotrhEast of pos2 and pos2 is SouthWest of pos1.
      * @param loc1 a Position
      * @param loc2 another Position
      */
    public MapRectangle(Position loc1, Position loc2)
    {
        // getRectangle sorts the corners, so callers may pass any two opposite corners in any
        // order.
        Position[] rect = getRectangle(loc1, loc2);
        m_northEast = rect[0];
        m_southWest = rect[1];
    }

    /**
      * Creates a rectangle with the Position as both the
      * NorthEast and SouthWest point
      * @param loc a Position
      */
    public MapRectangle(Position loc)
    {
        this(loc, loc);
    }

    /**
      * Creates a new Maprectangle equal to the given MapRect
      * @param region the MapRectangle to build from
      */
    public MapRectangle(MapRegion region)
    {
        // A null region gives the null rectangle rather than throwing.
        this(region == null ? Position.NULL_POSITION :
                new Position(region.getNorthMicrodegrees(), region.getEastMicrodegrees()),
             region == null ? Position.NULL_POSITION :
                new Position(region.getSouthMicrodegrees(), region.getWestMicrodegrees()));
    }

    /**
      * Creates a new MapRectangle from the given DataInput
      * @param stream the DataInput
      */
    public MapRectangle(DataInput stream)
    {
        // Fields are read in the order write uses: north, west, south, east. They are stored as
        // read, without the reordering done by getRectangle.
        if (stream != null)
        {
            try
            {
                int north = stream.readInt();
                int west = stream.readInt();
                int south = stream.readInt();
                int east = stream.readInt();
                m_northEast = new Position(north, east);
                m_southWest = new Position(south, west);
            }
            catch (IOException iox)
            {
                // IOException is rethrown unchecked, so the constructor declares no checked
                // exception.
                throw new RuntimeException(iox);
            }
        } else {
            throw new IllegalArgumentException("Must provide input");
        }
    }

    private Position[] getRectangle(Position loc1, Position loc2)
    {
        // If only one corner is usable, or both are equal, the result is a single-point box built
        // from fresh copies of that corner.
        if (isNull(loc1) && isNull(loc2))
        {
            return new Position[] {Position.NULL_POSITION, Position.NULL_POSITION};
        }
        else if (isNull(loc1) && !isNull(loc2))
        {
            return new Position[] {
                new Position(loc2.getLatitudeMicrodegrees(), loc2.getLongitudeMicrodegrees()),
                new Position(loc2.getLatitudeMicrodegrees(), loc2.getLongitudeMicrodegrees())};
        }
        else if (!isNull(loc1) && isNull(loc2) || (loc1 != null && loc1.equals(loc2)))
        {
            return new Position[] {
                new Position(loc1.getLatitudeMicrodegrees(), loc1.getLongitudeMicrodegrees()),
                new Position(loc1.getLatitudeMicrodegrees(), loc1.getLongitudeMicrodegrees())};
        }
        int north = 0;
        int south = 0;
        int east = 0;
        int west = 0;

        if (loc1.isNorthOf(loc2))
        {
            north = loc1.getLatitudeMicrodegrees();
            south = loc2.getLatitudeMicrodegrees();
        }
        else
        {
            north = loc2.getLatitudeMicrodegrees();
            south = loc1.getLatitudeMicrodegrees();
        }

        if (loc1.isEastOf(loc2))
        {
            east = loc1.getLongitudeMicrodegrees();
            west = loc2.getLongitudeMicrodegrees();
        }
        else
        {
            east = loc2.getLongitudeMicrodegrees();
            west = loc1.getLongitudeMicrodegrees();
        }

        // Index 0 is always the north-east corner and index 1 the south-west corner.
        return new Position[] {new Position(north, east), new Position(south, west)};
    }

    private boolean isNull(Position location)
    {
        return location == null || location.isNullLocation();
    }

    public boolean isNullRegion()
    {
        return m_northEast.isNullLocation() && m_southWest.isNullLocation();
    }

    public double getNorthDegrees()
    {
        return m_northEast.getLatitudeDegrees();
    }

    public int getNorthMicrodegrees()
    {
        return m_northEast.getLatitudeMicrodegrees();
    }

    public double getSouthDegrees()
    {
        return m_southWest.getLatitudeDegrees();
    }

    public int getSouthMicrodegrees()
    {
        return m_southWest.getLatitudeMicrodegrees();
    }

    public double getEastDegrees()
    {
        return m_northEast.getLongitudeDegrees();
    }

    public int getEastMicrodegrees()
    {
        return m_northEast.getLongitudeMicrodegrees();
    }

    public double getWestDegrees()
    {
        return m_southWest.getLongitudeDegrees();
    }

    public int getWestMicrodegrees()
    {
        return m_southWest.getLongitudeMicrodegrees();
    }

    public Position getNorthWest()
    {
        return new Position(m_northEast.getLatitudeMicrodegrees(), m_southWest.getLongitudeMicrodegrees());
    }

    public Position getSouthEast()
    {
        return new Position(m_southWest.getLatitudeMicrodegrees(), m_northEast.getLongitudeMicrodegrees());
    }

    public Position getNorthEast()
    {
        return m_northEast;
    }

    public Position getSouthWest()
    {
        return m_southWest;
    }

    /**
     * Returns the center Position of this MapRectangle
     * @return a Position
     */
    public Position getCenter()
    {
        // The offset of 1,296,000,000 makes the sum positive before halving, so odd sums round
        // down rather than toward zero. For example, edges -3 and 0 give (1,295,999,997 / 2) -
        // 648,000,000 = -2, where (-3 / 2) would give -1. Longitudes within ±180,000,000 keep the
        // sum below the int maximum.
        return new Position(
            ((m_northEast.getLatitudeMicrodegrees() +  m_southWest.getLatitudeMicrodegrees() +  FULL_CIRCLE_MILLISECONDS)/2) - HALF_CIRCLE_MILLISECONDS,
            ((m_northEast.getLongitudeMicrodegrees() +  m_southWest.getLongitudeMicrodegrees() +  FULL_CIRCLE_MILLISECONDS)/2) - HALF_CIRCLE_MILLISECONDS);
    }

    public IntRange getLatitudeRange()
    {
        return new InclusiveExclusiveIntRange(m_northEast.getLatitudeMicrodegrees(), m_southWest.getLatitudeMicrodegrees());
    }

    public IntRange getLongitudeRange()
    {
        return new InclusiveExclusiveIntRange(m_northEast.getLongitudeMicrodegrees(), m_southWest.getLongitudeMicrodegrees());
    }

    /**
     * Returns a boolean indicating if this MapRectangle intersects the
     * given MapRectangle.
     * @param region the MapRectangle to intersect with
     * @return a boolean indicating if this intersects rect
     */
    public boolean intersects(MapRegion region)
    {
        // A null argument or a null region on either side never intersects.
        if (region == null || region.isNullRegion() || isNullRegion())
        {
            return false;
        }
        else if (region instanceof MapRectangle)
        {
            MapRectangle rect = (MapRectangle) region;
            // The boxes intersect when they are equal, when either one holds a corner of the
            // other, or when they cross with no corner inside, which needs both edge ranges to
            // overlap. Any MapRegion that is not a MapRectangle gives false.
            return equals(rect) ||
                    contains(rect.getNorthEast()) ||
                    contains(rect.getNorthWest()) ||
                    contains(rect.getSouthEast()) ||
                    contains(rect.getSouthWest()) ||
                    rect.contains(this.getNorthEast()) ||
                    rect.contains(this.getNorthWest()) ||
                    rect.contains(this.getSouthEast()) ||
                    rect.contains(this.getSouthWest()) ||
                    (getSouthMicrodegrees() <= rect.getNorthMicrodegrees()
                        && rect.getSouthMicrodegrees() <= getNorthMicrodegrees()
                        && getWestMicrodegrees() <= rect.getEastMicrodegrees()
                        && rect.getWestMicrodegrees() <= getEastMicrodegrees());
        }
        return false;
    }

    /**
     * Returns a boolean indicating if this MapRectangle contains the
     * corners of the given MapRectangle.
     * @param region the MapRectangle to contain
     * @return a boolean indicating if this contains rect
     */
    public boolean contains(MapRegion region)
    {
        if (region == null || region.isNullRegion() || isNullRegion())
        {
            return false;
        }
        // The region must be a MapRectangle, or this cast throws ClassCastException.
        MapRectangle rect = (MapRectangle) region;
        // && binds tighter than ||, so this means equal, or else all four corners inside.
        return equals(region) ||
                contains(rect.getNorthEast()) &&
                contains(rect.getNorthWest()) &&
                contains(rect.getSouthEast()) &&
                contains(rect.getSouthWest());
    }

    /**
      * Returns a boolean indicating if this MapRectangle contains the given Position
      * @param loc a Position
      * @return a boolean indicating if this contains the given Position
      */
    public boolean contains(Position loc)
    {
        if (isNull(loc) || isNullRegion())
        {
            return false;
        }
        // Both sides of each comparison get the same offset, so the ordering is that of the raw
        // values while the sums stay within int range. All four edges are inclusive.
        int lat = loc.getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS;
        int lon = loc.getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS;

        return (getNorthMicrodegrees() + HALF_CIRCLE_MILLISECONDS  >= lat
            && lat >= getSouthMicrodegrees() + HALF_CIRCLE_MILLISECONDS
            && getEastMicrodegrees() + HALF_CIRCLE_MILLISECONDS  >= lon
            && lon >= getWestMicrodegrees() + HALF_CIRCLE_MILLISECONDS);
    }

    public boolean isCloseTo(Position loc, long threshold)
    {
        if (isNull(loc) || isNullRegion())
        {
            return false;
        }
        if (loc.isNullLocation() && !isNullRegion())
        {
            return false;
        }
        if (loc.isNullLocation() && isNullRegion())
        {
            return true;
        }
        // A point inside is always close. A point outside is close only when its flat distance to
        // the centre is strictly below the threshold.
        if (!contains(loc))
        {
            if (loc.flatDistanceToAsMicrodegrees(getCenter()) < threshold)
            {
                    return true;
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    public boolean isCloseTo(MapRegion region, long threshold)
    {
        if (region == null || region.isNullRegion() || isNullRegion())
        {
            return false;
        }
        if (region.isNullRegion() && !isNullRegion())
        {
            return false;
        }
        if (region.isNullRegion() && isNullRegion())
        {
            return true;
        }

        // A region that overlaps is close whatever the threshold. Otherwise only the distance
        // between the two centres is compared, and a distance equal to the threshold counts as not
        // close.
        if (!contains(region) && !intersects(region))
        {
            if (getCenter().flatDistanceToAsMicrodegrees(region.getCenter()) >= threshold)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the MapRectangle that represents the union of this rectangle
     * with the given rectangle
     * @param region a MapRectangle
     * @return returns the MapRectangle that represents the union of this rectangle with the givenrectangle
     */
    public MapRectangle union(MapRegion region)
    {
        // A null argument on either side returns a copy of the other rectangle. union never
        // changes this rectangle.
        if (region == null || region.isNullRegion())
        {
            return new MapRectangle(this);
        }
        if (isNullRegion())
        {
            return new MapRectangle(region);
        }

        // The region must be a MapRectangle, or this cast throws ClassCastException.
        MapRectangle rect = (MapRectangle) region;

        if (contains(rect))
        {
            return new MapRectangle(this);
        }
        if (rect.contains(this))
        {
            return new MapRectangle(rect);
        }
        // Each edge starts from this rectangle and moves outward where the other rectangle reaches
        // farther.
        int north = getNorthMicrodegrees();
        int south = getSouthMicrodegrees();
        int east = getEastMicrodegrees();
        int west = getWestMicrodegrees();
        if (rect.getNorthWest().isNorthOf(this.getNorthWest()))
        {
            north = rect.getNorthMicrodegrees();
        }
        if (rect.getSouthEast().isSouthOf(this.getSouthEast()))
        {
            south = rect.getSouthMicrodegrees();
        }
        if (rect.getSouthEast().isEastOf(this.getSouthEast()))
        {
            east = rect.getEastMicrodegrees();
        }
        if (rect.getNorthWest().isWestOf(this.getNorthWest()))
        {
            west = rect.getWestMicrodegrees();
        }

        // The corners are passed as north-west and south-east; getRectangle sorts them back into
        // north-east and south-west.
        return new MapRectangle(new Position(north, west), new Position(south, east));
    }

    /**
     * Returns the intersect of this rectangle with the given rectangle (could be null)
     * @param region a MapRectangle
     * @return the intersect of this rectangle with the given rectangle
     */
    public MapRegion intersect(MapRegion region)
    {
        // An empty side returns a copy of the other rectangle rather than an empty region.
        if (region == null || region.isNullRegion())
        {
            return new MapRectangle(this);
        }
        if (isNullRegion())
        {
            return new MapRectangle(region);
        }

        MapRectangle rect = (MapRectangle) region;

        if (!intersects(rect))
        {
            // Disjoint rectangles give null, not the null region.
            return null;
        }
        if (contains(rect))
        {
            return new MapRectangle(rect);
        }
        if (rect.contains(this))
        {
            return new MapRectangle(this);
        }
        // Each edge starts from the other rectangle and is pulled in to this rectangle's edge
        // where the other one reaches farther.
        int north = rect.getNorthMicrodegrees();
        int south = rect.getSouthMicrodegrees();
        int east = rect.getEastMicrodegrees();
        int west = rect.getWestMicrodegrees();
        if (rect.getNorthWest().isNorthOf(this.getNorthWest()))
        {
            north = getNorthMicrodegrees();
        }
        if (rect.getSouthEast().isSouthOf(this.getSouthEast()))
        {
            south = getSouthMicrodegrees();
        }
        if (rect.getSouthEast().isEastOf(this.getSouthEast()))
        {
            east = getEastMicrodegrees();
        }
        if (rect.getNorthWest().isWestOf(this.getNorthWest()))
        {
            west = getWestMicrodegrees();
        }

        return new MapRectangle(new Position(north, west), new Position(south, east));
    }

    /**
     * Mutates this rectangle so that it covers the given one. A null argument throws
     * NullPointerException.
     */
    public void extend(MapRectangle rectangle)
    {
        extend(rectangle.getNorthWest());
        extend(rectangle.getSouthEast());
    }

    /**
      * If the given position is past the boundaries of this rectangle, extend
      * it so that it contains the given Position.
      * @param position the given Position
      */
    public void extend(Position position)
    {
        if (isNull(position))
        {
            return;
        }
        if (isNullRegion())
        {
            // The first point becomes both corners, and the same Position instance is shared by
            // both.
            m_northEast = position;
            m_southWest = position;
        }
        else
        {
            if (contains(position))
            {
                return;
            }

            int north = getNorthMicrodegrees();
            int south = getSouthMicrodegrees();
            int east = getEastMicrodegrees();
            int west = getWestMicrodegrees();

            if (position.isNorthOf(getNorthWest()))
            {
                north = position.getLatitudeMicrodegrees();
            }
            if (position.isSouthOf(getSouthEast()))
            {
                south = position.getLatitudeMicrodegrees();
            }
            if (position.isWestOf(getNorthWest()))
            {
                west = position.getLongitudeMicrodegrees();
            }
            if (position.isEastOf(getSouthEast()))
            {
                east = position.getLongitudeMicrodegrees();
            }
            // Both corners are replaced, so earlier getNorthEast and getSouthWest results keep the
            // old values.
            m_northEast = new Position(north, east);
            m_southWest = new Position(south, west);
        }
    }

    /**
     * Returns a boolean indicating if the given object is equal to this rectangle
     * @param o the given Object
     * @return a boolean indicating if the given object is equal to this rectangle
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (!(o instanceof MapRectangle))
        {
            return false;
        }
        MapRectangle rect =  (MapRectangle) o;
        // Equal north-west and south-east corners mean all four edges are equal.
        if (!rect.getNorthWest().equals(getNorthWest()))
        {
            return false;
        }
        if (!rect.getSouthEast().equals(getSouthEast()))
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Consistent with equals, because equal edges give equal north-east and south-west
        // corners.
        return m_northEast.hashCode() ^ m_southWest.hashCode();
    }

    /**
     * Returns a string representation of this rectangle
     * @return this rectangle rep.
     */
    public String toString()
    {
        // Prints microdegrees as (north,west) then (south,east).
        return "[("
            + getNorthMicrodegrees() + ","
            + getWestMicrodegrees()  + ") ("
            + getSouthMicrodegrees() + ","
            + getEastMicrodegrees() + ")]";
    }

    public String toHTMLString()
    {
        DecimalFormat decFormat = new DecimalFormat("#0.00");
        // Shows two decimals and the absolute value. A negative latitude gets S and a negative
        // longitude gets W.
        return "Latitude:"
            + decFormat.format(Math.abs(getNorthDegrees()))
            + (getNorthDegrees() < 0 ? HTML_SOUTH : HTML_NORTH)
            + TO
            + decFormat.format(Math.abs(getSouthDegrees()))
            + (getSouthDegrees() < 0 ? HTML_SOUTH : HTML_NORTH)
            + "<BR>Longitude:"
            + decFormat.format(Math.abs(getWestDegrees()))
            + (getWestDegrees() < 0 ? HTML_WEST : HTML_EAST)
            + TO
            + decFormat.format(Math.abs(getEastDegrees()))
            + (getEastDegrees() < 0 ? HTML_WEST : HTML_EAST);
    }

    public void write(DataOutput stream) throws IOException
    {
        // The field order must match the DataInput constructor.
        stream.writeInt(getNorthMicrodegrees());
        stream.writeInt(getWestMicrodegrees());
        stream.writeInt(getSouthMicrodegrees());
        stream.writeInt(getEastMicrodegrees());
    }

    public static MapRegion read(DataInput stream)
    {
        return new MapRectangle(stream);
    }

    public double getBoundingRadiusMetres()
    {
        return getBoundingRadiusMetres(getNorthEast(), getSouthWest());
    }

    public static double getBoundingRadiusMetres(Position northEast, Position southWest)
    {
        // Half the corner-to-corner distance; for example, a 10 km diagonal gives 5000.0 metres.
        double radiusKm = northEast.distanceToInKm(southWest) / 2;
        return radiusKm * Position.METRES_PER_KILOMETRE; //convert to metres
    }
}
