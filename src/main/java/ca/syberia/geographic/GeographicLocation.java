package ca.syberia.geographic;

import ca.syberia.util.observable.TreeObservable;

import java.text.NumberFormat;

/**
 * Represents a geographic location.  Converts latitude and longitude to formatted strings for testing and display purposes.
 */
public class GeographicLocation extends TreeObservable
    implements Cloneable
{
    /** the latitude in degrees */
    private double m_latitude;

    /** the longitude in degrees */
    private double m_longitude;

    /**
     * Create a new instance with the latitude and longitude set to
     * {@link Position#NULL_POSITION Position.NULL_POSITION}.
     */
    public GeographicLocation() {
        // Starting at NULL_POSITION makes isEmpty() true for a default instance.
        this.m_latitude  = Position.NULL_POSITION.getLatitudeDegrees();
        this.m_longitude = Position.NULL_POSITION.getLongitudeDegrees();
    }

    /**
     * Create a new instance with the given latitude and longitude.
     * @param aLatitude  the latitude in degrees
     * @param aLongitude the longitude in degrees
     */
    public GeographicLocation(double aLatitude, double aLongitude) {
        // The default constructor runs first, then the setters flag a change.
        this();
        setLatitude(aLatitude);
        setLongitude(aLongitude);

        // Clears the flag the two setters raised, so a new instance starts unchanged.
        clearChanged();
    }

    /**
     * Create a new instance with the same latitude and longitude as the given object.
     * @param copy the <code>GeographicLocation</code> to copy.  Must not be <code>null</code>.
     */
    public GeographicLocation(GeographicLocation copy) {
        // A null copy throws NullPointerException here.
        this(copy.getLatitude(), copy.getLongitude());
    }

    /**
     * Set the latitude of this location.
     * @param aLatitude the latitude in degrees
     */
    public void setLatitude(double aLatitude) {
        m_latitude = aLatitude;
        // This only flags the change. This method does not notify observers itself.
        setChanged();
    }

    /**
     * Set the longitude of this location.
     * @param aLongitude the longitude in degrees
     */
    public void setLongitude(double aLongitude) {
        m_longitude = aLongitude;
        setChanged();
    }

    /**
     * Get the latitude of this location.
     * @return the latitude in degrees
     */
    public double getLatitude() {
    return m_latitude;
    }

    /**
     * Get the longitude of this location.
     * @return the longitude in degrees
     */
    public double getLongitude() {
    return m_longitude;
    }

    /**
     * Gets a string representation of the latitude.
     * @param maxFractionalDigits the maximum number of decimal places to include in the format string.
     * @return the latitude followed by a space and either "N" or "S".
     */
    public String getLatitudeAsString(int maxFractionalDigits) {
    double lat = getLatitude();
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(maxFractionalDigits);

    // NumberFormat.getInstance() follows the default locale, so the decimal separator and grouping
    // vary. Only values above zero get "N", so 0 is labelled "S". For example, -45.5 gives "45.5
    // S".
    return nf.format(Math.abs(lat)) + " " + (lat > 0 ? "N" : "S");

    }

    /**
     * Gets a string representation of the latitude.
     * @return the latitude in degrees.
     */
    public String getLatitudeAsString() {
    double lat = getLatitude();
    NumberFormat nf = NumberFormat.getInstance();
    // Fixed at 4 fractional digits. The hemisphere rules are the same as the overload above.
    nf.setMaximumFractionDigits(4);

    return nf.format(Math.abs(lat)) + " " + (lat > 0 ? "N" : "S");

    }

    /**
     * Gets a string representation of the longitude.
     * @param maxFractionalDigits the maximum number of decimal places to include in the format string.
     * @return the longitude followed by a space and either "E" or "W".
     */
    public String getLongitudeAsString(int maxFractionalDigits) {

    double lon = getLongitude();
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(maxFractionalDigits);

    // Only values above zero get "E", so 0 is labelled "W".
    return nf.format(Math.abs(lon)) + " " + (lon > 0 ? "E" : "W");

    }

    /**
     * Gets a string representation of the longitude.
     * @return the longitude in degrees.
     */
    public String getLongitudeAsString() {

    double lon = getLongitude();
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(4);

    return nf.format(Math.abs(lon)) + " " + (lon > 0 ? "E" : "W");

    }

    /**
     * Gets a string representation of the latitude and longitude.
     * @param maxFractionalDigits the maximum number of decimal places to include in the format string.
     * @return the latitude, a space, and the longitude.
     */
    public String getLatLongAsString(int maxFractionalDigits) {
       return getLatitudeAsString(maxFractionalDigits)
        + " " + getLongitudeAsString(maxFractionalDigits);
    }

    /**
     * Gets a string representation of the latitude and longitude.
     * @return the latitude, a space, and the longitude.
     */
    public String getLatLongAsString() {
       return getLatitudeAsString()
        + " " + getLongitudeAsString();
    }

    /**
     * Determines if this location has been initialized to the empty state.
     * A location is considered empty if both its latitude and longitude
     * are the same as the corresponding values in {@link Position#NULL_POSITION Position.NULL_POSITION}.
     * @return <code>true</code> if the latitude and longitude have been initialized to the empty state.
     */
    public boolean isEmpty() {
        // Exact double comparison. Only values stored exactly equal to NULL_POSITION's degrees
        // count as empty.
        return getLatitude() == Position.NULL_POSITION.getLatitudeDegrees()
            && getLongitude() == Position.NULL_POSITION.getLongitudeDegrees();

    }

    /**
     * Returns a copy of the object.
     * @return a copy of the object.
     */
    public Object clone() {
        try {
            // Field-by-field copy. The class implements Cloneable, so the catch below is not
            // reached.
            return super.clone();

        } catch (CloneNotSupportedException e) {
            // should never happen
            throw new UnsupportedOperationException("Clone should be supported!");
        }
    }

    /**
     * Copy information from this object into the given object.  If the given
     * object has any observers they are not copied.
     * @param anGeographicLocation destination location for copied values.
     * Must not be <code>null</code>.
     */
    public void copy(GeographicLocation anGeographicLocation) {
        anGeographicLocation.setLatitude(getLatitude());
        anGeographicLocation.setLongitude(getLongitude());
        // Clears the flag the two setters raised on the destination. Its observers are neither
        // copied nor notified here.
        anGeographicLocation.clearChanged();
    }

    /**
     * Compares two GeographicLocations for equality.
     * @param anObject the GeographicLocation to be compared for
     * equality with this <code>GeographicLocation</code>
     * @return <code>true</code> if the specified object is
     * equal to this <code>GeographicLocation</code> otherwise
     *  <code>false</code>
     */
    public boolean equals(Object anObject) {

    // Identity check first. This is the only way a location holding NaN equals itself, because ==
    // on NaN is false.
    if   ( this == anObject ) { return true; }
    if (!(anObject instanceof GeographicLocation)) { return false; }

    GeographicLocation aGeographicLocation = (GeographicLocation) anObject;

    // Exact == on both doubles, with no tolerance.
    return aGeographicLocation.getLatitude() == getLatitude()
            && aGeographicLocation.getLongitude() == getLongitude();

    }

    /**
     * retrieves a hash code value for this GeographicLocation object
     * @return a number useful for object storage in hashed data structures.
     */
    public int hashCode() {
        // Combines the bit-pattern hashes of both coordinates.
        return ((Double) m_latitude).hashCode() ^ ((Double) m_longitude).hashCode();
    }

    /**
     * Returns a String representation of the location.
     * @return a String representation of the location.
     */
    public String toString() {
    return getLatitudeAsString() + " " + getLongitudeAsString();
    }
}
