package com.evdelor.oreffect;

/**
 * An effect that the host runs over interleaved integer sample blocks.
 */
public interface EffectInterface {

    /**
     * Processes buffer in place.
     * 
     * @param buffer        interleaved samples
     * @param sideChain     side-chain samples, or buffer itself
     * @param numChannels   number of interleaved channels
     * @param channel       0 both, 1 left, 2 right
     * @param sampleRate    sample rate
     * @param time          start of the block, in seconds
     * @param start         start of the effect's range in seconds, -1 if open
     * @param end           end of the effect's range in seconds, -1 if open
     * @return false on failure
     */
    boolean apply(int[] buffer, int[] sideChain, int numChannels, int channel, float sampleRate,
            double time, double start, double end);

    /**
     * Whether the effect takes a side-chain other than its own buffer.
     */
    boolean allowsSideChaining();

    /**
     * @return true while a tail is still pending after the input ended
     */
    boolean hasData();

    /**
     * Resets the effect before play; false aborts play.
     */
    boolean startPlay();

    /**
     * Called when play ends; startPlay resets state before the next play.
     */
    void stopPlay();

    /**
     * Reads back what writeObject wrote, in the same order; false on failure.
     */
    boolean readObject(ReadInterface reader);

    /**
     * False on failure.
     */
    boolean writeObject(WriteInterface writer);

    void setLanguage(String language);
}
