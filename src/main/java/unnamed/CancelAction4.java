/*
 * Swing action that discards the dialog's choice: it clears confirmed and disposes the dialog
 * without calling apply, so the effect's mode stays unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction4 extends AbstractAction {
   private EffectModeDialog dialog;

   CancelAction4(EffectModeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      this.dialog.confirmed = false;
      this.dialog.dispose();
   }
}
