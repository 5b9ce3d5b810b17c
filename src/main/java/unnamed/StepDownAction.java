/*
 * Action for AutomationPointDialog that lowers the shown value by 1.0. It divides the slider's
 * integer position by scale, subtracts 1, clamps the result to the automation's range, rounds it
 * to the display decimals and writes it into valueField.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StepDownAction extends AbstractAction {
   private AutomationPointDialog owner;

   StepDownAction(AutomationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      try {
         float current = (float)this.owner.slider.getValue() / this.owner.scale;
         // With scale 100 and the slider at 250, the current value 2.5 becomes 1.5; a minimum of
         // 2.0 would clamp it to 2.0.
         float newValue = current - 1.0F;
         newValue = Math.min(this.owner.automation.getMaximum(), Math.max(newValue, this.owner.automation.getMinimum()));
         newValue = (float)RoundingUtil.round((double)newValue, this.owner.automation.getDisplayDecimals());
         this.owner.valueField.setText(String.valueOf(newValue));
      } catch (NumberFormatException ex) {
         ;
      }

   }
}
