package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the 20-track loop view, through the AppContext of the started window.
 */
class AppContextTest
{
    static AppContext context;
    static File wav;
    /** One tone a row for the mix checks, told apart by their frequencies. */
    static final double[] FREQUENCIES = {440, 660, 990};
    static File[] tones = new File[3];
    /** A sound put into the view's folder before the program starts, when this class starts it. */
    static File atStart;
    static boolean listedAtStart;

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
            // A sound already in the view's folder when the program starts: the folder that the
            // view's player panel names in the program folder.
            SharedText.text = new File(Envelope.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent() + File.separator;
            atStart = tone(((FileNode)new AudioPlayerPanel(null).getFileModel().getRoot()).getFile(), "at-start.wav", 440, 2000);
            onEdt(() -> new StartupTask(new javax.swing.JFrame(), new String[0]).run());
        }
        Envelope window = MidiSupport.mainWindow;
        onEdt(() -> window.setMode(2));
        context = window.context;
        waitForTheTree();
        listedAtStart = (atStart != null) && (treeRow(atStart.getName()) >= 0);

        // The sounds go into the folder of the view's file tree, in the program's folder (a
        // document keeps the paths of its sounds relative to it), and the tree is read again.
        File folder = ((FileNode)context.zoomControl.getFileModel().getRoot()).getFile();
        wav = tone(folder, "tone.wav", 440, 8000);
        for (int i = 0; i < 3; i++)
            tones[i] = tone(folder, "tone" + i + ".wav", FREQUENCIES[i], 2000);
        onEdt(() -> context.zoomControl.refreshButton.doClick());
        waitForTheTree();
    }

    /** As a user waits for the tree's refresh button to come back after the folder is read. */
    private static void waitForTheTree() throws Exception
    {
        for (int i = 0; (i < 100) && !context.zoomControl.refreshButton.isEnabled(); i++)
            Thread.sleep(100);
    }

    /** The tree's row that shows the named file, or -1. */
    private static int treeRow(String name)
    {
        FileTree tree = context.zoomControl.getTree();
        for (int item = 0; item < tree.getRowCount(); item++)
            if (String.valueOf(tree.getValueAt(item, 0)).trim().equals(name))
                return item;
        return -1;
    }

    /** One second of a tone, 44.1 kHz 16-bit stereo. */
    private static File tone(File folder, String name, double frequency, int amplitude) throws Exception
    {
        byte[] data = new byte[44100 * 4];
        for (int i = 0; i < 44100; i++)
        {
            short s = (short)(amplitude * Math.sin(2 * Math.PI * frequency * i / 44100.0));
            for (int c = 0; c < 2; c++)
            {
                data[4 * i + 2 * c] = (byte)s;
                data[4 * i + 2 * c + 1] = (byte)(s >> 8);
            }
        }
        File file = new File(folder, name);
        file.deleteOnExit();
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, 44100), AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** Each test starts on a new document: the demo fills only the first rows. */
    @BeforeEach
    void startOnANewDocument() throws Exception
    {
        onEdt(() -> context.toolBar.newItem.doClick());
    }

    /**
     * As a user does: drags the sound out of the file tree onto the row's strip, then places it
     * with the place item of the popup that a right click on the row's empty space opens.
     */
    private static void placeTone(File sound, int row, double time) throws Exception
    {
        FileTree tree = context.zoomControl.getTree();
        KeyHandler keys = context.timelinePanel;
        TimelinePanel track = context.getTrack(row);
        onEdt(() -> {
            int item = treeRow(sound.getName());
            Rectangle cell = tree.getCellRect(item, 0, true);
            ChannelPanel strip = keys.sidePanel.getChannel(row);
            // The release point, in the tree's coordinates, that AppContext.mouseReleased maps
            // onto the strip of the row.
            int x = context.zoomControl.getX() + context.zoomControl.getWidth() + 10;
            int y = strip.getY() + strip.getHeight() / 2 - context.zoomControl.getScrollPane().getY()
                + context.zoomControl.getScrollPane().getViewport().getViewPosition().y + keys.trackTable.toolbar.getHeight()
                + keys.trackTable.footer.getHeight() - keys.trackTable.layers.getVisibleRect().y;
            mouse(tree, MouseEvent.MOUSE_PRESSED, cell.x + 5, cell.y + cell.height / 2, MouseEvent.BUTTON1);
            mouse(tree, MouseEvent.MOUSE_DRAGGED, x, y, MouseEvent.BUTTON1);
            mouse(tree, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);

            mouse(track, MouseEvent.MOUSE_PRESSED, (int)Math.round(105 + time * Settings.fadeLength * TimelinePanel.getScale()
                / TimelinePanel.getDuration()) - track.getX(), track.getHeight() / 2, MouseEvent.BUTTON3);
            LoopPopupMenu popup = (LoopPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
            popup.placeClipItem.doClick();
            popup.setVisible(false);
        });
    }

    private static void mouse(java.awt.Component target, int id, int x, int y, int button)
    {
        int mask = (id == MouseEvent.MOUSE_RELEASED) ? 0 : InputEvent.getMaskForButton(button);
        target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), mask, x, y, 1, button == MouseEvent.BUTTON3, button));
    }

    /** The file tree lists the sounds already in its folder at start, without its refresh button. */
    @Test
    void theFileTreeListsItsSoundsAtStart()
    {
        assumeTrue(atStart != null, "another test class started the window");
        assertTrue(listedAtStart);
    }

    @Test
    void newDocumentIsEmptyAndWrittenToAFreshScratchFile() throws Exception
    {
        placeTone(wav, 0, 2.0);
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
        placeTone(wav, 1, 2.0);

        assertEquals(wav, context.getTrack(1).getFile());
        assertEquals(1, context.getTrack(1).clips.size());
        assertEquals(2.0, context.getTrack(1).getClip(0).volume, 1e-9);
        assertEquals(1, context.getCount());
        // The row's track hears the place from 2 s, at the sound's own level.
        int[] buffer = new int[2 * 4410];
        assertEquals(0, context.getTrack(1).getClip(0).clip.renderSamples(buffer, 1.9, 0.1, 1f, 1f, false));
        assertEquals(1, context.getTrack(1).getClip(0).clip.renderSamples(buffer, 1.95, 0.1, 1f, 1f, false));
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
    void aLevelKnobTurnedBeforeFocusLeavesSetsTheEngineChannel() throws Exception
    {
        KnobPanel knob = context.timelinePanel.sidePanel.getChannel(3).rangeControl.slider;
        onEdt(() -> {
            knob.focusGained(new java.awt.event.FocusEvent(knob, java.awt.event.FocusEvent.FOCUS_GAINED));
            knob.value = 30;
            knob.focusLost(new java.awt.event.FocusEvent(knob, java.awt.event.FocusEvent.FOCUS_LOST));
        });

        assertEquals(3.0f, context.project.getChannel(3).gain, 1e-4);
    }

    @Test
    void aFooterCellIsSelectedAfterTheBarsAreCut() throws Exception
    {
        CellPanel footer = context.timelinePanel.trackTable.footer;
        ClipInfo bars = new ClipInfo();
        onEdt(() -> {
            bars.set(footer.model);
            ClipInfo fewer = new ClipInfo();
            fewer.set(bars);
            fewer.bars = 2;
            footer.setSelectedIndex(footer.cells.size() - 1);
            footer.setModel(fewer);
            footer.setSelectedIndex(1);
        });
        onEdt(() -> footer.setModel(bars));

        assertEquals(1, footer.selectedIndex);
    }

    /**
     * The Tools mute and solo items and undo, heard in the mix: each row's tone is measured in
     * the mixed file by its frequency. The rows start at cells after the first.
     */
    @Test
    void muteAndSoloAreHeardInTheMixAndUndoLeavesTheRowsSounding() throws Exception
    {
        for (int row = 0; row < 3; row++)
            placeTone(tones[row], row, (row + 1) * TimelinePanel.getDuration() / TimelinePanel.getScale());
        assertSounding(mix(), true, true, true);

        for (int row = 0; row < 3; row++)
            tools(context.toolBar.muteItem, row);
        assertTrue(context.toolBar.muteItem.isSelected());
        assertSounding(mix(), false, false, false);

        for (int row = 0; row < 3; row++)
            onEdt(() -> context.toolBar.undoItem.doClick());
        assertSounding(mix(), true, true, true);

        tools(context.toolBar.soloItem, 1);
        assertTrue(context.toolBar.soloItem.isSelected());
        assertSounding(mix(), false, true, false);

        onEdt(() -> context.toolBar.undoItem.doClick());
        assertSounding(mix(), true, true, true);
    }

    private static void tools(AbstractButton item, int row) throws Exception
    {
        onEdt(() -> {
            context.select(row);
            item.doClick();
        });
    }

    /** Whether each row's tone is heard in the file: its amplitude over the whole file. */
    private static void assertSounding(File mix, boolean... rows) throws Exception
    {
        AudioInputStream in = AudioSystem.getAudioInputStream(mix);
        byte[] data = in.readAllBytes();
        int frame = in.getFormat().getFrameSize(), frames = data.length / frame;
        for (int row = 0; row < rows.length; row++)
        {
            // Goertzel's filter on the left channel
            double c = 2 * Math.cos(2 * Math.PI * FREQUENCIES[row] / in.getFormat().getSampleRate()), s1 = 0, s2 = 0;
            for (int i = 0; i < frames; i++)
            {
                double s0 = (short)((data[i * frame] & 0xff) | (data[i * frame + 1] << 8)) + c * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double amplitude = 2 * Math.sqrt(s1 * s1 + s2 * s2 - c * s1 * s2) / frames;
            assertEquals(rows[row], amplitude > 50, "row " + row + ": " + amplitude);
        }
    }

    /** Undoing the clear of a soloed row solos it again: the solo item is checked and the row alone is heard. */
    @Test
    void undoingTheClearOfASoloedRowSolosItAgain() throws Exception
    {
        for (int row = 0; row < 3; row++)
            placeTone(tones[row], row, (row + 1) * TimelinePanel.getDuration() / TimelinePanel.getScale());
        tools(context.toolBar.soloItem, 1);
        tools(context.toolBar.clearTrackItem, 1);
        onEdt(() -> context.toolBar.undoItem.doClick());
        assertTrue(context.toolBar.soloItem.isSelected());
        assertFalse(context.toolBar.muteItem.isSelected());
        assertSounding(mix(), false, true, false);
    }

    @Test
    void clearTrackRemovesItsSoundAndPlaces() throws Exception
    {
        placeTone(wav, 2, 2.0);
        tools(context.toolBar.clearTrackItem, 2);

        assertNull(context.getTrack(2).getFile());
        assertEquals(0, context.getTrack(2).clips.size());
    }

    @Test
    void savedDocumentOpensAgain() throws Exception
    {
        placeTone(wav, 0, 4.0);
        File saved = new File(wav.getParentFile(), "saved.doc");
        saved.deleteOnExit();
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(saved)))
        {
            assertTrue(context.writeState(out));
        }

        onEdt(() -> context.toolBar.newItem.doClick());
        assertNull(context.getTrack(0).getFile());
        onEdt(() -> context.load(saved));

        assertEquals(wav.getPath(), context.getTrack(0).getFile().getPath());
        assertEquals(4.0, context.getTrack(0).getClip(0).volume, 1e-9);
        assertEquals(saved, context.getFile());
    }

    /** A click on a footer cell selects it, on a new document and on one opened again. */
    @Test
    void aFooterCellIsSelectedByAClickAfterNewAndOpen() throws Exception
    {
        File saved = new File(wav.getParentFile(), "cells.doc");
        saved.deleteOnExit();
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(saved)))
        {
            assertTrue(context.writeState(out));
        }
        clickTheLastFooterCell();
        onEdt(() -> context.load(saved));
        clickTheLastFooterCell();
    }

    private static void clickTheLastFooterCell() throws Exception
    {
        CellPanel footer = context.timelinePanel.trackTable.footer;
        int last = footer.cells.size() - 1;
        assertTrue(last > 0);
        onEdt(() -> mouse(footer.getCell(last), MouseEvent.MOUSE_CLICKED, 2, 2, MouseEvent.BUTTON1));
        assertEquals(last, footer.selectedIndex);
    }

    @Test
    void playAndStopOnTheSoundDevice() throws Exception
    {
        placeTone(wav, 0, 2.0);
        onEdt(() -> context.toolBar.playItem.doClick());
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

    /** The preview item of the popup over a place plays the row's sound once. */
    @Test
    void rowPreviewPlaysTheRowSound() throws Exception
    {
        placeTone(wav, 0, 2.0);
        File played = new File(wav.getParentFile(), "row-preview.wav");
        played.deleteOnExit();
        System.setProperty("wavdevice.out", played.getPath());
        AudioTrackPanel place = context.getTrack(0).getClip(0);
        onEdt(() -> {
            mouse(place, MouseEvent.MOUSE_PRESSED, 2, 2, MouseEvent.BUTTON3);
            LoopPopupMenu popup = (LoopPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
            popup.previewItem.doClick();
            popup.setVisible(false);
        });
        for (int i = 0; (i < 50) && (!played.exists() || (AudioSystem.getAudioFileFormat(played).getFrameLength() < 44100)); i++)
            Thread.sleep(100);

        assertEquals(44100, AudioSystem.getAudioFileFormat(played).getFrameLength());
    }

    @Test
    void mixdownWritesTheWholeDocumentToAWaveFile() throws Exception
    {
        placeTone(wav, 0, 2.0);
        AudioFileFormat format = AudioSystem.getAudioFileFormat(mix());
        assertEquals(TimelinePanel.getDuration(), format.getFrameLength() / format.getFormat().getFrameRate(), 0.05);
    }

    /** The mixdown (View menu) with the dialog's choices, run to its end; the mixed file. */
    private static File mix() throws Exception
    {
        context.project.outputFile = null;
        SwingUtilities.invokeLater(() -> context.toolBar.mixdownItem.doClick());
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

        return new File(context.project.outputFile.getPath());
    }

    @Test
    void savedDocumentImportsIntoTheSessionAsAClip() throws Exception
    {
        File saved = new File(wav.getParentFile(), "import.doc");
        saved.deleteOnExit();
        placeTone(wav, 0, 2.0);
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
