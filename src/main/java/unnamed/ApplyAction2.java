/*
 * Swing action that runs EffectModeDialog.apply, so a key binding commits the dialog exactly as
 * the OK button does.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction2 extends AbstractAction {
   private EffectModeDialog dialog;

   ApplyAction2(EffectModeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      this.dialog.apply();
   }
}
