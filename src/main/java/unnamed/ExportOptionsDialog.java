/*
 * Modal dialog with three combo boxes, for mode, sample rate and bit depth, and OK and Cancel
 * buttons. OK copies the choices into clipHeader, sampleRate and bitDepth and sets confirmed.
 * Cancel only closes, leaving the defaults of 44100 Hz and 16 bits.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Asks how to mix a loop document down: the play mode (the loop view's three mode items), the
 * sample rate and the bit depth. The choice is in clipHeader, sampleRate and bitDepth when
 * confirmed is true.
 */
public final class ExportOptionsDialog extends JDialog implements ActionListener
{
    public boolean confirmed;
    public ClipHeader clipHeader = new ClipHeader();
    public float sampleRate = 44100.0F;
    public int bitDepth = 16;
    private JComboBox modeBox;
    private JComboBox rateBox;
    private JComboBox depthBox;
    private JButton okButton;
    private JButton cancelButton;

    public ExportOptionsDialog(int mode, JFrame owner)
    {
        super(owner, true);
        // MidiSupport.appContext and its toolBar must already exist, since the mode names are read
        // from the toolbar's three mode items.
        MainMenuBar bar = MidiSupport.appContext.toolBar;
        modeBox = new JComboBox(new String[] {bar.firstModeItem.getText(), bar.secondModeItem.getText(), bar.thirdModeItem.getText()});
        // Clamped to 0..2: a mode of 5 selects the third item and -1 the first.
        modeBox.setSelectedIndex(Math.max(0, Math.min(mode, 2)));
        rateBox = new JComboBox();
        for (int i = 0; i < AudioFormatOptions.sampleRates.length; i++)
            rateBox.addItem(Integer.valueOf(AudioFormatOptions.sampleRates[i]));
        // In a non-editable combo box, an item not in the list leaves the selection as it is. If
        // 44100 is not among the rates, the first rate, selected when it was added, stays
        // selected.
        rateBox.setSelectedItem(Integer.valueOf(44100));
        depthBox = new JComboBox();
        for (int i = 0; i < AudioFormatOptions.bitDepths.length; i++)
            depthBox.addItem(Integer.valueOf(AudioFormatOptions.bitDepths[i]));
        depthBox.setSelectedItem(Integer.valueOf(16));
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
        panel.add(modeBox);
        panel.add(rateBox);
        panel.add(depthBox);
        panel.add(okButton);
        panel.add(cancelButton);
        getContentPane().add(panel);
        pack();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // The mode index, 0 to 2, follows the order of the three items above.
            clipHeader.setMode(modeBox.getSelectedIndex());
            // The items are the Integers added above, so the casts hold.
            sampleRate = ((Integer)rateBox.getSelectedItem()).floatValue();
            bitDepth = ((Integer)depthBox.getSelectedItem()).intValue();
            confirmed = true;
        }

        dispose();
    }
}
