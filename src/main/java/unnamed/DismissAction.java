/*
 * Swing action that closes the owning MainDialog by first recording a false result through
 * setResult and then disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DismissAction extends AbstractAction {
    private MainDialog owner;
    
    DismissAction(MainDialog parent) {
        owner = parent;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.setResult(false);
        owner.dispose();
    }
}
