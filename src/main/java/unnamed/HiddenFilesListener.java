/*
 * Keeps a file chooser's file hiding in step with a check box. When the check box fires, its state
 * is stored on the VSTDialog through setPluginsEnabled, and file hiding is then set to the
 * opposite of what isPluginsEnabled returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import sound.vst.VSTDialog;

public final class HiddenFilesListener implements ActionListener {
    private JCheckBox checkBox;
    private JFileChooser chooser;
    private VSTDialog dialog;

    public HiddenFilesListener(VSTDialog dialog, JCheckBox checkBox, JFileChooser chooser) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.checkBox) {
            VSTDialog.setPluginsEnabled(this.dialog, this.checkBox.isSelected());
            // Reads the flag back from the dialog rather than from the check box, so hiding
            // follows whatever the dialog stored.
            this.chooser.setFileHidingEnabled(!VSTDialog.isPluginsEnabled(this.dialog));
        }
    }
}
