/*
 * A Swing action, bound to the down arrow, that lowers the dialog's value by one slider tick,
 * clamps it to the range, rounds it to the display decimals and writes it to the field. The
 * field's document listener then moves the slider.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DecrementAction extends AbstractAction
{

    private AutomationPointDialog dialog;

    DecrementAction(AutomationPointDialog autopointdialog)
    {
        super();
        dialog = autopointdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            float f = (float)dialog.slider.getValue() / dialog.scale;
            // One tick is 1/scale; at 2 decimals 0.37 becomes 0.36.
            float f1 = f - 1.0F / dialog.scale;
            float f2 = Math.min(dialog.automation.getMaximum(), Math.max(f1, dialog.automation.getMinimum()));
            f2  = (float)RoundingUtil.round(f2, dialog.automation.getDisplayDecimals());
            dialog.valueField.setText(String.valueOf(f2));
            return;
        }
        catch(NumberFormatException nfexception)
        {
            return;
        }
    }
}
