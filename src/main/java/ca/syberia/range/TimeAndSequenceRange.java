package ca.syberia.range;

/**
 * A range of packets by time and by sequence number.
 */
public interface TimeAndSequenceRange
{
}
