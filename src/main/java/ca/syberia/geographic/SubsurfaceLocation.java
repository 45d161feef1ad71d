package ca.syberia.geographic;

import java.text.NumberFormat;

/**
 * This class extends the GeographicLocation class with the addition of a depth
 * position.
 * 
 */
public class SubsurfaceLocation extends GeographicLocation {

	/**
	 * The depth position of this SubsurfaceLocation.
	 */
	private double m_depth = Position.NULL_POSITION.getDepthKm();

	/**
	 * Constructs an empty SubsurfaceLocation representing a null position.
	 */
	public SubsurfaceLocation() {
	}

	/**
	 * Constructs a SubsurfaceLocation with the specified latitude, longitude
	 * and depth.
	 * 
	 * @param aLatitude
	 *            The latitude of the position.
	 * @param aLongitude
	 *            The longitude of the position.
	 * @param aDepthKm
	 *            The depth of the position.
	 */
	public SubsurfaceLocation(double aLatitude, double aLongitude,
			double aDepthKm) {
		super(aLatitude, aLongitude);

		setDepth(aDepthKm);

		// setDepth marks the object changed, and clearing the flag here makes a newly built
		// instance start out unchanged.
		clearChanged();
	}

	/**
	 * Sets the depth of this SubsurfaceLocation.
	 * 
	 * @param aDepthKm
	 *            The depth of the position.
	 */
	public void setDepth(double aDepthKm) {
		m_depth = aDepthKm;
		setChanged();
	}

	/**
	 * Returns the depth position of this SubsurfaceLocation.
	 * 
	 * @return The depth of the position.
	 */
	public double getDepth() {
		return m_depth;
	}

	/**
	 * Returns the depth of this Subsurfacelocation as a string in km.
	 * 
	 * @param maxFractionalDigits
	 *            Specifies the number of digits after the decimal point in the
	 *            string result.
	 * @return The position depth as a formatted string.
	 */
	public String getDepthAsString(int maxFractionalDigits) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxFractionalDigits);

		// NumberFormat.getInstance follows the default locale, so grouping and decimal marks vary.
		// For example, 1234.56789 with 4 digits gives "1,234.5679 km" in an English locale.
		return nf.format(getDepth()) + " km";
	}

	/**
	 * Returns the depth of this Subsurfacelocation as a string in km.
	 * 
	 * The depth is returned with up to four fractional digits.
	 * 
	 * @return The position depth as a formatted string.
	 */
	public String getDepthAsString() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);

		return nf.format(getDepth()) + " km";
	}

	/**
	 * Returns the depth of the position.
	 * 
	 * @param maxFractionalDigits
	 *            Specifies the number of digits after the decimal point in the
	 *            string result.
	 * @return The depth of the position.
	 */
	public String getDepthValueAsString(int maxFractionalDigits) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(maxFractionalDigits);

		return nf.format(getDepth());
	}

	/**
	 * Returns the depth of the position with up to four fractional digits.
	 * 
	 * @return The depth of the position.
	 */
	public String getDepthValueAsString() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);

		return nf.format(getDepth());
	}

	/**
	 * Returns true if this SubsurfaceLocation is empty.
	 * 
	 * An empty SubsurfaceLocation is one that is the Null location.
	 * 
	 * @return A boolean indicating whether or not this SubsurfaceLocation is
	 *         the Null location.
	 */
	public boolean isEmpty() {
		// Uses exact comparison with the NULL_POSITION depth, which is also the field's default. A
		// no-argument instance therefore stays empty until a depth is set.
		return super.isEmpty()
				&& (getDepth() == Position.NULL_POSITION.getDepthKm());
	}

	/**
	 * Returns a clone of this SubsurfaceLocation.
	 * 
	 * @return A clone of this SubsurfaceLocation.
	 */
	public Object clone() {
		SubsurfaceLocation clone = (SubsurfaceLocation) super.clone();

		// The depth is set after super.clone, and then the changed flag is reset so the clone
		// starts out unchanged.
		clone.setDepth(getDepth());

		clone.clearChanged();

		return clone;
	}

	/**
	 * Copies the attributes of this SubsurfaceLocation to another
	 * SubsurfaceLocation.
	 * 
	 * 
	 * @param aSubsurfaceLocation
	 *            The SubsurfaceLocation to copy this SubsurfaceLocation to.
	 */
	public void copy(SubsurfaceLocation aSubsurfaceLocation) {
		// Copies from this object into the argument, not the reverse. The target ends with its
		// changed flag cleared.
		super.copy(aSubsurfaceLocation);

		aSubsurfaceLocation.setDepth(getDepth());

		aSubsurfaceLocation.clearChanged();
	}

	/**
	 * Compares this SubsurfaceLocation with another Object and returns whether
	 * or not the objects are the same.
	 * 
	 * The SubsurfaceLocation's are considered equal if all of their attributes
	 * are equal.
	 * 
	 * The observers of the object are not considered.
	 * 
	 * @param anObject
	 *            The Object to compare with this SubsurfaceLocation.
	 * @return A boolean indicating whether or not the objects are the same.
	 */
	public boolean equals(Object anObject) {
		if (this == anObject)
			return true;

		if (!(anObject instanceof SubsurfaceLocation))
			return false;

		SubsurfaceLocation aSubsurfaceLocation = (SubsurfaceLocation) anObject;

		// Depths are compared with ==, so NaN never matches and 0.0 equals -0.0.
		return super.equals(anObject)
				&& (aSubsurfaceLocation.getDepth() == getDepth());
	}

	/**
	 * Returns a string describing this SubsurfaceLocation.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(super.toString());
		buffer.append(" ");
		buffer.append(getDepthAsString());

		return buffer.toString();
	}
}
