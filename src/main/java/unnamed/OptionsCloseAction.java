package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action taken when the dialog is dismissed by a close event.
 */
final class OptionsCloseAction extends AbstractAction
{
  // ===================
  // Private Fields
  // ===================
  /**
   * The dialog to dismiss.
   */
  private OptionsDialog dialog;
  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Set the dialog to dismiss.
   *
   * @param  dialog  A dialog to dismiss when a close event occurs
   */
  OptionsCloseAction(OptionsDialog dialog)
  {
    // Holds the dialog so the key binding can dismiss it.
    super();
    this.dialog = dialog;
  } // constructor(OptionsDialog)
  
  
  // ==========================================
  // Interface Methods: AbstractAction
  // ==========================================
  /**
   * Cancel the dialog.
   *
   * @param  e  The event that triggered the cancellation
   */
  public final void actionPerformed(ActionEvent e)
  {
    // Disposes without touching settings, matching the cancel button.
    dialog.dispose();
  } // actionPerformed(ActionEvent)
} // class OptionsCloseAction
