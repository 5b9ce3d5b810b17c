/*
 * Swing action that closes the dialog passed at construction, first setting its result to false
 * and then disposing of it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction5 extends AbstractAction
{
    private MainDialog dialog;
    
    CloseAction5(final MainDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.setResult(false);
        this.dialog.dispose();
    }
}
