package ca.syberia.util;

/**
 * Shared date formatters.
 */
public final class DateFormats
{
    private static final DateFormatter ISO8601_WITH_MILLIS = new DateFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private DateFormats()
    {
    }

    /**
     * Returns the formatter for <code>yyyy-MM-dd'T'HH:mm:ss.SSS'Z'</code> in UTC.
     */
    public static DateFormatter getISO8601WithMillis()
    {
        return ISO8601_WITH_MILLIS;
    }
}
