/*
 * Keeps a running position estimate that resists outliers. Positions fill a buffer window, and the
 * first full window is kept. Each later full window is merged into the kept one by sorting
 * latitudes and longitudes separately and dropping the highest and lowest values, so the kept
 * window stays the same size. The mean is computed lazily from the kept window, or from the
 * partial buffer before any window is kept, and is cached until the next accepted update. After
 * every merge a WindowCompleteObserver receives the new mean.
 */
package ca.syberia.geographic;

import ca.syberia.util.PropertyHelper;

import java.util.Arrays;

import net.jcip.annotations.NotThreadSafe;

/**
 * Calculates the trimmed mean of a window of positions. Trimming is only done after a fixed number
 * of positions, the window size, are received. The first complete window is kept for later trimming.
 * After that, every complete window of positions is merged with the kept window, and the highest and
 * lowest values are trimmed away, leaving a window of the same size.
 */
@NotThreadSafe
public class TrimmedMeanPosition
{
 	/**
 	 * The window size is read through PropertyHelper under this property name, with 16 given as
 	 * the default and 8 and 512 given as the bounds.
 	 */
 	private static final String SYSTEM_PROPERTY_WINDOW_SIZE = "TrimmedMeanPositionWindowSize";
 	private static final int DEFAULT_WINDOW_SIZE = 16;
 	private static final int MAX_WINDOW_SIZE = 512;
 	private static final int MIN_WINDOW_SIZE = 8;
/**
 * The number of values incorporated into the mean
 */
    public static final int WINDOW_SIZE = PropertyHelper.getIntegerProperty(SYSTEM_PROPERTY_WINDOW_SIZE,
    		DEFAULT_WINDOW_SIZE, MIN_WINDOW_SIZE, MAX_WINDOW_SIZE);

    /**
     * Longitudes in microdegrees for 180° and the full 360° circle, used by mean() to average
     * across the ±180° line.
     */
    private static final int MAX_LONGITUDE = 180000000;
    private static final int LONGITUDE_RANGE = 360000000;
 	/**
 	 * Stands in for a missing observer, so iterationComplete can notify without a null check.
 	 */
 	private static final WindowCompleteObserver NULL_OBSERVER = new WindowCompleteObserver()
 		{
 			public void windowComplete(BoundedPosition position)
 			{
 				// does nothing
 			}
 		};
    private final int m_windowSize;
    private PositionWindow m_buffer;
    /**
     * The kept window stays null until the first full window arrives or a saved mean is restored;
     * its count is the total of all positions merged into it.
     */
    private PositionWindow m_trimmed;
    /**
     * Cached mean; null marks it stale, and getBoundedPosition then recomputes it through
     * calculate().
     */
    private BoundedPosition m_position;
    private final WindowCompleteObserver m_observer;

    public TrimmedMeanPosition()
    {
        // The cast selects the observer constructor, since a bare null would match both it and the
        // copy constructor.
        this((WindowCompleteObserver) null);
    }
    
    public TrimmedMeanPosition(WindowCompleteObserver observer)
    {
        this(WINDOW_SIZE, null, observer);
    }
    
    public TrimmedMeanPosition(int windowSize)
    {
        this(windowSize, null);
    }
    
    public TrimmedMeanPosition(Position position, WindowCompleteObserver observer)
    {
        this(WINDOW_SIZE, position, observer);
    }

    public TrimmedMeanPosition(int windowSize, Position position)
    {
        this(windowSize, position, null);
    }

    /**
     * Seeds the buffer with the position and caches it as the mean, so getCount reports 1 and
     * getPosition returns it unchanged until the next update; a null or null-location position
     * leaves the estimate empty.
     */
    public TrimmedMeanPosition(int windowSize, Position position, WindowCompleteObserver observer)
    {
        m_windowSize = windowSize;
        m_buffer = new PositionWindow(m_windowSize);

        if (position != null && ! position.isNullLocation())
        {
            m_position = new BoundedPosition(position);
            m_buffer.update(position);
        }

        m_observer = (observer == null) ? NULL_OBSERVER : observer;
    }

    public TrimmedMeanPosition(BoundedPosition position, int count, WindowCompleteObserver observer)
    {
        this(WINDOW_SIZE, position, count, observer);
    }

