package ca.syberia.util;

public final class StringHelper
{
    private StringHelper()
    {
    }

    /**
     * True for the ASCII digits '0' to '9' only.
     */
    public static boolean isAsciiNumber(char c)
    {
        return c >= '0' && c <= '9';
    }
}
