/*
 * Pairs a time range with a position so that the pair can be held in a LongRangeList as a
 * TimeRange. Time queries such as start, end, span and emptiness are forwarded to the wrapped
 * range. The relational checks (containment, overlap, adjoining, removal) also require the other
 * range to be exactly this class with an equal position; otherwise they return false or leave this
 * range whole. The other object is passed straight to the wrapped range's methods, which works
 * because this class answers the TimeRange getters from that same wrapped range.
 */
package ca.syberia.geographic.positiontr;

import ca.syberia.geographic.Position;
import ca.syberia.range.LongRangeList;
import ca.syberia.range.TimeRange;
import ca.syberia.util.DateFormats;
import ca.syberia.util.DateFormatter;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

final class PositionTimeRangeInner
		implements TimeRange
{
	private final Position m_position;

	private final TimeRange m_timeRange;

	PositionTimeRangeInner(TimeRange timeRange, Position position)
	{
		m_timeRange = timeRange;
		m_position = position;
	}

	@Override
	public boolean isEmpty()
	{
		return m_timeRange.isEmpty();
	}
	
	Position getPosition()
	{
		return m_position;
	}

	TimeRange getTimeRange()
	{
		return m_timeRange;
	}

	/**
	 * Uses an exact class match rather than instanceof, so a subclass or a plain TimeRange never
	 * counts as the same kind; equals, compareTo and every relational check depend on it.
	 */
	private boolean isMyClass(Object obj)
	{
		return PositionTimeRangeInner.class.equals(obj.getClass());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!isMyClass(obj))
			return false;
	
		PositionTimeRangeInner other = (PositionTimeRangeInner) obj;
		return m_timeRange.equals(other.m_timeRange) && m_position.equals(other.m_position);
	}

	@Override
	public int hashCode()
	{
		// Combines both parts, so objects that equals treats as equal, which compares both, also
		// hash alike.
		return 31 * m_position.hashCode() + m_timeRange.hashCode();
	}

	@Override
	public int compareTo(TimeRange that)
	{
		// Orders by time first, and position decides only on a tie. A tied range of another class
		// always sorts below this one because 1 is returned.
		int compare = m_timeRange.compareTo(that);
		if (compare == 0)
		{
			if (isMyClass(that))
				return m_position.compareTo(((PositionTimeRangeInner) that).m_position);
			else
				return 1;
		}
		else
		{
			return compare;
		}
	}

	public boolean contains(long value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean contains(TimeRange that)
	{
		if (isMyClass(that))
			return  m_timeRange.contains(that) && m_position.equals(((PositionTimeRangeInner)that).m_position);
		else
			return false;
	}

	public TimeRange create(long start, long end)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean doesOverlap(TimeRange that)
	{
		if (isMyClass(that))
			return  m_position.equals(((PositionTimeRangeInner)that).m_position) && m_timeRange.doesOverlap(that);
		else
			return false;
	}

	@Override
	public boolean doesOverlapOnlyTheEndOf(TimeRange that)
	{
		if (isMyClass(that))
			return m_timeRange.doesOverlapOnlyTheEndOf(that) && m_position.equals(((PositionTimeRangeInner)that).m_position);
		else
			return false;
	}

	@Override
	public long getEnd()
	{
		return m_timeRange.getEnd();
	}

	@Override
	public Date getEndDate()
	{
		return m_timeRange.getEndDate();
	}

	@Override
	public long getEndMillis()
	{
		return m_timeRange.getEndMillis();
	}

	@Override
	public long getSpan()
	{
		return m_timeRange.getSpan();
	}

	@Override
	public long getSpanMillis()
	{
		return m_timeRange.getSpanMillis();
	}

	@Override
	public long getStart()
	{
		return m_timeRange.getStart();
	}

	@Override
	public Date getStartDate()
	{
		return m_timeRange.getStartDate();
	}

	@Override
	public long getStartMillis()
	{
		return m_timeRange.getStartMillis();
	}

	public <T extends TimeRange> T intersect(T that)
	{
		throw new UnsupportedOperationException();
	}

	public <T extends TimeRange> T inverse(T obj)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAdjoining(TimeRange that)
	{
		if (isMyClass(that))
			return m_timeRange.isAdjoining(that) && m_position.equals(((PositionTimeRangeInner)that).m_position);
		else
			return false;
	}

	public boolean isAdjoiningAfter(long rangeEndTime, int tolerance)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isAdjoiningAfter(long rangeEndTime)
	{
		throw new UnsupportedOperationException();
	}

	public boolean isAdjoiningAfter(TimeRange that, int tolerance)
	{
		// Compares this start with the other end directly rather than through the wrapped range.
		// Example: start 100, other end 97 and tolerance 3 give 3 <= 3, which is true if the
		// positions match; start 96 also passes because the gap is taken as an absolute value.
		if (isMyClass(that))
			return Math.abs(getStart() - that.getEnd()) <= tolerance && m_position.equals(((PositionTimeRangeInner)that).m_position);
		else 
			return false;
	}

	@Override
	public boolean isAdjoiningAfter(TimeRange that)
	{
		if (isMyClass(that))
			return m_timeRange.isAdjoiningAfter(that) && m_position.equals(((PositionTimeRangeInner)that).m_position);
		else
			return false;
	}

	public boolean isAdjoiningBefore(long rangeStartTime)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isAdjoiningBefore(TimeRange that)
	{
		if (isMyClass(that))
			return m_timeRange.isAdjoiningBefore(that) && m_position.equals(((PositionTimeRangeInner)that).m_position);
		else
			return false;
	}

	@Override
	public boolean isEndInclusive()
	{
		return m_timeRange.isEndInclusive();
	}

	@Override
	public boolean isUndefined()
	{
		return m_timeRange.isUndefined();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends TimeRange> LongRangeList<T> remove(T r)
	{
		// Only a range at the same position can cut into this one; each piece left by the wrapped
		// range's own remove is rewrapped with this position.
		if (isMyClass(r) && m_position.equals(((PositionTimeRangeInner)r).m_position))
		{
			PositionTimeRangeListInner list = new PositionTimeRangeListInner(2);
			for (TimeRange range : m_timeRange.remove(r))
				list.add(new PositionTimeRangeInner(range, m_position));
			return (LongRangeList<T>)list;
		}
		else
		{
			// With a different position or class nothing is removed, and the result holds this
			// object itself.
			PositionTimeRangeListInner list = new PositionTimeRangeListInner(1);
			list.add(this);
			return (LongRangeList<T>)list;
		}
	}

	@Override
	public String toString()
	{
		return toString(DateFormats.getISO8601WithMillis());
	}

	@Override
	public String toString(DateFormatter format)
	{
		// Appends the position, in parentheses after an @, to the formatted time range.
		return m_timeRange.toString(format) + "@(" +m_position.toString() + ')';
	}

	public <T extends TimeRange> T union(T obj)
	{
		return null;
	}

	public void write(DataOutput stream) throws IOException
	{
		throw new UnsupportedOperationException();
	}
}
