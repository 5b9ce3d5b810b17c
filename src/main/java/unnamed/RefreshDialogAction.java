/*
 * Swing action that ignores its event and calls VSTDialog.acceptDialog on its dialog each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import sound.vst.VSTDialog;

public final class RefreshDialogAction extends AbstractAction {
    private VSTDialog dialog;

    public RefreshDialogAction(VSTDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        VSTDialog.acceptDialog(this.dialog);
    }
}
