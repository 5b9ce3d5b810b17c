/*
 * Swing action that cancels a ChoiceDialog2 by clearing its confirmed flag and then disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction7 extends AbstractAction
{
  private ChoiceDialog2 dialog;
  
  CancelAction7(ChoiceDialog2 dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent actionevent)
  {
    dialog.confirmed = false;
    dialog.dispose();
  }

}
