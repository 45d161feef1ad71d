package ca.syberia.util;

public final class PropertyHelper
{
    private PropertyHelper()
    {
    }

    /**
     * Reads a system property as an int. A missing or non-numeric value gives defaultValue, and a
     * value outside [min, max] is brought to the nearer bound.
     */
    public static int getIntegerProperty(String name, int defaultValue, int min, int max)
    {
        String text = System.getProperty(name);
        if (text == null)
        {
            return defaultValue;
        }
        try
        {
            return Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }
}
