package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Editing operations on one audio clip. Times and positions are doubles, while range, region and
 * selection bounds are ints. Implementations decide the units. The interface joins clip playback
 * state (speed, looping, muting, soloing, reversing, normalizing, locking) with file copying,
 * comparison and conversion. Callers must not assume any order between these calls beyond what an
 * implementation documents.
 */
public interface WaveEditor {
    
    /** Gets the display name for this editor. */
    String getTitle();
    
    /** Configures the display name for this editor. */
    void setTitle(String newTitle);
    
    /**
     * Gets the clip this editor works on.
     @return The clip.
     */
    AudioClip getPreset();
    
    /**
     * Gets the output file.
     @return The output file.
     */
    File getOutputFile();
    
    /**
     * Sets the output file.
     @param newFile New output file.
     */
    void setOutputFile(File newFile);
    
    double getSpeed();
    
    double getStartTime();
    
    double getEndTime();
    
    double getLength();
    
    double getPosition();
    
    void setSpeed(double newSpeed);
    
    double getScale();
    
    void setStartTime(double newStart);
    
    /**
     * The updateEnd flag lets a caller choose whether the new length also moves the end time.
     */
    void setLength(double newLength, boolean updateEnd);
    
    void setPosition(double newPosition);
    
    boolean isSmooth();
    
    void setSmooth(boolean newSmooth);
    
    boolean isLooping();
    
    void setLooping(boolean newLooping);
    
    boolean isMuted();
    
    void setMuted(boolean newMuted);
    
    boolean isSoloed();
    
    void setSoloed(boolean newSoloed);
    
    boolean isReversed();
    
    void setReversed(boolean newReversed);
    
    boolean isNormalized();
    
    void setNormalized(boolean newNormalize);
    
    boolean isLocked();
    
    void setLocked(boolean newLocked);
    
    /**
     * Sets the range of the waveform graph.
     @param newStart Start of range.
     @param newEnd End of range.
     */
    void setRange(int newStart, int newEnd);
    
    void setRegion(int newStart, int newEnd, int newLength);
    
    void moveSelection(int newStart, int newEnd);
    
    /**
     * The repaintWave flag lets a caller apply a range without redrawing the waveform, for example
     * during a batch of updates.
     */
    boolean applyRange(double newStart, double newEnd, boolean repaintWave);
    
    /**
     * Both the expression and its lower-case form are passed so an implementation can match either
     * way without converting again.
     */
    boolean matches(String expression, String lcExpression);
    
    /**
     * Compares the two files.
     @param file1 First file.
     @param file2 Second file.
     @return A numeric comparison value.
     */
    int compareFiles(File file1, File file2);
    
    /**
     * Copies the source file to the target.
     @param inputFile Source file.
     @param outputFile Target file.
     */
    int copyFile(File inputFile, File outputFile);
    
    boolean isReady();
    
    void reset();
    
    /**
     * Use setCompleted to ask a running conversion to stop.
     */
    void run();
    
    /**
     * Sets whether the conversion should stop.
     @param newStop New stop value.
     */
    void setCompleted(boolean newStop);
    
    /** Gets an image of the waveform. */
    BufferedImage getWaveformImage();
    
    boolean writeFile(File newOutputFile, Object[] converter);
    
    boolean isRendering();
    
    boolean convertFiles(WriteInterface converter, File sourceFile, File outputFile);

    /**
     * The clip has left its track: it is taken off the render queue, where it may stand more
     * than once.
     */
    default void dispose() {
        TaskRunner.jobLock.lock();
        TaskRunner.jobs.removeAll(java.util.Collections.singleton(this));
        TaskRunner.jobLock.unlock();
    }
}
