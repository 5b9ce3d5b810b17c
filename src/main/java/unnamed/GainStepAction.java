package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

/**
 * Key action of the wave editor's gain and pan fields: steps the field's value, within -40..40 for
 * the gain and -100..100 for the pan; the field's document listener then applies it.
 */
final class GainStepAction extends AbstractAction
{
    private final GainControlPanel owner;
    private final boolean pan;
    private final float step;

    GainStepAction(GainControlPanel owner, boolean pan, float step)
    {
        this.owner = owner;
        this.pan = pan;
        this.step = step;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        JTextField field = pan ? owner.panValueField : owner.gainField;
        float limit = pan ? 100 : 40;
        try
        {
            // Text that does not parse, including an empty field, throws here, and the key press
            // then changes nothing.
            float num = Float.parseFloat(field.getText()) + step;
            // Clamped before rounding, with one decimal for gain and none for pan; for example, a
            // gain of 39.95 plus 0.1 becomes 40.0.
            num = (float) RoundingUtil.round(Math.min(limit, Math.max(num, -limit)), pan ? 0 : 1);
            // Pan is written without a decimal point, so 12 rather than 12.0.
            field.setText(pan ? String.valueOf((int) num) : String.valueOf(num));
        }
        catch (NumberFormatException ignore)
        {
        }
    }
}
