/*
 * Wraps a PacketRange and adds a trimmed-mean position to it. Range queries and edits go straight
 * to the wrapped range. A successful merge feeds the other range's current mean into this range's
 * TrimmedMeanPosition. Each merged range adds one sample, so trimming starts only after a full
 * window of merges. Copies and newly created ranges get their own copy of the position state.
 */
package ca.syberia.geographic.positiontr;

import ca.syberia.geographic.Position;
import ca.syberia.geographic.TrimmedMeanPosition;
import ca.syberia.range.PacketRange;
import ca.syberia.range.PacketRangeLoader;
import ca.syberia.range.TimeAndSequenceRange;
import ca.syberia.range.TimeRange;

public class PositionPacketRange implements PacketRange
{
	private final PacketRange m_delegate;
    private final TrimmedMeanPosition m_position;

    /**
     * Starts with no samples, so getPosition returns the null position until merges add some.
     */
    public PositionPacketRange(PacketRange range)
	{
		m_delegate = range;
        m_position = new TrimmedMeanPosition();
	}

	/**
	 * The given position is seeded as the first sample and returned until merges change the mean.
	 */
	public PositionPacketRange(PacketRange range, Position position)
	{
		m_delegate = range;
        m_position = new TrimmedMeanPosition(position, null);
    }

    private PositionPacketRange(PacketRange range, TrimmedMeanPosition position)
    {
        m_delegate = range;
        m_position = position;
    }

	/**
	 * The position is updated only when the wrapped range accepts the merge; a rejected merge
	 * leaves the mean unchanged.
	 */
	public boolean merge(PacketRange range)
	{
		boolean merged = m_delegate.merge(range);
		if (merged)
		{
			mergeDone(range);
		}
		return merged;
	}
    
    /**
     * The range must be a PositionPacketRange, otherwise the cast throws ClassCastException. Only
     * its mean is added, as a single sample, not the samples behind it.
     */
    public void mergeDone(PacketRange range)
    {
        final PositionPacketRange positionRange = (PositionPacketRange) range;
        m_position.update(positionRange.getPosition());
    }

    public Position getPosition()
    {
        return m_position.getPosition();
    }
    
    /**
     * Builds a new PositionTimeRange from the wrapped range's time and the mean as it stands now.
     */
    public PositionTimeRange getPositionTimeRange()
    {
        return new PositionTimeRange(getTime(), getPosition());
    }
    
    /**
     * The first call after a merge may recompute the mean.
     */
    public int getLatitudeMicrodegrees()
    {
        return m_position.getPosition().getLatitudeMicrodegrees();
    }

    public int getLongitudeMicrodegrees()
    {
        return m_position.getPosition().getLongitudeMicrodegrees();
    }

    public boolean contains(long timeNanos, int seqNo)
	{
		return m_delegate.contains(timeNanos, seqNo);
	}

	public boolean contains(TimeAndSequenceRange range)
	{
		return m_delegate.contains(range);
	}

	public boolean containsSequence(int first, int last)
	{
		return m_delegate.containsSequence(first, last);
	}

	public boolean containsTime(long timeNanos)
	{
		return m_delegate.containsTime(timeNanos);
	}

	/**
	 * The new range gets a copy of the position state, so later merges into either range leave the
	 * other's mean alone.
	 */
	public PacketRange createPacketRange(long start, long end, int firstSeqNo, int lastSeqNo)
	{
		return new PositionPacketRange(
				m_delegate.createPacketRange(start, end, firstSeqNo, lastSeqNo),
				new TrimmedMeanPosition(m_position));
	}

	/**
	 * Returns the wrapped range's result directly, without this range's position.
	 */
	public <P extends PacketRange> P createPacketRange(PacketRangeLoader<P> loader)
	{
		return m_delegate.createPacketRange(loader);
	}

	public boolean doesOverlap(PacketRange range)
	{
		return m_delegate.doesOverlap(range);
	}

	public boolean doesOverlapEndOf(PacketRange range)
	{
		return m_delegate.doesOverlapEndOf(range);
	}

	public long getEndTime()
	{
		return m_delegate.getEndTime();
	}

	/**
	 * Alias for getEndTime, as getStart is for getStartTime.
	 */
	public long getEnd()
	{
		return getEndTime();
	}

	public int getFirstSeqNo()
	{
		return m_delegate.getFirstSeqNo();
	}

	public int getLastSeqNo()
	{
		return m_delegate.getLastSeqNo();
	}

	public long getStartTime()
	{
		return m_delegate.getStartTime();
	}

	public long getStart()
	{
		return getStartTime();
	}

	public TimeRange getTime()
	{
		return m_delegate.getTime();
	}

	public boolean isAdjoining(PacketRange range)
	{
		return m_delegate.isAdjoining(range);
	}

	public boolean isAdjoiningAfter(PacketRange range)
	{
		return m_delegate.isAdjoiningAfter(range);
	}

	public boolean isAfter(PacketRange range)
	{
		return m_delegate.isAfter(range);
	}

	public boolean isInstantaneous()
	{
		return m_delegate.isInstantaneous();
	}

	public boolean isMergeAllowed(PacketRange range)
	{
		return m_delegate.isMergeAllowed(range);
	}

	public void mergeSeqNos(int firstSeqNo, int lastSeqNo)
	{
		m_delegate.mergeSeqNos(firstSeqNo, lastSeqNo);
	}

	public void mergeTimes(long startTime, long endTime)
	{
		m_delegate.mergeTimes(startTime, endTime);
	}
	
	public void mergeTimes(PacketRange node)
	{
		m_delegate.mergeTimes(node);
	}

	public void setEndTime(long timeNanos)
	{
		m_delegate.setEndTime(timeNanos);
	}

	public void setFirstSeqNo(int firstSeqNo)
	{
		m_delegate.setFirstSeqNo(firstSeqNo);
	}

	public void setLastSeqNo(int lastSeqNo)
	{
		m_delegate.setLastSeqNo(lastSeqNo);
	}

	public void setSeqNo(int firstSeqNo, int lastSeqNo)
	{
		m_delegate.setSeqNo(firstSeqNo, lastSeqNo);
	}

	public void setStartTime(long timeNanos)
	{
		m_delegate.setStartTime(timeNanos);
	}

	public void setTime(long startTime, long endTime)
	{
		m_delegate.setTime(startTime, endTime);
	}

	public int getTolerance()
	{
		return m_delegate.getTolerance();
	}

    /**
     * Copies both the wrapped range and the position state, so the copy's mean evolves
     * independently.
     */
    public PositionPacketRange copy()
    {
        return new PositionPacketRange(m_delegate.copy(), new TrimmedMeanPosition(m_position));
    }

    public String toString()
    {
        return m_delegate.toString() + " " + getPosition();
    }
}
