package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A {@code JTextField} subclass that allows for entering only floating-
 * point numbers in a specified range. If the restriction was violated,
 * this field will automatically warn you and report the value clamped
 * to the range.
 */
public final class FloatField extends JTextField implements FocusListener, DocumentListener {
	// value bounds
	public transient float minValue = -1, maxValue = +1;
	
	// list of listeners to be notified of a value change
	private transient List listeners = new ArrayList();
	
	// how many values this field should increase or decrease by
	// when the user presses the Up or Down key
	public transient float stepValue = 0.1f;
	
	// how many values this field should increase or decrease by
	// when the user presses the Page Up or Page Down key
	public transient float bigStepValue = 1.0f;


	// how many decimals to round this to
	transient int decimals = 0;
	
	// the last known number
	private transient float lastValue = 0;
	
	/** Sets the number of digits to round numbers in this field to. */
	public final void setDecimals(final int newDecimals) {
		// Out-of-range requests are logged, then still clamped below, so 5 becomes 2 and -1
		// becomes 0.
		if (newDecimals < 0 || newDecimals > 2) {
			Logger.log(new PackedString(new long[]{-6688224817426822474L, -7731858439180623892L, -8443604198142686893L, -5271652649899975071L, -6402284270174507750L, -4130757950251731932L, -2099874061306142272L, -387352907019109688L}).toString());
		}
		decimals = Math.min(2, Math.max(0, newDecimals));
	}
	
		
	// Initializes the field.
	public FloatField() {
		// Every text edit triggers a soft commit, so listeners hear about each keystroke, not only
		// on focus loss.
		getDocument().addDocumentListener(this);
		
		// KeyStrokes for increase and decrease actions
		Action decreaseAction = new StepDownAction3(this);
		Action increaseAction = new StepUpAction3(this);
		Action bigDecreaseAction = new BigStepDownAction(this);
		Action bigIncreaseAction = new BigStepUpAction(this);
		// Each arrow or page key is bound to an action name in the input map, and that same name
		// maps to the action in the action map; both strings must match.
		getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
		getActionMap().put(new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), decreaseAction);
		getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
		getActionMap().put(new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), increaseAction);
		getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
		getActionMap().put(new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), bigDecreaseAction);
		getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
		getActionMap().put(new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), bigIncreaseAction);
	}
	
	/* DocumentListener methods that commit every change of the text
	   as a 'softCommit' */
	public final void insertUpdate(DocumentEvent event) {
		// Insertions and removals are soft commits (hardCommit false); attribute changes are
		// ignored below.
		commitValue(false);
		return;
	}
	public final void removeUpdate(DocumentEvent event) {
		commitValue(false);
		return;
	}
	public final void changedUpdate(DocumentEvent event) {
		return;
	}
	
	/**
	 * Adds a listener that will be notified when this field's value
	 * is changed.
	 */
	public final void addListener(ValueListener newListener) {
		listeners.add(newListener);
	}
	
	// if the text isn't a number, warn the user and regrab focus;
	// otherwise inform all listeners of the value clamped to the range
	// (warning the user first if it was out of range)
	public final void commitValue(final boolean hardCommit) {
		// Text changes made while the field is unfocused, such as programmatic setText calls,
		// notify no one.
		if (!hardCommit && !hasFocus()) return;
		float newValue;
		try {
			String temp;
			// Partial entries like "", "-", "+" or "." are padded with "0" so typing can begin
			// without an error; "-" parses as -0.0.
			if ((temp = getText()).equals("") | temp.equals("-") | temp.equals("+") | temp.equals(".")) temp += "0";
			newValue = Float.parseFloat(temp);
		} catch (NumberFormatException nfe) {
			// Bounds are cast to int in the message, so a range of -0.5 to 0.5 is shown as 0 and
			// 0.
			Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[]{-2390605915459136060L, -4155147070506479076L, 4909587165568159510L, 1981336810024045214L, 8515347164910772689L}).toString()) + " " + (int)minValue + " " + StringDecoder.translate(new PackedString(new long[]{2585011258345172057L, 5022830910671363315L}).toString()) + " " + (int)maxValue, StringDecoder.translate(new PackedString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), JOptionPane.ERROR_MESSAGE);
			// Focus is pulled back so the user has to correct the text before leaving.
			grabFocus();
			return;
		}
		// input should be in range
		if (newValue < minValue || newValue > maxValue) {
			// Out-of-range input is only warned about; the clamped value below is still reported
			// to listeners.
			Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[]{-2390605915459136060L, -4155147070506479076L, 4909587165568159510L, 1981336810024045214L, 8515347164910772689L}).toString()) + " " + (int)minValue + " " + StringDecoder.translate(new PackedString(new long[]{2585011258345172057L, 5022830910671363315L}).toString()) + " " + (int)maxValue, StringDecoder.translate(new PackedString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), JOptionPane.ERROR_MESSAGE);
		}
		// Example: with the default range -1 to 1, an entry of 3.5 is reported as 1.0.
		final float newNewValue = Math.min(maxValue, Math.max(newValue, minValue));
		ValueListener cur;
		// notify the listeners
		for (final Iterator it = listeners.iterator(); it.hasNext();) {
			(cur = (ValueListener)it.next()).onValueChanged(new ValueChangeEvent(this, newNewValue, lastValue, hardCommit));
		}
	}
	
	/* start FocusListener methods */
	// remember the value a user started modifying
	public final void focusGained(FocusEvent event) {
		try {
			// Empty or partial text here falls back to 0 rather than showing a warning.
			lastValue = Float.parseFloat(getText());
		} catch (NumberFormatException formatException) {
			lastValue = 0;
		}
	}
	
	// if the text isn't a number, warn the user and regrab focus;
	// otherwise, if the value has changed, tell the listeners it's a 'hardCommit' value
	public final void focusLost(FocusEvent event) {
		float newValue;
		// verify that the user entered a number
		try {
			// Unlike commitValue, this parse has no padding, so "" or "-" fails here and triggers
			// the warning.
			newValue = Float.parseFloat(getText());
		} catch (NumberFormatException nfe) {
			Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[]{-2390605915459136060L, -4155147070506479076L, 4909587165568159510L, 1981336810024045214L, 8515347164910772689L}).toString()) + " " + (int)minValue + " " + StringDecoder.translate(new PackedString(new long[]{2585011258345172057L, 5022830910671363315L}).toString()) + " " + (int)maxValue, StringDecoder.translate(new PackedString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()), JOptionPane.ERROR_MESSAGE);
			grabFocus();
			return;
		}
		// A hard commit is sent only when the parsed text differs from the value at focus gain.
		if (newValue != lastValue) commitValue(true); // hardCommit if the value has been changed
		// The stored value is the raw parsed one, not the clamped one.
		lastValue = newValue; // update 'lastValue'
	}
	/* end FocusListener methods */
}
