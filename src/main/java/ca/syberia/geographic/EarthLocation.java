package ca.syberia.geographic;

import ca.syberia.util.BigEndian;
import ca.syberia.util.ByteArray;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * EarthLocation is a latitude/longitude coordinates along with
 * an altitude value.  Depths below the location's surface level
 * are represented as negative altitude numbers. <br>
 * EarthLocation encodes altitude as a 16 bit signed integer and
 * has a resolution of 1 meter.
 * <br>
 * This is a low precision encoding.
 * <br>
 *
 */
public class EarthLocation extends MapLocation
{
	/**
	 * Unit codes for parseLocation(String, int) and getDecimalDegreeDepthString. The depth string
	 * converts only DEPTH_KILOMETERS and DEPTH_MILES and prints meters for every other code.
	 */
	public static final int ALTITUDE_METERS = 0;
	public static final int DEPTH_KILOMETERS = 1;
	public static final int DEPTH_METERS = 2;
	public static final int ALTITUDE_FEET = 3;
	public static final int DEPTH_MILES = 4;
	public static final int ALTITUDE_MILES = 5;

    /**
     * Sentinel for no altitude. It fits in a signed 16-bit value, so it survives the two-byte
     * write and read unchanged.
     */
    private static final int NULL_ALTITUDE = -30000;
	int m_altitude;

    public EarthLocation()
    {
        super();
        m_altitude = NULL_ALTITUDE;
    }

    /**
     * Constructor for an EarthLocation with a latitude decoded in degrees,
     * a longiutde decoded in degrees and an int altitude.
     * The latitude and longitude values will be stored in microdegrees
     */
    public EarthLocation( double latitude, double longitude, int altitude )
    {
        // store values as microdegrees
		super( latitude, longitude );

		m_altitude = altitude;
    }

    /**
     * Constructor for an EarthLocation using the latitude and longitude values from
     * another MapLocation object.
     */
    public EarthLocation( MapLocation location, int altitude )
    {
        super( location.getLatitudeMicrodegrees(),
                location.getLongitudeMicrodegrees() );

        m_altitude = altitude;
    }

	/**
	 * Constructor for an EarthLocation with a latitude decoded in degrees,
	 * a longiutde decoded in degrees and a double altitude.
	 * The latitude and longitude values will be stored in microdegrees
	 */
	public EarthLocation( double latitude, double longitude, double altitude )
	{
		// store values as microdegrees
		super( latitude, longitude );

		// The cast truncates toward zero: 12.9 becomes 12 and -12.9 becomes -12.
		m_altitude = (int) altitude;
	}

    /**
     * Constructor for an EarthLocation from integers.  The latitude
	 * and longitude values are expected to be in microdegrees
     * @param lat a Latitude value in microdegrees
     * @param lon a Longitude value in microdegrees
     * @param altitude an altitude in meters
     */
    public EarthLocation(int lat, int lon, int altitude)
    {
        super( lat, lon );
        m_altitude = altitude;
    }

	/**
	 * Constructor for an EarthLocation from an array of bytes.
	 * The first byte is the Lattitude high byte.
	 * @param b an array of bytes containing data for 3 fields.
	 * The first four bytes should be the Latitude, the next four the
     * Longitude and the final two bytes the Altitude.
     * Latitude and Longitude values are expected to be in microdegrees.
     * Altitude values are in meters.
	 * @param index the index where the data starts
	 */
	public EarthLocation( byte[] b, int index )
	{
		// Ten-byte big-endian layout: latitude at index, longitude at index + 4, and altitude as a
		// signed short at index + 8.
		super( BigEndian.readInt( b, index ), BigEndian.readInt( b, index + 4 ) );

		m_altitude = BigEndian.readShort( b,  index + 8 );
	}

	public EarthLocation( ByteArray guts, int index )
	{
		super( guts, index );

		m_altitude = BigEndian.readShort( guts,  index + 8 );
	}

