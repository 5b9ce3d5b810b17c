/*
 * Keyboard action that passes a delete request to whichever row of the strip panel its
 * selectedIndex currently points at.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAction extends AbstractAction {
    private StripPanel panel;
    
    DeleteAction(StripPanel panel) {
        super();
        
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        panel.buttons[panel.selectedIndex].handleDelete();
    }
}
