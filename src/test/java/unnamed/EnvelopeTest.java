/*
 * Starts the program's main window once per JVM through StartupTask, with settings in a temporary
 * home folder, and drives it on the Swing event thread. The tests click the shown view's view
 * buttons, follow the menu items that lead from each view to the next, and run FileLoader directly
 * on a WAV and a MIDI file. Each step checks the static MidiSupport.mode and, in the first two
 * tests, which menu bar and controller the window shows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the main window as the program does (needs a display: run under Xvfb) and switches views.
 */
class EnvelopeTest
{
    static Envelope window;

    /**
     * The start of the program, with the settings in a fresh home folder; the window is shared.
     */
    static synchronized Envelope start() throws Exception
    {
        // MidiSupport.mainWindow is static, so a window built earlier in the run is reused rather
        // than started twice.
        if (MidiSupport.mainWindow == null)
        {
            // user.home must change before AppSettings.initialize reads it, so that the settings
            // land in a new, empty folder.
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
            AppSettings.initialize();
            // invokeAndWait returns only after the startup task has run on the event thread.
            SwingUtilities.invokeAndWait(() -> new StartupTask(new JFrame(), new String[0]).run());
        }

        return window = MidiSupport.mainWindow;
    }

    static void onEdt(Runnable job) throws Exception
    {
        SwingUtilities.invokeAndWait(job);
    }

    private static JMenuBar bar(int mode)
    {
        // Indexed by mode: 0 main timeline, 1 alt timeline, 2 context, 3 aux view.
        JMenuBar[] bars = {window.mainTimeline.toolbar, window.altTimeline.toolbar, window.context.toolBar,
            window.auxView.toolbarButtons};
        return bars[mode];
    }

    @Test
    void viewButtonsOfTheTransportBarShowEachView() throws Exception
    {
        start();

        // This order makes each click change the view, and it leaves view 0 shown at the end.
        for (int mode : new int[] {1, 2, 3, 0})
        {
            onEdt(() -> {
                // The buttons are read inside the job, so each click uses the controller of the
                // view shown before it.
                ToolBar buttons = window.getView(MidiSupport.mode).getController().volumePanel;
                AbstractButton[] views = {buttons.firstButton, buttons.secondButton, buttons.thirdButton, buttons.fourthButton};
                views[mode].doClick();
            });
            assertEquals(mode, MidiSupport.mode);
            assertSame(bar(mode), window.getJMenuBar());
            // The shown view's controller occupies the NORTH slot of the content pane's
            // BorderLayout.
            assertSame(window.getView(mode).getController(), ((java.awt.BorderLayout)window.getContentPane().getLayout())
                .getLayoutComponent(java.awt.BorderLayout.NORTH));
        }
    }

    @Test
    void theThreeItemsAfterExitOpenTheOtherViews() throws Exception
    {
        start();
        // Starting from view 0 makes the chain 0→3→1→2→0 checked below hold, whatever view an
        // earlier test left shown.
        onEdt(() -> window.setMode(0));
        onEdt(() -> window.mainTimeline.toolbar.pasteItem.doClick());
        assertEquals(3, MidiSupport.mode);
        onEdt(() -> window.auxView.toolbarButtons.waveViewItem.doClick());
        assertEquals(1, MidiSupport.mode);
        onEdt(() -> window.altTimeline.toolbar.loopViewItem.doClick());
        assertEquals(2, MidiSupport.mode);
        onEdt(() -> window.context.toolBar.sessionViewItem.doClick());
        assertEquals(0, MidiSupport.mode);
        assertSame(bar(0), window.getJMenuBar());
    }

    @Test
    void filesNamedAtStartOpenInTheViewsForTheirTypes() throws Exception
    {
        start();
        File folder = Files.createTempDirectory("args").toFile();
        File wav = new File(folder, "a.wav");
        // One second of silent 16-bit stereo: 44100 frames of 4 bytes.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[44100 * 4]),
            new AudioFormat(44100f, 16, 2, true, false), 44100), AudioFileFormat.Type.WAVE, wav);
        File mid = new File(folder, "b.mid");
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        sequence.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 0));
        MidiSystem.write(sequence, 0, mid);

        // StartupTask runs the loader on a thread of its own.
        new FileLoader(window, new String[] {wav.getPath()}).run();
        // The WAV file switches to view 1 and the MIDI file to view 3, and each is recorded in
        // SampleRegistry.
        assertEquals(1, MidiSupport.mode);
        assertTrue(SampleRegistry.containsFile(wav));
        new FileLoader(window, new String[] {mid.getPath()}).run();
        assertEquals(3, MidiSupport.mode);
        assertTrue(SampleRegistry.containsFile(mid));
    }
}
