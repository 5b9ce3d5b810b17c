/*
 * Handles a Down arrow press on a FloatField: the text is parsed, stepValue is subtracted, the
 * result is clamped to the field's range, rounded to its decimals, written back and
 * soft-committed. Unparseable text instead shows an error dialog and returns focus to the field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

// an 'Action' that decrements a FloatField's value
final class StepDownAction3 extends AbstractAction {
	private FloatField owner;
	StepDownAction3(final FloatField o) {
		super();
		owner = o;
	}
	public final void actionPerformed(ActionEvent ee) {
		float newValue;
		try {
			newValue = Float.parseFloat(owner.getText());
		} catch (NumberFormatException nfe) {
			Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[]{6486628208849500013L, -6829792874651649131L, 3046445210335002987L, 2308972536142427628L}).toString()), StringDecoder.translate(new PackedString(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.ERROR_MESSAGE);
			owner.grabFocus();
			return;
		}
		float newNewValue = newValue - owner.stepValue;
		// E.g. text -0.95 with stepValue 0.1 and minValue -1 gives -1.05, clamped to -1 before
		// rounding.
		newNewValue = Math.min(owner.maxValue, Math.max(newNewValue, owner.minValue));
		owner.setText(Float.toString((float)RoundingUtil.round(newNewValue, owner.decimals)));
		owner.commitValue(false);
	}
}
