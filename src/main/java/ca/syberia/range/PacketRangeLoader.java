package ca.syberia.range;

/**
 * Builds packet ranges of type P. The caller hands one in.
 */
public interface PacketRangeLoader<P extends PacketRange>
{
}
