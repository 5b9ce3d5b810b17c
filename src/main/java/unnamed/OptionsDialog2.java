/*
 * Shows a modal check box dialog. The caller passes the starting state, shows the dialog, which
 * blocks until it is disposed, and then reads confirmed and checked. itemStateChanged keeps
 * checked in step with the box while the dialog is open, so checked can differ from the starting
 * state even after Cancel; only confirmed tells whether OK was pressed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
A modal dialog with a check box and confirm/cancel buttons.
**/

public final class OptionsDialog2 extends JDialog implements ActionListener,
	ItemListener
{
	private JCheckBox checkBox;
	private JButton okButton, cancelButton;

	/**
	 * Stays false unless OK is pressed, so closing from the window frame counts as not confirmed.
	 */
	public boolean confirmed;
	public boolean checked;

	public OptionsDialog2 (JFrame parent, boolean checked)
	{
		super (parent);

		setDefaultCloseOperation (DISPOSE_ON_CLOSE);

		setLocationRelativeTo (parent);
		setModal (true);

		GridBagLayout g = new GridBagLayout( );
		GridBagConstraints c = new GridBagConstraints( );
		getContentPane( ).setLayout (g);

		checkBox = new JCheckBox (StringDecoder.decode (new PackedString (new long[] {-1736076433671309109L, 6256214795936324314L, -244822659522452899L, -2537582546292131513L, -425576403983912941L}).toString( )));
		// The starting state is set before the listener is added, so it does not trigger
		// itemStateChanged.
		checkBox.setSelected (checked);
		checkBox.addItemListener (this);

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.insets.left = 5;
		c.insets.top = 5;
		c.fill = c.HORIZONTAL;
		c.anchor = c.NORTHWEST;
		g.setConstraints (checkBox, c);
		getContentPane( ).add (checkBox);

		okButton = new JButton (StringDecoder.decode (new PackedString (new long[] {1192809300703436219L, 1568075688035297170L}).toString( )));
		okButton.addActionListener (this);

		// OK sits to the right of the check box, and Cancel is placed under OK in row 1 of the
		// same column.
		c.gridx = 1;
		c.weightx = 0;
		c.insets.right = 5;
		g.setConstraints (okButton, c);
		getContentPane( ).add (okButton);

		cancelButton = new JButton (StringDecoder.decode (new PackedString (new long[] {3730665144553325472L, 2261326182908693772L}).toString( )));
		cancelButton.addActionListener (this);

		c.gridy = 1;
		c.insets.bottom = 5;
		g.setConstraints (cancelButton, c);
		getContentPane( ).add (cancelButton);

		// Holds the starting state until the user toggles the box or presses OK.
		this.checked = checked;

		pack( );
	}

	/**
	Respond to button presses.
	**/

	public final void actionPerformed (ActionEvent e)
	{
		if (e.getSource( ) == okButton)
		{
			// Reads the box again on OK, so the result reflects its final state.
			checked = checkBox.isSelected( );

			confirmed = true;

			dispose( );
		}

		else if (e.getSource( ) == cancelButton)
		{
			confirmed = false;

			dispose( );
		}
	}

	/**
	Respond to check box changes.
	**/

	public final void itemStateChanged (ItemEvent e)
	{
		if (e.getSource( ) == checkBox)
			checked = checkBox.isSelected( );
	}
}
