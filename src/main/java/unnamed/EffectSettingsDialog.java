/*
 * Modal dialog that edits the stretch settings of an AudioEffect. The spinners and the
 * frame-length combo start from the effect's current values. OK writes every value back as a float
 * and sets confirmed. Cancel closes the dialog and leaves the effect as it was. The cutoff row is
 * shown and applied only when the effect is a TimeStretcher.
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
 * Settings of a spectral effect (time stretch, pitch shift): tempo, rate, frame length, analysis
 * window and overlap, and for the pitch shift its cutoff frequency. Modal; confirmed tells whether
 * the user accepted.
 */
public final class EffectSettingsDialog extends JDialog
{
	/**
	 * Only the OK handler sets this, just before dispose. It stays false after Cancel or when the
	 * window is closed.
	 */
	public boolean confirmed = false;

	public EffectSettingsDialog(AudioEffect effect, JFrame owner)
	{
		super(owner, StringDecoder.decode("Effect settings"), true);
		// SpinnerNumberModel throws IllegalArgumentException when the starting value lies outside
		// its bounds. So the effect's tempo, rate, window and overlap must already fall within
		// these ranges.
		JSpinner tempo = new JSpinner(new SpinnerNumberModel(effect.getTempo(), 0.5, 2.0, 0.01));
		JSpinner rate = new JSpinner(new SpinnerNumberModel(effect.getRate(), 0.5, 2.0, 0.01));
		// JComboBox takes objects, so validSizes is boxed into an Integer array.
		Integer[] sizes = new Integer[AudioEffect.validSizes.length];
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = AudioEffect.validSizes[i];
		JComboBox<Integer> length = new JComboBox<>(sizes);
		// If the current length is not one of validSizes, the uneditable combo keeps its first
		// entry, and OK then writes that entry.
		length.setSelectedItem(effect.getSequenceLength());
		JSpinner window = new JSpinner(new SpinnerNumberModel(effect.getSeekWindow(), 0.01, 0.11, 0.01));
		JSpinner overlap = new JSpinner(new SpinnerNumberModel(effect.getOverlap(), 0.75, 0.95, 0.01));
		// For effects that are not a TimeStretcher, this spinner is built at 3000 Hz but is never
		// added or read.
		JSpinner cutoff = new JSpinner(new SpinnerNumberModel(effect instanceof TimeStretcher ? ((TimeStretcher)effect).cutoff : 3000.0, 20.0, 20000.0, 10.0));
		boolean stretcher = effect instanceof TimeStretcher;
		// The row count matches the labelled pairs added below: five, plus the cutoff pair for a
		// TimeStretcher.
		JPanel fields = new JPanel(new GridLayout(stretcher ? 6 : 5, 2, 4, 4));
		fields.add(new JLabel(StringDecoder.decode("Tempo")));
		fields.add(tempo);
		fields.add(new JLabel(StringDecoder.decode("Rate")));
		fields.add(rate);
		fields.add(new JLabel(StringDecoder.decode("Frame length")));
		fields.add(length);
		fields.add(new JLabel(StringDecoder.decode("Window (s)")));
		fields.add(window);
		fields.add(new JLabel(StringDecoder.decode("Overlap")));
		fields.add(overlap);
		if (stretcher)
		{
			fields.add(new JLabel(StringDecoder.decode("Cutoff (Hz)")));
			fields.add(cutoff);
		}
		JButton ok = new JButton(StringDecoder.decode("OK"));
		JButton cancel = new JButton(StringDecoder.decode("Cancel"));
		ok.addActionListener(e -> {
			effect.setTempo(((Number)tempo.getValue()).floatValue());
			effect.setRate(((Number)rate.getValue()).floatValue());
			effect.setSequenceLength((Integer)length.getSelectedItem());
			effect.setSeekWindow(((Number)window.getValue()).floatValue());
			effect.setOverlap(((Number)overlap.getValue()).floatValue());
			if (stretcher)
				((TimeStretcher)effect).setCutoff(((Number)cutoff.getValue()).floatValue());
			confirmed = true;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		Dialogs.layOut(this, fields, ok, cancel);
	}
}
