/*
 * A public collection of position time ranges that stores the package-private inner pairs in a
 * LongRangeList and wraps them as PositionTimeRange objects when they are read through get or the
 * iterator. Adding unwraps each element into the delegate. Removing single elements and converting
 * to arrays are unsupported, though removal through the iterator is forwarded. compress walks the
 * list in iteration order and folds runs of ranges that are close in time and position into single
 * inclusive-exclusive ranges carrying a trimmed mean position; getTrimmedMean computes the same
 * kind of mean over the whole list.
 */
package ca.syberia.geographic.positiontr;

import ca.syberia.geographic.Position;
import ca.syberia.geographic.TrimmedMeanPosition;
import ca.syberia.range.InclusiveExclusiveTimeRange;

import java.util.Collection;
import java.util.Iterator;

public final class PositionTimeRangeList
		implements Collection<PositionTimeRange>
{
	/**
	 * Both values hit the short-circuits in isWithinTimeTolerance and isWithinPositionTolerance,
	 * so compress with these tolerances folds the whole list into one range running from the first
	 * start to the largest end.
	 */
	public static final PositionTimeRangeListTolerances INFINITE_TOLERANCES = new PositionTimeRangeListTolerancesImpl(
			Long.MAX_VALUE, PositionTimeRangeListTolerances.INFINITE_POSITION_TOLERANCE);

	public static boolean isInstanceOf(Object obj)
	{
		return PositionTimeRangeList.class.equals(obj.getClass());
	}

	private final PositionTimeRangeListInner m_delegate;

	public PositionTimeRangeList()
	{
		m_delegate = new PositionTimeRangeListInner();
	}

	public PositionTimeRangeList(int initialCapacity)
	{
		m_delegate = new PositionTimeRangeListInner(initialCapacity);
	}

	public PositionTimeRangeList(PositionTimeRangeList copy)
	{
		m_delegate = new PositionTimeRangeListInner(copy.m_delegate);
	}

	PositionTimeRangeList(PositionTimeRange... ranges)
	{
		m_delegate = new PositionTimeRangeListInner(ranges.length);
		for (PositionTimeRange range : ranges)
		{
			m_delegate.add(range.getDelegate());
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (PositionTimeRangeList.isInstanceOf(obj))
		{
			return m_delegate.equals(((PositionTimeRangeList)obj).m_delegate);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode() 
	{
		return m_delegate.hashCode();
	}
	
	public PositionTimeRange get(int index)
	{
		return PositionTimeRange.wrap((PositionTimeRangeInner)m_delegate.get(index));
	}

	@Override
	public boolean add(PositionTimeRange e)
	{
		return m_delegate.add(e.getDelegate());
	}

	@Override
	public boolean addAll(Collection<? extends PositionTimeRange> c)
	{
		// Sends each element to the delegate's merge rather than add; the result is true if any
		// single merge reported a change.
		boolean changed = false;
		for (PositionTimeRange range : c)
			changed |= m_delegate.merge(range.getDelegate());

		return changed;
	}
	
	@Override
	public void clear()
	{
		m_delegate.clear();
	}
	
	public boolean contains(PositionTimeRange range)
	{
		return m_delegate.contains(range.getDelegate());
	}

	@Override
	public boolean contains(Object o)
	{
		// Unwraps a PositionTimeRange first, because the delegate holds inner objects; anything
		// else goes to the delegate unchanged.
		if (PositionTimeRange.isSameClassAs(o))
			return contains((PositionTimeRange)o);
		else
			return m_delegate.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c)
	{
		for (Object element : c)
			if (contains(element) == false)
				return false;
		return true;
	}

	@Override
	public boolean isEmpty()
	{
		return m_delegate.isEmpty();
	}

	/** Unsupported for this collection */
	@Deprecated
	@Override
	public boolean remove(Object o)
	{
		throw new UnsupportedOperationException();
	}

	/** Unsupported for this collection */
	@Deprecated
	@Override
	public boolean removeAll(Collection<?> c)
	{
		throw new UnsupportedOperationException();
	}

	/** Unsupported for this collection */
	@Deprecated
	@Override
	public boolean retainAll(Collection<?> c)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int size()
	{
		return m_delegate.size();
	}

	/** Unsupported for this collection */
	@Deprecated
	@Override
	public Object[] toArray()
	{
		throw new UnsupportedOperationException();
	}

	/** Unsupported for this collection */
	@Deprecated
	@Override
	public <T> T[] toArray(T[] a)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterator<PositionTimeRange> iterator()
	{
		return new PositionTimeRangeListIterator(this.m_delegate.iterator());
	}

	public Position getTrimmedMean()
	{
		TrimmedMeanPosition position = new TrimmedMeanPosition();
		for (PositionTimeRangeInner p : m_delegate)
			position.update(p.getPosition());
		return position.getPosition();
	}

	public PositionTimeRangeList compress(PositionTimeRangeListTolerances tolerances)
	{
		// Returns this same list, not a new one, when there is nothing to compress.
		if (isEmpty())
			return this;

		PositionTimeRangeList result = new PositionTimeRangeList(size());
		long timeToleranceNanos = tolerances.getTimeGapToleranceNanos();
		// Truncates to whole metres, so 2.7 becomes 2; the infinite marker -1 stays -1 and still
		// matches in isWithinPositionTolerance.
		int positionToleranceMetres = (int)tolerances.getPositionToleranceMetres();
		Iterator<PositionTimeRange> ranges = iterator();
		PositionTimeRange range = ranges.next();
		long startTime = range.getTimeRange().getStart();
		long endTime = range.getTimeRange().getEnd();
		TrimmedMeanPosition position = new TrimmedMeanPosition(range.getPosition(), null);
		while (ranges.hasNext())
		{
			range = ranges.next();
			// A range starts a new group when its gap from the group end exceeds the time
			// tolerance or its position is not near the group's running mean; the finished group
			// is emitted first.
			if (!isWithinTimeTolerance(timeToleranceNanos, range, endTime) ||
					!isWithinPositionTolerance(positionToleranceMetres, range, position))
			{
				result.add(new PositionTimeRange(new InclusiveExclusiveTimeRange(
						startTime, endTime),
						position.getPosition()));
				startTime = range.getTimeRange().getStart();
				endTime = range.getTimeRange().getEnd();
				position = new TrimmedMeanPosition(range.getPosition(), null);
			}
			else
			{
				position.update(range.getPosition());
			}
			// Keeps the group end at the furthest end seen, so a short range nested inside a
			// longer one never pulls the end back.
			endTime = Math.max(endTime, range.getTimeRange().getEnd());
		}
		// The last group is never emitted inside the loop, so it is added here.
		result.add(new PositionTimeRange(new InclusiveExclusiveTimeRange(
				startTime, endTime),
				position.getPosition()));
		return result;
	}

	private boolean isWithinTimeTolerance(long timeToleranceNanos, PositionTimeRange range, 
	                                      long endTime)
	{
		if (timeToleranceNanos == Long.MAX_VALUE)
		{
			return true;
		}
		// Overlapping or touching ranges give a gap of zero or less and always pass. Example:
		// tolerance 5, group end 100 and next start 104 give 4 <= 5, so that range joins the
		// group.
		return range.getTimeRange().getStart() - endTime <= timeToleranceNanos;
	}

	private boolean isWithinPositionTolerance(int positionToleranceMetres,
	                                          PositionTimeRange range,
	                                          TrimmedMeanPosition position)
	{
		if (positionToleranceMetres == PositionTimeRangeListTolerances.INFINITE_POSITION_TOLERANCE)
		{
			return true;
		}
		return position.getPosition().isNear(range.getPosition(), positionToleranceMetres);
	}
	
	private static class PositionTimeRangeListIterator
			implements Iterator<PositionTimeRange> 
	{
		private final Iterator<PositionTimeRangeInner> m_iterator;
		
		public PositionTimeRangeListIterator(Iterator<PositionTimeRangeInner> iterator)
		{
			m_iterator = iterator;
		}

		@Override
		public boolean hasNext()
		{
			return m_iterator.hasNext();
		}

		@Override
		public PositionTimeRange next()
		{
			return PositionTimeRange.wrap(m_iterator.next());
		}

		@Override
		public void remove()
		{
			// Removes from the delegate, so this works even though remove(Object) does not.
			m_iterator.remove();
		}
	}
	
}