    /**
     * Restores a saved mean and sample count. The kept window reports count and, once its arrays
     * exist, holds the mean in every slot, so later windows are trimmed against it. A
     * null-location position is still cached, but no kept window is made.
     */
    public TrimmedMeanPosition(int windowSize, BoundedPosition position, int count, WindowCompleteObserver observer)
    {
        m_windowSize = windowSize;

        m_position = position;
        m_buffer = new PositionWindow(m_windowSize);
        if (position != null && ! position.getPosition().isNullLocation())
        {
            int latitudeMicrodegrees = position.getPosition().getLatitudeMicrodegrees();
            int longitudeMicrodegrees = position.getPosition().getLongitudeMicrodegrees();

            m_trimmed = new PositionWindow(m_windowSize, latitudeMicrodegrees, longitudeMicrodegrees, count);
        }

        m_observer = (observer == null) ? NULL_OBSERVER : observer;
    }

	/**
	 * Both windows are copied, so updating the copy leaves the original's samples alone; the
	 * cached mean and the observer are shared references.
	 */
	public TrimmedMeanPosition(TrimmedMeanPosition toCopy)
	{
        m_windowSize = toCopy.m_windowSize;
        m_position = toCopy.m_position;
        m_buffer = new PositionWindow(toCopy.m_buffer);
        m_trimmed = (toCopy.m_trimmed == null) ? null : new PositionWindow(toCopy.m_trimmed);
		m_observer = toCopy.m_observer;
	}

    /**
     * Discards every collected position; getCount returns 1 from here until the next full window.
     */
    public void setPosition(Position position)
    {
    	m_position = new BoundedPosition(position);
    	m_buffer = new PositionWindow(m_windowSize);
    	m_trimmed = null;
    }

    /**
     * Copies only the other estimate's cached mean, so this object's windows and count stay as
     * they were, and the next accepted update recomputes the mean from them.
     */
    public void set(TrimmedMeanPosition position)
    {
        m_position = position.m_position;
    }
    
    /**
     * With window 16 and 40 updates, 16 are kept, 16 are merged and 8 wait in the buffer, so this
     * returns 32. Positions waiting in a partial buffer are not counted once a window is kept.
     */
    public int getCount()
    {
        if (m_trimmed == null)
        {
            int count = m_buffer.getCount();
            return (count == 0) ? ((m_position == null) ? 0 : 1) : count;
        }

        return m_trimmed.getCount();
    }

    public BoundedPosition getBoundedPosition()
    {
        if (m_position == null)
        {
            calculate();
        }

        return m_position;
    }

    public Position getPosition()
    {
        return getBoundedPosition().getPosition();
    }

    public MapRegion getBoundingBox()
    {
        return getBoundedPosition().getBoundingBox();
    }

    public double getBoundingRadiusMetres()
    {
        return getBoundingBox().getBoundingRadiusMetres();
    }

    /**
     * Null-location positions are ignored and keep the cached mean; any other position marks the
     * cache stale, and a full buffer triggers a merge.
     */
    public void update(Position position)
    {
        if ( ! position.isNullLocation())
        {
            m_position = null;
            m_buffer.update(position);
            if (m_buffer.isFull())
            {
                iterationComplete();
            }
        }
    }

    /**
     * The first full window, or one replacing an empty restored window, becomes the kept window
     * without notifying the observer. Later windows are merged in, and the buffer is reset only
     * after the merge has read its arrays. The observer is called last, so it sees the merged
     * mean.
     */
    private void iterationComplete()
    {
        if (m_trimmed == null || m_trimmed.getCount() == 0)
        {
            m_trimmed = m_buffer;
            m_buffer = new PositionWindow(m_windowSize);
        }
        else
        {
            m_trimmed.mergeAndTrim(m_buffer);
            m_buffer.reset();
            
            m_observer.windowComplete(getBoundedPosition());
        }
    }

    /**
     * When the kept window has samples, a partial buffer is ignored; NULL_POSITION is used when
     * nothing has been collected.
     */
    private void calculate()
    {
        if (m_trimmed == null || m_trimmed.getCount() == 0)
        {
            if (m_buffer.getCount() > 0)
            {
                m_position = m_buffer.mean();
            }
            else
            {
                m_position = BoundedPosition.NULL_POSITION;
            }
        }
        else
        {
            m_position = m_trimmed.mean();
        }
    }

    public String toString()
    {
        return getPosition().toString();
    }

