package ca.syberia.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A printf-style format for one number, written as <code>%[0][width][.precision]f</code>, for
 * example <code>%0.4f</code>. The decimal point is always '.', whatever the default locale.
 */
public class Format
{
    private static final Pattern PATTERN = Pattern.compile("%(0?)(\\d*)(?:\\.(\\d+))?f");

    private final boolean m_zeroPadded;
    private final int m_width;
    private final int m_precision;

    /**
     * @throws IllegalArgumentException if the pattern is not one such conversion.
     */
    public Format(String pattern)
    {
        Matcher matcher = PATTERN.matcher(pattern);
        if (!matcher.matches())
        {
            throw new IllegalArgumentException("Unsupported format: " + pattern);
        }
        m_zeroPadded = !matcher.group(1).isEmpty();
        m_width = matcher.group(2).isEmpty() ? 0 : Integer.parseInt(matcher.group(2));
        m_precision = (matcher.group(3) == null) ? 6 : Integer.parseInt(matcher.group(3));
    }

    /**
     * Renders the value in fixed point, padded on the left to the width: with zeros after the
     * sign when the 0 flag is given, else with spaces.
     */
    public String form(double value)
    {
        String text = String.format(Locale.ROOT, "%." + m_precision + "f", value);
        if (text.length() >= m_width)
        {
            return text;
        }
        String padding = (m_zeroPadded ? "0" : " ").repeat(m_width - text.length());
        if (m_zeroPadded && text.startsWith("-"))
        {
            return "-" + padding + text.substring(1);
        }
        return padding + text;
    }
}
