/*
 * Swing action that closes a ChoiceDialog as cancelled: it clears the dialog's confirmed flag and
 * then disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction3 extends AbstractAction {

    private ChoiceDialog dialog;

    CancelAction3(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
