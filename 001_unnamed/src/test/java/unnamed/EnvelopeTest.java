package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;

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
        if (window == null)
        {
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
            AppSettings.initialize();
            SwingUtilities.invokeAndWait(() -> new StartupTask(new JFrame(), new String[0]).run());
            window = MidiSupport.mainWindow;
        }

        return window;
    }

    static void onEdt(Runnable job) throws Exception
    {
        SwingUtilities.invokeAndWait(job);
    }

    private static JMenuBar bar(int mode)
    {
        JMenuBar[] bars = {window.mainTimeline.toolbar, window.altTimeline.toolbar, window.context.toolBar,
            window.auxView.toolbarButtons};
        return bars[mode];
    }

    @Test
    void viewButtonsOfTheTransportBarShowEachView() throws Exception
    {
        start();

        for (int mode : new int[] {1, 2, 3, 0})
        {
            onEdt(() -> {
                ToolBar buttons = window.getView(MidiSupport.mode).getController().volumePanel;
                AbstractButton[] views = {buttons.firstButton, buttons.secondButton, buttons.thirdButton, buttons.fourthButton};
                views[mode].doClick();
            });
            assertEquals(mode, MidiSupport.mode);
            assertSame(bar(mode), window.getJMenuBar());
            assertSame(window.getView(mode).getController(), ((java.awt.BorderLayout)window.getContentPane().getLayout())
                .getLayoutComponent(java.awt.BorderLayout.NORTH));
        }
    }

    @Test
    void theThreeItemsAfterExitOpenTheOtherViews() throws Exception
    {
        start();
        onEdt(() -> window.setMode(0));
        onEdt(() -> window.mainTimeline.toolbar.pasteItem.doClick());
        assertEquals(3, MidiSupport.mode);
        onEdt(() -> window.auxView.toolbarButtons.italicItem.doClick());
        assertEquals(1, MidiSupport.mode);
        onEdt(() -> window.altTimeline.toolbar.zoomOutItem.doClick());
        assertEquals(2, MidiSupport.mode);
        onEdt(() -> window.context.toolBar.undoItem.doClick());
        assertEquals(0, MidiSupport.mode);
        assertSame(bar(0), window.getJMenuBar());
    }
}
