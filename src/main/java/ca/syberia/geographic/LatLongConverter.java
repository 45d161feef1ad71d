package ca.syberia.geographic;

import ca.syberia.util.Format;

import java.text.ParseException;
import java.util.Objects;

/**
 * An object used to convert, normalize and compare longitudes or latitudes.
 * These can be represented in fractional degrees or in minutes and
 * seconds.  The class also provides conversion to and from the two
 * different formats as well as string representations
 * of longitude and latitude.
 */
public class LatLongConverter implements Cloneable {

    /** The string for the positive hemisphere, respectively. */
    private String m_positiveLetter = "N";

    /** The string for the negative hemisphere, respectively. */
    private String m_negativeLetter = "S";

    /** The value in degrees.  Default is zero. */
    private double m_degrees = 0.0;

    /** The minimum value in degrees.  Default is zero. */
    private double m_minValue = 0;

    /** The maximum value in degrees.  Default is 360. */
    private double m_maxValue = 360;

    /** If set check to see value assigned are in bounds.  Default is true. */
    private boolean m_enforceBounds = true;

    /**
     * Creates a LatLongConverter object.
     * @param degrees is the value in decimal degrees.
     * @param minValue is the minimum value in the range being used.
     * @param maxValue is the maximum value in the range being used.
     * @param positiveLetter string used to indicate positive values
     * in GetDegreeString
     * @param negativeLetter string used to indicate negative values in
     * GetDegreeString
     */
    public LatLongConverter(double degrees, double minValue, double maxValue, String positiveLetter,
            String negativeLetter) {
        // The bounds are set by the delegated constructor before setValues, because normalization
        // reads min and max.
        this(minValue, maxValue, positiveLetter, negativeLetter);
        setValues(degrees);

    }

    /**
     * Creates a LatLongConverter object.
     * @param degrees is the value in degrees.
     * @param minutes is the value in minutes.
     * @param seconds is the value in seconds.
     * @param minValue is the minimum value in the range being used.
     * @param maxValue is the maximum value in the range being used.
     * @param positiveLetter string used to indicate positive values
     * in GetDegreeString
     * @param negativeLetter string used to indicate negative values
     * in GetDegreeString
     * @throws IllegalArgumentException if degrees, minutes and seconds are
     * not all of the same sign.
     */
    public LatLongConverter(double degrees, double minutes, double seconds, double minValue, double maxValue,
            String positiveLetter, String negativeLetter) throws IllegalArgumentException {
        this(minValue, maxValue, positiveLetter, negativeLetter);
        // The bounds are set before the value for the same reason. The sign check happens in
        // setValues.
        setValues(degrees, minutes, seconds);

    }

    /**
     * Creates a LatLongConverter object.
     * @param minValue is the minimum value in the range being used.
     * @param maxValue is the maximum value in the range being used.
     * @param positiveLetter string used to indicate positive values
     * in GetDegreeString
     * @param negativeLetter string used to indicate negative values in
     * GetDegreeString
     */
    public LatLongConverter(double minValue, double maxValue, String positiveLetter, String negativeLetter) {
        // This leaves m_degrees at 0.0 without normalizing it.
        m_positiveLetter = positiveLetter;
        m_negativeLetter = negativeLetter;
        setMinValue(minValue);
        setMaxValue(maxValue);

    }

    /**
     * a copy constructor
     * @param copy Must not be <code>null</code>.
     */
    public LatLongConverter(LatLongConverter copy) {
        this(copy.getDecimalDegrees(), copy.getMinValue(), copy.getMaxValue(), copy.getPositiveLetter(),
                copy.getNegativeLetter());
        // Setting this re-runs setValues on the copied value, so the raw value is then taken over
        // as well: with bounds off, the original may hold a value outside its range.
        setEnforceBounds(copy.getEnforceBounds());
        m_degrees = copy.getDecimalDegrees();

    }

    /**
     * Creates a LatLongConverter object.
     * @param degrees is the value in decimal degrees.
     * @param minValue is the minimum value in the range being used.
     * @param maxValue is the maximum value in the range being used.
     */
    public LatLongConverter(double degrees, double minValue, double maxValue) {
        setMinValue(minValue);
        setMaxValue(maxValue);
        setValues(degrees);

    }

