/*
 * A Swing action that disposes the first EditorPanel given to its constructor each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeAction2 extends AbstractAction
{

    private EditorPanel owner;
    private EditorPanel dialog;

    DisposeAction2(EditorPanel ownerdialog, EditorPanel panel)
    {
        super();
        dialog = ownerdialog;
        owner = panel;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }
}
