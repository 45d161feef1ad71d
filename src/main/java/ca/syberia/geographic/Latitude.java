package ca.syberia.geographic;

/**
 * A latitude.
 */
public class Latitude extends LatLongConverter {

    /**
     * Creates a new instance with a decimal degree value.
     * @param degrees the decimal degree value
     * @throws IllegalArgumentException if the value of degrees is invalid.
     */
    public Latitude(double degrees) throws IllegalArgumentException {
        // The super constructor sets the range first and then calls setValues. That dispatches to
        // the override below, so the range check applies at construction too.
        super(degrees, -90, 90, "N", "S");
    }

    /**
     * Creates a new instance with degree-arc minute-arc second values.
     * @param degrees the decimal degree value
     * @param minutes a decimal minutes value
     * @param seconds a decimal seconds value
     * @throws IllegalArgumentException if the sign of the arguments is inconsistent or
     * if the resulting decimal degree value is invalid.
     */
    public Latitude(double degrees, double minutes, double seconds) throws IllegalArgumentException {
        super(degrees, minutes, seconds, -90, 90, "N", "S");
    }

    /**
     * Creates a new instance as a copy of another latitude.
     * @param copy the latitude to copy.  Must not be <code>null</code>.
     */
    public Latitude(Latitude copy) {
        // The copy passes through the same range check.
        super(copy);
    }

    /**
     * Sets the latitude in decimal degrees.
     * If negative the latitude will be south, otherwise north.
     * @param degrees the new value
     * @throws IllegalArgumentException if the latitude is outside the range
     * [-90, +90]
     */
    public void setValues(double degrees) throws IllegalArgumentException {
        // The range is inclusive, so 90 and -90 are accepted. Normalizing 90 over [-90, 90) gives
        // (90 + 90) % 360 = 180, then 180 - 90 = 90, so it is kept.
        if (degrees > getMaxValue() || degrees < getMinValue()) {
            throw new IllegalArgumentException("Latitude value must lie between 90 S and 90 N.");
        }
        super.setValues(degrees);
    }

    /**
     * Get a string representation of the latitude.
     * @param degrees the desired value in decimal degrees.
     * @return the decimal degree latitude followed by "N" or "S" depending on whether the
     * value is positive or not.
     */
    public static String toString(double degrees) {
        // Throws IllegalArgumentException outside [-90, 90].
        return new Latitude(degrees).toString();
    }

    /**
     * Returns a copy of the object.
     * @return a copy of the object.
     */
    public Object clone() {
        // Object.clone keeps the runtime class, so the result is a Latitude.
        return super.clone();
    }
}
