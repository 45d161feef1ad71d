package ca.syberia.util.progress;

/**
 * Told how far a piece of work has come. The caller hands one in.
 */
public interface ProgressMonitor
{
    /**
     * Adds percent to the work done by source.
     *
     * @param done true when this increment finishes the work.
     */
    void incrementPercentDone(Object source, float percent, boolean done);

    /**
     * Tells that source has finished, whether or not it succeeded.
     */
    void setDone(Object source);
}
