package com.evdelor.orgenerator;

/**
 * A generator that fills byte buffers with little-endian audio frames of the format it is given.
 */
public interface GeneratorInterface {

    void setLanguage(String language);

    /**
     * @param sampleRate    frames per second
     * @param bitDepth      8 (unsigned), 16 or 24 (signed), 32 (float)
     * @param channels      channels per frame
     */
    void setAudioFormat(float sampleRate, int bitDepth, int channels);

    /**
     * Fills data with whole frames scaled by volume.
     * 
     * @return the number of bytes filled
     */
    int getData(byte[] data, double volume);
}
