package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;

import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The multitrack view's jobs through EffectCallback and ArrangementPanel, in the window that the
 * program starts (needs a display: run under Xvfb).
 */
class SessionTest
{
    static EffectCallback view;
    static File dir;

    /** The program's start, shared with the other window tests of the run. */
    @BeforeAll
    static void start() throws Exception
    {
        if (MidiSupport.mainWindow == null)
        {
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
            AppSettings.initialize();
            onEdt(() -> new StartupTask(new JFrame(), new String[0]).run());
        }
        // Another window test may have left a different view shown; the session view's panels
        // paint only while it is shown.
        onEdt(() -> MidiSupport.mainWindow.setMode(0));
        view = MidiSupport.mainWindow.mainTimeline;
        dir = Files.createTempDirectory("session").toFile();
    }

    @BeforeEach
    void newSession() throws Exception
    {
        onEdt(() -> view.resetProject());
        UndoHistory.entries.removeAllElements();
    }

    static void onEdt(Runnable job) throws Exception
    {
        SwingUtilities.invokeAndWait(job);
    }

    /** A stereo 16-bit WAV file of the given length holding a quiet tone. */
    static File wav(String name, double seconds) throws Exception
    {
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        int frames = (int) (seconds * 44100);
        byte[] data = new byte[frames * 4];
        for (int i = 0; i < frames; i++)
        {
            short v = (short) (3000 * Math.sin(i * 0.05));
            for (int c = 0; c < 2; c++)
            {
                data[i * 4 + c * 2] = (byte) v;
                data[i * 4 + c * 2 + 1] = (byte) (v >> 8);
            }
        }
        File file = new File(dir, name);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, frames), AudioFileFormat.Type.WAVE, file);
        return file;
    }

    static WaveEditor importClip(String name, double seconds) throws Exception
    {
        File file = wav(name, seconds);
        WaveEditor[] clip = new WaveEditor[1];
        onEdt(() -> clip[0] = view.editor.addAudioClip(view, 44100f, 16, file));
        assertNotNull(clip[0]);
        return clip[0];
    }

    static void click(Object source) throws Exception
    {
        onEdt(() -> view.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
    }

    static void undo() throws Exception
    {
        click(view.toolbar.getUndoItem());
    }

    @Test
    void tracksAreAddedAndRemovedAndTheEditsUndone() throws Exception
    {
        int count = MidiSupport.defaultLevel;
        click(view.toolbar.optionOneItem);
        assertEquals(count + 1, MidiSupport.defaultLevel);
        assertEquals(count + 1, view.editor.tracks.length);
        undo();
        assertEquals(count, MidiSupport.defaultLevel);

        onEdt(() -> view.removeTrack(3, true));
        assertEquals(count - 1, view.editor.tracks.length);
        undo();
        assertEquals(count, view.editor.tracks.length);
    }

    @Test
    void anImportedClipIsCutAndTheCutUndone() throws Exception
    {
        importClip("cut.wav", 0.5);
        assertEquals(1, view.getTrack(0).clipCount());
        click(view.contextMenu.getTwentiethItem());
        assertEquals(0, view.getTrack(0).clipCount());
        undo();
        assertEquals(1, view.getTrack(0).clipCount());
    }

    @Test
    void aClipIsMutedAndLockedFromTheMenu() throws Exception
    {
        WaveEditor clip = importClip("mute.wav", 0.5);
        click(view.toolbar.getPluginToggle());
        assertTrue(clip.isMuted());
        click(view.toolbar.getPluginSecondToggle());
        assertTrue(clip.isSmooth());
        undo();
        assertFalse(clip.isSmooth());
    }

    @Test
    void theSelectedClipIsBroughtToTheFrontAndSentToTheBackFromThePopup() throws Exception
    {
        importClip("under.wav", 0.5);
        WaveEditor clip = importClip("over.wav", 0.5);
        Timeline track = view.getTrack(0);
        for (int i = 0; i < track.clipCount(); i++)
            track.getClip(i).setLocked(track.getClip(i) == clip);
        java.awt.Component panel = (java.awt.Component)clip;
        click(view.contextMenu.getEleventhItem());
        assertEquals(track.getComponentCountInLayer(track.getLayer(panel)) - 1, track.getPosition(panel));
        click(view.contextMenu.getTenthItem());
        assertEquals(0, track.getPosition(panel));
    }

    @Test
    void aClipIsSplitAroundTheSelectedRangeAndDuplicated() throws Exception
    {
        importClip("split.wav", 1.0);
        view.editor.selectStart = 0.25;
        view.editor.selectEnd = 0.5;
        click(view.toolbar.pluginTwoItem);
        // The range inside the clip is cut out, leaving the two sides.
        assertEquals(2, view.getTrack(0).clipCount());
        undo();
        assertEquals(1, view.getTrack(0).clipCount());

        onEdt(() -> view.editor.setTrackGains(2, 44100f, 16, view));
        assertEquals(3, view.getTrack(0).clipCount());
    }

    @Test
    void muteSoloAndArmOfATrackAreUndone() throws Exception
    {
        click(view.contextMenu.thirdItem);
        assertTrue(view.trackPanel.getStrip(0).firstEnabled);
        undo();
        assertFalse(view.trackPanel.getStrip(0).firstEnabled);
        click(view.contextMenu.fourthItem);
        assertTrue(view.trackPanel.getStrip(0).secondEnabled);
        undo();
        assertFalse(view.trackPanel.getStrip(0).secondEnabled);
    }

    @Test
    void automationPointsInTheSelectedRangeAreDeletedAndTheDeletionUndone() throws Exception
    {
        Automation volume = view.project.getChannel(0).getAutomation(0);
        int points = volume.size();
        volume.insertElementAt(new AutomationPoint(0.3f, 0.5f), 1);
        onEdt(() -> {
            view.editor.getTrack(0).automationLane.setAutomation(volume);
            view.editor.getTrack(0).automationLane.setVisible(true);
        });
        view.editor.selectStart = 0.2;
        view.editor.selectEnd = 0.4;
        click(view.toolbar.toolNineItem);
        assertEquals(points, volume.size());
        undo();
        assertEquals(points + 1, view.project.getChannel(0).getAutomation(0).size());
    }

    @Test
    void theSessionIsSavedAndOpenedAgainWithItsClipsAndAutomation() throws Exception
    {
        importClip("saved.wav", 0.5);
        Automation volume = view.project.getChannel(0).getAutomation(0);
        volume.insertElementAt(new AutomationPoint(0.25f, 0.5f), 1);
        int points = volume.size();
        File file = new File(dir, "saved.session");
        assertTrue(MidiSupport.mainWindow.saveSession(file));

        onEdt(() -> view.resetProject());
        assertEquals(0, view.getTrack(0).clipCount());
        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file)))
        {
            assertTrue(DoubleCodec.readValue(in));
            assertTrue(view.load(in, file, null));
        }
        assertEquals(1, view.getTrack(0).clipCount());
        assertEquals(points, view.project.getChannel(0).getAutomation(0).size());
        assertEquals(0.5f, view.project.getChannel(0).getAutomation(0).get(1).getY(), 1e-6);
    }

    /**
     * A lane in a file before 3.0 holds only audio clips, then its flags; from 3.0 MIDI clips and
     * from 4.0 loop clips follow, so the same bytes no longer read.
     */
    @Test
    void aLaneFromAFileBefore3HoldsOnlyAudioClips() throws Exception
    {
        File file = new File(dir, "lane.session");
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(file)))
        {
            out.writeInt(0);
            out.writeBoolean(true);
            for (int i = 0; i < 4; i++)
            {
                out.writeBoolean(false);
            }
        }
        double version = DoubleCodec.value;
        try
        {
            DoubleCodec.value = 2.0;
            try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file)))
            {
                assertTrue(view.getTrack(1).readClips(in, file, new MouseListener[0], new MouseMotionListener[0], 44100f, 16));
            }
            assertTrue(view.getTrack(1).selected);
            DoubleCodec.value = 9.05;
            try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file)))
            {
                // Read as a newer lane, the flags are taken for a MIDI clip count and the read fails.
                assertFalse(view.getTrack(2).readClips(in, file, new MouseListener[0], new MouseMotionListener[0], 44100f, 16));
            }
        }
        finally
        {
            DoubleCodec.value = version;
        }
    }

    /**
     * From 7.12 a group that still carries its own mix (an older file's group) becomes a track of
     * its own and leaves the group list.
     */
    @Test
    void aGroupWithItsOwnMixBecomesATrackFrom712() throws Exception
    {
        ChannelRouting group = new ChannelRouting();
        group.enabled = true;
        group.chain.volume = -6.0f;
        view.editor.automationGroups.add(group);
        int count = MidiSupport.defaultLevel;
        File file = new File(dir, "groups.session");
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(file)))
        {
            assertTrue(view.writeState(out, file));
        }
        onEdt(() -> view.resetProject());
        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file)))
        {
            assertTrue(view.load(in, file, null));
        }
        assertEquals(count + 1, MidiSupport.defaultLevel);
        assertEquals(0, view.editor.automationGroups.size());
        assertNotNull(view.project.getChannel(count).tempoMap);
    }
}
