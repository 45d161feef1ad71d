/*
 * Pairs a Position with a MapRegion bounding box in an immutable value whose equality and hash
 * cover both parts. The one-argument constructor derives the box from the position itself through
 * MapRectangle. NULL_POSITION pairs Position.NULL_POSITION with a default-constructed
 * MapRectangle.
 */
package ca.syberia.geographic;

public final class BoundedPosition {

    public static final BoundedPosition NULL_POSITION =
        new BoundedPosition(Position.NULL_POSITION, new MapRectangle());

    private final Position m_position;
    private final MapRegion m_box;

    public BoundedPosition(Position position, MapRegion box) {
        // Both parts are required because equals, hashCode and toString use them without null
        // checks.
        if (position == null || box == null) {
            throw new IllegalArgumentException("Must not be null");
        }

        m_position = position;
        m_box = box;
    }

    public BoundedPosition(Position position) {
        this(position, new MapRectangle(position));
    }

    public Position getPosition() {
        return m_position;
    }

    public MapRegion getBoundingBox() {
        return m_box;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BoundedPosition) {
            BoundedPosition that = (BoundedPosition) obj;
            return m_position.equals(that.m_position) && m_box.equals(that.m_box);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return m_position.hashCode() ^ m_box.hashCode();
    }

    @Override
    public String toString() {
        return getPosition() + " in " + getBoundingBox();
    }
}
