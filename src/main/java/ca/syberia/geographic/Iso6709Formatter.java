/*
 * Writes a Position as a compact, sign-prefixed ISO 6709 style string and reads such strings back
 * into a Position. format emits the latitude, the longitude and, when the altitude is known, an
 * integer altitude, each preceded by '+' or '-', then a closing '/'. For 45.5, -73.25 and 30 m it
 * gives "+45.5-73.25+30/". parse splits the text on the sign characters and reads the same fields
 * in the same order, with the altitude optional.
 */
package ca.syberia.geographic;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;
import java.util.StringTokenizer;

public class Iso6709Formatter {

    private static final String ISO6709_FORMAT = "±DD.DDDD±DDD.DDDD±EEEE/";

    private static final String LATITUDE_FORMAT = "#0.0###";
    private static final String LONGITUDE_FORMAT = "##0.0###";
    private static final String ALTITUDE_FORMAT = "###0";

    private Iso6709Formatter() {
        // No instances will be constructed.
    }

    public static String format(Position location) {
        StringBuffer result = new StringBuffer();

        double latitude = location.getLatitudeDegrees();
        double longitude = location.getLongitudeDegrees();

        // Root-locale symbols keep the decimal point a '.', which parse expects, whatever the default
        // locale.
        DecimalFormat format = new DecimalFormat(LATITUDE_FORMAT, DecimalFormatSymbols.getInstance(Locale.ROOT));

        appendDouble(result, format, latitude);

        // applyPattern changes only the pattern, so the root-locale symbols set above still apply
        // to longitude and altitude.
        format.applyPattern(LONGITUDE_FORMAT);

        appendDouble(result, format, longitude);

        // Without a known altitude the string ends right after the longitude, and parse reads that
        // back as a two-field Position.
        if (location.hasKnownAltitude()) {
            format.applyPattern(ALTITUDE_FORMAT);

            int altitude = location.getAltitude();
            appendInteger(result, format, altitude);
        }

        result.append('/');

        return result.toString();
    }

    public static Position parse(String aString) throws ParseException {
        // Offset 22 is where the closing '/' sits in the template.
        if (aString.isEmpty() || aString.charAt(aString.length() - 1) != '/') {
            throw new ParseException(ISO6709_FORMAT, 22);
        }

        // Since the last character is known to be '/', this drops only that character.
        String string = aString.substring(0, aString.lastIndexOf('/'));

        // Returning the delimiters makes the tokens alternate sign and magnitude: "+45.5-73.25+30"
        // yields "+", "45.5", "-", "73.25", "+", "30".
        StringTokenizer tokenizer = new StringTokenizer(string, "+-", true);

        // Offsets 0, 8 and 17 are where each field starts in the template. Each maxLength counts
        // the sign. The altitude takes up to five digits, one more than the template shows, so
        // that format's own output for heights and depths past 9999 m reads back.
        double lat = parseDouble(tokenizer, 8, 0);
        double lon = parseDouble(tokenizer, 9, 8);

        if (tokenizer.hasMoreTokens()) {
            int alt = parseInt(tokenizer, 6, 17);
            return new Position(lat, lon, alt);
        } else {
            return new Position(lat, lon);
        }
    }

    private static double parseDouble(StringTokenizer tokenizer, int maxLength, int offset) throws ParseException {
        if (tokenizer.hasMoreTokens()) {
            // The sign token is consumed first; a missing sign shows up here as a longer token and
            // fails at the field's offset.
            boolean negative = isNextTokenNegative(tokenizer, offset);

            if (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();

                // maxLength counts the sign, so the magnitude may use maxLength - 1 characters;
                // for longitude, "179.9999" uses all 8 allowed. The error offset points just past
                // the sign.
                if (token.length() > maxLength - 1) {
                    throw new ParseException(ISO6709_FORMAT, offset + 1);
                }

                double result = parseDouble(token, offset);
                // The sign is applied after parsing the magnitude, so "-" followed by "73.25"
                // gives -73.25.
                return negative ? -result : result;
            }
        }

        throw new ParseException(ISO6709_FORMAT, offset);
    }

    private static double parseDouble(String string, int offset) throws ParseException {
        try {
            return Double.parseDouble(string);
        } catch (NumberFormatException e) {
            throw new ParseException(ISO6709_FORMAT, offset);
        }
    }

    private static int parseInt(StringTokenizer tokenizer, int maxLength, int offset) throws ParseException {
        if (tokenizer.hasMoreTokens()) {
            boolean negative = isNextTokenNegative(tokenizer, offset);

            if (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();

                if (token.length() > maxLength - 1) {
                    throw new ParseException(ISO6709_FORMAT, offset + 1);
                }

                int result = parseInt(token, offset);
                return negative ? -result : result;
            }
        }

        throw new ParseException(ISO6709_FORMAT, offset);
    }

    private static int parseInt(String string, int offset) throws ParseException {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            throw new ParseException(ISO6709_FORMAT, offset);
        }
    }

    private static boolean isNextTokenNegative(StringTokenizer tokenizer, int offset) throws ParseException {
        String token = tokenizer.nextToken();

        if (token.length() > 1) {
            throw new ParseException(ISO6709_FORMAT, offset);
        }

        return token.charAt(0) == '-';
    }

    private static void appendDouble(StringBuffer result, DecimalFormat format, double d) {
        // Zero is written with '+'; only the magnitude follows, so the sign appears exactly once.
        if (d >= 0) {
            result.append('+');
        } else {
            result.append('-');
        }

        result.append(format.format(Math.abs(d)));
    }

    private static void appendInteger(StringBuffer result, DecimalFormat format, int i) {
        if (i >= 0) {
            result.append('+');
        } else {
            result.append('-');
        }

        result.append(format.format(Math.abs(i)));
    }
}
