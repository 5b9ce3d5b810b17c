/*
 * Swing action that forwards every triggered event to the dialog passed at construction by calling
 * its apply method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction3 extends AbstractAction
{
    private MainDialog dialog;
    
    ApplyAction3(final MainDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.apply();
    }
}
