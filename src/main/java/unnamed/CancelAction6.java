package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction6 extends AbstractAction
{
  private FindDialog dialog;

  /**
   * The action stores the dialog it will close; it keeps no other state.
   */
  CancelAction6(final FindDialog dialog)
  {
    // pass to super
    super();

    // the dialog to close
    this.dialog = dialog;
  }

  /**
   * Disposing releases the dialog, the same as closing its window.
   */
  @Override
  public final void actionPerformed(final ActionEvent e)
  {
    // cancel is easy
    dialog.dispose();
  }
}
