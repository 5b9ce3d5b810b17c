package unnamed;

import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the noise profile of the spectral cleanup: a wave file holding only the noise to
 * remove (the file being edited by default). selection is its path, null when none is given.
 */
public final class ResampleDialog extends JDialog
{
	/**
	 * Only OK sets confirmed. Cancel or closing the window leaves it false.
	 */
	public boolean confirmed = false;
	public String selection = null;

	public ResampleDialog(PhaseVocoder vocoder, AudioClip audio, String folder, JFrame owner)
	{
		// The dialog is modal.
		super(owner, StringDecoder.decode("Noise reduction"), true);
		// Filled in with the clip's path, or empty when there is no clip.
		JTextField path = new JTextField(audio != null ? audio.getPath() : "", 30);
		JButton browse = new JButton(StringDecoder.decode("Browse..."));
		browse.addActionListener(e -> {
			// A null folder makes the chooser start in its default directory.
			JFileChooser chooser = new JFileChooser(folder != null ? new File(folder) : null);
			chooser.addChoosableFileFilter(new AudioFileFilter2());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				path.setText(chooser.getSelectedFile().getPath());
		});
		JPanel fields = new JPanel(new FlowLayout());
		fields.add(new JLabel(StringDecoder.decode("Noise profile")));
		fields.add(path);
		fields.add(browse);
		JButton ok = new JButton(StringDecoder.decode("OK"));
		JButton cancel = new JButton(StringDecoder.decode("Cancel"));
		ok.addActionListener(e -> {
			String text = path.getText().trim();
			// A blank path, or one that is not an existing file, gives a null selection but still
			// counts as confirmed.
			selection = text.length() > 0 && new File(text).isFile() ? text : null;
			confirmed = true;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		Dialogs.layOut(this, fields, ok, cancel);
	}
}
