/*
 * Tests that PositionPacketRange combines its positions only when the wrapped PacketRange accepts
 * the merge, and that copies and created ranges never change the original's position. A dynamic
 * proxy plays the delegate: it answers a fixed set of method names and throws for any other, so an
 * unexpected call fails the test.
 */
package ca.syberia.geographic.positiontr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.syberia.geographic.Position;
import ca.syberia.range.InclusiveExclusiveTimeRange;
import ca.syberia.range.PacketRange;
import ca.syberia.range.TimeRange;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class PositionPacketRangeTest
{
    private static final TimeRange TIME = new InclusiveExclusiveTimeRange(2000000000L, 5000000000L);
    private static final Position HERE = new Position(10.0, 20.0);
    private static final Position THERE = new Position(20.0, 40.0);

    /** A delegate that accepts or refuses every merge and answers its time. */
    private static PacketRange delegate(boolean accepts)
    {
        return (PacketRange) Proxy.newProxyInstance(PacketRange.class.getClassLoader(), new Class<?>[] {PacketRange.class},
                (proxy, method, arguments) -> {
                    switch (method.getName())
                    {
                        case "merge":
                            return accepts;
                        case "getTime":
                            return TIME;
                        case "getStartTime":
                            return TIME.getStart();
                        case "copy":
                        case "createPacketRange":
                            // Copies and created ranges get fresh proxies that give the same merge
                            // answer.
                            return delegate(accepts);
                        case "toString":
                            return "packets";
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @Test
    void mergesPositionsOnlyWhenTheDelegateAccepts()
    {
        PositionPacketRange other = new PositionPacketRange(delegate(true), THERE);
        PositionPacketRange refused = new PositionPacketRange(delegate(false), HERE);
        // A refused merge returns false and leaves the position unchanged.
        assertFalse(refused.merge(other));
        assertEquals(HERE, refused.getPosition());

        PositionPacketRange range = new PositionPacketRange(delegate(true), HERE);
        PositionPacketRange copy = range.copy();
        assertTrue(copy.merge(other));
        // The merged position is the midpoint, ((10 + 20) / 2, (20 + 40) / 2) = (15, 30), and only
        // the copy changes.
        assertEquals(new Position(15.0, 30.0), copy.getPosition());
        assertEquals(HERE, range.getPosition());
        // The created range starts from this range's position HERE, as the midpoint latitude of
        // 15,000,000 microdegrees after its merge shows.
        PositionPacketRange created = (PositionPacketRange) range.createPacketRange(0, 1, 2, 3);
        created.merge(other);
        assertEquals(15000000, created.getLatitudeMicrodegrees());
        assertEquals(HERE, range.getPosition());

        assertEquals(new PositionTimeRange(TIME, HERE), range.getPositionTimeRange());
        assertEquals(2000000000L, range.getStart());
        // The text is the delegate's text, a space, and then the position.
        assertEquals("packets 10.000000N 20.000000E", range.toString());
        // Without a position, the range holds the null location.
        assertTrue(new PositionPacketRange(delegate(true)).getPosition().isNullLocation());
    }
}
