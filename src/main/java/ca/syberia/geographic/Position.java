package ca.syberia.geographic;

import ca.syberia.util.BigEndian;
import ca.syberia.util.ByteArray;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.EnumSet;
import java.util.StringTokenizer;

import net.jcip.annotations.Immutable;

/**
 * Immutable representation of a location  on the earth.
 * Stored internally as latitude and longitude in microdegrees and elevation
 * in metres.
 */
@Immutable
public final class Position implements Comparable<Position>
{

    /**
     * Only DEPTH_KILOMETERS and DEPTH_MILES change the output of getDecimalDegreeDepthString.
     * Every other value prints metres.
     */
    public enum AltitudeUnits
    {
        ALTITUDE_METERS,
        DEPTH_KILOMETERS,
        DEPTH_METERS,
        ALTITUDE_FEET,
        DEPTH_MILES,
        ALTITUDE_MILES
    }

    public static final int MILLIMETRES_PER_KILOMETRE = 1000000;
    public static final int METRES_PER_KILOMETRE = 1000;
    public static final int MILLIMETRES_PER_METRE = 1000;

    public static final int DEPTH_TO_ALTITUDE_CONVERTION = -1;


    /**
     * The size of a byte array used to store the position.
     */
    public static final int SIZE_WITHOUT_ALTITUDE = 8;
    public static final int SIZE_WITH_ALTITUDE = 10;


    private static final int SOUTH_POLE_LATITUDE_MICRODEGREES = -90000000;
    private static final int NORTH_POLE_LATITUDE_MICRODEGREES = 90000000;

    static final int NULL_LATITUDE_MICRODEGREES = -90000000;
    static final int NULL_LONGITUDE_MICRODEGREES = -180000000;
    public static final int MICRODEGREES_PER_DEGREE = 1000000;
    /**
     * 180 degrees times 3,600,000 ms per degree.
     */
    static final int HALF_CIRCLE_MILLISECONDS = 648000000;
    static final int MILLISECONDS_PER_DEGREE = 3600000;
    static final int MINUTES_PER_DEGREE = 60;
    static final int SECONDS_PER_MINUTE = 60;
    static final int SECONDS_PER_DEGREE = 3600;
    static final float KM_PER_MILE = 1.609344f;
    static final float FEET_PER_METER = 3.28084f;
    static final int NULL_ALTITUDE = -9999999;
    static final int NULL_ALTITUDE_SHORT = 32767;

    public final static String ABBREVIATION_KILOMETRES = "km";
    public final static String ABBREVIATION_METERS = "m";
    public final static String ABBREVIATION_MILES = "mi";


    public static final int EARTH_RADIUS_KM = 6371;
    public static final int EARTH_RADIUS_METERS = 6371200;

    private final int m_latitudeMicrodegrees;
    private final int m_longitudeMicroDegrees;

    /**
     * In metres.
     */
    private final int m_altitude;

    private String m_dmsString;

    public final static Position NULL_POSITION = new Position(NULL_LATITUDE_MICRODEGREES, NULL_LONGITUDE_MICRODEGREES, NULL_ALTITUDE);

    public Position(int latitudeMicrodegrees, int longitudeMicrodegrees, int altitudeMeters)
    {
        m_latitudeMicrodegrees = latitudeMicrodegrees;
        m_longitudeMicroDegrees = longitudeMicrodegrees;
        m_altitude = altitudeMeters;

    }

    /**
     * The altitude is unknown, so writes choose the 8-byte form.
     */
    public Position(int latitudeMicrodegrees, int longitudeMicrodegrees)
    {
        this(latitudeMicrodegrees, longitudeMicrodegrees, NULL_ALTITUDE);
    }

    public Position(double latitudeDegrees, double longitudeDegrees, int altitudeMeters)
    {
        this(degreesToMicrodegrees(latitudeDegrees), degreesToMicrodegrees(longitudeDegrees), altitudeMeters);
    }

    public Position(double latitudeDegrees, double longitudeDegrees)
    {
        this(degreesToMicrodegrees(latitudeDegrees), degreesToMicrodegrees(longitudeDegrees), NULL_ALTITUDE);
    }

    /**
     * The altitude is truncated toward zero to whole metres.
     */
    public Position(double latitudeDegrees, double longitudeDegrees, double altitudeMeters)
    {
        this(degreesToMicrodegrees(latitudeDegrees), degreesToMicrodegrees(longitudeDegrees), (int) altitudeMeters);
    }

