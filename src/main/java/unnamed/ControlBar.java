/*
 * Builds a modal dialog with one row per correction setting, each a slider and a number spinner
 * kept in step, plus an OK button. The starting values come from the corrector's fields, and
 * confirm writes the spinner values back to the corrector before closing, so confirmed stays false
 * unless confirm ran. Enter runs ConfirmAction4 and Escape runs DismissAction2 from anywhere in
 * the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * Settings of the pitch correction: smoothing, reference frequency, highest frequency, largest
 * shift, analysis window, overlap and crossfade, each as a slider with its value field; the
 * fifteenth control accepts. Enter confirms, Escape closes.
 */
public final class ControlBar extends JDialog
{
	/**
	 * Set only in confirm, just before dispose, so a caller can read it after the modal setVisible
	 * returns.
	 */
	public boolean confirmed = false;
	/**
	 * Each row contributes its slider and then its spinner, so first, third, fifth and so on are
	 * sliders, second, fourth and so on are spinners, and the fifteenth is the OK button.
	 */
	public Component firstControl, secondControl, thirdControl, fourthControl, fifthControl,
		sixthControl, seventhControl, eighthControl, ninthControl, tenthControl, eleventhControl,
		twelfthControl, thirteenthControl, fourteenthControl, fifteenthControl;
	private final PitchCorrector corrector;
	/**
	 * One spinner per setting in the order of names; value reads indices 0 to 6 from here.
	 */
	private final JSpinner[] values = new JSpinner[7];

	public ControlBar(PitchCorrector corrector, JFrame owner)
	{
		super(owner, StringDecoder.decode("Pitch correction"), true);
		this.corrector = corrector;
		String[] names = {"Smoothing (s)", "Reference (Hz)", "Highest frequency (Hz)", "Largest shift (cents)",
			"Window (s)", "Overlap", "Crossfade (s)"};
		// Each row is {min, max, start}; SpinnerNumberModel throws IllegalArgumentException for a
		// start outside min..max, so the corrector's current values must lie in these ranges.
		double[][] ranges = {{0.0, 0.1, corrector.smoothing}, {400.0, 500.0, corrector.referenceFrequency},
			{20.0, 20000.0, corrector.maxFrequency}, {0.0, 25.0, corrector.maxShift},
			{0.01, 0.11, corrector.seekWindow}, {0.75, 0.95, corrector.overlap}, {0.0, 1.0, corrector.crossfade}};
		Component[] controls = new Component[15];
		JPanel fields = new JPanel(new GridLayout(7, 3, 4, 4));
		for (int i = 0; i < 7; i++)
		{
			double min = ranges[i][0], max = ranges[i][1];
			// The step is a hundredth of the range: 1 Hz for the reference and 199.8 Hz for the
			// highest frequency.
			JSpinner spinner = new JSpinner(new SpinnerNumberModel(ranges[i][2], min, max, (max - min) / 100.0));
			// The slider maps the range onto 0..1000, so a reference of 440 Hz gives (440 - 400) /
			// 100 * 1000 = 400.
			JSlider slider = new JSlider(0, 1000, (int)Math.round((ranges[i][2] - min) / (max - min) * 1000.0));
			// The two listeners feed each other, but the loop stops. Slider 250 sets the reference
			// spinner to 425.0, whose listener computes round(25 / 100 * 1000) = 250, the slider's
			// current value, so no further change fires.
			slider.addChangeListener(e -> spinner.setValue(min + (max - min) * slider.getValue() / 1000.0));
			spinner.addChangeListener(e -> slider.setValue((int)Math.round((((Number)spinner.getValue()).doubleValue() - min) / (max - min) * 1000.0)));
			values[i] = spinner;
			fields.add(new JLabel(StringDecoder.decode(names[i])));
			fields.add(slider);
			fields.add(spinner);
			// Row i puts its slider at 2i and its spinner at 2i + 1, and slot 14 holds the OK
			// button.
			controls[2 * i] = slider;
			controls[2 * i + 1] = spinner;
		}
		JButton ok = new JButton(StringDecoder.decode("OK"));
		ok.addActionListener(e -> confirm());
		controls[14] = ok;
		firstControl = controls[0]; secondControl = controls[1]; thirdControl = controls[2];
		fourthControl = controls[3]; fifthControl = controls[4]; sixthControl = controls[5];
		seventhControl = controls[6]; eighthControl = controls[7]; ninthControl = controls[8];
		tenthControl = controls[9]; eleventhControl = controls[10]; twelfthControl = controls[11];
		thirteenthControl = controls[12]; fourteenthControl = controls[13]; fifteenthControl = controls[14];
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(ok);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setFocusTraversalPolicy(new ControlFocusPolicy2(this, (byte) 0));
		JComponent root = getRootPane();
		// Bound on the root pane for the whole focused window rather than on a single control.
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "confirm");
		root.getActionMap().put("confirm", new ConfirmAction4(this));
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dismiss");
		root.getActionMap().put("dismiss", new DismissAction2(this));
		pack();
	}

	/** Hands the values to the corrector and closes. */
	public final void confirm()
	{
		// Values narrow from double to float. The crossfade is set as a field and the other six
		// through the corrector's setters.
		corrector.setSmoothing(value(0));
		corrector.setReferenceFrequency(value(1));
		corrector.setMaxFrequency(value(2));
		corrector.setMaxShift(value(3));
		corrector.setSeekWindow(value(4));
		corrector.setOverlap(value(5));
		corrector.crossfade = value(6);
		confirmed = true;
		dispose();
	}

	private float value(int i)
	{
		return ((Number)values[i].getValue()).floatValue();
	}
}
