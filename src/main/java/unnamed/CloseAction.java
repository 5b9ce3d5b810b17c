/*
 * Swing action that only disposes the owning DurationDialog; unlike CommitAction, it never calls
 * commit.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction {
    private DurationDialog owner;
    
    CloseAction(DurationDialog parent) {
        owner = parent;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
