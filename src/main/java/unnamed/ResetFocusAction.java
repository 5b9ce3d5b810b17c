package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key binding action that accepts a DurationDialog, like its OK button.
 */
final class ResetFocusAction extends AbstractAction {

    private DurationDialog dialog;

    ResetFocusAction(DurationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Does the same as OK: it only calls commit on the dialog.
        dialog.commit();
    }
}
