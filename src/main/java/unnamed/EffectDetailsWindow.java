package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.sampled.AudioFormat;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The window of the master effect chain: it holds an EffectChainPanel (settings) built from its
 * arguments, and is listed in MidiSupport.openDialogs while open. Closing it closes the effect
 * windows opened from the panel.
 */
public final class EffectDetailsWindow extends JDialog
{
    public EffectChainPanel settings;

    public EffectDetailsWindow(EffectChain chain, String title, AudioFormat format, double tempo,
            LaneSelector listener, String directory, String vstPath, boolean vstFlag,
            String hostName, boolean autoOpenEditor, JFrame owner)
    {
        super(owner, title);
        settings = new EffectChainPanel(chain, format, tempo, listener, directory, vstPath, vstFlag,
                hostName, autoOpenEditor, owner);
        setContentPane(settings);
        // DISPOSE_ON_CLOSE is what makes windowClosed run below; hiding alone would leave the
        // effect windows open and this dialog listed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowOpened(WindowEvent e)
            {
                MidiSupport.openDialogs.add(EffectDetailsWindow.this);
            }

            @Override
            public void windowClosed(WindowEvent e)
            {
                // The effect windows are closed before this dialog is dropped from openDialogs.
                settings.closeDialogs();
                MidiSupport.openDialogs.remove(EffectDetailsWindow.this);
            }
        });
        // Only sizes the dialog to the panel's preferred size; making it visible is left to the
        // caller.
        pack();
    }
}