    /**
     * Sets the value of the angle in degrees, normalized if bounds are enforced.
     * @param degrees the value in decimal degrees.
     */
    public void setValues(double degrees) throws IllegalArgumentException {
        // With bounds off, the value is stored raw. Subclasses that override this method also
        // change every setter and arithmetic path that calls it.
        m_degrees = getEnforceBounds() ? normalize(degrees) : degrees;

    }

    /**
     * Sets the value of the angle from degrees, minutes and seconds.
     * @param degrees the value in degrees.
     * @param minutes the value in minutes.
     * @param seconds the value in seconds.
     * @throws IllegalArgumentException if the three options do not all have the
     * same sign.
     */
    public void setValues(double degrees, double minutes, double seconds) throws IllegalArgumentException {

        // All three parts must share a sign, and zero counts as either. For example, 45, 30, 36
        // gives 45 + 0.5 + 0.01 = 45.51. Mixing -45 with 30 throws.
        if ((degrees <= 0 && minutes <= 0 && seconds <= 0) || (degrees >= 0 && minutes >= 0 && seconds >= 0)) {
            double d = degrees + (minutes / 60) + (seconds / 3600);
            setValues(d);

        } else {
            throw new IllegalArgumentException("LatLongConverter: "
                + "all parameters not the same sign.");

        }
    }

    /**
     * Sets the value in decimal degrees.
     * @param value the value in decimal degrees.
     */
    public void setDecimalDegrees(double value) {
        setValues(value);

    }

    /**
     * Returns object in a string format in the given format.
     * @param format the format to use to convert the value to
     * @return the string representing the object in the desired format.
     * @throws ParseException if the parse fails
     */
    public String formattedString(LatLonFormat format) throws ParseException {
        return format.format(getDecimalDegrees());

    }

    /**
     * Returns object in a string format.
     * @return the string representing the object.
     */
    public String toString() {
        return getDegreeString();

    }

    /**
     * Returns object in a string format in degrees.
     * @return the string representing the object in degrees.
     */
    public String getDegreeString() {

        Format f = new Format("%0.4f");
        String str = f.form(Math.abs(getDecimalDegrees())) + " ";

        // Zero takes the positive letter.
        if (getDecimalDegrees() < 0.0) {
            str += m_negativeLetter;

        } else {
            str += m_positiveLetter;

        }

        return str;

    }

    /**
     * Returns object in a string format in degrees, minutes, and seconds.
     * @return the string representing the object in degrees, minutes and seconds.
     */
    public String getDegreeMinuteSecondString() {

        String text = String.valueOf(getDegreesOnly());

        text += "\u00B0 " + getMinutesOnly();
        // Every part carries the sign, so -45.25 shows "-45° -15'". Math.floor returns a double,
        // so seconds print with a trailing ".0".
        text += "' " + Math.floor(getDecimalSeconds()) + "''";

        return text;

    }

    /**
     * Gets the decimal degrees without normalizing.
     * @return the value in decimal degrees.
     */
    public double getDecimalDegrees() {
        return m_degrees;

    }

    /**
     * Gets the degrees portion only without normalizing.
     * @return the degrees portion only.
     */
    public int getDegreesOnly() {

        if (m_degrees < 0.0) {
            // Truncates toward zero: -45.75 gives -45, where Math.floor would give -46.
            return -(int) Math.floor(Math.abs(m_degrees));

        } else {
            return (int) Math.floor(Math.abs(m_degrees));

        }
    }

    /**
     * Gets the minutes portion only.
     * @return the minutes portion only.
     */
    public int getMinutesOnly() {

        double mins = Math.abs(getDecimalMinutes());

        if (m_degrees < 0.0) {
            return (int) -Math.floor(mins);

        } else {
            return (int) Math.floor(mins);

        }
    }

