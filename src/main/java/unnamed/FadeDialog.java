/*
 * Modal dialog with four labelled fields: start and end level, curve and duration. OK copies them
 * into the public fields and sets confirmed. Cancel only closes, leaving the defaults of 0 %, 100
 * %, linear and 1000 ms.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for a fade: start and end level in percent, the curve and the duration in milliseconds.
 * Modal; confirmed tells whether the user accepted.
 */
public final class FadeDialog extends JDialog
{
	public boolean confirmed = false;
	public float startValue = 0.0F;
	public float endValue = 100.0F;
	public int curve = 0;
	public float durationMs = 1000.0F;

	public FadeDialog(JFrame owner)
	{
		super(owner, StringDecoder.decode("Fade"), true);
		// Levels run from 0 to 400 percent in steps of 1.
		JSpinner start = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 400.0, 1.0));
		JSpinner end = new JSpinner(new SpinnerNumberModel(100.0, 0.0, 400.0, 1.0));
		// Runs from 1 ms to 3600000 ms, one hour, in steps of 100.
		JSpinner length = new JSpinner(new SpinnerNumberModel(1000.0, 1.0, 3600000.0, 100.0));
		JComboBox<String> shape = new JComboBox<>(new String[] {StringDecoder.decode("Linear"),
			StringDecoder.decode("Slow start"), StringDecoder.decode("Fast start")});
		JPanel fields = new JPanel(new GridLayout(4, 2, 4, 4));
		fields.add(new JLabel(StringDecoder.decode("Start level (%)")));
		fields.add(start);
		fields.add(new JLabel(StringDecoder.decode("End level (%)")));
		fields.add(end);
		fields.add(new JLabel(StringDecoder.decode("Curve")));
		fields.add(shape);
		fields.add(new JLabel(StringDecoder.decode("Duration (ms)")));
		fields.add(length);
		JButton ok = new JButton(StringDecoder.decode("OK"));
		JButton cancel = new JButton(StringDecoder.decode("Cancel"));
		ok.addActionListener(e -> {
			startValue = ((Number)start.getValue()).floatValue();
			endValue = ((Number)end.getValue()).floatValue();
			// The index follows the combo order: 0 linear, 1 slow start, 2 fast start.
			curve = shape.getSelectedIndex();
			durationMs = ((Number)length.getValue()).floatValue();
			confirmed = true;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		// layOut puts the label grid above the buttons and packs the dialog to fit.
		Dialogs.layOut(this, fields, ok, cancel);
	}
}
