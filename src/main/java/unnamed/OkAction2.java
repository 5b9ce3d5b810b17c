package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keystroke action that checks and accepts the TimeSettingsDialog, like its OK button.
 */
final class OkAction2 extends AbstractAction {
    private TimeSettingsDialog dialog;

    OkAction2(TimeSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Checking the values and closing are both left to the dialog, so this action keeps no
        // state of its own.
        this.dialog.validateAndClose();
    }
}
