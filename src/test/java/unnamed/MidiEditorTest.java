/*
 * Tests the MIDI editor by writing a small type-1 MIDI file with three notes, opening it in the
 * started window on the event thread, and checking the note panels, tempo, meter and marker texts
 * it builds. The tests then drive edits, undo and the editor's modal boxes. `open` builds and
 * loads the file. `note` finds the note panels. `answer`, `type` and `find` handle modal dialogs
 * from the test thread. Each edit goes to the event thread: through `onEdt` when no box opens, or
 * through `invokeLater` when one does, so that the test thread can then answer it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The MIDI editor of the main window (needs a display): a file opened in it, without a SoundFont,
 * shows its notes, tempo and meter and plays to its last note's end; a note's edge drag snaps to
 * the grid at the editor's zoom.
 */
class MidiEditorTest
{
    private static DesignPanel open() throws Exception
    {
        // The notes end with NOTE_OFF here; the other test ends them with NOTE_ON at velocity
        // zero.
        return open(ShortMessage.NOTE_OFF);
    }

    /** 100 bpm in 3/4, program 5, notes 60, 64 and 67 a quarter apart, an eighth long each. */
    private static DesignPanel open(int noteEnd) throws Exception
    {
        File file = Files.createTempFile("editor", ".mid").toFile();
        file.deleteOnExit();
        // At 480 ticks a quarter and 100 bpm, a quarter lasts 0.6 s, so a tick is 1.25 ms. The
        // notes start at ticks 0, 480 and 960, and the last one ends at 960 + 240 = 1200 ticks.
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new MetaMessage(0x51, new byte[] {0x09, 0x27, (byte)0xC0}, 3), 0));
        track.add(new MidiEvent(new MetaMessage(0x58, new byte[] {3, 2, 24, 8}, 4), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 5, 0), 0));
        int[] keys = {60, 64, 67};
        for (int i = 0; i < keys.length; i++)
        {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, keys[i], 100), i * 480L));
            // Both ends carry velocity 0, which MIDI treats as a note end whether the status is
            // NOTE_OFF or NOTE_ON.
            track.add(new MidiEvent(new ShortMessage(noteEnd, 0, keys[i], 0), i * 480L + 240));
        }
        MidiSystem.write(sequence, 1, file);

        Envelope window = EnvelopeTest.start();
        EnvelopeTest.onEdt(() -> {
            window.setMode(3);
            // the recent-files path of the editor, which has no chooser
            window.auxView.openDroppedFile(file);
            // Validating lays out the note panels before the tests read their sizes and positions.
            window.validate();
        });
        return window.auxView.editorView;
    }

    private static RoundedPanel note(DesignPanel view, int index)
    {
        // Only RoundedPanel children are counted, in component order. The method returns null when
        // there are not index + 1 of them, which is how the tests check that a fourth note is
        // absent.
        int found = 0;
        for (Component c : view.noteArea.getComponents())
            if (c instanceof RoundedPanel && found++ == index)
                return (RoundedPanel)c;
        return null;
    }

    @Test
    void anOpenedFileShowsItsNotesTempoAndMeterAndPlaysToItsEnd() throws Exception
    {
        DesignPanel view = open();

        assertNull(view.sequenceFile);
        int[] keys = new int[3];
        for (int i = 0; i < 3; i++)
            keys[i] = note(view, i).data.getSampleRate();
        assertArrayEquals(new int[] {60, 64, 67}, keys);
        assertNull(note(view, 3));
        assertEquals(100.0, view.tempoPanel.getChannelList().tempo, 1e-9);
        assertEquals(3, view.tempoPanel.getChannelList().beatsPerBar);
        // the last note ends at 1200 ticks of 1.25 ms
        assertEquals(1.5, MidiSupport.mainWindow.auxView.noteGrid.getLongestLength(), 1e-9);
    }

    @Test
    void notesEndedByNoteOnsOfVelocityZeroOpenNoMoreNotes() throws Exception
    {
        DesignPanel view = open(ShortMessage.NOTE_ON);

        // A zero-velocity NOTE_ON closes the third note after 240 ticks, rather than leaving it
        // open.
        assertEquals(240L, note(view, 2).data.length);
        assertNull(note(view, 3));
    }

    @Test
    void aDraggedRightEdgeSnapsToTheGridAtTheEditorsZoom() throws Exception
    {
        DesignPanel view = open();
        EnvelopeTest.onEdt(() -> {
            // two zoom steps away from the other views' scale
            MidiSupport.mainWindow.auxView.toolbarButtons.zoomInItem.doClick();
            MidiSupport.mainWindow.auxView.toolbarButtons.zoomInItem.doClick();
            MidiSupport.mainWindow.validate();
            view.useResizeMode();
        });
        double step = Settings.derivedRate / Settings.paramThree.value;
        RoundedPanel last = note(view, 2);
        EnvelopeTest.onEdt(() -> {
            // `from` is the rightmost pixel inside the note, so `to` reduces to (int)(2 · step ·
            // paramThree.value), the release x in the note's own coordinates.
            int from = last.getWidth() - 1;
            // one pixel past the second grid line: the snap takes the line
            int to = from + (int)(2 * step * Settings.paramThree.value) + 1 - last.getWidth();
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, from, 3, 1, false, MouseEvent.BUTTON1));
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_RELEASED, 0L, 0, to, 3, 1, false, MouseEvent.BUTTON1));
        });

        // The tolerance of 2.5 ms equals two ticks at this file's tempo and resolution.
        assertEquals(2 * step, last.data.getEnd(), 2 * 0.00125);
    }

    /** Waits for the modal box that the editor shows and handles it on the event thread. */
    private static boolean answer(Consumer<JDialog> job) throws Exception
    {
        // The method polls up to 50 times, 100 ms apart, which is about 5 s. It acts on the first
        // showing JDialog and returns false if none appears.
        for (int i = 0; i < 50; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                {
                    // invokeAndWait fails when called on the event thread, so `answer` and `type`
                    // must run on the test thread while the box is opened through invokeLater.
                    SwingUtilities.invokeAndWait(() -> job.accept((JDialog)w));
                    return true;
                }
        }
        return false;
    }

    /** Types the text into the input box and confirms it. */
    private static void type(String text) throws Exception
    {
        assertTrue(answer(d -> {
            ((JTextField)find(d, JTextField.class)).setText(text);
            ((JButton)find(d, JButton.class)).doClick();
        }));
        // The pause gives the confirmed box's work time to finish before the test reads the
        // result.
        Thread.sleep(300);
    }

    /**
     * The search is depth-first and may return the component itself. It yields the first match in
     * child order, or null.
     */
    private static Component find(Component c, Class<?> type)
    {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container)
            for (Component child : ((Container)c).getComponents())
            {
                Component found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    void anEditedMarkersTextGoesIntoTheSequence() throws Exception
    {
        DesignPanel view = open();
        // addMarker shows a modal input box, so it is posted with invokeLater. invokeAndWait would
        // block here until the box closed.
        SwingUtilities.invokeLater(() -> view.timeRuler.addMarker());
        type("old");
        EnvelopeTest.onEdt(() -> {
            Component marker = find(view.timeRuler, TriangleMarker.class);
            marker.dispatchEvent(new MouseEvent(marker, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
        });
        SwingUtilities.invokeLater(() -> view.timeRuler.markerMenu.firstItem.doClick());
        type("new");

        // what a save writes: the sequence's marker events
        StringBuilder texts = new StringBuilder();
        // Meta type 6 is the MIDI marker event. Only the edited text must be left, with no copy of
        // "old".
        for (Track track : view.noteArea.sequencer.getSequence().getTracks())
            for (int i = 0; i < track.size(); i++)
                if (track.get(i).getMessage() instanceof MetaMessage && ((MetaMessage)track.get(i).getMessage()).getType() == 6)
                    texts.append('[').append(new String(((MetaMessage)track.get(i).getMessage()).getData())).append(']');
        assertEquals("[new]", texts.toString());
        assertEquals("new", ((TriangleMarker)find(view.timeRuler, TriangleMarker.class)).text);
    }

    @Test
    void aKeyChangeRefusedPastThirtySecondsLeavesTheNotesStart() throws Exception
    {
        DesignPanel view = open();
        RoundedPanel last = note(view, 2);
        EnvelopeTest.onEdt(() -> {
            // the last note moved to 40 s, a beat long
            last.data.position = 32000;
            last.data.length = 480;
            view.useResizeMode();
            // The layout is invalidated first so that validate places the panel at its new
            // position and width.
            view.noteArea.invalidate();
            view.noteArea.validate();
        });
        int up = (int)(2 * Settings.ratio.value);
        // The release is posted without waiting because it opens a modal box, which `answer` then
        // disposes.
        SwingUtilities.invokeLater(() -> {
            // grabbed in the middle and let go two rows higher
            int x = last.getWidth() / 2, y = last.getHeight() / 2;
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y - up, 1, false, MouseEvent.BUTTON1));
        });

        assertTrue(answer(JDialog::dispose), "the demo box");
        // the start stays at 40 s
        assertEquals(40.0, last.data.getVolume(), 1e-9);
    }

    @Test
    void anUndoneMeterChangeBringsBackTheBeatUnit() throws Exception
    {
        DesignPanel view = open();
        // editSettings opens a modal dialog, so the call is posted for the same reason as
        // addMarker.
        SwingUtilities.invokeLater(view::editSettings);
        assertTrue(answer(d -> {
            // tempo, beats, bars and beat unit, then OK
            Container panel = find(d, JSpinner.class).getParent();
            ((JSpinner)panel.getComponent(1)).setValue(6);
            ((JSpinner)panel.getComponent(3)).setValue(8);
            ((JButton)panel.getComponent(4)).doClick();
        }));
        // The pause lets the new meter apply before the undo.
        Thread.sleep(300);
        EnvelopeTest.onEdt(() -> MidiSupport.mainWindow.auxView.toolbarButtons.undoItem.doClick());

        // 3/4 again, as the file has it
        assertEquals(3, view.tempoPanel.getChannelList().beatsPerBar);
        // The denominator returns from the 8 that was set to the file's 4.
        assertEquals(4, view.tempoPanel.getChannelList().denominator);
    }
}
