/*
 * Swing action that runs the owning PathDialog's confirmPath, the same check used by the OK button
 * and by Enter in the path field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkAction extends AbstractAction {
    private PathDialog owner;
    
    OkAction(PathDialog parent) {
        owner = parent;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.confirmPath();
    }
}
