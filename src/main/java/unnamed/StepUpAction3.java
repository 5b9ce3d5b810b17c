/*
 * Handles an Up arrow press on a FloatField: the text is parsed, stepValue is added, the result is
 * clamped to the field's range, rounded to its decimals, written back and soft-committed.
 * Unparseable text instead shows an error dialog and returns focus to the field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

// an 'Action' that increments a FloatField's value
final class StepUpAction3 extends AbstractAction {
	private FloatField owner;
	StepUpAction3(FloatField o) {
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
		float newNewValue = newValue + owner.stepValue;
		newNewValue = Math.min(owner.maxValue, Math.max(newNewValue, owner.minValue));
		owner.setText(Float.toString((float)RoundingUtil.round(newNewValue, owner.decimals)));
		// commitValue(false) returns at once unless the field has focus, so listeners hear only of
		// focused changes.
		owner.commitValue(false);
	}
}
