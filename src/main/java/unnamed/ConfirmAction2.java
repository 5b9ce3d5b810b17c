/*
 * Swing action that lets a keystroke run the ChoiceDialog's confirm step, with the same checks and
 * error messages as the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction2 extends AbstractAction
{

    private ChoiceDialog dialog;

    ConfirmAction2(ChoiceDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.confirm();
    }
}
