package ca.syberia.geographic;

import ca.syberia.util.ServiceLocator;

/**
 * Supplies the currently tracked position, which may be a MapLocation or its EarthLocation
 * subclass.
 */
public interface LocationLocator extends ServiceLocator
{
    /**
     * Returns the current location being tracked.
     */
    public MapLocation getLocation();
}
