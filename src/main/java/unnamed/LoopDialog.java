/*
 * Builds a single-selection list of device names, preselecting the one matching the current
 * device, with OK and Cancel buttons. OK stores the list selection in selectedIndex, sets
 * confirmed and disposes the dialog; Cancel clears confirmed and disposes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Lets the user pick one of the playback devices. The caller shows it modal, then reads confirmed
 * and selectedIndex (the chosen device's index in the list it passed).
 */
public final class LoopDialog extends JDialog implements ActionListener
{
	// True when the dialog was closed with OK
	public boolean confirmed;
	// Index of the chosen device
	public int selectedIndex;

	private JList list;
	private JButton okButton;
	private JButton cancelButton;

	public LoopDialog(DeviceInfo[] devices, DeviceInfo current, boolean option, JFrame owner)
	{
		super(owner);
		confirmed = false;
		selectedIndex = 0;

		// A null device array gives an empty list, so OK can never confirm and selectedIndex stays
		// 0.
		String[] names = new String[devices == null ? 0 : devices.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = devices[i].getName();
			// If several devices match, the last one wins. For example, with devices A, B, C and
			// current matching B, selectedIndex becomes 1 and B is preselected.
			if (current != null && devices[i].matches(current))
			{
				selectedIndex = i;
			}
		}

		list = new JList(names);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selection is set only when the list has entries, since index 0 does not exist in an
		// empty list.
		if (names.length > 0)
		{
			list.setSelectedIndex(selectedIndex);
		}

		okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(this);
		cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(this);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter presses OK, which runs the same check in actionPerformed.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	public final boolean isConfirmed()
	{
		return confirmed;
	}

	public final int getChannelIndex()
	{
		return selectedIndex;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// OK with nothing selected does nothing and leaves the dialog open. Closing the window
		// without either button also leaves confirmed false.
		if (e.getSource() == okButton && list.getSelectedIndex() >= 0)
		{
			selectedIndex = list.getSelectedIndex();
			confirmed = true;
			dispose();
		}
		else if (e.getSource() == cancelButton)
		{
			confirmed = false;
			dispose();
		}
	}
}
