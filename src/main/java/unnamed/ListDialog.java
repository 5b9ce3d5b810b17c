package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * A {@code JDialog} that contains a list of items for the user to choose from.
 */
public final class ListDialog extends JDialog implements ActionListener, MouseListener {
	// the actual list of items
	private JList list;
	
	// the OK and Cancel buttons
	private JButton okButton, cancelButton;
	
	
	// the initially selected indices, replaced by the user's choice on confirmation
	public int[] selectedIndices;
	
	// true if the user clicked OK, false if they clicked Cancel
	public boolean confirmed;
	
	
	/**
	 * initialSelections must have at least one element when values is non-empty, because element 0
	 * is read; only the first entry is used.
	 */
	public ListDialog(final Vector values, final int[] initialSelections, final boolean multiple, final JFrame parent) {
		super(parent); 
		Action cancelAction = new ListCancelAction(this);
		Action okAction = new ListOkAction(this);
		setTitle(StringDecoder.translate(new PackedString(new long[]{6415408865686588859L, 8975015272240665439L}).toString()));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		JPanel buttonPanel = new JPanel();
		GridBagLayout buttonLayout = new GridBagLayout();
		GridBagConstraints c2 = new GridBagConstraints();
		buttonPanel.setLayout(buttonLayout);
		okButton = new JButton(StringDecoder.translate(new PackedString(new long[]{-9017312465886298418L, 9189738899728129473L}).toString()));
		okButton.addActionListener(this); // register to get notified about button pushes
		c2.gridx = 0;
		c2.gridy = 0;
		c2.insets.right = 5;
		c2.anchor = GridBagConstraints.NORTH;
		c2.fill = GridBagConstraints.HORIZONTAL;
		buttonLayout.setConstraints(okButton, c2);
		buttonPanel.add(okButton);
		cancelButton = new JButton(StringDecoder.translate(new PackedString(new long[]{2110417386164318551L, -5603098279944748617L}).toString()));
		cancelButton.addActionListener(this); // again, we register to get notified about button pushes
		// Two window-wide keys are bound on the cancel button: one to cancel and one to OK.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(new PackedString(new long[]{-5140521824653445761L, -348989891753980982L}).toString()), 
				new PackedString(new long[]{284179851915724561L, -4237973186597238030L, -230707482214556141L}).toString());
		cancelButton.getActionMap().put(new PackedString(new long[]{284179851915724561L, -4237973186597238030L, -230707482214556141L}).toString(), cancelAction);
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(new PackedString(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), 
				new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), okAction);
		c2.gridy = 1;
		c2.insets.top = 5;
		buttonLayout.setConstraints(cancelButton, c2);
		buttonPanel.add(cancelButton);
		// a weighted object that will invisibly 'take up' the extra space
		JPanel bufferPanel = new JPanel();
		// The filler row takes the extra height so both buttons stay at the top.
		c2.weighty = 1;
		c2.gridy = 2;
		buttonLayout.setConstraints(bufferPanel, c2);
		buttonPanel.add(bufferPanel);
		list = new JList(); 
		list.setToolTipText(StringDecoder.translate(new PackedString(new long[]{2581231773759039454L, 1576700322367537085L, 5429038877090513855L}).toString()));
		// only one item may be selected
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// put all the choices in the list
		list.setListData(values);
		// if there isn't anything to list, disable the whole component
		if (values.size() <= 0) {
			// With no items the list is disabled; confirm then yields an empty selection array.
			list.setEnabled(false); // this will make some things less finicky for the user
		} else if (initialSelections[0] >= 0 && initialSelections[0] < values.size()) {
			list.setSelectedIndex(initialSelections[0]);
		} else {
			// selection out of bounds
			list.setSelectedIndex(0);
		}
		// this is just a 'sample' to make the list's cell size sufficiently large,
		// so that the user can actually use it
		list.setPrototypeCellValue(new PackedString(new long[]{8166474227779379170L, -1765595398001085472L, 5538291820520958893L, 4897598140416121998L, 8004462419631276805L}).toString());
		// allow the user to click on an item
		list.addMouseListener(this);
		JScrollPane listScroller = new JScrollPane();
		listScroller.setViewportView(list);
		c.insets.left = 5;
		c.insets.top = 5;
		c.insets.bottom = 5;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(listScroller, c);
		getContentPane().add(listScroller);
		c.gridx = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.VERTICAL;
		gridbag.setConstraints(buttonPanel, c);
		getContentPane().add(buttonPanel);
		confirmed = false;
		// Unless the user confirms, selectedIndices keeps the caller's own array.
		selectedIndices = initialSelections;
		pack(); // we have arranged the list and buttons manually
		// This has to run after pack so the scroll pane already has its size.
		list.ensureIndexIsVisible(list.getSelectedIndex());	// scroll to the selected item
	}
	// receives an event from the OK or Cancel button
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) { // user wants to continue with choice(s)
			confirm();
		} else if (e.getSource() == cancelButton) { // operation canceled.
			// we need to report failure
			confirmed = false; // user cancelled the dialog
			// confirmed stays false and selectedIndices keeps the initial array.
			dispose(); // remove dialog from the screen
		}
	}
	// called from the OK button and from ListOkAction
	public final void confirm() {
		confirmed = true; // user confirmed the choice
		// If nothing is selected, this is an empty array.
		selectedIndices = list.getSelectedIndices();
		dispose(); // remove dialog from the screen
	}
	
	/* mouselistener stuff */
	public final void mouseClicked(MouseEvent e) {
		if ((e.getSource() == list) && (e.getClickCount() == 2)) {
			// this will 'simulate' clicking the OK button
			confirmed = true;
			selectedIndices = new int[1];
			// locationToIndex gives the nearest cell, so a double click below the last item picks
			// the last item, and an empty list gives -1.
			selectedIndices[0] = list.locationToIndex(e.getPoint());
			dispose();
		}
	}
	public final void mousePressed(MouseEvent e) {}
	public final void mouseReleased(MouseEvent e) {}
	public final void mouseEntered(MouseEvent e) {}
	public final void mouseExited(MouseEvent e) {}
	/* end mouselistener stuff */
}
