package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keystroke action that closes the TimeSettingsDialog unconfirmed, like its cancel button.
 */
final class CancelAction5 extends AbstractAction {
    private TimeSettingsDialog dialog;

    CancelAction5(TimeSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Cleared before dispose, so code that reads confirmed after the dialog closes sees a
        // cancel.
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
