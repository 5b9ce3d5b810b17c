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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the 20-track loop view, through the AppContext of the started window.
 */
class AppContextTest
{
    static AppContext context;
    static File wav;

    @BeforeAll
    static void start() throws Exception
    {
        Envelope window = EnvelopeTest.start();
        EnvelopeTest.onEdt(() -> window.setMode(2));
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
        wav = Files.createTempDirectory("loop").resolve("tone.wav").toFile();
        AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, 44100), AudioFileFormat.Type.WAVE, wav);
    }

    private static void placeTone(int row, double time) throws Exception
    {
        EnvelopeTest.onEdt(() -> {
            context.timelinePanel.trackTable.setButtonValue(new FileNode(wav), row);
            context.getTrack(row).placeAt(time);
        });
    }

    @Test
    void newDocumentIsEmptyAndWrittenToAFreshScratchFile() throws Exception
    {
        placeTone(0, 0.0);
        File before = context.getFile();
        EnvelopeTest.onEdt(() -> context.toolBar.newItem.doClick());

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
    }

    @Test
    void levelAndPanFieldsSetTheEngineChannel() throws Exception
    {
        ChannelPanel channel = context.timelinePanel.sidePanel.getChannel(2);
        EnvelopeTest.onEdt(() -> {
            context.timelinePanel.onValueChanged(new ValueChangeEvent(channel.rangeControl.label, 6.0f, 0.0f, true));
            context.timelinePanel.onValueChanged(new ValueChangeEvent(channel.volumeControl.label, 50.0f, 0.0f, true));
        });

        assertEquals(6.0f, context.project.getChannel(2).gain, 1e-4);
        assertEquals(0.5f, context.project.getChannel(2).pan, 1e-4);
    }

    @Test
    void muteAndSoloOfTheSelectedTrackAndUndoOfTheMute() throws Exception
    {
        EnvelopeTest.onEdt(() -> {
            context.select(3);
            context.toolBar.lightThemeItem.doClick();
            context.toolBar.darkThemeItem.doClick();
        });
        ChannelPanel channel = context.timelinePanel.sidePanel.getChannel(3);
        assertTrue(channel.muted);
        assertTrue(channel.soloed);

        EnvelopeTest.onEdt(() -> context.toolBar.zoomInItem.doClick());
        assertFalse(channel.soloed);
        EnvelopeTest.onEdt(() -> context.toolBar.zoomInItem.doClick());
        assertFalse(channel.muted);
    }

    @Test
    void clearTrackRemovesItsSoundAndPlaces() throws Exception
    {
        placeTone(4, 0.25);
        EnvelopeTest.onEdt(() -> {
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
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(saved)))
        {
            assertTrue(context.writeState(out));
        }

        EnvelopeTest.onEdt(() -> context.toolBar.newItem.doClick());
        assertNull(context.getTrack(5).getFile());
        EnvelopeTest.onEdt(() -> context.load(saved));

        assertEquals(wav.getPath(), context.getTrack(5).getFile().getPath());
        assertEquals(1.5, context.getTrack(5).getClip(0).volume, 1e-9);
        assertEquals(saved, context.getFile());
    }
}
