package ca.syberia.range;

/**
 * The range [lower, upper) of two values given in either order.
 */
public class InclusiveExclusiveIntRange implements IntRange
{
    private final int m_start;
    private final int m_end;

    public InclusiveExclusiveIntRange(int value1, int value2)
    {
        m_start = Math.min(value1, value2);
        m_end = Math.max(value1, value2);
    }

    /**
     * The lower value, included.
     */
    public int getStart()
    {
        return m_start;
    }

    /**
     * The upper value, excluded.
     */
    public int getEnd()
    {
        return m_end;
    }
}
