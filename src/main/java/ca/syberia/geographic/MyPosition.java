/*
 * Static lookup of the current Position through the global service locator, cast to
 * PositionLocator.
 */
package ca.syberia.geographic;

import ca.syberia.util.GlobalServiceLocator;

public class MyPosition
{
    private MyPosition()
    {
    }

    public static Position get()
    {
        return ((PositionLocator)GlobalServiceLocator.getServiceLocator()).getPosition();
    }
}
