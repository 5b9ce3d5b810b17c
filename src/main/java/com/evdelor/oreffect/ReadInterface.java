package com.evdelor.oreffect;

import java.io.IOException;

/**
 * A stream that effects and the host read their stored data from.
 */
public interface ReadInterface {

    boolean readBoolean() throws IOException;

    byte readByte() throws IOException;

    short readShort() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    float readFloat() throws IOException;

    double readDouble() throws IOException;

    /**
     * Reads a string stored by writeString; may also fail with ClassNotFoundException.
     */
    String readString() throws IOException, ClassNotFoundException;
}