    /**
     * Returns the decimal minutes without normalizing.
     * @return the decimal minutes without normalizing.
     */
    public double getDecimalMinutes() {

        double d = Math.abs(m_degrees);
        // Minutes come from the fractional part of the absolute value, so 45.75 gives 45.0, and
        // the sign is re-applied after.
        double mins = 60 * Math.abs(d - Math.floor(d));

        if (m_degrees < 0.0) {
            return -mins;

        } else {
            return mins;
        }
    }

    /**
     * Returns the decimal seconds without normalizing.
     * @return the decimal seconds without normalizing.
     */
    public double getDecimalSeconds() {

        double m = Math.abs(getDecimalMinutes());
        double secs = 60 * Math.abs(m - Math.floor(m));

        if (m_degrees < 0.0) {
            return -secs;

        } else {
            return secs;

        }
    }

    /**
     * Gets the minimum value which the angle can actually be.
     * @return the minimum value which the angle can actually be.
     */
    public double getMinValue() {
        return m_minValue;

    }

    /**
     * Sets the minimum value which the angle can actually be.
     * @param value the minimum value which the angle can actually be.
     */
    public void setMinValue(double value) {
        m_minValue = value;

    }

    /**
     * Gets the maximum value which the angle can actually be.
     * @return the maximum value which the angle can actually be.
     */
    public double getMaxValue() {
        return m_maxValue;

    }

    /**
     * Sets the maximum value which the angle can actually be.
     * @param value the maximum value which the angle can actually be.
     */
    public void setMaxValue(double value) {
        m_maxValue = value;

    }

    /**
     * Normalizes the given angle.  Values within [min, max) are returned
     * unchanged; other values are wrapped by 360 degrees so that the result
     * is not less than the minimum value.
     * @param value angle to normalize.
     * @return the normalized value.
     */
    public double normalize(double value) {

        // The range is half-open: max itself falls through and gets wrapped. The result always
        // lies in [min, min + 360), which can exceed max when the range is narrower than 360.
        if (value >= getMinValue() && value < getMaxValue()) {
            return value;

        }

        // modulus does not behave properly with negative numbers.
        // note: 360 gets to 0.
        double newValue = (value - getMinValue()) % 360;

        // Java % keeps the dividend's sign, so negatives need +360. With range [0, 360), -30 gives
        // 330. An exact zero also goes to 360 here and is brought back below.
        if (newValue <= 0) {
            newValue += 360;

        }

        // 360 itself ends here: (360 - 0) % 360 = 0, raised to 360, then lowered to 0.
        if (newValue >= 360) {
            newValue -= 360; // occurs when value < min value by a small amount

        }

        return newValue + getMinValue();

    }

    /**
     * Finds the difference between the given number and this instance,
     * wrapped into the range [-180, 180].
     * @param number data from which to find the difference from this instance
     * @return the difference.
     */
    public double diff(LatLongConverter number) {

        // Only the argument is normalized. This instance's value is used as stored. With range [0,
        // 360), this at 350 and the argument at 10 give 10 - 350 = -340, then 20.
        double value = normalize(number.getDecimalDegrees());
        value -= getDecimalDegrees();

        if (value > 180.0) {
            value -= 360.0;

        }

        if (value < -180.0) {
            value += 360.0;

        }

        return value;

    }

    /**
     * Adds a value to this instance.
     * It does not change the min and max values.
     * @param number the number to add.
     */
    public void add(LatLongConverter number) {
        add(number.getDecimalDegrees());

    }

    /**
     * Adds a value to this instance.
     * It does not change the min and max values.
     *
     * @param degrees the number to add.
     */
    public void add(double degrees) {
        // This goes through setValues, so the sum is normalized when bounds are enforced, and a
        // subclass override such as Latitude's can throw.
        setValues(getDecimalDegrees() + degrees);

    }

    /**
     * Subtracts the given number from this instance.
     * It does not change the min and max values.
     * @param number the value to subtract.
     */
    public void subtract(LatLongConverter number) {
        subtract(number.getDecimalDegrees());

    }

    /**
     * Subtracts the given number from this instance.
     * It does not change the min and max values.
     * @param degrees the value to subtract.
     */
    public void subtract(double degrees) {
        setValues(getDecimalDegrees() - degrees);

    }

