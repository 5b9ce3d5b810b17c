/*
 * Swing action that closes the owning PathDialog as unconfirmed: it clears the confirmed flag
 * first, then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction {
    private PathDialog owner;
    
    CancelAction(PathDialog parent) {
        owner = parent;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.confirmed = false;
        owner.dispose();
    }
}
