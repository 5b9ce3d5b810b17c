package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action taken when the countdown dialog is dismissed by canceling
 * the countdown.
 */
final class CountdownCancelAction extends AbstractAction
{
  // ===================
  // Private Fields
  // ===================
  /**
   * The dialog to dismiss.
   */
  private CountdownDialog dialog;
  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Set the dialog to dismiss.
   *
   * @param  dialog  A dialog to dismiss on cancellation
   */
  CountdownCancelAction(CountdownDialog dialog)
  {
    // Holds the dialog so the key binding can cancel it the same way the cancel button does.
    super();
    this.dialog = dialog;
  } // constructor(CountdownDialog)
  
  
  // ==========================================
  // Interface Methods: AbstractAction
  // ==========================================
  /**
   * Cancel the countdown by disposing of the dialog.
   *
   * @param  e  The event that triggered the cancellation.
   */
  public final void actionPerformed(ActionEvent e)
  {
    // The flag is cleared before dispose so anything reacting to the close sees the countdown as
    // canceled.
    dialog.expired = false;
    dialog.dispose();
  } // actionPerformed(ActionEvent)
} // class CountdownCancelAction
