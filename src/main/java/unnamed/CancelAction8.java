/*
 * Keyboard-bound Swing action that cancels an AudioFormatDialog just as its cancel button does: it
 * sets confirmed to false, then disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//cancel
final class CancelAction8 extends AbstractAction {

    private AudioFormatDialog dialog;
    
    
    CancelAction8(AudioFormatDialog d) {
        super();
        
        //set internal members
        dialog = d;
    }

    
    @Override
    public final void actionPerformed(ActionEvent e) {
        //close the dialog
        dialog.confirmed = false;
        dialog.dispose();
    }
}