    /**
     * Parallel arrays of latitudes and longitudes in microdegrees, allocated lazily, plus the
     * longitude extremes and a bounding box. After merges, m_count grows past the array length, so
     * it counts positions absorbed rather than slots filled.
     */
    private static class PositionWindow
    {
    	private static final int NULL_VALUE = Integer.MIN_VALUE;
        private final int m_size;
        private int[] m_latitudeMicrodegrees;
        private int[] m_longitudeMicrodegrees;
        private int m_count = 0;
        private int m_longitudeMin = Integer.MAX_VALUE;
        private int m_longitudeMax = Integer.MIN_VALUE;
        private final MapRectangle m_box;
        private int m_initialLatitude;
        private int m_initialLongitude;

        PositionWindow(int size)
        {
        	this(size, NULL_VALUE, NULL_VALUE, 0);
        }
        
        /**
         * The count may be nonzero while the arrays are still unallocated; they are filled with
         * the initial values on first use.
         */
        PositionWindow(int size, int initialLatitude, int initialLongitude, int count)
        {
            m_size = size;
            m_initialLatitude = initialLatitude;
            m_initialLongitude = initialLongitude;
            m_box = new MapRectangle();
            m_count = count;
        }

        private void createArraysIfNecessary()
        {
        	if (m_latitudeMicrodegrees == null)
        	{
				m_latitudeMicrodegrees = new int[m_size];
				m_longitudeMicrodegrees = new int[m_size];

				Arrays.fill(m_latitudeMicrodegrees, m_initialLatitude);
				Arrays.fill(m_longitudeMicrodegrees, m_initialLongitude);
			}
        }

        PositionWindow(PositionWindow toCopy)
        {
            m_size = toCopy.m_size;
            m_latitudeMicrodegrees = (toCopy.m_latitudeMicrodegrees == null)
            		? null
					: toCopy.m_latitudeMicrodegrees.clone();
            m_longitudeMicrodegrees = (toCopy.m_longitudeMicrodegrees == null)
            		? null
					: toCopy.m_longitudeMicrodegrees.clone();
            m_initialLatitude = toCopy.m_initialLatitude;
            m_initialLongitude = toCopy.m_initialLongitude;
            m_longitudeMin = toCopy.m_longitudeMin;
            m_longitudeMax = toCopy.m_longitudeMax;
            m_box = new MapRectangle(toCopy.m_box);
            m_count = toCopy.m_count;
        }

        int getCount()
        {
            return m_count;
        }

        void reset()
        {
            m_count = 0;
            m_longitudeMin = Integer.MAX_VALUE;
            m_longitudeMax = Integer.MIN_VALUE;
            m_initialLatitude = NULL_VALUE;
            m_initialLongitude = NULL_VALUE;
            m_latitudeMicrodegrees = null;
            m_longitudeMicrodegrees = null;
        }

        /**
         * The arrays must already exist, which update() ensures; >= is used because merged windows
         * count beyond their length.
         */
        boolean isFull()
        {
            return m_count >= m_latitudeMicrodegrees.length;
        }

        /**
         * Each axis is trimmed on its own, so a kept latitude and the longitude at the same index
         * need not come from one position; only the per-axis means matter. The extremes are
         * rescanned because trimming may have dropped the old ones.
         */
        void mergeAndTrim(PositionWindow that)
        {
        	createArraysIfNecessary();
            mergeAndTrim(m_latitudeMicrodegrees, that.m_latitudeMicrodegrees);
            mergeAndTrim(m_longitudeMicrodegrees, that.m_longitudeMicrodegrees);
            m_box.extend(that.m_box);

            m_count += that.getCount();
            m_longitudeMin = Integer.MAX_VALUE;
            m_longitudeMax = Integer.MIN_VALUE;

            for (int longitudeMicrodegree : m_longitudeMicrodegrees)
            {
                m_longitudeMin = Math.min(longitudeMicrodegree, m_longitudeMin);
                m_longitudeMax = Math.max(longitudeMicrodegree, m_longitudeMax);
            }
        }

        /**
         * The merge goes into a scratch array first, because it still reads destination while
         * writing.
         */
        private int[] mergeAndTrim(int[] destination, int[] source)
        {
            int[] merged = new int[destination.length];
            mergeAndTrim(merged, source, destination);
            System.arraycopy(merged, 0, destination, 0, merged.length);

            return merged;
        }