    @Deprecated
    public Position(final byte[] b, final int index)
    {
        this(BigEndian.readInt(b, index), BigEndian.readInt(b, index + 4), loadAltitude(BigEndian.readShort(b, index + 8)));
    }

    @Deprecated
    public Position(final ByteArray b, final int index)
    {
        this(BigEndian.readInt(b, index), BigEndian.readInt(b, index + 4), loadAltitude(BigEndian.readShort(b, index + 8)));
    }

    @Deprecated
    public Position(final DataInput stream) throws IOException
    {
        this(stream.readInt(), stream.readInt(), loadAltitude(stream.readShort()));
    }

    public double getLatitudeDegrees()
    {
        return microdegreesToDegrees(m_latitudeMicrodegrees);
    }

    public double getLongitudeDegrees()
    {
        return microdegreesToDegrees(m_longitudeMicroDegrees);
    }

    public int getLatitudeMicrodegrees()
    {
        return m_latitudeMicrodegrees;
    }

    public int getLongitudeMicrodegrees()
    {
        return m_longitudeMicroDegrees;
    }

    public double getLatitudeSecondsOfArc()
    {
        return microdegreesToSecondsOfArc(getLatitudeMicrodegrees());
    }

    public double getLongitudeSecondsOfArc()
    {
        return microdegreesToSecondsOfArc(getLongitudeMicrodegrees());
    }

    /**
     * Altitude in metres.
     */
    public int getAltitude()
    {
        return m_altitude;
    }

    /**
     * Depth in metres.
     */
    public int getDepth()
    {
        return DEPTH_TO_ALTITUDE_CONVERTION * m_altitude;
    }

    /**
     * Depth in km.
     */
    public int getDepthKm()
    {
        // Integer division truncates toward zero: 1500 m gives 1 and -1500 m gives -1.
        return (getDepth() / METRES_PER_KILOMETRE);
    }

    public boolean isNullLocation()
    {
        // All three fields must match. A position at the null latitude and longitude with a known
        // altitude is not null.
        return getLatitudeMicrodegrees() == NULL_LATITUDE_MICRODEGREES
                && getLongitudeMicrodegrees() == NULL_LONGITUDE_MICRODEGREES
                && getAltitude() == NULL_ALTITUDE;
    }

    public boolean isNW()
    {
        return isNorth() && isWest();
    }

    public boolean isNE()
    {
        return isNorth() && isEast();
    }

    public boolean isSW()
    {
        return isSouth() && isWest();
    }

    public boolean isSE()
    {
        return isSouth() && isEast();
    }

    public boolean isEast()
    {
        // Zero longitude is neither east nor west. The same holds for latitude and north or south.
        return m_longitudeMicroDegrees > 0;
    }

    public boolean isWest()
    {
        return m_longitudeMicroDegrees < 0;
    }

    public boolean isNorth()
    {
        return m_latitudeMicrodegrees > 0;
    }

    public boolean isSouth()
    {
        return m_latitudeMicrodegrees < 0;
    }

    public boolean isSouthPole()
    {
        return m_latitudeMicrodegrees == SOUTH_POLE_LATITUDE_MICRODEGREES;
    }

    public boolean isNorthPole()
    {
        return m_latitudeMicrodegrees == NORTH_POLE_LATITUDE_MICRODEGREES;
    }

    public boolean isEquator()
    {
        return m_latitudeMicrodegrees == 0;
    }

    public boolean isPrimeMeridian()
    {
        return m_longitudeMicroDegrees == 0;
    }

    public boolean isInternationalDateLine()
    {
        // Both +180 and -180 degrees count.
        return Math.abs(m_longitudeMicroDegrees) == 180 * MICRODEGREES_PER_DEGREE;
    }

    /**
     * The output carries no flag for which form was written: 10 bytes with altitude, 8 without. A
     * reader must already know which form to expect.
     */
    public void writeWithOrWithoutAltitude(final DataOutput stream) throws IOException
    {
        if (hasKnownAltitude())
        {
            writeWithAltitude(stream);
        }
        else
        {
            writeWithoutAltitude(stream);
        }
    }

    public void writeWithAltitude(final DataOutput stream) throws IOException
    {
        stream.writeInt(getLatitudeMicrodegrees());
        stream.writeInt(getLongitudeMicrodegrees());
        stream.writeShort(getShortAltitude(getAltitude()));
    }

    public void writeWithoutAltitude(final DataOutput stream) throws IOException
    {
        stream.writeInt(getLatitudeMicrodegrees());
        stream.writeInt(getLongitudeMicrodegrees());
    }

