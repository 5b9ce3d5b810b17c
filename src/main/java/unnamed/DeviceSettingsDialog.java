/*
 * Modal dialog that edits a copy of the given clip settings with three spinners, plus a note-value
 * spinner when fixedTempo is true. OK writes every spinner into selection and sets confirmed. Both
 * buttons close the dialog, so after setVisible returns the caller should take selection only when
 * confirmed is true.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Edits the tempo and meter of a document: beats per minute, beats per bar and bars. The result
 * is in selection when confirmed is true.
 */
public final class DeviceSettingsDialog extends JDialog implements ActionListener
{
    public boolean confirmed;
    public ClipInfo selection;
    private JSpinner tempoSpinner;
    private JSpinner beatsSpinner;
    private JSpinner barsSpinner;
    /** The note value of a beat, shown for the meter of a MIDI file (the third flag). */
    private JSpinner unitSpinner;
    private JButton okButton;
    private JButton cancelButton;

    public DeviceSettingsDialog(ClipInfo current, boolean fixedBars, boolean fixedTempo, JFrame owner)
    {
        super(owner, true);
        // A copy, so Cancel leaves current untouched.
        selection = new ClipInfo();
        selection.set(current);
        // The number models throw IllegalArgumentException if current's tempo, beats or bars lie
        // outside 10–400, 1–32 or 1–999.
        tempoSpinner = new JSpinner(new SpinnerNumberModel(current.tempo, 10.0D, 400.0D, 1.0D));
        beatsSpinner = new JSpinner(new SpinnerNumberModel(current.beatsPerBar, 1, 32, 1));
        barsSpinner = new JSpinner(new SpinnerNumberModel(current.bars, 1, 999, 1));
        unitSpinner = new JSpinner(new javax.swing.SpinnerListModel(new Integer[] {1, 2, 4, 8, 16, 32}));
        // The list model throws IllegalArgumentException for a denominator other than 1, 2, 4, 8,
        // 16 or 32.
        unitSpinner.setValue(Integer.valueOf(current.denominator));
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
        panel.add(tempoSpinner);
        panel.add(beatsSpinner);
        panel.add(barsSpinner);
        // The unit spinner is only shown when fixedTempo is true, but OK reads it either way, so
        // without it the denominator keeps the value set above.
        if (fixedTempo)
            panel.add(unitSpinner);
        panel.add(okButton);
        panel.add(cancelButton);
        getContentPane().add(panel);
        pack();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Both buttons share this listener; any source other than OK just closes the dialog
        // without confirming.
        if (e.getSource() == okButton)
        {
            selection.tempo = ((Number)tempoSpinner.getValue()).doubleValue();
            selection.beatsPerBar = ((Number)beatsSpinner.getValue()).intValue();
            selection.bars = ((Number)barsSpinner.getValue()).intValue();
            selection.denominator = ((Number)unitSpinner.getValue()).intValue();
            confirmed = true;
        }

        dispose();
    }
}
