/*
 * Immutable pairing of a time range and a position that forwards every query, comparison, hash and
 * string form to a package-level inner object. Package code can wrap an existing inner object and
 * read it back through getDelegate.
 */
package ca.syberia.geographic.positiontr;

import ca.syberia.geographic.Position;
import ca.syberia.range.TimeRange;
import ca.syberia.util.DateFormatter;

import net.jcip.annotations.Immutable;

@Immutable
public final class PositionTimeRange
implements Comparable<PositionTimeRange>
{
    private final PositionTimeRangeInner m_delegate;

    /**
     * Requires an exact class match rather than instanceof; obj must not be null.
     */
    public static boolean isSameClassAs(Object obj)
    {
		return PositionTimeRange.class.equals(obj.getClass());
    }

    /**
     * A null argument throws NullPointerException before any inner object is built.
     */
    public PositionTimeRange(TimeRange timeRange, Position position)
    {
        if (timeRange == null || position == null)
        {
            throw new NullPointerException("TimeRange and Position cannot be null");
        }

        m_delegate = new PositionTimeRangeInner(timeRange, position);
    }

    /**
     * Maps a null inner object to null rather than to a wrapper.
     */
    static PositionTimeRange wrap(PositionTimeRangeInner delegate)
    {
        if (delegate == null)
        {
            return null;
        }

        return new PositionTimeRange(delegate);
    }

    private PositionTimeRange(PositionTimeRangeInner delegate)
    {
        m_delegate = delegate;
    }

    PositionTimeRangeInner getDelegate()
    {
        return m_delegate;
    }

    public Position getPosition()
    {
        return m_delegate.getPosition();
    }

    public TimeRange getTimeRange()
    {
        return m_delegate.getTimeRange();
    }

    public int compareTo(PositionTimeRange o)
    {
        return m_delegate.compareTo(o.m_delegate);
    }

    /**
     * Equal only to another PositionTimeRange whose inner objects are equal.
     */
    public boolean equals(final Object obj)
    {
        if (obj != null && isSameClassAs(obj))
        {
            return m_delegate.equals(((PositionTimeRange) obj).m_delegate);
        }
        return false;
    }

    public int hashCode()
    {
        return m_delegate.hashCode();
    }

    public String toString()
    {
        return m_delegate.toString();
    }
    
    public String toString(DateFormatter format)
    {
        return m_delegate.toString(format);
    }
}
