package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Edits a text (a MIDI text event); after init it only shows the text. confirmed is true when the
 * dialog was closed with OK.
 */
public final class TextDialog extends JDialog implements ActionListener {
	public boolean confirmed;
	public JTextArea text;
	private JButton okButton;
	private JButton cancelButton;

	public TextDialog(String value, JFrame owner) {
		super(owner);
		// A null value opens as an empty text.
		text = new JTextArea(value == null ? "" : value);
		text.setLineWrap(true);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(320, 160));
		okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
		Dialogs.layOut(this, scroll, okButton, cancelButton);
	}

	/** Shows the text without letting it be changed. */
	public final void init() {
		text.setEditable(false);
		// With Cancel hidden only OK remains, and pressing it sets confirmed to true.
		cancelButton.setVisible(false);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Cancel sets confirmed to false. Closing the window some other way never reaches here, so
		// confirmed keeps its previous value.
		confirmed = e.getSource() == okButton;
		dispose();
	}
}
