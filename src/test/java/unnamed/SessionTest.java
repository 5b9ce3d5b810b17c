package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sound.vst.VSTSystem;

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
        // As a user sees the waveform before editing the clip: its renders are done.
        for (int i = 0; (i < 100) && TaskRunner.paused; i++)
            Thread.sleep(50);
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

    /** The session's mixdown as its command makes it, from 0 to the last clip's end: the left channel. */
    static short[] mixdown(String name) throws Exception
    {
        view.project.positionSeconds = view.editor.getMaxEnd();
        assertTrue(view.project.exportMix(new File(dir, name).getPath(), true, false, false, 0, false, null, true, null));
        AudioInputStream in = AudioSystem.getAudioInputStream(new File(view.project.outputFile.getPath()));
        byte[] data = in.readAllBytes();
        short[] left = new short[data.length / 4];
        for (int i = 0; i < left.length; i++)
            left[i] = (short)((data[4 * i] & 0xFF) | data[4 * i + 1] << 8);
        return left;
    }

    /** The peak of the mixdown between two times (seconds). */
    static int peak(short[] mix, double from, double to)
    {
        int peak = 0;
        for (int i = (int)(from * 44100); i < Math.min(mix.length, (int)(to * 44100)); i++)
            peak = Math.max(peak, Math.abs(mix[i]));
        return peak;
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

        onEdt(() -> view.select(3));
        click(view.toolbar.optionThreeItem);
        assertEquals(count - 1, view.editor.tracks.length);
        undo();
        assertEquals(count, view.editor.tracks.length);

        // A new session after the count changed gives the engine new tracks; the lanes follow.
        click(view.toolbar.optionOneItem);
        onEdt(() -> view.resetProject());
        assertSame(view.project.getChannel(0), view.getTrack(0).project);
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

    /** A clip imported at the cursor is drawn and heard there. */
    @Test
    void aClipImportedAtTheCursorIsDrawnAndHeardThere() throws Exception
    {
        onEdt(() -> view.editor.cursor.setValue(1.3));
        WaveEditor clip = importClip("placed.wav", 0.5);
        assertEquals((int)(1.3 * Settings.paramOne.value), ((java.awt.Component)clip).getX());
        short[] mix = mixdown("placed-mix.wav");
        assertEquals(1.8, mix.length / 44100.0, 0.05);
        assertEquals(0, peak(mix, 0.0, 1.29));
        assertTrue(peak(mix, 1.31, 1.79) > 2900);
    }

    @Test
    void aClipIsMutedAndLockedFromTheMenu() throws Exception
    {
        WaveEditor clip = importClip("mute.wav", 0.5);
        click(view.toolbar.getClipMuteToggle());
        assertTrue(clip.isMuted());
        assertEquals(0, peak(mixdown("muted-mix.wav"), 0.0, 0.5));
        click(view.toolbar.getClipLockToggle());
        assertTrue(clip.isSmooth());
        undo();
        assertFalse(clip.isSmooth());
        assertTrue(clip.isMuted());
    }

    @Test
    void undoKeepsItsDepthAfterTheHistoryHasFilled() throws Exception
    {
        WaveEditor clip = importClip("deep.wav", 0.5);
        for (int i = 0; i < 40; i++)
            click(view.toolbar.getClipLockToggle());
        // each of the last 30 toggles is still undone, one by one
        for (int i = 0; i < 30; i++)
        {
            boolean smooth = clip.isSmooth();
            undo();
            assertEquals(!smooth, clip.isSmooth());
        }
    }

    @Test
    void theSelectedClipIsBroughtToTheFrontAndSentToTheBackFromThePopup() throws Exception
    {
        importClip("under.wav", 0.5);
        WaveEditor clip = importClip("over.wav", 0.5);
        Timeline track = view.getTrack(0);
        for (int i = 0; i < track.clipCount(); i++)
            track.getClip(i).setNormalized(track.getClip(i) == clip);
        java.awt.Component panel = (java.awt.Component)clip;
        click(view.contextMenu.getEleventhItem());
        assertEquals(track.getComponentCountInLayer(track.getLayer(panel)) - 1, track.getPosition(panel));
        click(view.contextMenu.getTenthItem());
        assertEquals(0, track.getPosition(panel));
    }

    @Test
    void aClipIsSplitAroundTheSelectedRangeAndDuplicated() throws Exception
    {
        splitAroundAQuarterToAHalf("split.wav");
        // The range inside the clip is cut out, leaving the two sides, each heard once where it is.
        assertEquals(2, view.getTrack(0).clipCount());
        short[] mix = mixdown("split-mix.wav");
        assertTrue(peak(mix, 0.0, 0.24) > 2900);
        assertEquals(0, peak(mix, 0.26, 0.49));
        assertTrue(peak(mix, 0.51, 0.99) > 2900 && peak(mix, 0.51, 0.99) < 3100);
        undo();
        assertEquals(1, view.getTrack(0).clipCount());

        // The copies follow the clip end to end.
        onEdt(() -> view.editor.duplicateClips(2, 44100f, 16, view));
        assertEquals(3, view.getTrack(0).clipCount());
        mix = mixdown("copies-mix.wav");
        assertEquals(3.0, mix.length / 44100.0, 0.05);
        assertTrue(peak(mix, 1.01, 1.99) > 2900 && peak(mix, 2.01, 2.99) > 2900);
    }

    /** Imports a 1 s clip and splits it around 0.25 to 0.5 s. */
    private void splitAroundAQuarterToAHalf(String name) throws Exception
    {
        importClip(name, 1.0);
        view.editor.selectStart = 0.25;
        view.editor.selectEnd = 0.5;
        click(view.toolbar.pluginTwoItem);
    }

    /** A clip's file changed for one that ends before the clip's part of it leaves the clip no negative length. */
    @Test
    void aClipPointedAtAShorterFileKeepsNoNegativeLength() throws Exception
    {
        splitAroundAQuarterToAHalf("whole.wav");
        File shorter = wav("shorter.wav", 0.3);
        onEdt(() -> assertTrue(view.getTrack(0).moveClipFiles(new File(dir, "whole.wav"), shorter)));
        for (int i = 0; i < view.getTrack(0).clipCount(); i++)
            assertTrue(view.getTrack(0).getClip(i).getScale() >= 0.0, "clip " + i + ": " + view.getTrack(0).getClip(i).getScale());
    }

    @Test
    void muteSoloAndArmOfATrackAreUndone() throws Exception
    {
        // The first toggle mutes its own track alone; the undo restores it through its clip.
        importClip("muted.wav", 0.5);
        click(view.contextMenu.thirdItem);
        assertTrue(view.trackPanel.getStrip(0).firstEnabled);
        assertTrue(view.project.getChannel(0).muted);
        assertFalse(view.project.getChannel(1).muted);
        assertTrue(view.toolbar.toolOneToggle.getState());
        undo();
        assertFalse(view.trackPanel.getStrip(0).firstEnabled);
        assertFalse(view.project.getChannel(0).muted);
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
        // a second clip on the next track at 1.0 s, muted
        onEdt(() -> { view.editor.selectedTrackIndex = 1; view.editor.cursor.setValue(1.0); });
        importClip("saved-muted.wav", 0.5).setMuted(true);
        Automation volume = view.project.getChannel(0).getAutomation(0);
        volume.insertElementAt(new AutomationPoint(0.25f, 0.5f), 1);
        int points = volume.size();
        short[] before = mixdown("saved-mix.wav");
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
        assertTrue(view.getTrack(1).getClip(0).isMuted());
        assertEquals(1.0, view.getTrack(1).getClip(0).getLength(), 1e-9);
        assertArrayEquals(before, mixdown("reopened-mix.wav"));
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

    /**
     * The arrow, I-beam, move cross and hand of the transport bar select the four edit tools (the
     * chosen one is shown pressed) and leave the tracks alone; with the I-beam a drag over a track
     * selects a range.
     */
    @Test
    void theToolButtonsSelectTheEditToolsAndTheIBeamSelectsARange() throws Exception
    {
        ControlPanel tools = view.getController().recordPanel;
        AbstractButton[] buttons = {tools.playButton, tools.skipEndButton, tools.sunButton, tools.equalizerButton};
        int tracks = MidiSupport.defaultLevel;
        for (int tool = 3; tool >= 0; tool--)
        {
            click(buttons[tool]);
            assertEquals(tool, view.editor.editMode.mode);
            assertFalse(buttons[tool].isEnabled());
        }
        assertEquals(tracks, MidiSupport.defaultLevel);

        click(tools.skipEndButton);
        Timeline lane = view.getTrack(1);
        onEdt(() -> {
            view.editor.mousePressed(new MouseEvent(lane, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 10, 1, false, MouseEvent.BUTTON1));
            view.editor.mouseDragged(new MouseEvent(lane, MouseEvent.MOUSE_DRAGGED, 0, 0, 100, 10, 1, false, MouseEvent.BUTTON1));
        });
        click(tools.playButton);
        assertEquals(40 / Settings.paramOne.value, view.editor.selectStart, 1e-9);
        assertEquals(100 / Settings.paramOne.value, view.editor.selectEnd, 1e-9);
    }

    /** The view buttons are off while a session plays and on again when it stops. */
    @Test
    void theViewButtonsAreOffWhileTheSessionPlays() throws Exception
    {
        importClip("play.wav", 0.5);
        ToolBar views = view.getController().volumePanel;
        click(view.getController().startPanel.playButton);
        assertFalse(views.secondButton.isEnabled());
        click(view.getController().startPanel.pauseButton);
        assertTrue(views.secondButton.isEnabled());
    }

    /** The clip popup's item with the menu bar's split label splits the clip at the range. */
    @Test
    void thePopupItemWithTheSplitLabelSplitsTheClip() throws Exception
    {
        importClip("popup.wav", 1.0);
        view.editor.selectStart = 0.25;
        view.editor.selectEnd = 0.5;
        JMenuItem split = null;
        for (java.awt.Component item : view.contextMenu.getComponents())
            if ((item instanceof JMenuItem) && ((JMenuItem)item).getText().endsWith(view.toolbar.splitItem.getText()))
                split = (JMenuItem)item;
        click(split);
        assertEquals(2, view.getTrack(0).clipCount());
    }

    /**
     * A session view lists the recent sessions and hands the VST plug-ins that the settings hold
     * when it is built, as at the program's start.
     */
    @Test
    void aNewSessionViewTakesTheRecentSessionsAndPlugInsOfTheSettings() throws Exception
    {
        assumeTrue(new File(System.getProperty("vsthost.dir", "target"), System.mapLibraryName("vsthost")).exists());
        File earlier = new File(dir, "earlier.session");
        File plugIn = new File(dir, "plug.so");
        AppSettings.addRecentDir(earlier);
        AppSettings.exportHistory.add(plugIn.getPath());
        EffectCallback[] built = new EffectCallback[1];
        onEdt(() -> {
            built[0] = new EffectCallback(MidiSupport.mainWindow);
            // The window keeps its own session view.
            MidiSupport.mainView = view;
            MidiSupport.session = view;
            Timeline.owner = view;
        });
        AppSettings.exportHistory.remove(plugIn.getPath());
        assertTrue(built[0].toolbar.getRecentItem(0).getText().endsWith(earlier.getName()));
        assertEquals(plugIn, VSTSystem.getPluginFile(VSTSystem.getCount() - 1));
    }

    /**
     * The track menu's automated toggle pre-renders the track into a file that holds its sound; a
     * clip added later renders the track again, over the render before it.
     */
    @Test
    void theAutomatedToggleRendersTheTrack() throws Exception
    {
        importClip("render.wav", 0.5);
        click(view.toolbar.getToggleFourItem());
        assertTrue(view.project.getChannel(0).automated);
        for (int i = 0; (i < 100) && view.editor.hasRunningThreads(); i++)
            Thread.sleep(100);
        assertNotNull(view.project.getChannel(0).bounceOutput);
        onEdt(() -> view.editor.cursor.setValue(1.5));
        importClip("render2.wav", 0.5);
        for (int i = 0; (i < 100) && view.editor.hasRunningThreads(); i++)
            Thread.sleep(100);
        short[] mix = mixdown("rendered-mix.wav");
        click(view.toolbar.getToggleFourItem());
        assertEquals(2.0, mix.length / 44100.0, 0.05);
        assertTrue(peak(mix, 0.01, 0.49) > 2000, "the first clip is heard at its place");
        assertEquals(0, peak(mix, 0.51, 1.49));
        assertTrue(peak(mix, 1.51, 1.99) > 2000, "the added clip is heard at its place");
    }

    /** The time-range dialog of a track effect shows the session's end with "to the end" ticked. */
    @Test
    void theTimeRangeOfATrackEffectEndsAtTheSessionEnd() throws Exception
    {
        importClip("range.wav", 1.5);
        click(((ProfileMenu)SharedData.items.get(0)).menuItem);
        onEdt(() -> {
            for (Window window : Window.getWindows())
                if (window instanceof EffectDialog)
                    window.dispose();
            view.trackPanel.getStrip(0).getAutomationList().setSelectedIndex(0);
        });
        String[] end = new String[1];
        Thread reader = new Thread(() -> {
            for (int i = 0; (i < 100) && (end[0] == null); i++)
            {
                for (Window window : Window.getWindows())
                    if ((window instanceof AutomationDialog) && window.isShowing())
                    {
                        end[0] = ((JTextField)((java.awt.Container)((AutomationDialog)window).getContentPane()).getComponent(4)).getText();
                        SwingUtilities.invokeLater(window::dispose);
                    }
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        });
        reader.start();
        click(view.toolbar.effectAutomationItem);
        reader.join();
        assertEquals(1.5, Double.parseDouble(end[0]), 1e-3);
    }

    /**
     * An import undone before its clip's first render ran (the render runner is busy) leaves no
     * render of the removed clip behind: later clips still render.
     */
    @Test
    void anImportUndoneBeforeItsRenderLeavesLaterRendersWorking() throws Exception
    {
        File file = wav("undone.wav", 0.5);
        onEdt(() -> {
            TaskRunner.jobLock.lock();
            try
            {
                view.editor.addAudioClip(view, 44100f, 16, file);
                view.actionPerformed(new ActionEvent(view.toolbar.getUndoItem(), ActionEvent.ACTION_PERFORMED, ""));
            }
            finally
            {
                TaskRunner.jobLock.unlock();
            }
        });
        assertEquals(0, view.getTrack(0).clipCount());
        WaveEditor later = importClip("later.wav", 0.5);
        for (int i = 0; (i < 50) && (later.getWaveformImage() == null); i++)
            Thread.sleep(100);
        assertNotNull(later.getWaveformImage());
    }

    /** A level typed into the master effects window and left, then undone: its effect stays once. */
    @Test
    void aMasterLevelTypedAndUndoneKeepsItsEffectOnce() throws Exception
    {
        EffectChain master = view.project.getMaster();
        master.effects.add(EffectPackTest.create(EffectPackTest.entry(com.evdelor.oreffectpack.Delay.class)));
        EffectChainPanel panel = new EffectChainPanel(master, EffectPackTest.FORMAT, 120.0, null, dir.getPath(), "", false, "", false, null);
        onEdt(() -> {
            panel.levelField.setText("-6");
            panel.focusLost(new java.awt.event.FocusEvent(panel.levelField, java.awt.event.FocusEvent.FOCUS_LOST));
        });
        assertEquals(-6f, master.volume);
        undo();
        assertEquals(0f, master.volume);
        assertEquals(1, master.effects.size());
    }
}
