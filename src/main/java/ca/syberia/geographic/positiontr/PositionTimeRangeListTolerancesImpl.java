package ca.syberia.geographic.positiontr;

public final class PositionTimeRangeListTolerancesImpl
		implements PositionTimeRangeListTolerances
{
	private final long m_timeGapToleranceNanos;

	private final double m_positionToleranceMetres;

	/**
	 * Tolerances used when building position time range lists.
	 * 
	 * @param timeGapToleranceNanos
	 *            Maximum time gap between adjacent position time ranges with
	 *            similar positions.
	 * @param positionsToleranceMetres
	 *            Maximum distance between adjacent position time ranges for the
	 *            time gap to be bridged
	 */
	public PositionTimeRangeListTolerancesImpl(final long timeGapToleranceNanos,
			final double positionsToleranceMetres)
	{
		m_timeGapToleranceNanos = timeGapToleranceNanos;
		m_positionToleranceMetres = positionsToleranceMetres;
	}

	@Override
	public double getPositionToleranceMetres()
	{
		return m_positionToleranceMetres;
	}

	@Override
	public long getTimeGapToleranceNanos()
	{
		return m_timeGapToleranceNanos;
	}

	/**
	 * Infinite only for exactly Long.MAX_VALUE, the value of INFINTE_TIME_TOLERANCE.
	 */
	@Override
	public boolean isInfiniteTimeTolerance()
	{
		return m_timeGapToleranceNanos == Long.MAX_VALUE;
	}

	@Override
	public boolean isInfinitePositionTolerance()
	{
		return m_positionToleranceMetres == PositionTimeRangeListTolerances.INFINITE_POSITION_TOLERANCE;
	}

	/**
	 * Truncating the metres to long still keeps equal objects hashing alike, because equal doubles
	 * truncate to equal longs.
	 */
	@Override
	public int hashCode()
	{
		return Long.valueOf(m_timeGapToleranceNanos).hashCode()
				^ Long.valueOf((long)m_positionToleranceMetres).hashCode();
	}

	@Override
	public boolean equals(final Object obj)
	{
		// Compares through the interface getters, so any implementation with the same two values
		// is equal to this one.
		if (obj instanceof PositionTimeRangeListTolerances)
		{
			final PositionTimeRangeListTolerances that = (PositionTimeRangeListTolerances) obj;
			return getTimeGapToleranceNanos() == that.getTimeGapToleranceNanos()
					&& getPositionToleranceMetres() == that.getPositionToleranceMetres();
		}
		else
		{
			return false;
		}
	}

	@Override
	public String toString()
	{
		return "Time: " + getTimeGapToleranceNanos() + "ns Position: "
				+ getPositionToleranceMetres() + "m";
	}
}
