/*
 * Packs and unpacks 32- and 16-bit integers most significant byte first, and each method has a
 * twin for ByteArray that does the same steps through get and set.
 */
package ca.syberia.util;

/**
 * Reads and writes integers most significant byte first, in byte arrays and ByteArrays alike.
 */
public final class BigEndian
{
    private BigEndian()
    {
    }

    public static int readInt(byte[] bytes, int index)
    {
        // Masking with 0xFF stops sign extension, since a byte of 0x80 would otherwise read as
        // -128 and fill the higher bits with ones.
        return ((bytes[index] & 0xFF) << 24)
                | ((bytes[index + 1] & 0xFF) << 16)
                | ((bytes[index + 2] & 0xFF) << 8)
                | (bytes[index + 3] & 0xFF);
    }

    public static int readInt(ByteArray bytes, int index)
    {
        return ((bytes.get(index) & 0xFF) << 24)
                | ((bytes.get(index + 1) & 0xFF) << 16)
                | ((bytes.get(index + 2) & 0xFF) << 8)
                | (bytes.get(index + 3) & 0xFF);
    }

    public static short readShort(byte[] bytes, int index)
    {
        // The cast restores the sign of the 16-bit value, so the bytes 0xFF 0xFE read as -2.
        return (short) (((bytes[index] & 0xFF) << 8) | (bytes[index + 1] & 0xFF));
    }

    public static short readShort(ByteArray bytes, int index)
    {
        return (short) (((bytes.get(index) & 0xFF) << 8) | (bytes.get(index + 1) & 0xFF));
    }

    public static void writeInt(byte[] bytes, int index, int value)
    {
        // The bytes are stored in order, so an index too near the end throws only after the
        // earlier bytes are written. Example: 0x01020304 is written as 01 02 03 04.
        bytes[index] = (byte) (value >>> 24);
        bytes[index + 1] = (byte) (value >>> 16);
        bytes[index + 2] = (byte) (value >>> 8);
        bytes[index + 3] = (byte) value;
    }

    public static void writeInt(ByteArray bytes, int index, int value)
    {
        bytes.set(index, (byte) (value >>> 24));
        bytes.set(index + 1, (byte) (value >>> 16));
        bytes.set(index + 2, (byte) (value >>> 8));
        bytes.set(index + 3, (byte) value);
    }

    public static void writeShort(byte[] bytes, int index, short value)
    {
        // The shift widens the short to int with sign extension, but the byte cast keeps only the
        // low eight bits, so negative values write correctly.
        bytes[index] = (byte) (value >>> 8);
        bytes[index + 1] = (byte) value;
    }

    public static void writeShort(ByteArray bytes, int index, short value)
    {
        bytes.set(index, (byte) (value >>> 8));
        bytes.set(index + 1, (byte) value);
    }
}
