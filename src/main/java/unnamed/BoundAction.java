/*
 * Swing action that opens the editor's split dialog with the menu bar and listener it was built
 * with, but only when the editor's drag range is not empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

    final class BoundAction extends AbstractAction {
      private MainMenuBar4 menuBar;
      private ActionListener listener;
      private AutomationEditor editor;

      BoundAction(AutomationEditor editor,
                  MainMenuBar4 menuBar,
                  ActionListener listener) {
        super();

        this.editor = editor;
        this.menuBar = menuBar;
        this.listener = listener;
      }

      @Override
      public final void actionPerformed(ActionEvent act) {
        // When the two drag ends are equal, the action does nothing.
        if (editor.dragStart != editor.dragEnd) {
          editor.openSplitDialog(menuBar,
                                 listener);
        }
      }
    }
