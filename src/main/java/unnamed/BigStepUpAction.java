package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

// an 'Action' that assists a number field with Page Up key presses
final class BigStepUpAction extends AbstractAction {
	private FloatField owner;
	BigStepUpAction(final FloatField o) {
		super();
		owner = o;
	}
	public final void actionPerformed(ActionEvent ee) {
		float newValue;
		try {
			// Unparseable text warns and keeps focus; nothing is stepped.
			newValue = Float.parseFloat(owner.getText());
		} catch (NumberFormatException nfe) {
			Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[]{6486628208849500013L, -6829792874651649131L, 3046445210335002987L, 2308972536142427628L}).toString()), StringDecoder.translate(new PackedString(new long[]{-3401451984750976250L, 7749044865655286221L}).toString()), JOptionPane.ERROR_MESSAGE);
			owner.grabFocus();
			return;
		}
		float newNewValue = newValue + owner.bigStepValue;
		// set the text to the new value. if that value is out of range, set it to the appropriate bound
		newNewValue = Math.min(owner.maxValue, Math.max(newNewValue, owner.minValue));
		owner.setText(Float.toString((float)RoundingUtil.round(newNewValue, owner.decimals)));
		// Listeners get a soft commit; a hard commit still waits for focus loss.
		owner.commitValue(false);
	}
}
