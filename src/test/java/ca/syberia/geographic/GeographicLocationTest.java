/*
 * Tests GeographicLocation and its surface and subsurface kinds. It checks that setters mark a
 * location changed so that observers are told, how values print under a fixed locale, and when a
 * location counts as empty. It also checks how clone, copy and equals treat the values.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class GeographicLocationTest
{
    @Test
    void settersMarkChangedAndObserversAreTold()
    {
        GeographicLocation location = new GeographicLocation(45.5, -75.25);
        List<Object> told = new ArrayList<Object>();
        location.addObserver((observable, argument) -> told.add(observable));
        assertFalse(location.hasChanged());
        // With nothing changed, notifyObservers tells no one.
        location.notifyObservers();
        assertTrue(told.isEmpty());

        location.setLatitude(46.0);
        assertTrue(location.hasChanged());
        // Observable clears the changed flag once it has told its observers, so hasChanged is
        // false afterwards.
        location.notifyObservers();
        assertEquals(List.of(location), told);
        assertFalse(location.hasChanged());
    }

    @Test
    void valuesTextAndCopies()
    {
        Locale locale = Locale.getDefault();
        // The expected text uses a comma for thousands and a point for decimals, so the default
        // locale is set to US here and restored in finally.
        Locale.setDefault(Locale.US);
        try
        {
            assertEquals("45.5 N 75.25 W", new GeographicLocation(45.5, -75.25).toString());
            // -45.1234 with three digits prints as 45.123 S, and a longitude of 0 still shows a
            // hemisphere letter.
            assertEquals("45.123 S 0 W", new GeographicLocation(-45.1234, 0).getLatLongAsString(3));
            SurfaceLocation surface = new SurfaceLocation(45.5, -75.25, 1234.56789);
            // toString shows the elevation 1234.56789 to four decimals, rounded to 1,234.5679.
            assertEquals("45.5 N 75.25 W 1,234.5679 m", surface.toString());
            assertEquals("1,234.6", surface.getElevationValueAsString(1));
            SubsurfaceLocation subsurface = new SubsurfaceLocation(45.5, -75.25, 2.5);
            assertEquals("45.5 N 75.25 W 2.5 km", subsurface.toString());
            assertEquals("2.5", subsurface.getDepthValueAsString());
        }
        finally
        {
            Locale.setDefault(locale);
        }

        assertTrue(new GeographicLocation().isEmpty() && new SurfaceLocation().isEmpty()
                && new SubsurfaceLocation().isEmpty());
        SurfaceLocation surface = new SurfaceLocation();
        surface.setElevation(10);
        assertFalse(surface.isEmpty());
        SubsurfaceLocation subsurface = new SubsurfaceLocation();
        subsurface.setDepth(1);
        assertFalse(subsurface.isEmpty());

        SurfaceLocation original = new SurfaceLocation(45.5, -75.25, 100);
        SurfaceLocation clone = (SurfaceLocation) original.clone();
        assertNotSame(original, clone);
        assertEquals(original, clone);
        assertFalse(clone.hasChanged());
        // copy writes the receiver's values into its argument, and afterwards the target is not
        // marked changed.
        original.copy(surface);
        assertEquals(original, surface);
        assertFalse(surface.hasChanged());
        assertFalse(original.equals(new SurfaceLocation(45.5, -75.25, 101)));

        SubsurfaceLocation deep = new SubsurfaceLocation(45.5, -75.25, 3);
        deep.copy(subsurface);
        assertEquals(deep, subsurface);
        assertEquals(deep, deep.clone());
        assertFalse(deep.equals(new SubsurfaceLocation(45.5, -75.25, 4)));
        assertEquals(new GeographicLocation(1, 2).hashCode(), new GeographicLocation(1, 2).hashCode());
    }
}