    public EarthLocation( DataInput stream )
        throws IOException
    {
        super( stream );

        // Reads the two altitude bytes after the eight the superclass consumed, in the order
        // write(DataOutput) emits them.
        m_altitude = stream.readShort();
    }

    public Object clone()
    {
		// Copies through the microdegree constructor, so latitude and longitude are reproduced
		// exactly with no degree conversion.
		return new EarthLocation(
                getLatitudeMicrodegrees(),
                getLongitudeMicrodegrees(),
                getAltitude() );
    }

    public void reset()
    {
        super.reset();
        m_altitude = NULL_ALTITUDE;
    }

	public void reset( ByteArray guts, int index )
	{
		super.reset( guts, index );

		m_altitude = BigEndian.readShort( guts,  index + 8 );
	}

    /**
     * Returns the altitude of this location in meters
     */
    public int getAltitude()
    {
		return m_altitude;
	}

    /**
     * The location is null only when latitude, longitude and altitude all hold their sentinels. A
     * real altitude makes it non-null.
     */
    public boolean isNullLocation()
    {
        return super.isNullLocation()
                && getAltitude() == NULL_ALTITUDE;
    }

    /**
     * Store the contents of this object in to the
     * DataOutput object
     */
    public void write( DataOutput stream )	throws IOException
    {
        super.write( stream );

        // writeShort keeps only the low 16 bits, so altitudes must lie in -32768..32767. For
        // example, 40000 reads back as -25536.
        stream.writeShort( getAltitude() );
    }

	/**
	 * Store the contents of this MapLocation in to the
	 * byte array at the offset specified. <br>
	 * The first byte written will be the Lattitude high byte.
	 * The last 2 bytes will be the Altitude.
	 * @param guts byte array for storage of the Coordinates
	 * @param index starting index for storage of the Coordinates
	 */
	public void write( ByteArray guts, int index )
	{
		super.write( guts, index );

		BigEndian.writeShort( guts,  index + 8, (short) getAltitude() );
	}

    public static MapLocation read( DataInput stream )
        throws IOException
    {
        MapLocation base = MapLocation.read( stream );
        int altitude = stream.readShort();

        return new EarthLocation( base.getLatitudeMicrodegrees(),
                base.getLongitudeMicrodegrees(),
                altitude );
    }

	public String getDecimalDegreeDepthString( int numDecimalPlaces,
	                                           int depthUnits )
	{
		StringBuffer out = new StringBuffer( getDecimalDegreeString( numDecimalPlaces ) );

		out.append( " " );

		// Depth is the altitude negated, so an altitude of -250 prints as "250m". Integer division
		// truncates: a depth of 1999 m prints as "1km".
		int depth = -getAltitude();
		String units = "m";
		switch ( depthUnits ) {
			case DEPTH_KILOMETERS:
				depth = depth / 1000;
				units = "km";
				break;

			case DEPTH_MILES:
                // Kilometers are truncated before the mile conversion: 5000 m gives 5 km, and 5 /
                // 1.609344 = 3.1 prints as "3mi".
                depth = (int) ((depth/1000/KM_PER_MILE));
				units = "mi";
				break;
		}

		out.append( depth ).append( units );

		return out.toString();
	}

	/*
	 * Print this location
	 */
	public String toString()
	{
		return new StringBuffer()
			.append( super.toString() )
			.append( " " )
			.append( getAltitude() )
			.append( "m" )
			.toString();
	}

    public boolean equals( Object obj )
    {
        return super.equals( obj )
                && obj instanceof EarthLocation
                && (((EarthLocation) obj).getAltitude() == getAltitude());
    }

    /**
     * Parse the text as an MapLocation coordinate.
     */
    public static MapLocation parseLocation( String text )
        throws ParseException
    {
        // Meters is the default unit, and the returned object is always an EarthLocation.
        return parseLocation( text, ALTITUDE_METERS );
    }

