package ca.syberia.util;

/**
 * Holds the one process-wide ServiceLocator.
 */
public final class GlobalServiceLocator
{
    private static volatile ServiceLocator s_serviceLocator;

    private GlobalServiceLocator()
    {
    }

    /**
     * Returns the locator last set, or null if none was.
     */
    public static ServiceLocator getServiceLocator()
    {
        return s_serviceLocator;
    }

    public static void setServiceLocator(ServiceLocator serviceLocator)
    {
        s_serviceLocator = serviceLocator;
    }
}
