/*
 * Static shortcut that returns the current map location.
 */
package ca.syberia.geographic;

import ca.syberia.util.GlobalServiceLocator;

public class MyLocation
{
    public static MapLocation get()
    {
        // Throws ClassCastException if the global locator isn't a LocationLocator.
        return ((LocationLocator) GlobalServiceLocator.getServiceLocator()).getLocation();
    }
}
