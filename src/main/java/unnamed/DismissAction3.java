/*
 * Swing action that dismisses a DurationDialog without accepting it: it sets the dialog's
 * confirmed flag to false, then disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DismissAction3 extends AbstractAction {
    
    private DurationDialog dialog;
    
    
    DismissAction3(DurationDialog d) {
        super();
        
        //set internal members
        dialog = d;
    }
    
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
