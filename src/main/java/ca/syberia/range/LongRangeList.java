package ca.syberia.range;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of time ranges kept in their compareTo order.
 */
@SuppressWarnings("serial")
public class LongRangeList<T extends TimeRange> extends ArrayList<T>
{
    public LongRangeList()
    {
    }

    public LongRangeList(int initialCapacity)
    {
        super(initialCapacity);
    }

    public LongRangeList(LongRangeList<T> copy)
    {
        super(copy);
    }

    /**
     * Inserts the range at its ordered place, after any equal ones.
     *
     * @return true
     */
    @Override
    public boolean add(T range)
    {
        int index = size();
        while (index > 0 && get(index - 1).compareTo(range) > 0)
        {
            index--;
        }
        super.add(index, range);
        return true;
    }

    /**
     * Replaces each range that overlaps r by the pieces of it that lie outside r.
     *
     * @return true if any range was changed.
     */
    public boolean removeRange(T r)
    {
        List<T> overlapping = new ArrayList<T>();
        for (T range : this)
        {
            if (range.doesOverlap(r))
            {
                overlapping.add(range);
            }
        }
        for (T range : overlapping)
        {
            remove(range);
            for (T piece : range.remove(r))
            {
                add(piece);
            }
        }
        return !overlapping.isEmpty();
    }

    /**
     * Adds r in place of the parts of other ranges that it overlaps.
     *
     * @return false if a range already contains r, else true.
     */
    public boolean merge(T r)
    {
        for (T range : this)
        {
            if (range.contains(r))
            {
                return false;
            }
        }
        removeRange(r);
        add(r);
        return true;
    }
}