    /**
     * Parse the text as an EarthLocation coordinate.
     */
    public static EarthLocation parseLocation( String text,
            int altitudeUnits )
        throws ParseException
    {
        if ( altitudeUnits == ALTITUDE_METERS )
        {
            try
            {
                Position position = Iso6709Formatter.parse( text );
                return new EarthLocation( position.getLatitudeMicrodegrees(),
                        position.getLongitudeMicrodegrees(),
                        position.hasKnownAltitude() ? position.getAltitude() : NULL_ALTITUDE );
            }
            catch ( ParseException px )
            {
                // ignore
            }
        }

        // parse the lat/lon information
        MapLocation location = MapLocation.parseLocation( text );

        // parse the last value as depth, clipping text that may contain
        // units and direction values
		// examples of altitude strings to parse:
        // 12.434N 23.94S
		// 25 42.4N 254.04E 187m
		try
		{
			// Only the last comma-, tab- or space-separated token is read as the altitude.
			// Latitude and longitude come from the call above.
			StringTokenizer tokens = new StringTokenizer( text, ",\t ");

			String tok = null;
			while (tokens.hasMoreTokens())
			{
				tok = tokens.nextToken();
			}

            // A last token that ends in a hemisphere letter is the longitude: there is no altitude.
            if ( tok != null && "NSEWnsew".indexOf( tok.charAt( tok.length() - 1 ) ) > -1 )
            {
                return new EarthLocation( location, NULL_ALTITUDE );
            }

            float depth = 0.0f;

            if ( tok != null )
            {
                // Up to two unit letters are stripped, so "187m", "12km" and "5cm" become "187",
                // "12" and "5". A remaining trailing "f", as left from "10ft", is accepted by
                // Float.parseFloat as a float suffix.
                if ( tok.endsWith("m")
                        || tok.endsWith("M")
                        || tok.endsWith("t")
                        || tok.endsWith("T") )
                {
                    tok = tok.substring( 0, tok.length() - 1 );
                }
                if ( tok.endsWith("k" )
                        || tok.endsWith("K")
                        || tok.endsWith("m")
                        || tok.endsWith("M")
                        || tok.endsWith("c")
                        || tok.endsWith("C") )
                {
                    tok = tok.substring( 0, tok.length() - 1 );
                }
                depth = Float.parseFloat( tok.trim() );

                // Brings the value to a depth in meters, positive downward, before it is negated
                // into an altitude. With DEPTH_KILOMETERS, "2" becomes 2000 and the altitude
                // -2000. Codes with no case keep the value as meters of depth.
                switch ( altitudeUnits )
                {
                    case ALTITUDE_METERS:
                        depth = -depth;
                        break;
                    case DEPTH_METERS:
                        // text already in meters
                        break;
                    case DEPTH_KILOMETERS:
                        depth = depth * 1000;
                        break;
                    case ALTITUDE_FEET:
                        depth = -(depth / FEET_PER_METER);
                        break;
                    case DEPTH_MILES:
                        depth = depth * KM_PER_MILE * 1000;
                        break;
                    case ALTITUDE_MILES:
                        depth = -(depth * KM_PER_MILE * 1000);
                        break;
                }
            }

            // Truncates toward zero, so "187.9m" gives an altitude of 187.
            int altitude = (int) -depth;
            return new EarthLocation(
                    location.getLatitudeMicrodegrees(),
                    location.getLongitudeMicrodegrees(),
                    altitude );
		}
		catch(Exception nfe)
		{
            // Any failure in the altitude part, including a bad number, becomes a ParseException
            // at offset 0. Latitude and longitude errors propagate from MapLocation.parseLocation.
            throw new ParseException( text, 0 );
		}
    }

	public int hashCode()
	{
        // Folds in the altitude so that locations equal under equals also hash equal.
        int hash = getLatitudeMicrodegrees();

        hash = (31 * hash) + getLongitudeMicrodegrees();

        hash = (31 * hash) + getAltitude();

        return hash;
	}
}
