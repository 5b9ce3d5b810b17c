/*
 * Handles a Page Down press on a FloatField: the field's text is parsed, bigStepValue is
 * subtracted, the result is clamped to the field's range, rounded to its decimals and written
 * back, then soft-committed to listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

// an 'Action' that assists a number field with Page Down key presses
final class BigStepDownAction extends AbstractAction {
	private FloatField owner;
	BigStepDownAction(FloatField o) {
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
		float step = owner.bigStepValue;
		float newNewValue = newValue - step;
		// Clamping happens before rounding; e.g. text -0.5 with bigStepValue 1 and minValue -1
		// gives -1.5, clamped to -1.
		newNewValue = Math.min(owner.maxValue, Math.max(newNewValue, owner.minValue));
		owner.setText(Float.toString((float)RoundingUtil.round(newNewValue, owner.decimals)));
		// A soft commit reaches listeners only while the field has focus.
		owner.commitValue(false);
	}
}
