package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;

/**
 * The MIDI editor of the main window (needs a display): a file opened in it, without a SoundFont,
 * shows its notes, tempo and meter and plays to its last note's end; a note's edge drag snaps to
 * the grid at the editor's zoom.
 */
class MidiEditorTest
{
    /** 100 bpm in 3/4, program 5, notes 60, 64 and 67 a quarter apart, an eighth long each. */
    private static DesignPanel open() throws Exception
    {
        File file = Files.createTempFile("editor", ".mid").toFile();
        file.deleteOnExit();
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new MetaMessage(0x51, new byte[] {0x09, 0x27, (byte)0xC0}, 3), 0));
        track.add(new MidiEvent(new MetaMessage(0x58, new byte[] {3, 2, 24, 8}, 4), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 5, 0), 0));
        int[] keys = {60, 64, 67};
        for (int i = 0; i < keys.length; i++)
        {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, keys[i], 100), i * 480L));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, keys[i], 0), i * 480L + 240));
        }
        MidiSystem.write(sequence, 1, file);

        Envelope window = EnvelopeTest.start();
        EnvelopeTest.onEdt(() -> {
            window.setMode(3);
            // the recent-files path of the editor, which has no chooser
            window.auxView.openDroppedFile(file);
            window.validate();
        });
        return window.auxView.editorView;
    }

    private static RoundedPanel note(DesignPanel view, int index)
    {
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
    void aDraggedRightEdgeSnapsToTheGridAtTheEditorsZoom() throws Exception
    {
        DesignPanel view = open();
        EnvelopeTest.onEdt(() -> {
            // two zoom steps away from the other views' scale
            MidiSupport.mainWindow.auxView.toolbarButtons.fontItem.doClick();
            MidiSupport.mainWindow.auxView.toolbarButtons.fontItem.doClick();
            MidiSupport.mainWindow.validate();
            view.useResizeMode();
        });
        double step = Settings.derivedRate / Settings.paramThree.value;
        RoundedPanel last = note(view, 2);
        EnvelopeTest.onEdt(() -> {
            int from = last.getWidth() - 1;
            // one pixel past the second grid line: the snap takes the line
            int to = from + (int)(2 * step * Settings.paramThree.value) + 1 - last.getWidth();
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, from, 3, 1, false, MouseEvent.BUTTON1));
            last.dispatchEvent(new MouseEvent(last, MouseEvent.MOUSE_RELEASED, 0L, 0, to, 3, 1, false, MouseEvent.BUTTON1));
        });

        assertEquals(2 * step, last.data.getEnd(), 2 * 0.00125);
    }
}
