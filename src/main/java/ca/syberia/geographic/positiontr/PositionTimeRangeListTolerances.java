/*
 * Time-gap and position limits for merging or subdividing position time ranges, with marker values
 * that mean no limit.
 */
package ca.syberia.geographic.positiontr;

public interface PositionTimeRangeListTolerances
{
	public static final long INFINTE_TIME_TOLERANCE = Long.MAX_VALUE;

	public static final double INFINITE_POSITION_TOLERANCE = -1;

	public long getTimeGapToleranceNanos();

	public double getPositionToleranceMetres();

	public boolean isInfiniteTimeTolerance();

	public boolean isInfinitePositionTolerance();
}
