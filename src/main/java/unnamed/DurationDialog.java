/*
 * Collects a duration, entered as minutes, seconds and milliseconds in a TimeInputPanel, plus a
 * free-text note, and reports whether the user confirmed it. Callers can preset the values with
 * setDuration and setNote, show the dialog, then read the duration, note and confirmed fields.
 * Each time part is parsed as a float and truncated to int, then checked: minutes must not be
 * negative, seconds must be 0 to 59 and milliseconds 0 to 999. An action event in a time field
 * checks that field and then calls commit, which checks all three and closes only if they pass.
 * Losing focus checks one field, and after a bad entry the fields are restored from the duration
 * buffer, the last accepted value.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/** A dialog window used to get a duration and a note from the user
 * through a simple GUI.
 */

public final class DurationDialog extends JDialog implements ActionListener, FocusListener {

	TimeInputPanel durationFields;		/// GUI component used for the duration part of the dialog
	JTextArea noteArea;					/// GUI component used for the note part of the dialog
	JButton okButton;					/// OK button component
	JButton cancelButton;				/// Cancel button component
	/**
	 * Holds the last accepted value, in the unit used by TimeInputPanel.setSeconds and getSeconds.
	 * After a failed focus check, the fields are rewritten from this value.
	 */
	double duration;					/// Internal buffer for the duration entered by the user
	String note;						/// Internal buffer for the note entered by the user
	/**
	 * Set to true only in commit, after every field has passed its check. The Cancel button sets
	 * it back to false.
	 */
	boolean confirmed;					/// Flag indicating if the user pressed 'OK'

