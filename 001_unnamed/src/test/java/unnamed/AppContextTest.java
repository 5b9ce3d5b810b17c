package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the 20-track loop view, through the AppContext of the started window.
 */
class AppContextTest
{
    static AppContext context;
    static File wav;

    static void onEdt(Runnable job) throws Exception
    {
        SwingUtilities.invokeAndWait(job);
    }

    /**
     * The start of the program (needs a display: run under Xvfb), with the settings in a fresh home
     * folder; the window is shared with the other tests.
     */
    @BeforeAll
    static void start() throws Exception
    {
        if (MidiSupport.mainWindow == null)
        {
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
            AppSettings.initialize();
            onEdt(() -> new StartupTask(new javax.swing.JFrame(), new String[0]).run());
        }
        Envelope window = MidiSupport.mainWindow;
        onEdt(() -> window.setMode(2));
        context = window.context;

        // One second of a 440 Hz tone, 44.1 kHz 16-bit stereo.
        byte[] data = new byte[44100 * 4];
        for (int i = 0; i < 44100; i++)
        {
            short s = (short)(8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            for (int c = 0; c < 2; c++)
            {
                data[4 * i + 2 * c] = (byte)s;
                data[4 * i + 2 * c + 1] = (byte)(s >> 8);
            }
        }
        // A document keeps the paths of its sounds relative to the program's folder, so the sound
        // is put beside it (the hidden parent-folder name makes other relative paths unusable).
        File programFolder = new File(AppContext.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        wav = Files.createTempDirectory(programFolder.toPath(), "loop").resolve("tone.wav").toFile();
        wav.getParentFile().deleteOnExit();
        wav.deleteOnExit();
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, 44100), AudioFileFormat.Type.WAVE, wav);
    }

    private static void placeTone(int row, double time) throws Exception
    {
        onEdt(() -> {
            context.timelinePanel.trackTable.setButtonValue(new FileNode(wav), row);
            context.getTrack(row).placeAt(time);
        });
    }

    @Test
    void newDocumentIsEmptyAndWrittenToAFreshScratchFile() throws Exception
    {
        placeTone(0, 0.0);
        File before = context.getFile();
        onEdt(() -> context.toolBar.newItem.doClick());

        assertNotEquals(before, context.getFile());
        assertTrue(context.getFile().exists());
        for (int i = 0; i < 20; i++)
        {
            assertNull(context.getTrack(i).getFile());
            assertEquals(0, context.getTrack(i).clips.size());
        }
    }

    @Test
    void droppedFileIsTheRowSoundAndPlaysWhereItIsPlaced() throws Exception
    {
        placeTone(1, 0.5);

        assertEquals(wav, context.getTrack(1).getFile());
        assertEquals(1, context.getTrack(1).clips.size());
        assertEquals(0.5, context.getTrack(1).getClip(0).volume, 1e-9);
        assertEquals(1, context.getCount());
        // The row's track hears the place from 0.5 s, at the sound's own level.
        int[] buffer = new int[2 * 4410];
        assertEquals(0, context.getTrack(1).getClip(0).clip.renderSamples(buffer, 0.4, 0.1, 1f, 1f, false));
        assertEquals(1, context.getTrack(1).getClip(0).clip.renderSamples(buffer, 0.45, 0.1, 1f, 1f, false));
        int before = 0, after = 0;
        for (int i = 0; i < buffer.length; i++)
            if (i < 2 * 2205)
                before = Math.max(before, Math.abs(buffer[i] >> 16));
            else
                after = Math.max(after, Math.abs(buffer[i] >> 16));
        assertEquals(0, before);
        assertEquals(8000, after, 10);
    }

    @Test
    void levelAndPanFieldsSetTheEngineChannel() throws Exception
    {
        ChannelPanel channel = context.timelinePanel.sidePanel.getChannel(2);
        onEdt(() -> {
            context.timelinePanel.onValueChanged(new ValueChangeEvent(channel.rangeControl.label, 6.0f, 0.0f, true));
            context.timelinePanel.onValueChanged(new ValueChangeEvent(channel.volumeControl.label, 50.0f, 0.0f, true));
        });

        assertEquals(6.0f, context.project.getChannel(2).gain, 1e-4);
        assertEquals(0.5f, context.project.getChannel(2).pan, 1e-4);
    }

    @Test
    void muteAndSoloOfTheSelectedTrackAndUndoOfTheMute() throws Exception
    {
        onEdt(() -> {
            context.select(3);
            context.toolBar.lightThemeItem.doClick();
            context.toolBar.darkThemeItem.doClick();
        });
        ChannelPanel channel = context.timelinePanel.sidePanel.getChannel(3);
        assertTrue(channel.muted);
        assertTrue(channel.soloed);

        onEdt(() -> context.toolBar.zoomInItem.doClick());
        assertFalse(channel.soloed);
        onEdt(() -> context.toolBar.zoomInItem.doClick());
        assertFalse(channel.muted);
    }

    @Test
    void clearTrackRemovesItsSoundAndPlaces() throws Exception
    {
        placeTone(4, 0.25);
        onEdt(() -> {
            context.select(4);
            context.toolBar.runItem.doClick();
        });

        assertNull(context.getTrack(4).getFile());
        assertEquals(0, context.getTrack(4).clips.size());
    }

