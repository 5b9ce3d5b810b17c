/*
 * Builds a 40-second silent WAV, loads it into an AudioEngine whose licence check reports to a
 * Sink, and exports the mix while a daemon thread disposes each modal dialog that appears. The
 * test then checks what the check left in the Sink, that at least one dialog was seen, and that
 * the written mix runs from 30 to under 31 seconds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Without a licence the engine's check sets the demo level, and an export stops at 30 seconds
 * with the code's warning. No key, certificate or licence is made here.
 */
class DemoLimitTest
{
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the source WAV and the
     * mix need no cleanup.
     */
    @TempDir
    File dir;

    /** Receives what the licence check reads, as the views do. */
    private static final class Sink implements ProgressSink
    {
        String title = "";
        /**
         * The level starts at 10 and the title at an empty string, so the level of 3 and the null
         * title asserted later show that the check wrote both.
         */
        int level = 10;

        @Override
        public void setTitle(final String title)
        {
            this.title = title;
        }

        @Override
        public String getTitle()
        {
            return title;
        }

        @Override
        public void setLevel(final int level)
        {
            this.level = level;
        }

        @Override
        public int getLevel()
        {
            return level;
        }
    }

    @Test
    void exportStopsAtThirtySeconds() throws Exception
    {
        final AudioFormat format = new AudioFormat(44100.0F, 16, 2, true, false);
        // 40 s × 44100 = 1,764,000 frames, ten seconds past the point where the export must stop.
        final long frames = 40L * 44100L;
        final File wav = new File(dir, "long.wav");
        // Four zero bytes per frame (two 16-bit channels) give 7,056,000 bytes, which fits the int
        // cast.
        AudioSystem.write(
            new AudioInputStream(new ByteArrayInputStream(new byte[(int)(frames * 4)]), format, frames),
            AudioFileFormat.Type.WAVE, wav);

        final Sink sink = new Sink();
        final AudioEngine engine = new AudioEngine(1, sink, false);
        // As the views do at their start, with the default buffer settings.
        engine.initBuffers(4, 3072, 3072);
        engine.setInput(new AudioClip(wav.getPath(), "r", false), 0);

        // The warning is a modal box: close each one that shows and remember it.
        final Set<Window> warnings = Collections.synchronizedSet(new HashSet<Window>());
        final Thread closer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted())
            {
                for (final Window window : Window.getWindows())
                {
                    // add returns false for a window already seen, so each dialog is disposed only
                    // once, even while it keeps showing until the queued dispose runs.
                    if (window instanceof JDialog && window.isShowing() && warnings.add(window))
                    {
                        SwingUtilities.invokeLater(window::dispose);
                    }
                }
                try
                {
                    Thread.sleep(50);
                }
                catch (final InterruptedException stop)
                {
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM alive if the interrupt never arrives.
        closer.setDaemon(true);
        closer.start();
        try
        {
            assertTrue(engine.exportMix(
                new File(dir, "mix.wav").getPath(), true, false, false, 0.0, false, null, true, null));
        }
        finally
        {
            // Interrupting in finally stops the poller even when the export throws; the interrupt
            // ends it either inside sleep or at the loop test.
            closer.interrupt();
        }

        assertEquals(3, sink.getLevel());
        assertNull(sink.getTitle());
        assertFalse(warnings.isEmpty());
        try (AudioInputStream mix = AudioSystem.getAudioInputStream(new File(engine.outputFile.getPath())))
        {
            // The length is read from engine.outputFile, not from the requested path; 30 s is
            // 1,323,000 frames, and the bound accepts anything up to 31 s.
            final double seconds = mix.getFrameLength() / (double)format.getFrameRate();
            assertTrue(seconds >= 30.0 && seconds < 31.0, "length " + seconds);
        }
    }
}
