package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * An in-memory stream made of 1024-byte chunks that grows as data is written.
 * Used to store the undo history.
 * 
 */
public final class ChunkedStream implements ReadInterface, WriteInterface {
    private Vector chunks;

    private int chunkIndex;

    private int offset;

    public ChunkedStream() {
        chunks = new Vector(0);
        // Always starts with one zeroed 1024-byte chunk, so position 0 can be written at once.
        byte[] buffer = new byte[1024];
        chunks.add(buffer);
        chunkIndex = 0;
        offset = 0;
    }


    /**
     * Advances the current offset pointer in the chunk, moving up to the next chunk and adding a new one
     * to the Vector, if necessary.
     */
    private void advance() {
        offset++;
        // A new chunk is added as soon as the last byte of a chunk is used, even if nothing more
        // is written after it.
        if (offset >= 1024) {
            byte[] buffer = new byte[1024];
            chunks.add(buffer);
            chunkIndex++;
            offset = 0;
        }
    }


    /**
     * Moves to the given position in the stream, and truncates the stream if it's being re-used.
     * 
     * @param position  The number of bytes at which to prepare to read next
     * @param truncate  True if buffers following the one specified by position should be discarded
     */
    public final void seek(long position, boolean truncate) {
        // Positions are absolute: 2500 becomes chunk 2, offset 452.
        chunkIndex = 0;

        // Jump up the chunks

        while (position >= 1024) {
            position -= 1024;
            chunkIndex++;
        }
        offset = (int)position;

        // Add the required chunks if they weren't previously there

        while (chunkIndex >= chunks.size()) {
            byte[] buffer = new byte[1024];
            chunks.add(buffer);
        }

        // Delete chunks following the current one.

        if (truncate) {
            // Chunks up to and including the one at the position are kept; later data in that
            // chunk stays until it is overwritten.
            for (int i = chunks.size() - 1; i > chunkIndex; i--) {
                chunks.remove(i);
            }
        }
    }


    /**
     * Returns the position in bytes that the stream pointer is currently at.
     * It calculates this by multiplying the number of chunks enumerated through to reach the latest
     * by the chunk size, before adding the number of bytes into that chunk that the stream pointer
     * has come to rest at.
     * 
     * @return  Number of bytes into the stream the stream offset is currently pointing at
     */
    public final long getPosition() {
        // A shift of 10 multiplies by 1024, for example chunk 2 and offset 452 give 2500.
        return (((long)chunkIndex) << 10) + offset;
    }

    // ReadInterface and WriteInterface implementation.

    @Override
    public final void writeBoolean(boolean value) {
        if (value) {
            writeByte(1);
        } else {
            writeByte(0);
        }
    }


    @Override
    public final boolean readBoolean() {
        boolean result = false;
        // Any byte other than 1 reads back as false.
        if (readByte() == 1) {
            result = true;
        }
        return result;
    }


    @Override
    public final void writeByte(int value) {
        try {

            // Get chunk and write byte at offset within that chunk.

            byte[] buffer = (byte[])chunks.get(chunkIndex);
            buffer[offset] = (byte)value;

            // Move on to next chunk when end of chunk reached

            advance();

        } catch (ArrayIndexOutOfBoundsException e) {
            // A checked IOException is thrown without being declared, so callers that catch
            // IOException still catch it.
            throw rethrow(new IOException(new PackedString(new long[] { -4851062694536883456L, 8133691820725262341L, -9042477886605224979L, 1077374299470143640L, -6479124265566857965L }).toString()));
        }
    }


    @Override
    public final byte readByte() {
        byte result;
        try {
            byte[] buffer = (byte[])chunks.get(chunkIndex);
            result = buffer[offset];
            advance();

        } catch (ArrayIndexOutOfBoundsException e) {
            throw rethrow(new IOException(new PackedString(new long[] { 3867348311664226810L, -734019323531745345L, -5910342494400456406L, -152529617521280783L, -8249016039137921550L }).toString()));
        }
        return result;
    }