        // Sorts both arrays and merges them into result, skipping the highest and lowest values
        private void mergeAndTrim(int[] result, int[] a, int[] b)
        {
            // Sorting is in place, so the caller's arrays are reordered. Walking down from the
            // largest values, the first result.length / 2 picks are dropped and the next
            // result.length are written top slot first. With two windows of 16, the 8 highest are
            // dropped, 16 kept and 8 lowest dropped; ties take from a.
            Arrays.sort(a);
            Arrays.sort(b);

            int aIndex = a.length - 1;
            int bIndex = b.length - 1;

            int toSkip = result.length / 2;
            // The last value written, at i == offset, goes to result[0].
            int offset = result.length - toSkip;

            for (int i = a.length + b.length - 1; i >= offset; i--)
            {
                // Once one array runs out, the remaining result slots are filled in one block from
                // the other array's top values, ending at its current index.
                if (aIndex == -1)
                {
                    System.arraycopy(b, bIndex - i + offset, result, 0, i + 1 - offset);
                    return;
                }

                if (bIndex == -1)
                {
                    System.arraycopy(a, aIndex - i + offset, result, 0, i + 1 - offset);
                    return;
                }

                if (a[aIndex] >= b[bIndex])
                {
                    if (toSkip != 0)
                    {
                        aIndex--;
                        toSkip--;
                    }
                    else
                    {
                        result[i - offset] = a[aIndex--];
                    }
                }
                else
                {
                    if (toSkip != 0)
                    {
                        bIndex--;
                        toSkip--;
                    }
                    else
                    {
                        result[i - offset] = b[bIndex--];
                    }
                }
            }
        }

        /**
         * The caller must flush a full window first, since another call would index past the
         * array.
         */
        void update(Position position)
        {
        	createArraysIfNecessary();
        	int latitudeMicrodegrees = position.getLatitudeMicrodegrees();
            int longitudeMicrodegrees = position.getLongitudeMicrodegrees();

            m_latitudeMicrodegrees[m_count] = latitudeMicrodegrees;
            m_longitudeMicrodegrees[m_count] = longitudeMicrodegrees;
            m_longitudeMin = Math.min(longitudeMicrodegrees, m_longitudeMin);
            m_longitudeMax = Math.max(longitudeMicrodegrees, m_longitudeMax);
            m_box.extend(position);
            m_count++;
        }

        /**
         * m_count must be above zero because the sums are divided by the count; only the first
         * min(m_count, length) slots are averaged.
         */
        BoundedPosition mean()
        {
        	createArraysIfNecessary();
        	long latitudeSum = 0;
            long longitudeSum = 0;
            int count = (m_count > m_latitudeMicrodegrees.length) ? m_latitudeMicrodegrees.length : m_count;
            // A spread over 180° is taken to straddle the ±180° line, and the stored longitudes
            // are shifted below zero: 170° becomes −190° and −170° stays −170°. Their mean of
            // −180° maps back through −360° and 0 to 180°.
            final boolean doTranslate = Math.abs(m_longitudeMax - m_longitudeMin) > LONGITUDE_RANGE / 2;

            if (doTranslate)
            {
                for (int i = 0; i < m_longitudeMicrodegrees.length; i++)
                {
                    m_longitudeMicrodegrees[i] = (m_longitudeMicrodegrees[i] - LONGITUDE_RANGE) % LONGITUDE_RANGE;
                }
            }
            for (int i = 0; i < count; i++)
            {
                latitudeSum += m_latitudeMicrodegrees[i];
                longitudeSum += m_longitudeMicrodegrees[i];
            }
            int latitude = (int) (latitudeSum / count);
            int longitude = (int) (longitudeSum / count);
            if (doTranslate)
            {
                longitude -= MAX_LONGITUDE;
                longitude %= LONGITUDE_RANGE;
                longitude += MAX_LONGITUDE;
            }
            // A copy of the box, so a result already handed out or cached by a copied
            // TrimmedMeanPosition does not grow with later updates.
            return new BoundedPosition(
            		new Position(latitude, longitude),
            		new MapRectangle(m_box));
        }
    }

    /**
     * Called after each full window is merged into the kept one; the first kept window triggers no
     * call.
     */
    public static interface WindowCompleteObserver
    {
        public void windowComplete(BoundedPosition boundedPosition);
    }

	/**
	 * Compares computed means and counts, so either object may recompute its mean; hashCode
	 * combines the same two values.
	 */
	public boolean equals(final Object obj)
	{
		if (obj instanceof TrimmedMeanPosition)
		{
			final TrimmedMeanPosition that = (TrimmedMeanPosition) obj;
			return this.getPosition().equals(that.getPosition())
					&& this.getCount() == that.getCount();
		}
		return false;
	}

	public int hashCode()
	{
		return getPosition().hashCode() ^ getCount();
	}
}
