package ca.syberia.util;

/**
 * Holds the one process-wide ServiceLocator.
 */
public final class GlobalServiceLocator
{
    private static volatile ServiceLocator m_serviceLocator;

    private GlobalServiceLocator()
    {
    }

    /**
     * Returns the locator last set, or null if none was.
     */
    public static ServiceLocator getServiceLocator()
    {
        return m_serviceLocator;
    }

    public static void setServiceLocator(ServiceLocator serviceLocator)
    {
        m_serviceLocator = serviceLocator;
    }
}
