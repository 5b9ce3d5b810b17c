/*
 * Builds a three-column form whose fields start from the setting's min and max values, where a
 * negative value ticks the matching open box. Every button and checkbox event runs through
 * actionPerformed, which first syncs the fields to the boxes. Only the OK button goes on to parse
 * the fields, check them against length, push an undo entry and write both values back to the
 * setting, then sets confirmed and closes.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the time range of an effect: its start and end in seconds, each of which
 * may be left open (-1). Confirming stores an undo entry of the effect first.
 */
public class AutomationDialog extends JDialog implements ActionListener
{
    public boolean confirmed;

    private final EffectSetting setting;
    private final double length;
    private final int type;
    private final int track;
    private final byte kind;
    private final JCheckBox fromStart = new JCheckBox(StringDecoder.decode("From the start"));
    private final JCheckBox toEnd = new JCheckBox(StringDecoder.decode("To the end"));
    private final JTextField startField = new JTextField(8);
    private final JTextField endField = new JTextField(8);
    private final JButton okButton = new JButton(StringDecoder.decode("OK"));
    private final JButton cancelButton = new JButton(StringDecoder.decode("Cancel"));

    /**
     * @param length the latest time allowed, in seconds
     * @param type   the undo type of the entry
     * @param track  the track the entry refers to, or -1
     * @param kind   the undo kind of the entry
     */
    public AutomationDialog(EffectSetting setting, double length, int type, int track, byte kind, JFrame owner)
    {
        super(owner, setting.getName(), true);
        this.setting = setting;
        this.length = length;
        this.type = type;
        this.track = track;
        this.kind = kind;
        // A negative min counts as open: the box is ticked and the disabled start field shows 0.
        boolean open = setting.getMinValue() < 0;
        fromStart.setSelected(open);
        startField.setText(open ? "0" : Double.toString(setting.getMinValue()));
        open = setting.getMaxValue() < 0;
        toEnd.setSelected(open);
        // An open end shows the latest allowed time, clamped at 0 when length is negative.
        endField.setText(open ? Double.toString(Math.max(0, length)) : Double.toString(setting.getMaxValue()));
        JPanel panel = new JPanel(new GridLayout(0, 3, 6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(StringDecoder.decode("Start (s)")));
        panel.add(startField);
        panel.add(fromStart);
        panel.add(new JLabel(StringDecoder.decode("End (s)")));
        panel.add(endField);
        panel.add(toEnd);
        panel.add(new JLabel());
        panel.add(okButton);
        panel.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        fromStart.addActionListener(this);
        toEnd.addActionListener(this);
        startField.setEnabled(!fromStart.isSelected());
        endField.setEnabled(!toEnd.isSelected());
        setContentPane(panel);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Runs for every event source, so ticking a box enables or disables its field before the
        // early return below.
        startField.setEnabled(!fromStart.isSelected());
        endField.setEnabled(!toEnd.isSelected());
        // Cancel disposes and then falls to the return, so confirmed stays false.
        if (e.getSource() == cancelButton)
            dispose();
        if (e.getSource() != okButton)
            return;
        // A ticked box leaves its bound at -1.
        double start = -1, end = -1;
        try
        {
            if (!fromStart.isSelected())
                start = Double.parseDouble(startField.getText());
            if (!toEnd.isSelected())
                end = Double.parseDouble(endField.getText());
        }
        catch (NumberFormatException ex)
        {
            Dialogs.showMessage(StringDecoder.decode("Enter a number of seconds."), getTitle(), 0);
            return;
        }
        // Rejects a negative typed bound, a bound past a positive length, or an end before the
        // start; with length 10, start 3 and end 2, the end check fails. A length of 0 or less
        // skips both upper-limit checks.
        if (start < -1 || (!fromStart.isSelected() && start < 0) || (length > 0 && start > length)
                || (end >= 0 && end < Math.max(0, start)) || (!toEnd.isSelected() && end < 0)
                || (length > 0 && end > length))
        {
            Dialogs.showMessage(StringDecoder.decode("The start must lie between 0 and the end, and the end before")
                    + " " + RoundingUtil.round(length, 3), getTitle(), 0);
            return;
        }
        // Pushed before either setter runs, so the entry captures the setting's earlier range. A
        // track of -1 passes no track list.
        UndoHistory.pushEntry(new Object[] { setting }, StringDecoder.decode("Effect time"), kind, type,
                track >= 0 ? new int[] { track } : null);
        // An open start is written as 0, while an open end keeps -1.
        if (start < 0)
            setting.setMinValue(0);
        else
            setting.setMinValue(start);
        setting.setMaxValue(end);
        confirmed = true;
        dispose();
    }
}
