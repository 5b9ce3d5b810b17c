package unnamed;

import javax.sound.sampled.AudioFormat;

/**
 * An interface for audio rendering systems.
 */
public interface AudioRenderer {
    /**
     * Returns the audio line name.
     * @return The name of the audio line.
     */
    String getName();
    
    /**
     * Enables or disables audio playback.
     * @param enable Whether playback is enabled.
     */
    void setEnabled(boolean enable);
    
    /**
     * Sets the muted flag.
     @param muted True to mute the audio line.
     */
    void setMuted(boolean muted);
    
    /**
     * Sets the looping flag.
     @param looping Whether the audio should be repeated.
     */
    void setLooping(boolean looping);
    
    /**
     * Sets the reversed flag.
     * @param reversed Whether the audio should be played in reverse.
     */
    void setReversed(boolean reversed);
    
    /**
     * Returns the volume used for playback.
     * @return The currently active volume.
     */
    double getVolume();
    
    /**
     * Sets the audio pitch for the line.
     @param pitch New pitch.
     */
    void setPitch(double pitch);
    
    /**
     * Returns the start time for the represented audio.
     * @return The start time.
     */
    double getStart();
    
    /**
     * Returns the end time for the represented audio.
     * @return The end time.
     */
    double getEnd();
    
    /**
     * Returns the duration of the represented audio.
     * @return The duration.
     */
    double getDuration();
    
    /**
     * Returns the position of the audio currently being heard.
     * @return The position.
     */
    double getPosition();
    
    /**
     * Sets the playback volume.
     * @param newVolume New volume value.
     */
    void setVolume(double newVolume);
    
    /**
     * Tells the audio line that it is finished playing.
     */
    void finish();
    
    /**
     * @param sampleBuf Destination buffer for calculated samples.
     @param startPos Start position.
     @param endPos End position.
     @param from Starting volume.
     @param to Ending volume.
     @param forceStereo Whether the sample data should be rendered in stereo.
     @return Length of data rendered in sampleBuf.
     */
    int renderSamples(int[] sampleBuf, double startPos, double endPos, float from, float to, boolean forceStereo);
    
    /**
     * Returns an AudioFormat representing the source audio.
     * @return Source audio format.
     */
    AudioFormat getFormat();
    
    /**
     * Stops the audio.
     */
    void close() throws java.io.IOException;
    
    /**
     * Returns the number of playable channels.
     * @return The number of channels.
     */
    int getChannels();
    
    /**
     * Returns the sample rate.
     * @return The sample rate.
     */
    int getSampleRate();
    
    /**
     * Returns the bit depth for the audio.
     * @return The bit depth.
     */
    int getBitDepth();
}
