/*
 * Action that the progress dialog binds to a keystroke on its cancel button. It flags the dialog
 * as cancelled and disposes it, matching a click on the button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction2 extends AbstractAction
   {
   private EffectCallback owner;
   private ProgressDialog dialog;

   CancelAction2(ProgressDialog dialog, EffectCallback owner)
     {
     super();
     this.dialog = dialog;
     this.owner = owner;
     }

   @Override
   public final void actionPerformed(ActionEvent evt)
     {
     dialog.cancelled = true;
     dialog.dispose();
     }
   }
