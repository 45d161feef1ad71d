package ca.syberia.range;

/**
 * A range of packets over a time range and a span of sequence numbers. Times are nanoseconds since
 * the epoch. The caller implements it.
 */
public interface PacketRange extends TimeAndSequenceRange
{
    /**
     * Merges range into this one when allowed.
     *
     * @return true if the ranges were merged.
     */
    boolean merge(PacketRange range);

    boolean contains(long timeNanos, int seqNo);

    boolean contains(TimeAndSequenceRange range);

    boolean containsSequence(int first, int last);

    boolean containsTime(long timeNanos);

    PacketRange createPacketRange(long start, long end, int firstSeqNo, int lastSeqNo);

    <P extends PacketRange> P createPacketRange(PacketRangeLoader<P> loader);

    boolean doesOverlap(PacketRange range);

    boolean doesOverlapEndOf(PacketRange range);

    long getStartTime();

    long getEndTime();

    int getFirstSeqNo();

    int getLastSeqNo();

    TimeRange getTime();

    boolean isAdjoining(PacketRange range);

    boolean isAdjoiningAfter(PacketRange range);

    boolean isAfter(PacketRange range);

    boolean isInstantaneous();

    boolean isMergeAllowed(PacketRange range);

    void mergeSeqNos(int firstSeqNo, int lastSeqNo);

    void mergeTimes(long startTime, long endTime);

    void mergeTimes(PacketRange range);

    void setStartTime(long timeNanos);

    void setEndTime(long timeNanos);

    void setFirstSeqNo(int firstSeqNo);

    void setLastSeqNo(int lastSeqNo);

    void setSeqNo(int firstSeqNo, int lastSeqNo);

    void setTime(long startTime, long endTime);

    int getTolerance();

    PacketRange copy();
}