    @Override
    public final void writeShort(int value) {
        ByteBuffer converter = ByteBuffer.allocate(2);
        // ByteBuffer is big-endian, so the high byte is written first, and the read methods
        // rebuild the value in the same order.
        converter.putShort((short)value);
        writeByte(converter.array()[0]);
        writeByte(converter.array()[1]);
    }


    @Override
    public final short readShort() {
        byte[] buffer = new byte[2];
        buffer[0] = readByte();
        buffer[1] = readByte();

        return ByteBuffer.wrap(buffer).getShort();
    }


    @Override
    public final void writeInt(int value) {
        ByteBuffer converter = ByteBuffer.allocate(4);
        converter.putInt(value);
        writeByte(converter.array()[0]);
        writeByte(converter.array()[1]);
        writeByte(converter.array()[2]);
        writeByte(converter.array()[3]);
    }


    @Override
    public final int readInt() {
        byte[] buffer = new byte[4];
        buffer[0] = readByte();
        buffer[1] = readByte();
        buffer[2] = readByte();
        buffer[3] = readByte();

        return ByteBuffer.wrap(buffer).getInt();
    }


    @Override
    public final void writeLong(long value) {
        ByteBuffer converter = ByteBuffer.allocate(8);
        converter.putLong(value);
        writeByte(converter.array()[0]);
        writeByte(converter.array()[1]);
        writeByte(converter.array()[2]);
        writeByte(converter.array()[3]);
        writeByte(converter.array()[4]);
        writeByte(converter.array()[5]);
        writeByte(converter.array()[6]);
        writeByte(converter.array()[7]);
    }


    @Override
    public final long readLong() {
        byte[] buffer = new byte[8];
        buffer[0] = readByte();
        buffer[1] = readByte();
        buffer[2] = readByte();
        buffer[3] = readByte();
        buffer[4] = readByte();
        buffer[5] = readByte();
        buffer[6] = readByte();
        buffer[7] = readByte();

        return ByteBuffer.wrap(buffer).getLong();
    }


    @Override
    public final void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }


    @Override
    public final float readFloat() {
        return Float.intBitsToFloat(readInt());
    }


    @Override
    public final void writeDouble(double value) {
        writeLong(Double.doubleToLongBits(value));
    }


    @Override
    public final double readDouble() {
        return Double.longBitsToDouble(readLong());
    }


    @Override
    public final void writeString(String value) {
        // Each char takes two bytes, high byte first, after an int length given in bytes, not
        // chars. For example, "ab" is written as 4, 0, 'a', 0, 'b'.
        char[] chars = value.toCharArray();
        byte[] bytes = new byte[chars.length << 1];
        for (int i = 0; i < chars.length; i++) {
            int j = i << 1;
            bytes[j] = (byte)((chars[i] >> 8) & 0xFF);
            bytes[j + 1] = (byte)chars[i];
        }
        writeInt(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            writeByte(bytes[i]);
        }
    }


    @Override
    public final String readString() {
        int count = readInt();
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = readByte();
        }
        // An odd byte count loses its last byte.
        char[] chars = new char[count >> 1];
        for (int i = 0; i < chars.length; i++) {
            int j = i << 1;
            // The & 0xff masks stop sign extension of negative bytes.
            chars[i] = (char)(((bytes[j] & 0xff) << 8) + (bytes[j + 1] & 0xff));
        }
        return new String(chars);
    }


    /**
     * Write a byte[] object to the stream, writing the number of bytes in it first as an integer.
     * 
     * @param bytes The data to write
     */
    public final void write(byte[] bytes) {
        writeInt(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            writeByte(bytes[i]);
        }
    }


    /**
     * Read a byte[] object from the given stream, returning the number of bytes copied in.
     * 
     * @param bytes     Where to deposit data when read
     * @return          Number of bytes read in.
     */
    public final int read(byte[] bytes) {
        int count = readInt();
        // The array must hold at least count bytes; the stored length is not checked against
        // bytes.length.
        for (int i = 0; i < count; i++) {
            bytes[i] = readByte();
        }
        return count;
    }


    /**
     * Throws the given exception, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure lets a checked exception pass as an unchecked one; the return type only
        // lets callers write "throw".
        throw (T) thrown;
    }
}