    public void write(final ByteArray guts, final int index)
    {
        if (hasKnownAltitude())
        {
            writeWithAltitude(guts, index);
        }
        else
        {
            writeWithoutAltitude(guts, index);
        }
    }

    public void write(final byte[] guts, final int index)
    {
        if (hasKnownAltitude())
        {
            writeWithAltitude(guts, index);
        }
        else
        {
            writeWithoutAltitude(guts, index);
        }
    }

    /**
     * Writes bytes index through index + 9, big-endian. The caller supplies the room.
     */
    public void writeWithAltitude(final ByteArray guts, final int index)
    {
        BigEndian.writeInt(guts, index, getLatitudeMicrodegrees());
        BigEndian.writeInt(guts, index + 4, getLongitudeMicrodegrees());
        BigEndian.writeShort(guts, index + 8, getShortAltitude(getAltitude()));
    }

    public void writeWithAltitude(final byte[] guts, final int index)
    {
        BigEndian.writeInt(guts, index, getLatitudeMicrodegrees());
        BigEndian.writeInt(guts, index + 4, getLongitudeMicrodegrees());
        BigEndian.writeShort(guts, index + 8, getShortAltitude(getAltitude()));
    }

    public void writeWithoutAltitude(final ByteArray guts, final int index)
    {
        BigEndian.writeInt(guts, index, getLatitudeMicrodegrees());
        BigEndian.writeInt(guts, index + 4, getLongitudeMicrodegrees());
    }

    public void writeWithoutAltitude(final byte[] guts, final int index)
    {
        BigEndian.writeInt(guts, index, getLatitudeMicrodegrees());
        BigEndian.writeInt(guts, index + 4, getLongitudeMicrodegrees());
    }

    public String getDecimalDegreeDepthString(int numDecimalPlaces, AltitudeUnits depthUnits)
    {
        StringBuffer buffer = new StringBuffer(getDecimalDegreeString(numDecimalPlaces));
        buffer.append(" ");
        // Depth is negated altitude. A position without a known altitude prints 9999999 in metres.
        int depth = -getAltitude();
        String units = ABBREVIATION_METERS;
        switch (depthUnits)
        {
            case DEPTH_KILOMETERS:
                depth = depth / METRES_PER_KILOMETRE;
                units = ABBREVIATION_KILOMETRES;
                break;

            case DEPTH_MILES:
                // Integer km first, then miles, truncated. Example: altitude -5000 gives depth 5
                // km, then 3.1, so 3 mi.
                depth = (int) (depth / METRES_PER_KILOMETRE / KM_PER_MILE);
                units = ABBREVIATION_MILES;
                break;
        }
        buffer.append(depth);
        buffer.append(units);
        return buffer.toString();
    }

