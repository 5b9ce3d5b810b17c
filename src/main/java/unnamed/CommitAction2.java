/*
 * A Swing action that runs the dialog's commitValue, so its key acts like Enter in the value
 * field: the dialog disposes if the value is valid and otherwise moves focus to the slider.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommitAction2 extends AbstractAction
{

    private AutomationPointDialog dialog;

    CommitAction2(AutomationPointDialog autopointdialog)
    {
        super();
        dialog = autopointdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.commitValue();
    }
}
