package ca.syberia.geographic;

import java.text.ParseException;

/**
 * Some simple formatters for latitudes and longitudes.
 */
public abstract class LatLonFormat {

    /**
     * Get a formatting string.
     * @return a formatting string or the empty string if one is
     * not available.
     */
    protected abstract String getFormatString();

    /**
     * Format the given double to a string.
     * @param degrees the angle in degrees.
     * @return the format string.  Must not be <code>null</code>.
     * @throws ParseException if the parse fails
     */
    public abstract String format(double degrees) throws ParseException;

    /**
     * Parse a string into a double.
     * @param value the string to parse.  Must not be <code>null</code>.
     * @return the double for represented by the string.
     * @throws ParseException if the parse fails
     */
    public abstract double parseToDouble(String value) throws ParseException;

    /**
     * Get's a string with whole degrees and the given number of digits.
     * @param degrees the angle in degrees.
     * @param numDigits the number of digits to include.
     * @return a formatted string.
     */
    protected String getWholeDegreeString(double degrees, int numDigits) {
        // The sign is dropped. For example, -45.75 with numDigits 3 gives "045".
        String retStr = Integer.toString(wholeDegrees(degrees));
        return padZeros(retStr, numDigits);

    }

    /**
     * Pad zerors in front of a string so that it can have the desired number of digits.
     * @param str the string to pad with zeros.  Must not be <code>null</code>.
     * @param numDigits the number of digits in the desired string.
     * @return a string with the desired number of digits.
     */
    protected String padZeros(String str, int numDigits) {
        // add padding
        while (str.length() < numDigits){
            // This never truncates. A string already longer than numDigits is returned unchanged.
            str = "0" + str;
        }
        return str;
    }

    /**
     * Gets a string version of whole arc minutes.
     * @param degrees the angle in degrees.
     * @param numDigits the number of digits in the desired string.
     * @return a string version of whole arc minutes.
     */
    protected String getWholeMinuteString(double degrees, int numDigits) {
        String retStr = Integer.toString(wholeMinutes(degrees));
        return padZeros(retStr, numDigits);
    }

    /**
     * Gets the number of whole degrees.
     * @param degrees the angle to convert.
     * @return the number of whole degrees.
     */
    protected int wholeDegrees(double degrees) {
        // Floor of the absolute value, so -45.75 gives 45.
        return (int) Math.floor(Math.abs(degrees));
    }

    /**
     * Gets the number of whole minutes.
     * @param degrees the angle to convert.
     * @return the number of whole minutes.
     */
    protected int wholeMinutes(double degrees) {
        double mins = minutes(degrees);
        return (int) Math.floor(mins);
    }

    /**
     * Returns the fraction of whole arc minutes as a double.
     * @param degrees the angle to convert.
     * @return the fraction of whole arc minutes as a double.
     */
    protected double minuteFraction(double degrees) {
        // Fractional part of the absolute degrees: -45.75 gives 0.75.
        return Math.abs(degrees) - wholeDegrees(degrees);
    }

    /**
     * Converts degrees to minutes.
     * @param degrees the angle in degrees.
     * @return the angle in minutes.
     */
    protected double minutes(double degrees) {
        // 0.75 of a degree gives 45.0 minutes.
        return 60 * minuteFraction(degrees);
    }

    /**
     * Gets a formatted string with the fractional part of arc minutes with the desired digital places.
     * @param degrees the angle in degrees.
     * @param numDigits the desired number of digits.
     * @return a formatted string with the fractional part of arc minutes.
     */
    protected String getFractionMinuteString(double degrees, int numDigits) {
        // m becomes 10^numDigits when numDigits is at least 1. A value of 0 or less still gives
        // 10. m fits in an int only up to numDigits 9.
        int m = 10;

        for (int num = 1; num < numDigits; num++)
            m *= 10;

        int x = wholeMinutes(degrees);
        double y = minutes(degrees);
        double z = (y - x) * m;
        // For 45.7525 degrees with 2 digits: minutes are 45.15, whole minutes 45, and round(0.15 *
        // 100) gives "15". A fraction that would round up to m stays at m - 1, so 0.996 gives "99"
        // and the string keeps numDigits digits.
        int mins = (int) Math.min(Math.round(z), m - 1);
        String retStr = Integer.toString(mins);

        return padZeros(retStr, numDigits);
    }

    /**
     * Checks to see if a string is the proper length.
     * @param str the string to check.  Must not be <code>null</code>.
     * @throws ParseException if the string is not proper length.
     */
    protected void checkStringLength(String str) throws ParseException {
        // The length must match the format string exactly. The error offset is always 1.
        if (str.length() != getFormatString().length()) {
            throw new ParseException("String: " + str.length() + " wrong length to parse.", 1);
        }
    }

    /**
     * Replaces all blanks in a string with zeros.
     * @param str the string to convert.  Must not be <code>null</code>.
     * @return the string with blanks replaced by zeros.
     */
    protected String fillInBlanksWithZeros(String str) {
        int index;

        // Replaces every space in turn, so " 5 30" becomes "05030".
        while ((index = str.indexOf(" ")) >= 0) {
            str = str.substring(0, index) + "0" + str.substring(index + 1);
        }

        return str;
    }

}
