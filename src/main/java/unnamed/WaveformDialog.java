/*
 * Reads a sound file once, in the constructor, converts it to 16-bit mono little-endian PCM and
 * records the lowest and highest sample of each of 600 pixel columns spread over the chosen part
 * of the file. The panel then paints each column as a green vertical line between those two values
 * on a black ground. readPeaks must run before the panel is built, so both arrays are filled
 * before the first paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows the waveform of a sound file between two fractions of its length (0 to 1 is all of it).
 */
public final class WaveformDialog extends JDialog
{
    /**
     * One slot per pixel column. Both arrays start at zero and are only widened by min and max, so
     * each column's line always reaches the middle, and a column that gets no frame stays a single
     * point there.
     */
    private float[] low = new float[600];
    private float[] high = new float[600];

    public WaveformDialog(SeekableFile clip, double from, double to, JFrame owner)
    {
        super(owner, true);
        setTitle(new File(clip.getPath()).getName());
        readPeaks(new File(clip.getPath()), from, to);
        JPanel view = new JPanel()
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                // Sample 1 maps to the top and -1 to the bottom: at height 200, middle is 100, and
                // a sample of 0.5 lands at y 50.
                int middle = getHeight() / 2;
                g.setColor(Color.black);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(Color.green);
                for (int x = 0; x < low.length; x++)
                    g.drawLine(x, middle - (int)(high[x] * middle), x, middle - (int)(low[x] * middle));
            }
        };
        // One pixel of width per column, so the paint loop's x is both the array index and the
        // pixel.
        view.setPreferredSize(new Dimension(low.length, 200));
        getContentPane().add(view);
        pack();
    }

    /**
     * Finds the lowest and highest sample of each pixel column, from 16-bit PCM of the file.
     */
    private void readPeaks(File file, double from, double to)
    {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file))
        {
            // Keeps the file's rate but asks for 1 channel, signed, little-endian; a format that
            // AudioSystem cannot convert throws and ends in the log below.
            AudioFormat pcm = new AudioFormat(in.getFormat().getSampleRate(), 16, 1, true, false);
            AudioInputStream mono = AudioSystem.getAudioInputStream(pcm, in);
            byte[] data = mono.readAllBytes();
            int frames = data.length / 2;
            // With 44100 frames, from 0.25 and to 0.5 give start 11025 and end 22050; end is kept
            // at least start + 1 so the division below never sees zero.
            int start = (int)(frames * from);
            int end = Math.max(start + 1, (int)(frames * to));

            // The bound also stops at the last frame when to is above 1.
            for (int i = start; i < Math.min(end, frames); i++)
            {
                // Scales the frame's offset onto 0..599 in long arithmetic, so the product cannot
                // overflow: in the example above, frame 22049 gives 11024 * 600 / 11025 = 599.
                int x = (int)((long)(i - start) * low.length / (end - start));
                // The low byte is masked to 0..255 and the high byte keeps its sign; dividing by
                // 32768 gives -1 up to just under 1.
                float sample = (short)((data[2 * i] & 0xff) | (data[2 * i + 1] << 8)) / 32768.0F;
                low[x] = Math.min(low[x], sample);
                high[x] = Math.max(high[x], sample);
            }
        }
        catch (Exception e)
        {
            // Any failure is only logged, and the dialog still opens with whatever columns were
            // filled.
            Logger.log(file.getPath() + ": " + e);
        }
    }
}
