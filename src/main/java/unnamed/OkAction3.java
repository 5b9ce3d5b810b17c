/*
 * Swing action that accepts a ChoiceDialog2 by calling its confirm method, the same path as the OK
 * button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkAction3 extends AbstractAction
{
  private ChoiceDialog2 dialog;
 
  OkAction3(ChoiceDialog2 dialog)
  {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent actionevent)
  {
    dialog.confirm();
  }

}