	/// Constructor.
	public DurationDialog(JFrame parent) {
		super(parent);
		// Both action objects are built before any child component exists. Further down they are
		// bound to keystrokes on the Cancel button.
		DismissAction3 grabFocusAction = new DismissAction3(this);
		ResetFocusAction resetFocusAction = new ResetFocusAction(this);
		
		// Setup properties
		setTitle(StringDecoder.decode(new PackedString(new long[]{9166485560978757407L, -5808328591245462045L, -9111148371031248939L,
				8753674987583697546L}).toString()));
		// Closing the window from its frame disposes it without changing confirmed, so a caller
		// sees the value that was there before, which is false for a new dialog.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Determine how to layout child components
		GridBagLayout layout = new GridBagLayout();
		// This one constraints object is reused for every cell of the content pane, so settings
		// carry over from one component to the next unless they are reset. That works because
		// GridBagLayout.setConstraints stores a copy of the object.
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(layout);
				
		// Add duration controls (top frame)
		JPanel durationFrame = new JPanel();
		GridBagLayout durationLayout = new GridBagLayout();
		GridBagConstraints durationConstraints = new GridBagConstraints();
		durationFrame.setLayout(durationLayout);
				
		// Add label
		JLabel label = new JLabel(StringDecoder.decode(new PackedString(new long[]{-1797391971553772514L, 6394912628088160454L}).toString()));
		durationConstraints.gridx = 0;
		durationConstraints.gridy = 0;
		durationConstraints.anchor = GridBagConstraints.WEST;
		durationLayout.setConstraints(label, durationConstraints);
		durationFrame.add(label);
		
		// Add inputs
		durationFields = new TimeInputPanel();
		durationFields.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-8319033470791334420L, -5618769665781027101L, 3737234375268742349L,
				-8224779525488037047L, 9122620213145179423L}).toString()));
		// Each time field reports both action events and focus loss to this dialog. The handlers
		// tell the three fields apart by comparing the event source with each field.
		durationFields.minutesField.addActionListener(this);
		durationFields.secondsField.addActionListener(this);
		durationFields.millisField.addActionListener(this);
		durationFields.minutesField.addFocusListener(this);
		durationFields.secondsField.addFocusListener(this);
		durationFields.millisField.addFocusListener(this);
		durationConstraints.gridx = 1;
		durationConstraints.weightx = 1.0;
		durationConstraints.fill = GridBagConstraints.HORIZONTAL;
		durationConstraints.insets.left = 5;
		durationLayout.setConstraints(durationFields, durationConstraints);
		durationFrame.add(durationFields);
		
		// Add durationFrame to content pane
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;			// Fixed size vertically
		c.fill = GridBagConstraints.HORIZONTAL;
		// These left and top insets of 5 are never reset, so every later cell in the content pane
		// also gets them.
		c.insets.left = 5;
		c.insets.top = 5;
		layout.setConstraints(durationFrame, c);
		getContentPane().add(durationFrame);
				
		// Add note area (bottom left)
		noteArea = new JTextArea();
		noteArea.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5567118096546822606L, -9014289401286829017L, -4299834418800360112L,
				5099130975676747669L, -2956661972060647949L}).toString()));
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		JScrollPane noteFrame = new JScrollPane(noteArea);
		// The note pane is the only cell with weighty 1.0 and fill BOTH, so it takes up extra
		// height when the dialog is resized.
		noteFrame.setPreferredSize(new Dimension(200, 160));
		c.gridy = 1;
		c.weighty = 1.0;			// Expand vertically
		c.fill = GridBagConstraints.BOTH;
		c.insets.bottom = 5;
		layout.setConstraints(noteFrame, c);
		getContentPane().add(noteFrame);
				
		// Add OK button
		okButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-3882300161779235994L, -7952594765762064304L}).toString()));
		okButton.addActionListener(this);
		// The OK button goes in column 1 of row 0, beside the duration frame. Its weights are
		// cleared so the time fields keep the extra width.
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets.right = 5;
		// Clears the bottom inset of 5 that the note pane's constraints left behind.
		c.insets.bottom = 0;
		layout.setConstraints(okButton, c);
		getContentPane().add(okButton);
				
		// Add button frame
		JPanel buttonFrame = new JPanel();
		GridBagLayout buttonLayout = new GridBagLayout();
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonFrame.setLayout(buttonLayout);
		
		// Add Cancel button
		cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[]{6631826470255760898L, -5488785658767506481L}).toString()));
		cancelButton.addActionListener(this);
		
		// Add key bindings for the dialog actions
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{5724887083304029504L, 8014482096611736956L}).toString()),
				new PackedString(new long[]{2047629824713453403L, 9045504887440852136L, 6647809643921894019L}).toString());
		// The binding lives on the Cancel button's WHEN_IN_FOCUSED_WINDOW input map, so the
		// keystroke works wherever focus is inside the dialog. The same action key string must be
		// used in the input map and the action map, or the keystroke does nothing.
		cancelButton.getActionMap().put(new PackedString(new long[]{2047629824713453403L, 9045504887440852136L, 6647809643921894019L}).toString(),
				grabFocusAction);
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{3056321961748962639L, 4771334500291951109L}).toString()),
				new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
		cancelButton.getActionMap().put(new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(),
				resetFocusAction); 
				
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonLayout.setConstraints(cancelButton, buttonConstraints);
		buttonFrame.add(cancelButton);

		// Add a visual spacer
		JPanel buttonSpacer = new JPanel();
		buttonConstraints.gridy = 1;
		// The spacer takes the column's leftover height, which keeps the Cancel button at the top
		// of its cell.
		buttonConstraints.weighty = 1.0;
		buttonConstraints.fill = GridBagConstraints.BOTH;
		buttonLayout.setConstraints(buttonSpacer, buttonConstraints);
		buttonFrame.add(buttonSpacer);
		
		// Add button frame to dialog		
		c.gridy = 1;
		c.weighty = 1.0;
		// The button frame reuses the right inset of 5 and the zero weightx from the OK button's
		// settings. With fill VERTICAL it stretches down beside the note pane.
		c.fill = GridBagConstraints.VERTICAL;
		c.insets.bottom = 5;
		layout.setConstraints(buttonFrame, c);
		getContentPane().add(buttonFrame);
				
		// Set after all child components have been added, since the policy is given the finished
		// dialog.
		setFocusTraversalPolicy(new FocusOrderPolicy3(this, (byte) 0));
		// Initialize the parameters
		duration = 0.0;
		confirmed = false;
		note = "";
		// Called last, so the size comes from every child's preferred size, including the 200 by
		// 160 note pane.
		pack();

	}

	/// Called to set the default duration parameter.
	public final void setDuration(double duration) {
		// Updates the buffer and the fields together, so a later failed focus check restores this
		// value.
		this.duration = duration;
		this.durationFields.setSeconds(duration);
	}

	/// Called to set the default note parameter.
	public final void setNote(String note) {
		this.note = note;
		this.noteArea.setText(note);
	}

	/** Validates the duration fields, stores the note and duration
	 * and closes the dialog.
	 * Used internally by the dialog and not intended for outside use.
	 */
	final void commit() {
		// Validate the duration settings
		try {
			// Each check truncates a float to int. For example, "59.9" becomes 59 and passes,
			// "-0.5" becomes 0 and passes, and "60" fails. On a failure the dialog stays open with
			// the text unchanged, and focus moves to the note area.
			if ((int) Float.parseFloat(durationFields.minutesField.getText()) < 0) {
				noteArea.grabFocus();
				return;
			}
		}
		catch (NumberFormatException e) {
			// Text that cannot be parsed, including an empty field, is treated like an
			// out-of-range value.
			noteArea.grabFocus();
			return;
		}
		try {
			int seconds = (int) Float.parseFloat(durationFields.secondsField.getText()); 
			if (seconds < 0 || seconds > 59) {
				noteArea.grabFocus();
				return;
			}
		}
		catch (NumberFormatException e) {
			noteArea.grabFocus();
			return;
		}
		try {
			int millis = (int) Float.parseFloat(durationFields.millisField.getText()); 
			if (millis < 0 || millis > 999) {
				noteArea.grabFocus();
				return;
			}
		}
		catch (NumberFormatException e) {
			noteArea.grabFocus();
			return;
		}
		// These values are stored only after all three checks pass. Duration is read again from
		// the fields, not from the buffer, so it matches the text as it is now.
		note = noteArea.getText();
		duration = durationFields.getSeconds();
		confirmed = true;
		dispose();
	}

	/** Handles events from the OK and cancel buttons and the duration fields.
	 * @param e The original event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {

		if (e.getSource() == okButton) {
			commit();
		}
		else if (e.getSource() == cancelButton) {
			// Cancel leaves the note and duration buffers as they were, so callers should check
			// confirmed before using them.
			confirmed = false;
			dispose();
		}
		else if (e.getSource() == durationFields.minutesField) {
			try {
				// This is the same minutes check as in commit. If it passes, the buffer is updated
				// before commit checks the other two fields. The dialog closes only if all three
				// pass.
				if ((int) Float.parseFloat(durationFields.minutesField.getText()) < 0) {
					noteArea.grabFocus();
					return;
				}
				duration = durationFields.getSeconds();
			} 
			catch (NumberFormatException ex) {
				noteArea.grabFocus();
				return;
			}
			// Reached only when the minutes check has passed. Seconds and milliseconds are not
			// checked until commit runs.
			commit();
		}
		else if (e.getSource() == durationFields.secondsField) {
			try {
				int seconds = (int) Float.parseFloat(durationFields.secondsField.getText()); 
				if (seconds < 0 || seconds > 59) {
					noteArea.grabFocus();
					return;
				}
				duration = durationFields.getSeconds();
			} 
			catch (NumberFormatException ex) {
				noteArea.grabFocus();
				return;
			}
			commit();
		}
		else if (e.getSource() == durationFields.millisField) {
			try {
				int millis = (int) Float.parseFloat(durationFields.millisField.getText()); 
				if (millis < 0 || millis > 999) {
					noteArea.grabFocus();
					return;
				}
				duration = durationFields.getSeconds();
			} 
			catch (NumberFormatException ex) {
				noteArea.grabFocus();
				return;
			}
			commit();
		}
		// Else, do nothing
	}



	/**
	 * If either of the other two fields is invalid or cannot be parsed, nothing is reported and
	 * nothing is stored for the field that lost focus. Only the field whose neighbours are valid
	 * gets checked.
	 */
	@Override
	public final void focusLost(FocusEvent e) {
		if (e.getSource() == durationFields.minutesField) {
			// First, make sure the other fields are correct
			try {
				// The seconds text is parsed twice here, once for the lower bound and once for the
				// upper bound. Both parses give the same value.
				if ((int) Float.parseFloat(durationFields.secondsField.getText()) < 0 || (int) Float.parseFloat(durationFields.secondsField.getText()) > 59) {
					return;
				}
				else if ((int) Float.parseFloat(durationFields.millisField.getText()) < 0 || (int) Float.parseFloat(durationFields.millisField.getText()) > 999) {
					return;
				}
			}
			catch (NumberFormatException ex) {
				return;
			}

			try {
				if ((int) Float.parseFloat(durationFields.minutesField.getText()) < 0) {
					Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L,
								-1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) +
								new PackedString(new long[]{7124146227278323703L, -7133099829897664499L}).toString(),
								StringDecoder.decode(new PackedString(new long[]{-6652402152460415744L, 8118102301305762416L}).toString()), 0);
					// Rewrites all three fields from the last accepted duration, which throws away
					// the bad entry. Focus then returns to the minutes field so the user can
					// correct it.
					durationFields.setSeconds(duration);
					durationFields.minutesField.grabFocus();
				}
				else {
					// A valid value becomes the new restore point for later failed checks.
					duration = durationFields.getSeconds();
				}
			} 
			catch (NumberFormatException ex) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{8205945745141743535L, -171461043044598655L, 29652905149852869L,
									1444330985562611029L, 4773738703256178851L}).toString()),
									StringDecoder.decode(new PackedString(new long[]{-955467585632969578L, -3644710600766539405L}).toString()), 0);
				// Text that cannot be parsed gets its own message, followed by the same restore
				// and refocus as an out-of-range value.
				durationFields.setSeconds(duration);
				durationFields.minutesField.grabFocus();
			}
		}

		else if (e.getSource() == durationFields.secondsField) {
			// First, make sure the other fields are correct
			try {
				if ((int) Float.parseFloat(durationFields.minutesField.getText()) < 0) {
					return;
				}
				else if ((int) Float.parseFloat(durationFields.millisField.getText()) < 0 || (int) Float.parseFloat(durationFields.millisField.getText()) > 999) {
					return;
				}
			}
			catch (NumberFormatException ex) {
				return;
			}

			try {
				// For example, "75" is above 59, so it brings up the message and restores the
				// fields from the buffer. "59" is accepted and stored.
				int seconds = (int) Float.parseFloat(durationFields.secondsField.getText()); 
				if (seconds < 0 || seconds > 59) {
					Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{1428859745562865280L, 7449839911802229022L, -1639984522605533995L,
								7590072383308378445L, -2178667856156574375L}).toString()) +
								new PackedString(new long[]{7008042699106437288L, 3946071647101316071L}).toString() +
								StringDecoder.decode(new PackedString(new long[]{-7939002352133695593L, -6805349535722029527L}).toString()) +
								new PackedString(new long[]{6458347352303419400L, -1953038133352911929L}).toString(),
								StringDecoder.decode(new PackedString(new long[]{1075202379686987282L, -7265416338297168748L}).toString()), 0);
					durationFields.setSeconds(duration);
					durationFields.secondsField.grabFocus();
				}
				else {
					duration = durationFields.getSeconds();
				}
			}
			catch (NumberFormatException ex) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{6704377707490191741L, 4836764773857056821L, -7490413326286006149L,
									-694865141751440639L, -565173119563676818L}).toString()),
									StringDecoder.decode(new PackedString(new long[]{-8825256010998157064L, -7188185743475744541L}).toString()), 0);
				durationFields.setSeconds(duration);
				durationFields.secondsField.grabFocus();
			}
		}

		else if (e.getSource() == durationFields.millisField) {
			// First, make sure the other fields are correct
			try {
				if ((int) Float.parseFloat(durationFields.minutesField.getText()) < 0) {
					return;
				}
				else if ((int) Float.parseFloat(durationFields.secondsField.getText()) < 0 || (int) Float.parseFloat(durationFields.secondsField.getText()) > 59) {
					return;
				}
			}
			catch (NumberFormatException ex) {
				return;
			}

			try {
				// For example, "1000" is above 999 and is rejected, while "999.7" truncates to 999
				// and is accepted.
				int millis = (int) Float.parseFloat(durationFields.millisField.getText()); 
				if (millis < 0 || millis > 999) {
					Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{1289049070023932398L, -562528891004017069L, 335233778756031348L,
								-7812375410238596405L, -5399620325729236886L}).toString()) +
								new PackedString(new long[]{5356364854250110567L, -6448151995131419214L}).toString() +
								StringDecoder.decode(new PackedString(new long[]{8594729702521509519L, 6829716824916741209L}).toString()) +
								new PackedString(new long[]{-1146084629129873347L, 5786877929805379084L}).toString(),
								StringDecoder.decode(new PackedString(new long[]{1221900225697792134L, -858356550674852325L}).toString()), 0);
					durationFields.setSeconds(duration);
					durationFields.millisField.grabFocus();
				}
				else {
					duration = durationFields.getSeconds();
				}
			} 
			catch (NumberFormatException ex) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{8524114775889788954L, -3064930474445910285L, -6276137975600896608L,
									8911682716079131464L, 3279445708693965745L}).toString()),
									StringDecoder.decode(new PackedString(new long[]{4728748670784418299L, 337921034799189712L}).toString()), 0);
				// As with the other fields, unparsable milliseconds text restores all three fields
				// from the buffer.
				durationFields.setSeconds(duration);
				durationFields.millisField.grabFocus();
			}
		}
	}

	/**
	 * This method does nothing, but it must exist to satisfy FocusListener. All checks happen when
	 * focus is lost.
	 */
	@Override
	public final void focusGained(FocusEvent e) {
		// Do nothing
	}
}
