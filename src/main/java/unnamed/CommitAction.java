/*
 * Swing action that calls commit on the owning DurationDialog; whether the dialog then closes is
 * left to commit.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommitAction extends AbstractAction {
    private DurationDialog owner;
    
    CommitAction(DurationDialog parent) {
        owner = parent;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.commit();
    }
}
