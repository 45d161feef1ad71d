package ca.syberia.util;

/**
 * Marker for the objects through which a process finds its services.
 */
public interface ServiceLocator
{
}