    /**
     * Like <code>equals</code> but specifically ignores the altitude portion,
     * and only compares the lat/long.
     */
    public boolean equalsIgnoreAltitude(Position that)
    {
        return this.getLatitudeMicrodegrees() == that.getLatitudeMicrodegrees()
                && this.getLongitudeMicrodegrees() == that.getLongitudeMicrodegrees();
    }

    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (obj instanceof Position)
        {
            final Position that = (Position) obj;
            return this.equalsIgnoreAltitude(that)
                    && this.getAltitude() == that.getAltitude();

        }
        return false;
    }

    public boolean hasKnownAltitude()
    {
        return getAltitude() != NULL_ALTITUDE;
    }

    public static Position parseLocationFromAsciiDownload(final String asciiDownload) throws ParseException
    {
        final String LATITUDE_PREFIX = "         Latitude: ";
        final String LONGITUDE_PREFIX = "        Longitude: ";
        final String ELEVATION_PREFIX = "        Elevation: ";


        double latitude = 0;
        double longitude = 0;
        double elevation = 0;
        final BufferedReader br = new BufferedReader(new StringReader(asciiDownload));
        try
        {
            Double value = null;
            // the first seven lines carry no position data
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();
            br.readLine();

            final String latitudeLine = br.readLine();
            value = tryParsingAsciiNameValuePairLine(latitudeLine, LATITUDE_PREFIX);
            if (value != null)
            {
                latitude = value.doubleValue();
            }
            final String longitudeLine = br.readLine();
            value = tryParsingAsciiNameValuePairLine(longitudeLine, LONGITUDE_PREFIX);
            if (value != null)
            {
                longitude = value.doubleValue();
            }
            final String elevationLine = br.readLine();
            value = tryParsingAsciiNameValuePairLine(elevationLine, ELEVATION_PREFIX);
            if (value != null)
            {
                elevation = value.doubleValue();
            }

        } catch (IOException e)
        {
            throw new ParseException(asciiDownload, 0);
        }


        // Elevation is truncated to whole metres by the double constructor.
        return new Position(latitude, longitude, elevation);
    }

    /**
     * Returns null when the prefix does not match. Throws ParseException, with the error offset at
     * the end of the prefix, when the rest is not a number. Double.valueOf ignores surrounding
     * whitespace but not trailing units. A missing line, where the text ends early, throws
     * ParseException at offset 0.
     */
    static Double tryParsingAsciiNameValuePairLine(final String line, final String prefixToken) throws ParseException
    {
        Double result = null;
        if (line == null)
        {
            throw new ParseException(prefixToken, 0);
        }
        if (line.startsWith(prefixToken))
        {
            final String candidate = line.substring(prefixToken.length());
            try
            {
                result = Double.valueOf(candidate);
            } catch (NumberFormatException e)
            {
                throw new ParseException(line, prefixToken.length());
            }
        }
        return result;
    }

    /**
     * Combines the latitude, longitude and altitude.
     */
    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, so equal positions hash alike.
        int hash = 17;
        hash = 31 * hash + getLatitudeMicrodegrees();
        hash = 31 * hash + getLongitudeMicrodegrees();
        hash = 31 * hash + getAltitude();
        return hash;
    }

    public int compareTo(final Position o)
    {
        // Orders by latitude, then longitude, then altitude, which matches equals. It compares
        // instead of subtracting, so extreme values cannot overflow.
        if (getLatitudeMicrodegrees() == o.getLatitudeMicrodegrees())
        {
            if (getLongitudeMicrodegrees() == o.getLongitudeMicrodegrees())
            {
                if (getAltitude() == o.getAltitude())
                {
                    return 0;
                }
                return getAltitude() < o.getAltitude() ? -1 : 1;
            }
            return getLongitudeMicrodegrees() < o.getLongitudeMicrodegrees() ? -1 : 1;
        }
        return getLatitudeMicrodegrees() < o.getLatitudeMicrodegrees() ? -1 : 1;

    }

    /**
     * Rounds to the nearest microdegree, so 0.000507, whose product comes out just below 507, gives
     * 507 and 45.1234567 gives 45123457. Values beyond about 2147 degrees clamp to the int limits.
     */
    public static int degreesToMicrodegrees(double degrees)
    {
        return (int) Math.rint(degrees * MICRODEGREES_PER_DEGREE);
    }

    /**
     * Overflows past about 2147 degrees.
     */
    public static int degreesToMicrodegrees(int degrees)
    {
        return degrees * MICRODEGREES_PER_DEGREE;
    }

    /**
     * The double parameter keeps the division in floating point: 45123456 gives 45.123456.
     */
    public static double microdegreesToDegrees(double microdegrees)
    {
        return microdegrees / MICRODEGREES_PER_DEGREE;
    }

    public static double microdegreesToSecondsOfArc(double microdegrees)
    {
        return microdegreesToDegrees(microdegrees) * MINUTES_PER_DEGREE * SECONDS_PER_MINUTE;
    }

    /**
     * @param loc The other location.
     * @return Returns angle in radians
     */
    private double getGreatCircleAngleInRadians(final Position loc)
    {
        // Identical points return early because rounding can push the cosine just above 1, where
        // acos gives NaN. Altitude plays no part in the angle.
        if (equalsIgnoreAltitude(loc))
        {
            return 0;
        }
        //convert to radians around the center of the earth.
        double lat1 = Math.toRadians(getLatitudeDegrees() + 180.0);
        double lon1 = Math.toRadians(getLongitudeDegrees() + 180.0);

        double lat2 = Math.toRadians(loc.getLatitudeDegrees() + 180.0);
        double lon2 = Math.toRadians(loc.getLongitudeDegrees() + 180.0);

        //cosine of the central angle between the two locations
        double cosine = Math.cos(lat1) * Math.cos(lat2)
                * (Math.cos(lon1) * Math.cos(lon2) + Math.sin(lon1) * Math.sin(lon2))
                + Math.sin(lat1) * Math.sin(lat2);
        return Math.acos(cosine);

    }

    /**
     * Returns the angle in microdegrees along the great circle between the two locations.
     *
     * @param loc The other location
     * @return The angle in microdegrees.
     */
    public int getGreatCircleAngleInMicrodegrees(final Position loc)
    {
        // The angle is at most pi radians, which is 180e6 microdegrees, so it fits an int.
        return (int) (Math.toDegrees(getGreatCircleAngleInRadians(loc)) * 1e6);
    }

    /**
     * Calculates distance to location. This method uses eucledian measurement so it does not take into account spherical
     * properties of the Earth. This method is adequate for locations that are close to each other (< 100km).
     *
     * @param loc location to measure the distance to
     * @return distance as measured by c2 = a2 + b2 in microdegrees.
     * @see #distanceToInKm
     * @see #distanceToInMiles
     */
    public int flatDistanceToAsMicrodegrees(final Position loc)
    {
        if (equals(loc))
        {
            return 0;
        }
        // The square root of the rounded square, so results are multiples of 1000 microdegrees
        // along each axis.
        return (int) Math.sqrt(flatDistanceAsMicrodegreesSquared(getLatitudeMicrodegrees(), getLongitudeMicrodegrees(),
                loc.getLatitudeMicrodegrees(), loc.getLongitudeMicrodegrees()));
    }

    /**
     * Helper function for computing the square of the distance. Can exceed Integer.MAX_VALUE, hence returns a long.
     *
     * @param latitude1
     * @param longitude1
     * @param latitude2
     * @param longitude2
     * @return square of the distance in microdegrees.
     */
    public static long flatDistanceAsMicrodegreesSquared(int latitude1, int longitude1, int latitude2, int longitude2)
    {
        // need to lose some precision or things might overflow.
        long x = (latitude1 - latitude2) / 1000;
        long y = (longitude1 - longitude2) / 1000;
        return 1000000L * (x * x + y * y);
    }

    /**
     * Great circle distance from current location to a location (in kilometers).
     *
     * @param loc
     */
    public double distanceToInKm(final Position loc)
    {
        return getGreatCircleDistanceInKm(loc);
    }

    public double distanceToInMiles(final Position loc)
    {
        // The -1 sentinel is not kept through this division and comes out as about -0.621.
        return distanceToInKm(loc) / KM_PER_MILE;
    }

    /**
     * @return distance in millimetres.
     */
    public double getGreatCircleDistance(final Position loc)
    {
        return kilometresToMillimetres(getGreatCircleDistanceInKm(loc));
    }

    public double getGreatCircleDistanceMetres(final Position loc)
    {
        return kilometresToMetres(getGreatCircleDistanceInKm(loc));
    }

    /**
     * In some cases the distance is not known. This is subject to change as assumptions get corrected and new special cases are
     * added.
     *
     * @param otherPosition
     * @return true if a distance can be computed between this position and the other position. False otherwise. Returns false if
     *         otherPosition is null.
     */
    public boolean isDistanceKnown(final Position otherPosition)
    {
        return otherPosition != null
                && !isSouthPole()
                && !otherPosition.isSouthPole()
                && !isNorthPole()
                && !otherPosition.isNorthPole();
    }


    /**
     * Checks whether the other position lies within the given range.
     *
     * @param otherPosition
     * @param rangeInMetres maximum distance at which two positions are considered close. If range is equal to -1, then all positions are "near".
     * @return true if the other position is within the given range.
     * @see #distanceToInKm
     */
    public boolean isNear(final Position otherPosition, final double rangeInMetres)
    {
        if (rangeInMetres == -1)
        {
            return true;
        }
        // An unknown distance (-1 km) becomes -1000 m here, so it counts as near for any range of
        // -1000 or more.
        return distanceToInKm(otherPosition) * 1000.0 <= rangeInMetres;
    }


    /**
     * Returns the great circle distance to the given position.
     *
     * @return -1 if the distance isn't known or km otherwise.
     * @see #isDistanceKnown(Position)
     */
    public double getGreatCircleDistanceInKm(final Position position)
    {
        // Callers get -1 as a sentinel here. Both poles and a null argument lead to it, and so
        // does NULL_POSITION, whose latitude equals the south pole's.
        if (!isDistanceKnown(position))
        {
            return -1;
        }
        double alpha = getGreatCircleAngleInRadians(position);
        // The radius comes from EARTH_RADIUS_METERS, which gives 6371.2 km rather than
        // EARTH_RADIUS_KM's 6371.
        alpha *= metresToKilometres(EARTH_RADIUS_METERS);
        return alpha;
    }

    public static double kilometresToMillimetres(double km)
    {
        return km * MILLIMETRES_PER_KILOMETRE;
    }

    public static double kilometresToMetres(double km)
    {
        return km * METRES_PER_KILOMETRE;
    }

    public static double metresToKilometres(double metres)
    {
        return metres / METRES_PER_KILOMETRE;
    }

    /**
     * Comparing latitudes in microdegrees.
     */
    public boolean isNorthOf(final Position loc)
    {
        // The same offset sits on both sides and the sums stay within int range (at most 828e6 for
        // longitudes), so the result matches a plain comparison.
        return getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS
                > loc.getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS;
    }

    /**
     * Comparing latitudes in microdegrees.
     */
    public boolean isSouthOf(final Position loc)
    {

        return getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS
                < loc.getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS;
    }

    /**
     * Comparing longitudes in microdegrees.
     */
    public boolean isEastOf(final Position loc)
    {
        return getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS
                > loc.getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS;
    }

    /**
     * Comparing longitudes in microdegrees.
     */
    public boolean isWestOf(final Position loc)
    {
        return getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS
                < loc.getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS;
    }

    public String toString()
    {
        final LocationFormat format = new LocationFormat(EnumSet.of(LocationFormat.Option.HIDE_DEGREES_SYMBOL));
        return format.format(this);
    }

    public String getDecimalDegreeString()
    {
        return toString();
    }

    public String getDecimalDegreeString(int numDecimalPlaces)
    {
        final LocationFormat format = new LocationFormat(
                EnumSet.of(
                LocationFormat.Option.HIDE_DEGREES_SYMBOL,
                LocationFormat.Option.HIDE_ALTITUDE),
                numDecimalPlaces);
        return format.format(this);
    }

    public String getDegMinSecString()
    {
        // Cached after the first call. The fields it is formatted from are final.
        if (m_dmsString == null)
        {
            final LocationFormat format = new LocationFormat(EnumSet.of(LocationFormat.Option.SHOW_MINUTES_SECONDS));
            m_dmsString = format.format(this);
        }
        return m_dmsString;
    }

    /*
     * Returns true if the given character is a 'negative' cardinal direction and
     * false otherwise. The comparison ignores case.
     */
    static boolean isNegative(char c)
    {
        switch (Character.toUpperCase(c))
        {
            case 'N':
            case 'E':
                return false;
            case 'S':
            case 'W':
                return true;
            default:
                return false;
        }
    }

    static double parseDegrees(String degreesString) throws NumberFormatException
    {
        // An apostrophe switches to degrees-minutes-seconds. Example: 45°30'36" gives 45 + 30/60 +
        // 36/3600 = 45.51. Seconds are optional. A string without a minutes token throws
        // NoSuchElementException, not NumberFormatException.
        int apostropheIndex = degreesString.indexOf("'");
        if (apostropheIndex > -1)
        {
            StringTokenizer tokenizer = new StringTokenizer(degreesString, "*\u00b0'\" ");
            int degrees = Integer.parseInt(tokenizer.nextToken());
            int minutes = Integer.parseInt(tokenizer.nextToken());
            float seconds = 0;
            if (tokenizer.hasMoreTokens())
            {
                seconds = Float.parseFloat(tokenizer.nextToken());
            }
            return degrees + (double) minutes / MINUTES_PER_DEGREE + (double) seconds / SECONDS_PER_DEGREE;
        }
        return Double.parseDouble(degreesString);
    }

    public static int depthKmToAltitudeM(double aDepthKm)
    {
        // Depth is positive downward: 2.5 km gives -2500 m, truncated.
        return (int) (DEPTH_TO_ALTITUDE_CONVERTION * METRES_PER_KILOMETRE * aDepthKm);
    }

    /**
     * Maps the 32767 wire sentinel back to NULL_ALTITUDE. Other values widen unchanged.
     */
    static int loadAltitude(short altitude)
    {
        return altitude == NULL_ALTITUDE_SHORT
                ? NULL_ALTITUDE
                : altitude;
    }

    static short getShortAltitude(final int altitude)
    {
        // NULL_ALTITUDE does not fit in a short, so it goes on the wire as 32767. The cast wraps
        // altitudes outside -32768..32767, and a real altitude of 32767 reads back as unknown
        // through loadAltitude.
        return altitude == NULL_ALTITUDE
                ? (short) NULL_ALTITUDE_SHORT
                : (short) altitude;
    }


}
