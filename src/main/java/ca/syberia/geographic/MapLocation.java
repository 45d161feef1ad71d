package ca.syberia.geographic;

import ca.syberia.util.BigEndian;
import ca.syberia.util.ByteArray;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * MapLocation represents a latitude/longitude location. The latitude
 * and longitude values are stored internally as microdegree to
 * avoid the rounding errors of floating point number representations.
 * <br>
 * <br>
 * Latitude and longitude angles are measured in degrees.
 * Each degree can be fractionally divided in to minutes and seconds.
 * Decimal degree notation expresses the fractional amount as a decimal
 * amount, while Degree-Minutes-Seconds expresses the fractional amount
 * as a measure of minutes and seconds.  MapLocation uses decimal degree
 * notation internally, and can print the value in either notation.
 *<br>
 * <br>
 * Latitude is a measure of degrees North and South of the equator. (0 degrees).
 * Positive values of latitude are in the northern hemisphere and negative
 *values are in the southern hemisphere. A latitude value of 0 degrees
 * represents the equator.  A latitude value of 90 degrees represents the
 * North Pole and a latitude of -90 degrees represents the South Pole.
 * <br>
 * <br>
 * Longitude is a measure of degrees East and West of a reference location
 * situated on the western outskirts of Greenwich, England.  Positive values
 * represent location east of Greenwich and negative values represent locations
 * west of Greenwich.  Longitude values range from 0 through 180 degrees.
 * <br>
  */
 public class MapLocation implements Cloneable
 {
    /**
     * Null sentinels are -90 and -180 degrees in microdegrees, the minimum valid values. A null
     * location therefore also satisfies isSouthPole and isInternationalDateLine.
     */
    private static final int NULL_LATITUDE = -90000000;
    private static final int NULL_LONGITUDE = -180000000;

    public static final int MICRODEGREES_PER_DEGREE = 1000000;
    /**
     * 180 × 3600 × 1000 = 648,000,000 milliseconds of arc. The compare methods add it to
     * microdegree values without overflow: 180,000,000 + 648,000,000 = 828,000,000.
     */
    protected static final int HALF_CIRCLE_MILLISECONDS = 180 * 3600 * 1000;
    protected static final int MILLISECONDS_PER_DEGREE = 3600 * 1000;
    protected static final int MINUTES_PER_DEGREE = 60;
    protected static final float KM_PER_MILE = 1.609344f;
    protected static final float FEET_PER_METER = 3.28084f;

    /**
     * Radius of the Earth, in kilometers.
     */
    public static final int EARTH_RADIUS_KM = 6371;

    /**
     * Radius of the Earth, in meters.
     */
    public static final int EARTH_RADIUS_METERS = 6371200;

    private int m_latitude;
    private int m_longitude;
    /**
     * Lazily built result of getDegMinSecString; it is null until the first call and after each
     * reset.
     */
    private String m_dmsString;

     /**
   	 * Constructs a null location.
   	 */
     public MapLocation()
     {
        m_latitude = NULL_LATITUDE;
        m_longitude = NULL_LONGITUDE;
     }

     /**
      * Constructor for an MapLocation with a latitude decoded in degrees,
      * a longiutde decoded in degrees.
      * The latitude and longitude values will be stored in microdegrees
      */
     public MapLocation( double latitude, double longitude )
     {
        // degreesToMicrodegrees rounds to the nearest microdegree, so 45.1234567 is stored as
        // 45,123,457 and digits past the sixth decimal are lost.
        m_latitude = degreesToMicrodegrees( latitude );
        m_longitude = degreesToMicrodegrees( longitude );
     }

    /**
     * Constructor for an MapLocation with a latitude and longitude
     * given as two integers.  The values are in micro-degrees.
     */
    public MapLocation(int lat, int lon)
    {
        m_latitude = lat;
        m_longitude = lon;
    }

    /**
     * Constructor for an MapLocation reading a big-endian encoded
     * coordinate from the input stream
     */
    public MapLocation( DataInput stream )
    {
        try
        {
            m_latitude = stream.readInt();
            m_longitude = stream.readInt();
        }
        catch ( IOException iox )
        {
            // Wrapped as an unchecked exception so this constructor declares no IOException. A
            // stream that ends early surfaces as a RuntimeException.
            throw new RuntimeException( iox );
        }
    }

	/**
	 * Constructor for an MapLocation from an array of bytes.
	 * The first byte is the Lattitude high byte.
	 * @param b an array of bytes containing data for 2 integer fields.
	 * The first four bytes should be the Latitude and the next four the
     * Longitude.  Latitude and Longitude values are expected to be in microdegrees.
	 * @param index the index where the data starts
	 */
	public MapLocation( ByteArray b, int index )
	{
		// Eight-byte big-endian layout: latitude at index and longitude at index + 4, matching
		// write(ByteArray, int).
		this( BigEndian.readInt( b, index ),
                     BigEndian.readInt( b, index + 4 ) );
	}

    public Object clone()
    {
		// Builds a new MapLocation directly, so the cached degree-minute-second string is not
		// carried over.
		return new MapLocation( m_latitude, m_longitude );
    }


    /**
     * Set this MapLocation to an initial or null location. The
     * latitude and longitude values will be set to the minimum values in
     * the range of possible values.
     */
    public void reset()
    {
        m_latitude = NULL_LATITUDE;
        m_longitude = NULL_LONGITUDE;
        m_dmsString = null;
    }

	public void reset( ByteArray b, int index )
	{
		m_latitude = BigEndian.readInt( b, index );
		m_longitude = BigEndian.readInt( b, index + 4  );
		m_dmsString = null;
	}

    public boolean isNullLocation()
    {
        // Both coordinates must hold their sentinels; either one alone is not enough.
        return getLatitudeMicrodegrees() == NULL_LATITUDE
                && getLongitudeMicrodegrees() == NULL_LONGITUDE;
    }

	public boolean equals( Object obj )
	{
		// Any MapLocation subclass passes this check, and only latitude and longitude are
		// compared.
		if ( !(obj instanceof MapLocation) )
			return false; // different class of objects are not equal
		MapLocation copy = (MapLocation) obj;
		return getLatitudeMicrodegrees() == copy.getLatitudeMicrodegrees()
				&& getLongitudeMicrodegrees() == copy.getLongitudeMicrodegrees();
	}

    public double getLatitudeDegrees()
    {
        return microdegreesToDegrees( m_latitude );
    }

    public int getLatitudeMicrodegrees()
    {
        return m_latitude;
    }

    public double getLongitudeDegrees()
    {
        return microdegreesToDegrees( m_longitude );
    }

    public int getLongitudeMicrodegrees()
    {
        return m_longitude;
    }

    /**
     * Calculate the great circle angle between this location and the
     * location specified, both located on the Earth's surface.
     *
     * @param loc the MapLocation to calculate our distance.
     * @return the angle between the two locations, in radians.
     */
    private double getGreatCircleAngleInRadians( MapLocation loc )
    {
        // convert to positive degrees from 0 to 360 degrees
        // for better precision.
        double lat1 = Math.toRadians( getLatitudeDegrees() + 180 );
        double lon1 = Math.toRadians( getLongitudeDegrees() + 180 );
        double lat2 = Math.toRadians( loc.getLatitudeDegrees() + 180 );
        double lon2 = Math.toRadians( loc.getLongitudeDegrees() + 180 );

        // This is the spherical law of cosines, cos c = cos lat1 cos lat2 cos(lon1 - lon2) + sin
        // lat1 sin lat2, with the bracket expanding cos(lon1 - lon2). Each 180° shift flips the
        // sign of both factors in every product, so the result is unchanged.
        double temp = Math.cos( lat1 ) * Math.cos( lat2 )
              * (( Math.cos( lon1 ) * Math.cos( lon2) )
              + ( Math.sin( lon1 ) * Math.sin( lon2 ) )) + Math.sin( lat1 ) * Math.sin( lat2 );

        // The result lies in 0..π. Math.acos returns NaN if rounding carries temp outside -1..1.
        return  Math.acos( temp );
    }

    public int getGreatCircleAngleInMicrodegrees( MapLocation loc )
    {
        // Truncates to whole microdegrees, so π/2 gives 90,000,000. The maximum, π, gives
        // 180,000,000 and fits in an int.
        return (int) (Math.toDegrees( getGreatCircleAngleInRadians( loc ) ) * 1E6);
    }

    public int distanceToAsMicrodegrees( MapLocation loc )
    {
        if ( equals( loc ) )
            return 0;

        // Planar distance in degree space, not along the surface. The int differences are divided
        // by 1000 before widening, so they truncate to millidegrees. Differences of 3,000,999 and
        // 4,000,000 give 3000 and 4000, a hypotenuse of 5000 and a result of 5,000,000.
        double x = (getLatitudeMicrodegrees() - loc.getLatitudeMicrodegrees()) / 1000;
        double y = (getLongitudeMicrodegrees() - loc.getLongitudeMicrodegrees()) / 1000;

        double x2 = x * x;
        double y2 = y * y;

        int result = (int) (1000.0 * Math.sqrt( x2 + y2 ));

        return result;
    }

    public double distanceToInKm( MapLocation loc )
    {
        // Returns -1 when either point is a pole, as getGreatCircleDistanceInKm does.
        return getGreatCircleDistanceInKm( loc );
    }

    public double distanceToInMiles( MapLocation loc )
    {
        return distanceToInKm( loc ) / MapLocation.KM_PER_MILE;
    }

    /**
     * Calculate the great arc distance between two locations on the
     * Earth's surface.
     *
     * @param loc the MapLocation to calculate our distance.
     * @return an int value representing the great arc distance between
     *          the locations in millimeters.
     */
    public int getGreatCircleDistance( MapLocation loc )
    {
        // Returns millimeters in an int, and the cast saturates. Distances over about 2147 km give
        // Integer.MAX_VALUE, and the pole result -1 becomes -1,000,000.
        return kmToMm( getGreatCircleDistanceInKm( loc ) );
    }

    public double getGreatCircleDistanceInKm( MapLocation loc )
    {
        // cant calculate distance if one of the locations
        // is at the North or South poles.

        if ( isNorthPole()
                || isSouthPole()
                || loc.isNorthPole()
                || loc.isSouthPole() )
            return -1;

        double alpha = getGreatCircleAngleInRadians( loc );
        // Multiplies the angle in radians by the radius in meters, then converts to kilometers:
        // 0.01 rad gives 63,712 m, or 63.712 km.
        alpha = (alpha * EARTH_RADIUS_METERS) / 1000;
        return alpha;
    }

    private int kmToMm( double km )
    {
        // 1.5 km gives 1,500,000 mm. The narrowing cast clamps values beyond the int range.
        return ( (int) (km * 1E6) );
    }

  	/**
  	 * Determine if this location is in the NorthWest quadrant.
  	 *
  	 * @return true if the location is in the NorthWest quadrant
     *		otherwise false.
  	 */
    public boolean isNW()
    {
        return isNorth() && isWest();
    }

  	/**
  	 * Determine if this location is in the NorthEast quadrant.
  	 *
  	 * @return true if the location is in the NorthEast quadrant
     *		otherwise false.
  	 */
    public boolean isNE()
    {
        return isNorth() && isEast();
    }

  	/**
  	 * Determine if this location is in the SouthWest quadrant.
  	 *
  	 * @return true if the location is in the SouthWest quadrant
     *		otherwise false.
  	 */
    public boolean isSW()
    {
        return isSouth() && isWest();
    }

  	/**
  	 * Determine if this location is in the SouthEast quadrant.
  	 *
  	 * @return true if the location is in the SouthEast quadrant
     *		otherwise false.
  	 */
    public boolean isSE()
    {
        return isSouth() && isEast();
    }

  	/**
  	 * Determine if this location is in the Eastern hemisphere.
  	 *
  	 * @return true if the location is in the Eastern Hemisphere,
     *		otherwise false.
  	 */
    public boolean isEast()
    {
        // Zero longitude is neither east nor west, and zero latitude is neither north nor south.
        // Points on those lines fall in no quadrant.
        return (m_longitude > 0);
    }

  	/**
  	 * Determine if this location is in the Western hemisphere.
  	 *
  	 * @return true if the location is in the Western hemisphere,
     *		otherwise false.
  	 */
    public boolean isWest()
    {
        return (m_longitude < 0);
    }

  	/**
  	 * Determine if this location is in the Northern hemisphere.
  	 *
  	 * @return true if the location is in the Northern hemisphere,
     *		otherwise false.
  	 */
    public boolean isNorth()
    {
        return (m_latitude > 0);
    }

  	/**
  	 * Determine if this location is in the Southern hemisphere.
  	 *
  	 * @return true if the location is in the Southern hemisphere,
     *		otherwise false.
  	 */
    public boolean isSouth()
    {
        return (m_latitude < 0);
    }

    /**
     * Determine if this location is at the South Pole, meaning its latitude
     * is equal to -90 degrees.
  	 *
  	 * @return true if the location is at the South Pole, otherwise false.
     */
    public boolean isSouthPole()
    {
        // Matches exact microdegrees only. -89.9999994 degrees rounds to -89,999,999 and is not a
        // pole.
        return (m_latitude == -90 * MICRODEGREES_PER_DEGREE);
    }

    /**
     * Determine if this location is at the North Pole, meaning its latitude
     * is equal to 90 degrees.
  	 *
  	 * @return true if the location is at the North Pole, otherwise false.
     */
    public boolean isNorthPole()
    {
        return (m_latitude == 90 * MICRODEGREES_PER_DEGREE);
    }

    /**
     * Determine if this location is along the equator, meaning that this
     * location’s latitude is equal to 0 degrees.
     *
     * @return true if the location is on the equator, otherwise false.
     */
    public boolean isEquator()
    {
        return (m_latitude == 0);
    }

    /**
     * Determine if this location is on the Prime Meridian, meaning this
     * location’s longitude is equal to 0 degrees.
     *
     * @return true if the location is on the prime meridian, otherwise false.
     */
    public boolean isPrimeMeridian()
    {
        return (m_longitude == 0);
    }

    /**
     * Determine if this location is on the International Dateline, meaning that
     * this location's longitude is equal to 180 degrees.
     *
     * @return true if the location is on the ID, otherwise false.
     */
    public boolean isInternationalDateLine()
    {
        return Math.abs( m_longitude ) == 180 * MICRODEGREES_PER_DEGREE;
    }

    public boolean isNorthOf(MapLocation loc)
    {
        // Adding the same offset to both sides leaves the comparison unchanged, so this is a plain
        // latitude comparison.
        return (getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS) > (loc.getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS);
    }

    public boolean isSouthOf(MapLocation loc)
    {
        return ( getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS) < (loc.getLatitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS);
    }

    public boolean isEastOf(MapLocation loc)
    {
        return (getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS) > (loc.getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS);
    }

    public boolean isWestOf(MapLocation loc)
    {
        return (getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS) < (loc.getLongitudeMicrodegrees() + HALF_CIRCLE_MILLISECONDS);
    }

	/*
	 * Print this location
	 */
	public String toString()
	{
        return getDecimalDegreeString( 6 );
	}

    /**
     * Prints the string in decimal degree string notation.
     * 6 digits are shown after the decimal point,
     * evenif they contain 0
     * example:<br>
     * <code>
     *   21.321059N 170.433840W
     * </code>
     */
    public String getDecimalDegreeString()
    {
         return getDecimalDegreeString( 6 );
    }

    /**
     * Prints the string in decimal degree notation, printing the
     * specified number of decimal places.
     * @param numDecimalPlaces the number of digits after the decimal
     * point will be printed.
     */
    public String getDecimalDegreeString( int numDecimalPlaces )
    {
        StringBuffer out = new StringBuffer();
        // Seven zero digits guarantee an integer digit before the point: 500 microdegrees becomes
        // "0000500", then "0.000500".
        StringBuffer pattern = new StringBuffer( "0000000" );
        DecimalFormat formatter = new DecimalFormat( pattern.toString() );

        out.append( formatter.format( Math.abs( getLatitudeMicrodegrees() ) ) );

        out.insert( out.length()-6, '.' ); // decimal place
        // Truncates rather than rounds, and numDecimalPlaces must be 0..6. For example, 45,123,456
        // with 2 places gives "45.12", and 0 leaves a trailing ".". A value above 6 makes delete
        // throw StringIndexOutOfBoundsException.
        out.delete( (out.length() - (6-numDecimalPlaces)), out.length() );

        out.append( (getLatitudeMicrodegrees() >= 0) ? "N " : "S " );

        out.append( formatter.format( Math.abs( getLongitudeMicrodegrees() ) ) );
        out.insert( out.length()-6, '.' );
        out.delete( (out.length() - (6-numDecimalPlaces)), out.length() );
        out.append( (getLongitudeMicrodegrees() >= 0) ? "E" : "W" );

        return out.toString();
    }

    /**
     * Generate and return a string representing the latitude
     * and longitude values of this MapLocation object in Degree-Minutes-Seconds
     * format.
     *
     * @return a string representation of this MapLocation
     */
    public String getDegMinSecString()
    {

        if ( m_dmsString == null )
        {
            // first time, calculate string
        	StringBuffer out = new StringBuffer();

        	int latitude = getLatitudeMicrodegrees();
        	boolean isNorth = (latitude >= 0);

        	out.append( getDegMinSecString( Math.abs( latitude ) ) );
        	out.append( (isNorth) ? "N " : "S " );

        	int longitude = getLongitudeMicrodegrees();
        	boolean isEast = (longitude >= 0);
        	out.append( getDegMinSecString( Math.abs( longitude ) ) );
        	out.append( (isEast) ? "E" : "W" );

        	m_dmsString = out.toString();
        }
        return m_dmsString;
    }

	/**
	 * Formats a non-negative microdegree value, truncating at each step. Example 45,505,000: 45
	 * degrees with remainder 505,000. Minutes are 505,000 × 60 / 1,000,000 = 30, leaving 505,000 -
	 * 500,000 = 5,000. That is 5,000 × 3,600,000 / 1,000,000 = 18,000 milliseconds, printed
	 * 45°30'18.000".
	 */
	private StringBuffer getDegMinSecString( int microdegrees )
	{
		StringBuffer out = new StringBuffer();
		DecimalFormat format = new DecimalFormat( "0" );

		if ( microdegrees < 0 )
		{
			out.append( '-' );
			microdegrees = -microdegrees;
		}

		// first print full degrees
		int degrees = microdegrees / MICRODEGREES_PER_DEGREE;
		out.append( format.format( degrees ) ).append( "\u00B0" );

		// next print minutes, remaking sure to round down
		format = new DecimalFormat( "00" );
		// Uses long because the remainder, up to 999,999, times 3,600,000 exceeds the int range.
		long remainder = microdegrees - (degrees * MICRODEGREES_PER_DEGREE);
		long minutes = (remainder * MINUTES_PER_DEGREE)/MICRODEGREES_PER_DEGREE;
		out.append( format.format( minutes ) ).append( "'" );

		// now print seconds, rounding down again
		remainder =  remainder - (minutes * MICRODEGREES_PER_DEGREE)/MINUTES_PER_DEGREE;
		long milliseconds = remainder * MILLISECONDS_PER_DEGREE
                / MICRODEGREES_PER_DEGREE;

		// Five digits keep two whole-second digits once the point goes three from the end, so
		// 5,000 becomes "05.000".
		format.applyPattern( "00000" );
		out.append( format.format( milliseconds ) );

		// insert a decimal place
		out.insert( out.length()-3, '.' );

		out.append( '"' );

		return out;
	}

    /**
     * Store the contents of this object in to the
     * DataOutput object
     */
    public void write( DataOutput stream )
            throws IOException
    {
        // Same eight-byte big-endian order that the DataInput constructor and read() expect.
        stream.writeInt( getLatitudeMicrodegrees() );
        stream.writeInt( getLongitudeMicrodegrees() );
    }

	/**
	 * Store the contents of this MapLocation in to the
	 * byte array at the offset specified. <br>
	 * The first byte written will be the Lattitude high byte.
	 * @param guts byte array for storage of the Coordinates
	 * @param index starting index for storage of the Coordinates
	 */
	public void write( ByteArray guts, int index )
	{
		BigEndian.writeInt( guts, index, getLatitudeMicrodegrees() );
		BigEndian.writeInt( guts, index + 4, getLongitudeMicrodegrees() );
	}

	/**
	 * Read MapLocation from stream.
	 */
	public static MapLocation read( DataInput stream )
			throws IOException
	{
		int latitude = stream.readInt();
		int longitude = stream.readInt();

        return new MapLocation( latitude, longitude );
	}

    /**
     * Utility function to convert degrees to microtdegresses
     */
    public static int degreesToMicrodegrees( double degrees )
    {
        // Rounds to the nearest microdegree, so 0.000507, whose product comes out just below 507,
        // gives 507, and 1.9999999 becomes 2,000,000.
        return (int) Math.rint( degrees * MICRODEGREES_PER_DEGREE );
    }

    /**
     * Utility function to convert microtdegresses to degrees
     */
    public static double microdegreesToDegrees( double microdegrees )
    {
        return microdegrees / MICRODEGREES_PER_DEGREE;
    }

    /**
     * Parse the text as an MapLocation coordinate.
     */
    public static MapLocation parseLocation( String text )
        throws ParseException
    {
        // Returning the delimiters makes each N, W, E, S, comma, tab and space its own token. "-"
        // is not a delimiter, so "-75.25" stays whole and Double.parseDouble takes its sign.
        // "45.5N 75.25W" and "45.5, -75.25" both parse. Spaces around the text are trimmed first.
        StringTokenizer tokens = new StringTokenizer( text.trim(), "NWES,\t ", true );
		try
		{
            double lat = 0.0;
            double lon = 0.0;

			String tok = tokens.nextToken( "NWES,\t " );

            // A single non-digit token here is a hemisphere letter written before the latitude.
            if ( tok.length() == 1 && !isNumber( tok.charAt( 0 ) ) )
            {
				// North/South signifier comes before the value.
                boolean isNegative = isNegative( tok.charAt( 0 ) );

                tok = tokens.nextToken(); // get lat degrees token

                lat = parseDegrees( tok );
                if ( isNegative )
                    lat = -lat;

                tok = tokens.nextToken(); // move past the latitude
            }
            else
            {
                // get latitude value, then look for the N/S signifier
                lat = parseDegrees( tok );

                tok = tokens.nextToken();
                // Hemisphere letters after the latitude are consumed up to the first space or
                // comma, and S or W negates it.
                while ( tok.length() == 1
                        && tok.charAt( 0 ) != ' '
                        && tok.charAt( 0 ) != ',')
                {
                    if ( isNegative( tok.charAt( 0 ) ) )
                        lat = -lat;

                    tok = tokens.nextToken();
                }
            }

            // skip remaining whitespace in front of longitude value
			while ( tok.length() == 1
                    && !isNumber( tok.charAt( 0 ) )
                    && (tok.charAt( 0 ) == ' '
                        || tok.charAt( 0 ) == ',' ) )
            {
                tok = tokens.nextToken();
            }

            if ( tok.length() == 1 && !isNumber( tok.charAt( 0 ) ) )
            {
                // longitude signifier comes before longitude value.
                boolean isNegative = isNegative( tok.charAt( 0 ) );
                tok = tokens.nextToken();
                lon = parseDegrees( tok );
                if ( isNegative )
                    lon = -lon;
            }
            else
            {
                lon = parseDegrees( tok );
                if ( tokens.hasMoreTokens() )
                {
                    tok = tokens.nextToken();
                    // Only the token directly after the longitude is checked for W or S.
                    if ( isNegative( tok.charAt(0)) )
                        lon = -lon;
                }
            }

            return new MapLocation( lat, lon );
		}
		catch(Exception nfe)
		{
            try
            {
                // try to parse for scenario where number does not include a space
                // between sign and second value
                //
                // for example: +45.234-64.33

                int negativeIndex = -1;
                if ( text.trim().startsWith( "-" ) )
                {
                    negativeIndex = text.indexOf( "-", text.indexOf( "-" ) + 1 );
                }
                else
                    negativeIndex = text.indexOf( "-" );

                // Split once: a '-' that already has a space before it was split before.
                if ( negativeIndex > -1 && text.charAt( negativeIndex - 1 ) != ' ' )
                {
                    String newText = text.substring( 0, negativeIndex )
                            + " " + text.substring( negativeIndex );
                    return parseLocation( newText );
                }
            }
            catch ( Exception xx )
            {
                // ignore
            }

            // Every failure, including running out of tokens, ends as a ParseException at offset
            // 0.
            throw new ParseException( text, 0 );
		}
    }

    /**
     * Returns true is this character is a letter that sigifies a negative
     * value, such as 's' or 'S'.  This function is not case sensitive.
     */
    private static boolean isNegative( char c )
    {
        switch ( c )
        {
            case 'w':
            case 'W':
            case 's':
            case 'S':
                return true;

            case 'n':
            case 'N':
            case 'e':
            case 'E':
                return false;
			default:
				// Any unlisted character, including digits and spaces, counts as positive.
				return false;

        }
    }

    private static boolean isNumber( char c )
    {
        return (c >= '0' && c <= '9');
    }

    /**
     * Parse the String as a value in degrees.
     *
     * @param text a string encoding a latitude or longitude values. The
     * value may be encoded in decimal degrees notation or Degrees-minutes-seconds
     * notation.
     */
    private static double parseDegrees( String text )
        throws NumberFormatException
    {
        // An apostrophe marks degree-minute-second text. The minutes token is then required and
        // the seconds are optional. For example, 45°30'18" gives 45 + 30/60 + 18/3600 = 45.505.
        if ( text.indexOf( "'" ) > -1 )
        {
            // value includes minutes and seconds.  Parse them and use
            // the value to calculate the decimal degrees value.

            StringTokenizer tokens = new StringTokenizer( text, "*°'\" " );
            int deg = Integer.parseInt( tokens.nextToken() );

            int min = Integer.parseInt( tokens.nextToken() );

            float sec = 0f;
            if ( tokens.hasMoreTokens() )
            {
                sec = Float.parseFloat( tokens.nextToken() );
            }

            // Summed in float, so the result carries about seven significant digits, a step of
            // roughly 4 microdegrees near 45 degrees.
            return deg + (min / (float) MINUTES_PER_DEGREE)
                    + (sec / 3600.0f );
        }

        // The text being parsed was not in DMS notation,
        // so parse the value as decimal degrees number.
        return Double.parseDouble( text );
    }

    public int hashCode()
    {
        // Matches equals, which compares only latitude and longitude.
        int hash = getLatitudeMicrodegrees();

        hash = (31 * hash) + getLongitudeMicrodegrees();

        return hash;
    }
 }
