/*
 * Builds a position time range list for one key by sampling positions from a supplier at range
 * boundaries and halving ranges until the samples settle. Each availability range is worked
 * depth-first on a stack. A range is recorded with its start position when both ends are close in
 * position (unless exhaustive is set) or when it is too short to halve; otherwise it is split.
 * Progress advances per recorded range and is marked done when the method exits.
 */
package ca.syberia.geographic.positiontr;

import ca.syberia.geographic.Position;
import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.range.TimeRange;
import ca.syberia.range.TimeRangeList;
import ca.syberia.util.progress.ProgressMonitor;

import java.util.Stack;

public class PositionTimeRangeListBuilder<K>
{
	private static final int EXPECTED_QUERIES_PER_RANGE = 4;

	private final PositionAtTimeSupplier<K> m_source;

	private final PositionTimeRangeListTolerances m_tolerances;

	public PositionTimeRangeListBuilder(PositionAtTimeSupplier<K> source,
			PositionTimeRangeListTolerances tolerances)
	{
		m_source = source;
		m_tolerances = tolerances;
	}

	public PositionTimeRangeList getPositionTimesForKeyDuringTimeRanges(ProgressMonitor progress,
			K key, TimeRangeList availability, boolean exhaustive)
			throws PositionTimeRangesException
	{

		try
		{
			// Spreads 100 percent over an assumed four recorded ranges per availability range,
			// with a floor of 0.1. Example: 5 ranges give 100 / 5 / 4 = 5 percent per recorded
			// range.
			float progressIncrement = Math.max(100F / availability.size()
					/ EXPECTED_QUERIES_PER_RANGE, 0.1f);
			PositionTimeRangeList positionTimeRanges = new PositionTimeRangeList();

			for (int i = 0; i < availability.size(); ++i)
			{
				final TimeRange availabilityRange = availability.get(i);
				@SuppressWarnings("serial")
				Stack<TimeRange> ranges = new Stack<TimeRange>()
				{
					@Override
					public TimeRange push(TimeRange item)
					{
						if (!super.contains(item))
						{
							return super.push(item);
						}
						else
							return null;
					}

				};
				ranges.push(availabilityRange);

				while (!ranges.isEmpty())
				{
					TimeRange range = ranges.pop();
					long rangeStart = range.getStart();
					Position startPosition = m_source.getPosition(key, rangeStart);
					long rangeEnd = range.getEnd();
					// For an end-exclusive range, the last instant inside it, rangeEnd - 1, is
					// sampled instead of the end itself.
					Position endPosition = m_source.getPosition(key, range.isEndInclusive()
							? rangeEnd
							: rangeEnd - 1);

					// Because && binds tighter than ||, a range too short to halve is ended even
					// in exhaustive mode or with missing positions; it is then kept only if it has
					// a start position.
					if (!exhaustive && (startPosition != null) && (endPosition != null)
							&& isWithinTolerance(startPosition, endPosition)
							|| !isSubdividedRangeValid(range))
					{
					    if (startPosition != null)
					    {
    						InclusiveExclusiveTimeRange timeRange = new InclusiveExclusiveTimeRange(
    								rangeStart, rangeEnd);
    						positionTimeRanges.add(new PositionTimeRange(timeRange, startPosition));
    						progress.incrementPercentDone(this,progressIncrement,false);
					    }
					}
					else
					{
						// Example: start 0 and end 10 give midpoint 5, so the halves are 0 to 5
						// and 5 to 10. Each half is explored only if its outer end had a position.
						long midpoint = range.getStart()
								+ (range.getEnd() - range.getStart() + 1) / 2;
						if (startPosition != null)
							ranges.push(new InclusiveExclusiveTimeRange(rangeStart, midpoint));
						if (endPosition != null) 
						    ranges.push(new InclusiveExclusiveTimeRange(midpoint, rangeEnd));
					}
				}
			}
			return positionTimeRanges;
		}
		finally
		{
			progress.setDone(this);
		}
	}

	private boolean isSubdividedRangeValid(TimeRange availability)
	{
		// Halving stops once half the span is under half the time tolerance. Example: with
		// tolerance 10, span 10 still splits but span 9 does not. A span under 2 never splits,
		// because one of its halves would be the range itself, so tolerances of 0 and 1 end too.
		return (availability.getEnd() - availability.getStart()) / 2 >= Math.max(m_tolerances
				.getTimeGapToleranceNanos() / 2, 1);
	}

    private boolean isWithinTolerance(Position startPosition, Position endPosition)
	{
		return startPosition.isNear(endPosition, m_tolerances.getPositionToleranceMetres());
	}
}
