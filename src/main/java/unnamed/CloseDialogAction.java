/*
 * Swing action that calls VSTDialog.clearAccepted with false on its dialog and then disposes that
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import sound.vst.VSTDialog;

public final class CloseDialogAction extends AbstractAction {
    private VSTDialog dialog;

    public CloseDialogAction(VSTDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        VSTDialog.clearAccepted(this.dialog, false);
        this.dialog.dispose();
    }
}
