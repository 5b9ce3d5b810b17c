package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction5 extends AbstractAction
{
    private ProcessDialog dialog;
    
    CloseAction5(final ProcessDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        ProcessDialog.access$1600(this.dialog, false);
        this.dialog.dispose();
    }
}
