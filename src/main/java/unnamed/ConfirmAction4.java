/*
 * Swing action that ignores its event and forwards each firing to the ControlBar's confirm method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction4 extends AbstractAction
{
    private ControlBar dialog;
    ConfirmAction4(ControlBar dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        this.dialog.confirm();
    }
}