    /**
     * Gets the positive letter.
     * @return the positive letter.
     */
    public String getPositiveLetter() {
        return m_positiveLetter;

    }

    /**
     * Gets the negative letter.
     * @return the negative letter.
     */
    public String getNegativeLetter() {
        return m_negativeLetter;

    }

    /**
     * Check to see if value is within bounds.  Handle normalization corner case.
     * @param value value to normalize.
     * @return true if within bounds.
     */
    public boolean isWithinBounds(double value) {

        // Checks the normalized value against an inclusive max, unlike normalize's half-open
        // range.
        value = normalize(value);

        return (value >= getMinValue() && value <= getMaxValue());

    }

    /**
     * Check to see if value is within bounds.
     * @param value value to normalize
     * @return true if within bounds
     */
    public boolean isWithinBounds(LatLongConverter value) {
        return isWithinBounds(value.getDecimalDegrees());

    }

    /**
     * Get the distance from the specified value to the nearest bound of the range.
     * @param value value to normalize
     * @return distance in decimal degrees from nearest bound
     */
    public double getDistToBounds(double value) {
        value = normalize(value);
        // Plain difference to each bound after normalizing, with no wrap-around between them.
        return Math.min(Math.abs(value - getMinValue()), Math.abs(value - getMaxValue()));

    }

    /**
     * Check to see if region intersects with min or max bound.
     * [  (  ]  )
     * ()  []  or ()[] is intersecting.
     * () are bounds of this object.
     * [] are bounds of the object passed in.
     * @param region region intersects
     * @return true if they intersect
     */
    public boolean intersects(LatLongConverter region) {
        // True if any endpoint of either range lies within the other. This covers partial overlap
        // and containment in both directions.
        return (isWithinBounds(region.getMinValue()) || isWithinBounds(region.getMaxValue())
            || region.isWithinBounds(getMinValue()) || region.isWithinBounds(getMaxValue()));

    }

    /**
     * Returns a copy of the object.
     * @return a copy of the object.
     */
    public Object clone() {
        try {
            // Field-by-field copy of value, bounds, letters and the enforce flag.
            return super.clone();

        } catch (CloneNotSupportedException e) {
            // should never happen
            throw new UnsupportedOperationException("Clone should be supported!");

        }
    }

    /**
     * Set this converter to enforce the bounds.
     * @param enforce true if bounds are to be enforced.
     */
    public void setEnforceBounds(boolean enforce) {
        m_enforceBounds = enforce;
        // Re-applies setValues, so turning enforcement on normalizes the current value at once.
        // Turning it off leaves the value as is.
        setValues(getDecimalDegrees());

    }

    /**
     * Checks to see if this is enforcing the bounds.
     * @return true if bounds are enforced.
     */
    public boolean getEnforceBounds() {
        return m_enforceBounds;

    }

    /**
     * Compare copy for equality
     * @param copy must be a LatLongConverter
     * @return true if equal
     */
    public boolean equals(Object copy) {

        if (!(copy instanceof LatLongConverter)) {
            return false;
        }

        LatLongConverter conv = (LatLongConverter) copy;

        // Exact double comparisons. Both letters must be non-null here.
        return getPositiveLetter().equals(conv.getPositiveLetter())
            && getNegativeLetter().equals(conv.getNegativeLetter()) && getDecimalDegrees() == conv.getDecimalDegrees()
            && getEnforceBounds() == conv.getEnforceBounds() && getMaxValue() == conv.getMaxValue()
            && getMinValue() == conv.getMinValue();
    }

    /**
     * Hashes the fields that equals compares.
     * @return the hash code
     */
    public int hashCode() {
        return Objects.hash(getPositiveLetter(), getNegativeLetter(), getDecimalDegrees(), getEnforceBounds(),
            getMaxValue(), getMinValue());
    }

    /**
     * Sets the letter to be used for positive numbers
     * @param letter the letter to use
     */
    public void setPositiveLetter(String letter) {
        m_positiveLetter = letter;

    }

    /**
     * Sets the letter to be used for negative numbers
     * @param letter the letter to use
     */
    public void setNegativeLetter(String letter) {
        m_negativeLetter = letter;

    }
}
