package ca.syberia.range;

/**
 * A range of ints from a start to an end.
 */
public interface IntRange
{
    int getStart();

    int getEnd();
}
