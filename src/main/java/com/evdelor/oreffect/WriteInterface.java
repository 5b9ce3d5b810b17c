package com.evdelor.oreffect;

import java.io.IOException;

/**
 * A stream that effects and the host write their stored data to.
 */
public interface WriteInterface {

    /**
     * Each value must be read back with the matching ReadInterface method, in the same order.
     */
    void writeBoolean(boolean value) throws IOException;

    void writeByte(int value) throws IOException;

    void writeShort(int value) throws IOException;

    void writeInt(int value) throws IOException;

    void writeLong(long value) throws IOException;

    void writeFloat(float value) throws IOException;

    void writeDouble(double value) throws IOException;

    void writeString(String value) throws IOException;
}
