package ca.syberia.range;

/**
 * A list of plain time ranges, such as the times for which data is available.
 */
@SuppressWarnings("serial")
public class TimeRangeList extends LongRangeList<TimeRange>
{
    public TimeRangeList()
    {
    }
}
