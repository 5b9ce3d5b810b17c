package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action taken when the dialog is dismissed by a close event.
 */
final class SleepCancelAction extends AbstractAction
{
  // ===================
  // Private Fields
  // ===================
  /**
   * The dialog to dismiss.
   */
  private SleepTimerDialog dialog;
  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Set the dialog to dismiss.
   *
   * @param  dialog  A dialog to dismiss when a close event occurs
   */
  SleepCancelAction(SleepTimerDialog dialog)
  {
    // Holds the dialog so the key binding can dismiss it.
    super();
    this.dialog = dialog;
  } // constructor(SleepTimerDialog)
  
  
  // ==========================================
  // Interface Methods: AbstractAction
  // ==========================================
  /**
   * Cancel the dialog.
   *
   * @param  e  The event that triggered the cancellation.
   */
  public final void actionPerformed(ActionEvent e)
  {
    // Clears the flag before dispose, matching the cancel button path.
    dialog.confirmed = false;
    dialog.dispose();
  } // actionPerformed(ActionEvent)
} // class SleepCancelAction
