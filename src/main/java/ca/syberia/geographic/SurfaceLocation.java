package ca.syberia.geographic;

import java.text.NumberFormat;

public class SurfaceLocation extends GeographicLocation {

	/**
	 * The elevation position of this SurfaceLocation. (Meters).
	 */
	private double m_elevation = Position.NULL_POSITION.getAltitude();

	/**
	 * Constructs an empty SurfaceLocation representing a null position.
	 */
	public SurfaceLocation() {
	}

	/**
	 * Constructs a SurfaceLocation with the specified latitude, longitude and
	 * elevation.
	 * 
	 * @param aLatitude
	 *            The latitude of the position.
	 * @param aLongitude
	 *            The longitude of the position.
	 * @param anElevation
	 *            The elevation of the position.
	 */
	public SurfaceLocation(double aLatitude, double aLongitude,
			double anElevation) {
		super(aLatitude, aLongitude);

		setElevation(anElevation);

		// setElevation marks the object changed, and clearing the flag here makes a newly built
		// instance start out unchanged.
		clearChanged();
	}

	/**
	 * Sets the elevation of this SurfaceLocation in meters.
	 * 
	 * @param anElevation
	 *            The elevation of the position.
	 */
	public void setElevation(double anElevation) {
		m_elevation = anElevation;
		setChanged();
	}

	/**
	 * Returns the elevation position of this SurfaceLocation.
	 * 
	 * @return The elevation of the position.
	 */
	public double getElevation() {
		return m_elevation;
	}

	/**
	 * Returns the elevation of this SurfaceLocation as a string in meters.
	 * 
	 * @param maxFractionalDigits
	 *            Specifies the number of digits after the decimal point in the
	 *            string result. (Meters).
	 * @return The position elevation as a formatted string.
	 */
	public String getElevationAsString(int maxFractionalDigits) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxFractionalDigits);

		// NumberFormat.getInstance follows the default locale, so grouping and decimal marks vary.
		// For example, 1234.56789 with 4 digits gives "1,234.5679 m" in an English locale.
		return nf.format(getElevation()) + " m";
	}

	/**
	 * Returns the elevation of this SurfaceLocation as a string in meters.
	 * 
	 * The elevation is returned with up to four fractional digits (Meters).
	 * 
	 * @return The position elevation as a formatted string.
	 */
	public String getElevationAsString() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);

		return nf.format(getElevation()) + " m";
	}

	/**
	 * Returns the elevation of the position.
	 * 
	 * @param maxFractionalDigits
	 *            Specifies the number of digits after the decimal point in the
	 *            string result. (Meters).
	 * @return The elevation of the position.
	 */
	public String getElevationValueAsString(int maxFractionalDigits) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxFractionalDigits);

		return nf.format(getElevation());
	}

	/**
	 * Returns the elevation of this SurfaceLocation as a string.
	 * 
	 * The elevation is returned with up to four fractional digits (Meters).
	 * 
	 * @return The position elevation as a formatted string.
	 */
	public String getElevationValueAsString() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);

		return nf.format(getElevation());
	}

	/**
	 * Returns true if this SurfaceLocation is empty.
	 * 
	 * An empty SurfaceLocation is one that is the Null location.
	 * 
	 * @return A boolean indicating whether or not this SurfaceLocation is the
	 *         Null location.
	 */
	public boolean isEmpty() {
		// Uses exact comparison with the NULL_POSITION altitude, which is also the field's
		// default. A no-argument instance therefore stays empty until an elevation is set.
		return super.isEmpty()
				&& (getElevation() == Position.NULL_POSITION.getAltitude());
	}

	/**
	 * Returns a clone of this SurfaceLocation.
	 * 
	 * @return A clone of this SurfaceLocation.
	 */
	public Object clone() {
		SurfaceLocation clone = (SurfaceLocation) super.clone();

		// The elevation is set after super.clone, and then the changed flag is reset so the clone
		// starts out unchanged.
		clone.setElevation(getElevation());

		clone.clearChanged();

		return clone;
	}

	/**
	 * Copies the attributes of this SurfaceLocation to another
	 * SurfaceLocation.
	 * 
	 * 
	 * @param aSurfaceLocation
	 *            The SurfaceLocation to copy this SurfaceLocation to.
	 */
	public void copy(SurfaceLocation aSurfaceLocation) {
		// Copies from this object into the argument, not the reverse. The target ends with its
		// changed flag cleared.
		super.copy(aSurfaceLocation);

		aSurfaceLocation.setElevation(getElevation());

		aSurfaceLocation.clearChanged();
	}

	/**
	 * Compares this SurfaceLocation with another Object and returns whether or
	 * not the objects are the same.
	 * 
	 * The SurfaceLocation's are considered equal if all of their attributes are
	 * equal.
	 * 
	 * The observers of the object are not considered.
	 * 
	 * @param anObject
	 *            The Object to compare with this SurfaceLocation.
	 * @return A boolean indicating whether or not the objects are the same.
	 */
	public boolean equals(Object anObject) {
		if (this == anObject)
			return true;

		if (!(anObject instanceof SurfaceLocation))
			return false;

		SurfaceLocation aSurfaceLocation = (SurfaceLocation) anObject;

		// Elevations are compared with ==, so NaN never matches and 0.0 equals -0.0.
		return super.equals(anObject)
				&& (aSurfaceLocation.getElevation() == getElevation());
	}

	/**
	 * Returns a string describing this SurfaceLocation.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(super.toString());
		buffer.append(" ");
		buffer.append(getElevationAsString());

		return buffer.toString();
	}
}
