/*
 * Modal dialog with one spinner and OK, reset and Cancel buttons that share a single listener. A
 * caller sets defaultValue and calls setVolume before showing it. After it closes, confirmed and
 * valuePanel.getValue() give the result. Reset keeps the dialog open and only reloads
 * defaultValue; OK and Cancel both close it.
 */
package unnamed;

import java.awt.BorderLayout;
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
 * Edits one number of a place on a loop row; the reset button puts back defaultValue. The value is
 * in valuePanel when confirmed is true.
 */
public final class VolumeDialog extends JDialog implements ActionListener
{
    public boolean confirmed;
    public double defaultValue;
    public ValueSpinner valuePanel;
    private JButton okButton;
    private JButton resetButton;
    private JButton cancelButton;

    /**
     * A spinner of one double value.
     */
    public static final class ValueSpinner extends JPanel
    {
        /**
         * Starts at zero and steps by 0.01, with bounds of plus or minus one million for the
         * arrows.
         */
        private JSpinner spinner = new JSpinner(new SpinnerNumberModel(0.0D, -1.0E6D, 1.0E6D, 0.01D));

        ValueSpinner()
        {
            add(spinner);
        }

        public final double getValue()
        {
            // The model stores a Number, so converting through doubleValue accepts whatever
            // subtype the editor produced.
            return ((Number)spinner.getValue()).doubleValue();
        }

        public final void setValue(double value)
        {
            spinner.setValue(value);
        }
    }

    public VolumeDialog(JFrame owner)
    {
        super(owner, true);
        valuePanel = new ValueSpinner();
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        resetButton = new JButton(UIManager.getString("FileChooser.updateButtonText"));
        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        JPanel buttons = new JPanel();
        JButton[] all = {okButton, resetButton, cancelButton};
        for (int i = 0; i < all.length; i++)
        {
            all[i].addActionListener(this);
            buttons.add(all[i]);
        }
        getContentPane().add(valuePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public final void setVolume(double value)
    {
        valuePanel.setValue(value);
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Returning here keeps the dialog open and leaves confirmed as it was.
        if (e.getSource() == resetButton)
        {
            valuePanel.setValue(defaultValue);
            return;
        }

        // Cancel also reaches this line and sets confirmed to false.
        confirmed = e.getSource() == okButton;
        dispose();
    }
}
