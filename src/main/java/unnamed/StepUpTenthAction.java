/*
 * Action for AutomationPointDialog that raises the shown value by 1.0, clamps it to the
 * automation's range and writes it into valueField. Unlike the other step actions, it rounds to
 * one decimal place regardless of the automation's display decimals.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StepUpTenthAction extends AbstractAction {
   private AutomationPointDialog owner;

   StepUpTenthAction(AutomationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      try {
         float current = (float)this.owner.slider.getValue() / this.owner.scale;
         float newValue = current + 1.0F;
         newValue = Math.min(this.owner.automation.getMaximum(), Math.max(newValue, this.owner.automation.getMinimum()));
         // With scale 100 and the slider at 254, 2.54 plus 1 gives 3.54, which rounds to 3.5.
         newValue = (float)RoundingUtil.round((double)newValue, 1);
         this.owner.valueField.setText(String.valueOf(newValue));
      } catch (NumberFormatException ex) {
         ;
      }

   }
}
