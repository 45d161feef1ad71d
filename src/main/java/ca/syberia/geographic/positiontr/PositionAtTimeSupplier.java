/*
 * Returns a key's position at a given time, possibly throwing PositionTimeRangesException.
 */
package ca.syberia.geographic.positiontr;

import ca.syberia.geographic.Position;

public interface PositionAtTimeSupplier<K>
{
	Position getPosition(K index, long timeNoGaps) throws PositionTimeRangesException;
}