    @Test
    void savedDocumentOpensAgain() throws Exception
    {
        placeTone(5, 1.5);
        File saved = new File(wav.getParentFile(), "saved.doc");
        saved.deleteOnExit();
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(saved)))
        {
            assertTrue(context.writeState(out));
        }

        onEdt(() -> context.toolBar.newItem.doClick());
        assertNull(context.getTrack(5).getFile());
        onEdt(() -> context.load(saved));

        assertEquals(wav.getPath(), context.getTrack(5).getFile().getPath());
        assertEquals(1.5, context.getTrack(5).getClip(0).volume, 1e-9);
        assertEquals(saved, context.getFile());
    }

    @Test
    void playAndStopOnTheSoundDevice() throws Exception
    {
        placeTone(6, 0.0);
        onEdt(() -> context.toolBar.wrapItem.doClick());
        assertTrue(context.project.isPlaying());
        Thread.sleep(300);
        onEdt(() -> context.toolBar.stopItem.doClick());
        assertFalse(context.project.isPlaying());
    }

    /** The file tree's preview plays the whole file, past the buffers rendered before the line starts. */
    @Test
    void previewPlaysTheWholeSelectedFile() throws Exception
    {
        File longer = new File(wav.getParentFile(), "three.wav");
        longer.deleteOnExit();
        AudioInputStream tone = AudioSystem.getAudioInputStream(wav);
        AudioSystem.write(new AudioInputStream(new java.io.SequenceInputStream(tone, new java.io.SequenceInputStream(AudioSystem.getAudioInputStream(wav), AudioSystem.getAudioInputStream(wav))), tone.getFormat(), 3 * 44100), AudioFileFormat.Type.WAVE, longer);
        File played = new File(wav.getParentFile(), "preview.wav");
        played.deleteOnExit();
        System.setProperty("wavdevice.out", played.getPath());
        AudioPlayerPanel player = context.zoomControl;
        onEdt(() -> {
            player.getTree().selection = new FileNode(longer);
            player.playButton.doClick();
        });
        for (int i = 0; (i < 100) && !player.playButton.isEnabled(); i++)
            Thread.sleep(100);

        assertTrue(player.playButton.isEnabled());
        assertTrue(AudioSystem.getAudioFileFormat(played).getFrameLength() >= 3 * 44100);
    }

    @Test
    void mixdownWritesTheWholeDocumentToAWaveFile() throws Exception
    {
        placeTone(7, 0.0);
        SwingUtilities.invokeLater(() -> context.toolBar.statusBarItem.doClick());
        JDialog options = null;
        for (int i = 0; (options == null) && (i < 100); i++)
        {
            Thread.sleep(100);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if ((w instanceof ExportOptionsDialog) && w.isShowing())
                    options = (JDialog)w;
        }
        JDialog dialog = options;
        onEdt(() -> ok(dialog).doClick());
        for (int i = 0; (i < 200) && !mixed(); i++)
            Thread.sleep(100);

        File mix = new File(context.project.outputFile.getPath());
        AudioFileFormat format = AudioSystem.getAudioFileFormat(mix);
        assertEquals(TimelinePanel.getDuration(), format.getFrameLength() / format.getFormat().getFrameRate(), 0.05);
    }

    @Test
    void savedDocumentImportsIntoTheSessionAsAClip() throws Exception
    {
        File saved = new File(wav.getParentFile(), "import.doc");
        saved.deleteOnExit();
        placeTone(8, 0.0);
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(saved)))
        {
            assertTrue(context.writeState(out));
        }

        SoundClip clip = new SoundClip(context, 44100.0f, 16, Settings.paramOne, new LoadListener());
        clip.setOutputFile(saved);
        assertTrue(clip.writeFile(null, null));
        assertTrue(clip.getPreset() != null);
        assertEquals(TimelinePanel.getDuration(), clip.getPreset().getDuration(), 0.05);

        // Placed at 1 s and cut to 2 s long, it is saved in a session and read back there.
        clip.setSpeed(1.0);
        clip.setPosition(2.0);
        File session = new File(wav.getParentFile(), "import.session");
        session.deleteOnExit();
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(session)))
        {
            assertTrue(clip.convertFiles(out, session, null));
        }
        SoundClip read = new SoundClip(context, 44100.0f, 16, Settings.paramOne, new LoadListener());
        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(session)))
        {
            assertEquals(0, read.load(in, session, new Object[] {44100.0f, 16, new java.util.Vector(), new java.util.Vector()}));
        }
        assertEquals(1.0, read.getLength(), 1e-9);
        assertEquals(2.0, read.getScale(), 1e-9);
    }

    private static boolean mixed()
    {
        for (java.awt.Window w : java.awt.Window.getWindows())
            if ((w instanceof ProgressDialog2) && w.isShowing())
                return false;
        return context.project.outputFile != null;
    }

    private static AbstractButton ok(java.awt.Container parent)
    {
        for (java.awt.Component c : parent.getComponents())
        {
            if ((c instanceof AbstractButton) && UIManager.getString("OptionPane.okButtonText").equals(((AbstractButton)c).getText()))
                return (AbstractButton)c;
            if (c instanceof java.awt.Container)
            {
                AbstractButton found = ok((java.awt.Container)c);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
