package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

    final class BoundAction extends AbstractAction {
      private MainMenuBar4 tab;
      private ActionListener items;
      private AutomationEditor editor;

      BoundAction(AutomationEditor editor,
                  MainMenuBar4 out,
                  ActionListener dl) {
        super();

        this.editor = editor;
        tab = out;
        items = dl;
      }

      @Override
      public final void actionPerformed(ActionEvent act) {
        // Opens the split dialog only when the drag marks a non-empty range.
        if (editor.dragStart != editor.dragEnd) {
          editor.openSplitDialog(tab,
                                 items);
        }
      }
    }
