/*
 * A LongRangeList of position time range pairs that adds only package-visible constructors and a
 * removeRange calling the inherited one.
 */
package ca.syberia.geographic.positiontr;

import ca.syberia.range.LongRangeList;

final class PositionTimeRangeListInner
       extends LongRangeList<PositionTimeRangeInner>
{
	PositionTimeRangeListInner()
	{
	}
	
	PositionTimeRangeListInner(int initialCapacity)
	{
		super(initialCapacity);
	}

	PositionTimeRangeListInner(PositionTimeRangeListInner copy)
	{
		super(copy);
	}

	@Override
	public boolean removeRange(PositionTimeRangeInner r)
	{
		return super.removeRange(r);
	}
}
