package ca.syberia.util;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Formats dates in UTC with a java.time pattern. Instances are immutable and safe to share between
 * threads.
 */
public final class DateFormatter
{
    private final DateTimeFormatter m_formatter;

    public DateFormatter(String pattern)
    {
        m_formatter = DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC);
    }

    public String format(Date date)
    {
        return m_formatter.format(date.toInstant());
    }
}
