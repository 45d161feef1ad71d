/*
 * Renders a Position as readable text: latitude, N or S, a spacer, longitude, E or W, then
 * optionally a spacer and the altitude in metres. Both coordinates are worked from integer
 * microdegrees. Each is shown either as truncated decimal degrees or as degrees, minutes and
 * seconds to the millisecond. Options switch HTML entities, the degree symbol and the altitude,
 * and removeNonAscii turns such output back into plain text.
 */
package ca.syberia.geographic;

import java.text.DecimalFormat;
import java.util.EnumSet;

public class LocationFormat {

    /** Symbol for south. */
    public static final String LABEL_SOUTH = "S";

    /** Symbol for north. */
    public static final String LABEL_NORTH = "N";

    /** Symbol for west. */
    public static final String LABEL_WEST = "W";

    /** Symbol for east. */
    public static final String LABEL_EAST = "E";

    public static final int DEFAULT_NUM_DECIMAL_PLACES = 6;

    public static final String DEFAULT_SPACER = " ";

    public static final String HTML_SPACER = "&nbsp;";

    static final String DEGREES_SYMBOL_UTF8 = "\u00B0";

    static final String DEGREES_SYMBOL_HTML = "&deg;";

    public enum Option {
        USE_HTML, SHOW_MINUTES_SECONDS, HIDE_DEGREES_SYMBOL, HIDE_ALTITUDE
    }

    private final int m_numDecimalPlaces;

    private final String m_spacer;

    /**
     * Held by reference, so later changes to the caller's set change how this instance formats.
     */
    private final EnumSet<Option> m_options;

    public LocationFormat() {
        this(EnumSet.noneOf(Option.class), DEFAULT_NUM_DECIMAL_PLACES, DEFAULT_SPACER);
    }

    public LocationFormat(int numDecimalPlaces) {
        this(EnumSet.noneOf(Option.class), numDecimalPlaces, DEFAULT_SPACER);
    }

    public LocationFormat(EnumSet<Option> options) {
        // Only this constructor picks the HTML spacer from USE_HTML; the others use the plain
        // space unless a spacer is passed in.
        this(options, DEFAULT_NUM_DECIMAL_PLACES, options.contains(Option.USE_HTML) ? HTML_SPACER : DEFAULT_SPACER);
    }

    public LocationFormat(EnumSet<Option> options, int numDecimalPlaces) {
        this(options, numDecimalPlaces, DEFAULT_SPACER);
    }

    public LocationFormat(EnumSet<Option> options, int numDecimalPlaces, String spacer) {
        m_options = options;
        m_numDecimalPlaces = numDecimalPlaces;
        m_spacer = spacer;
    }

    public String format(Position location) {
        StringBuffer buffer = new StringBuffer();

        if (m_options.contains(Option.SHOW_MINUTES_SECONDS)) {
            appendDegreesMinutesSeconds(buffer, location.getLatitudeMicrodegrees());
        } else {
            appendDegrees(buffer, location.getLatitudeMicrodegrees());
        }

        // Both append methods write magnitudes only, so the hemisphere letter carries the sign;
        // zero counts as north, and as east below.
        buffer.append(location.getLatitudeMicrodegrees() >= 0 ? LABEL_NORTH : LABEL_SOUTH);
        buffer.append(m_spacer);

        if (m_options.contains(Option.SHOW_MINUTES_SECONDS)) {
            appendDegreesMinutesSeconds(buffer, location.getLongitudeMicrodegrees());
        } else {
            appendDegrees(buffer, location.getLongitudeMicrodegrees());
        }

        buffer.append(location.getLongitudeMicrodegrees() >= 0 ? LABEL_EAST : LABEL_WEST);

        if (!m_options.contains(Option.HIDE_ALTITUDE) && location.hasKnownAltitude()) {
            buffer.append(m_spacer);
            buffer.append(location.getAltitude());
            buffer.append("m");
        }

        return buffer.toString();
    }

    private void appendDegrees(StringBuffer buffer, int microdegrees) {
        DecimalFormat formatter = new DecimalFormat("0000000");
        buffer.append(formatter.format(Math.abs(microdegrees)));
        // For 45123456 microdegrees the seven-digit pattern gives "45123456". The point goes six
        // from the end, giving "45.123456", and four places then trims it to "45.1234", truncating
        // rather than rounding. The padding keeps a leading "0." below one degree. Positions count
        // from the buffer end, so earlier text stays untouched.
        buffer.insert(buffer.length() - 6, '.');
        // numDecimalPlaces must not exceed six, or the start passes the end and delete throws.
        buffer.delete(buffer.length() - (6 - m_numDecimalPlaces), buffer.length());

        if (!m_options.contains(Option.HIDE_DEGREES_SYMBOL)) {
            buffer.append(m_options.contains(Option.USE_HTML) ? DEGREES_SYMBOL_HTML : DEGREES_SYMBOL_UTF8);
        }
    }

    private void appendDegreesMinutesSeconds(StringBuffer buffer, int microdegrees) {

        DecimalFormat format = new DecimalFormat("0");
        if (microdegrees < 0) {
            microdegrees = -microdegrees;
        }

        int degrees = microdegrees / Position.MICRODEGREES_PER_DEGREE;
        buffer.append(format.format(degrees));

        if (!m_options.contains(Option.HIDE_DEGREES_SYMBOL)) {
            buffer.append(m_options.contains(Option.USE_HTML) ? DEGREES_SYMBOL_HTML : DEGREES_SYMBOL_UTF8);
        } else {
            buffer.append(" ");
        }

        format.applyPattern("00");
        // For 45752500 microdegrees: degrees 45, remainder 752500, minutes 45, then remainder
        // 2500. That is 9000 milliseconds of arc and prints as 09.000, giving 45°45'09.000".
        long remainder = microdegrees - degrees * Position.MICRODEGREES_PER_DEGREE;

        long minutes = remainder * Position.MINUTES_PER_DEGREE / Position.MICRODEGREES_PER_DEGREE;
        buffer.append(format.format(minutes) + "'");

        remainder = remainder - (minutes * Position.MICRODEGREES_PER_DEGREE / Position.MINUTES_PER_DEGREE);

        // The remainder is a long because multiplying it by the milliseconds per degree can exceed
        // the int range.
        long milliseconds = remainder * Position.MILLISECONDS_PER_DEGREE / Position.MICRODEGREES_PER_DEGREE;

        format.applyPattern("00000");
        buffer.append(format.format(milliseconds));
        buffer.insert(buffer.length() - 3, '.');
        buffer.append('\"');
    }

    public static String removeNonAscii(String string) {
        // replaceAll takes regular expressions, but these three strings contain no special
        // characters, so they match literally.
        String text = string.replaceAll(DEGREES_SYMBOL_HTML, "");
        text = text.replaceAll(DEGREES_SYMBOL_UTF8, "");
        text = text.replaceAll(HTML_SPACER, DEFAULT_SPACER);

        return text;
    }
}
