/*
 * Checks that MyPosition.get and MyLocation.get return exactly the object produced by the locator
 * installed in GlobalServiceLocator. The locator is cleared after each test so that the static
 * setting cannot leak into other tests.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertSame;

import ca.syberia.util.GlobalServiceLocator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MyPositionTest
{
    @AfterEach
    void forgetLocator()
    {
        GlobalServiceLocator.setServiceLocator(null);
    }

    @Test
    void answersFromTheGlobalLocator()
    {
        Position position = new Position(45.5, -75.25);
        // The cast gives the lambda its functional interface, which also picks the kind of locator
        // that is installed.
        GlobalServiceLocator.setServiceLocator((PositionLocator) () -> position);
        assertSame(position, MyPosition.get());

        MapLocation location = new EarthLocation(45.5, -75.25, 10);
        GlobalServiceLocator.setServiceLocator((LocationLocator) () -> location);
        assertSame(location, MyLocation.get());
    }
}
