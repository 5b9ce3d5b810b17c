/*
 * Keyboard-bound Swing action that accepts an AudioFormatDialog; confirm builds the format from
 * the current selections, sets confirmed and disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//OK
final class OkAction4 extends AbstractAction {

    private AudioFormatDialog dialog;
    
    
    OkAction4(AudioFormatDialog d) {
        super();
        
        //set internal members
        dialog = d;
    }

    
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
