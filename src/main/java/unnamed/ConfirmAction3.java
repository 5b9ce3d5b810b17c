/*
 * A Swing action that calls confirm on the first EditorPanel given to its constructor each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction3 extends AbstractAction
{

    private EditorPanel owner;
    private EditorPanel dialog;

    /**
     * The first argument is the panel that receives confirm.
     */
    ConfirmAction3(EditorPanel ownerdialog, EditorPanel panel)
    {
        super();
        dialog = ownerdialog;
        owner = panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.confirm();
    }
}
