/*
 * A Swing action that disposes its AutomationPointDialog without committing; the dialog binds it
 * to a window-wide key on its value field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction3 extends AbstractAction
{

    private AutomationPointDialog dialog;

    CloseAction3(AutomationPointDialog autopointdialog)
    {
        super();
        dialog = autopointdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }
}
