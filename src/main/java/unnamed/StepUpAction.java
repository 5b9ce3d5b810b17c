/*
 * Action for AutomationPointDialog that raises the shown value by one slider unit, which is 1
 * divided by scale. The result is clamped to the automation's range, rounded to its display
 * decimals and written into valueField.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StepUpAction extends AbstractAction {
   private AutomationPointDialog owner;

   StepUpAction(AutomationPointDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      try {
         float current = (float)this.owner.slider.getValue() / this.owner.scale;
         // With scale 100 and the slider at 250, 2.5 becomes 2.51; a maximum of 2.5 would clamp it
         // back to 2.5.
         float newValue = current + 1.0F / this.owner.scale;
         newValue = Math.min(this.owner.automation.getMaximum(), Math.max(newValue, this.owner.automation.getMinimum()));
         newValue = (float)RoundingUtil.round((double)newValue, this.owner.automation.getDisplayDecimals());
         this.owner.valueField.setText(String.valueOf(newValue));
      } catch (NumberFormatException ex) {
         ;
      }

   }
}
