package ca.syberia.util;

/**
 * A byte buffer of fixed length.
 */
public class ByteArray
{
    private final byte[] m_bytes;

    /**
     * Creates a buffer of the given length, filled with zeros.
     */
    public ByteArray(int length)
    {
        m_bytes = new byte[length];
    }

    public byte get(int index)
    {
        return m_bytes[index];
    }

    public void set(int index, byte value)
    {
        m_bytes[index] = value;
    }
}
