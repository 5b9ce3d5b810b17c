/*
 * Swing action that hands each triggering event to the owning MainDialog's apply method and
 * ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction extends AbstractAction {
    private MainDialog owner;
    
    ApplyAction(MainDialog parent) {
        owner = parent;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.apply();
    }
}
