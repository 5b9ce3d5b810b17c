/*
 * Opens a list of file paths one after another, each handed to the event thread and waited for
 * before the next starts, so the files open in the order given. For each file, open checks that it
 * exists, then tries a MIDI parse and two file filters in turn; the first that matches picks the
 * main window's mode and the component that loads the file. Errors from one file are logged and
 * the rest are still opened.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.swing.SwingUtilities;

/**
 * Opens the files named on the command line, each in the view for its type, on the event thread.
 */
final class FileLoader implements Runnable
{
    private Envelope mainWindow;
    private String[] names;

    FileLoader(Envelope window, String[] args)
    {
        mainWindow = window;
        names = args;
    }

    public final void run()
    {
        for (int i = 0; i < names.length; i++)
        {
            final File file = new File(names[i]);

            try
            {
                // invokeAndWait blocks this thread until open has finished on the event thread,
                // keeping the loads from overlapping.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        open(file);
                    }
                });
            }
            catch (InterruptedException e)
            {
                Logger.log(file.getPath() + ": " + e);
            }
            catch (InvocationTargetException e)
            {
                // The exception only wraps what open threw, so its cause is what gets logged.
                Logger.log(file.getPath() + ": " + e.getCause());
            }
        }
    }

    /**
     * A MIDI file opens in the MIDI editor, a session or loop document in its view, and any other
     * file in the wave editor.
     */
    final void open(File file)
    {
        if (!file.exists())
        {
            Dialogs.showMessage(file.getPath(), mainWindow.getTitle(), 0);
            return;
        }

        // The order of the checks decides a file that several tests accept: MIDI wins over both
        // filters, and the first filter over the audio filter.
        if (isMidi(file))
        {
            // Each branch sets the window's mode before passing the file on, so the chosen view is
            // active when it loads.
            mainWindow.setMode(3);
            mainWindow.auxView.openDroppedFile(file);
        }
        else if (new ExtensionFileFilter(mainWindow, (byte)0).accept(file))
        {
            mainWindow.setMode(0);
            mainWindow.openSession(file);
        }
        else if (new AudioFileFilter().accept(file))
        {
            mainWindow.setMode(2);
            mainWindow.context.load(file);
        }
        else
        {
            mainWindow.setMode(1);
            mainWindow.altTimeline.openFile(file);
        }
    }

    private static boolean isMidi(File file)
    {
        try
        {
            // Parsing the MIDI header is the test; anything it rejects, including a file that
            // cannot be read, counts as not MIDI and falls through to the other checks.
            MidiSystem.getMidiFileFormat(file);
            return true;
        }
        catch (InvalidMidiDataException | java.io.IOException e)
        {
            return false;
        }
    }
}
