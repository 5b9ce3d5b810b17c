/*
 * Modal dialog. The caller shows it and, once it closes, reads confirmed and choice; only the OK
 * button writes either of them.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks which channel of a stereo file to keep: choice 1 the first (left), 2 the second (right).
 */
public final class ChannelDialog extends JDialog
{
	/**
	 * Stays false when the dialog is closed by Cancel or by the window's close box, so callers
	 * check it before using choice.
	 */
	public boolean confirmed = false;
	public byte choice = 1;

	public ChannelDialog(JFrame owner)
	{
		super(owner, StringDecoder.decode("Extract channel"), true);
		JRadioButton first = new JRadioButton(StringDecoder.decode("Left"), true);
		JRadioButton second = new JRadioButton(StringDecoder.decode("Right"));
		ButtonGroup group = new ButtonGroup();
		group.add(first);
		group.add(second);
		JPanel choices = new JPanel(new FlowLayout());
		choices.add(first);
		choices.add(second);
		JButton ok = new JButton(StringDecoder.decode("OK"));
		JButton cancel = new JButton(StringDecoder.decode("Cancel"));
		ok.addActionListener(e -> {
			// Reads the radio buttons only at OK: the first selected gives 1, anything else 2.
			choice = (byte)(first.isSelected() ? 1 : 2);
			confirmed = true;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		Dialogs.layOut(this, choices, ok, cancel);
	}
}
