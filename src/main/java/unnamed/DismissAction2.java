/*
 * Swing action that disposes its ControlBar without calling confirm, unlike ConfirmAction4.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DismissAction2 extends AbstractAction
{
    private ControlBar dialog;
    DismissAction2(ControlBar dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        this.dialog.dispose();
    }
}
