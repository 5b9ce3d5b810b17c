/*
 * Builds a modal form with one row for the label and one row for each InfoTags.keys entry, each
 * prefilled from the given values, plus OK and Cancel buttons. tagFields[i] belongs to
 * InfoTags.keys[i], so after the dialog closes a caller reads the edited values back by the same
 * index. Only OK sets confirmed; Cancel just disposes.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a wave file's label and its info tags (one field per InfoTags.keys entry, in that order).
 * Modal; confirmed tells whether the user accepted.
 */
public final class SettingsDialog extends JDialog
{
	public boolean confirmed = false;
	public JTextField nameField;
	public JTextField[] tagFields;

	public SettingsDialog(String label, InfoTags tags, JFrame owner)
	{
		super(owner, StringDecoder.decode("File info"), true);
		// The extra row holds the label, so three keys give four rows of two columns each: a
		// caption and a field.
		JPanel fields = new JPanel(new GridLayout(InfoTags.keys.length + 1, 2, 4, 4));
		nameField = new JTextField(label != null ? label : "", 30);
		fields.add(new JLabel(StringDecoder.decode("Label")));
		fields.add(nameField);
		tagFields = new JTextField[InfoTags.keys.length];
		for (int i = 0; i < InfoTags.keys.length; i++)
		{
			// Column 0 of a keys entry is the tag looked up, column 1 the caption shown; a missing
			// tag gives an empty field.
			String value = tags.get(InfoTags.keys[i][0]);
			tagFields[i] = new JTextField(value != null ? value : "", 30);
			fields.add(new JLabel(StringDecoder.decode(InfoTags.keys[i][1])));
			fields.add(tagFields[i]);
		}
		JButton ok = new JButton(StringDecoder.decode("OK"));
		JButton cancel = new JButton(StringDecoder.decode("Cancel"));
		ok.addActionListener(e -> {
			confirmed = true;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		Dialogs.layOut(this, fields, ok, cancel);
	}
}
