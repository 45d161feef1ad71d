/*
 * Longitude angles built on LatLongConverter, which receives the value, optional minutes and
 * seconds, a 360-degree range and the suffix pair E and W; the default range is -180 to 180.
 */
package ca.syberia.geographic;

public class Longitude extends LatLongConverter
{
    public Longitude(double degrees)
    {
        super(degrees, -180.0, 180.0, "E", "W");
    }

    public Longitude(double degrees, double minutes, double seconds)
            throws IllegalArgumentException
    {
        super(degrees, minutes, seconds, -180.0, 180.0, "E", "W");
    }

    /**
     * The range starts at minValue and spans 360 degrees, so minValue 0 gives bounds 0 to 360.
     */
    public Longitude(double degrees, double minValue)
    {
        super(degrees, minValue, minValue + 360.0, "E", "W");
    }

    public Longitude(double degrees, double minutes, double seconds, double minValue)
            throws IllegalArgumentException
    {
        super(degrees, minutes, seconds, minValue, minValue + 360.0, "E", "W");
    }

    public Longitude(Longitude copy)
    {
        super(copy);
    }

    public static String toString(double degrees)
    {
        return (new Longitude(degrees)).toString();
    }

    public Object clone()
    {
        return super.clone();
    }
}
