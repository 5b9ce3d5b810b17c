/*
 * Builds a modal-style settings dialog that edits two times, a 0–127 value picked from a
 * descending list, a second 0–127 value in a spinner, and one choice from a list the caller
 * supplies. The caller passes the starting values to the constructor, shows the dialog, and after
 * it is disposed reads confirmed, firstTime, secondTime, getVelocityValue() and getSpinnerValue().
 * Each minutes, seconds and millis text field reports Enter to actionPerformed and focus loss to
 * focusLost. focusLost stores a valid entry into firstTime or secondTime, or shows a message and
 * puts the last stored value back. OK and Enter both go through validateAndClose, which sets
 * confirmed only when all six fields pass.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * The dialog listens to its own buttons and to every text field inside the two time panels, so a
 * single actionPerformed and a single focusLost tell the sources apart by identity.
 */
public final class TimeSettingsDialog extends JDialog implements ActionListener, FocusListener {
    JButton okButton;
    JButton cancelButton;
    /**
     * Each panel has its own minutes, seconds and millis fields, and this class checks each of
     * them separately.
     */
    TimeInputPanel firstTimeField;
    TimeInputPanel secondTimeField;
    /**
     * The list comes straight from the constructor's vector. Only its selection and enabled state
     * are set here; callers read it directly because the field is public.
     */
    public JComboBox velocityChoice;
    /**
     * Holds 128 labels whose index runs opposite to the value: index 0 is value 127 and index 127
     * is value 0.
     */
    JComboBox velocityBox;
    /**
     * Limited by its model to 0–127 in steps of 1. getSpinnerValue returns its current value.
     */
    JSpinner valueSpinner;
    private JLabel valueLabel;
    /**
     * Stays false unless validateAndClose succeeds, and the cancel path sets it to false
     * explicitly. Callers should read the times only when it is true.
     */
    public boolean confirmed;
    /**
     * Last accepted time for the first panel, in the unit used by
     * TimeInputPanel.getSeconds/setSeconds. The focus handlers roll the panel back to this value
     * when the user types something invalid.
     */
    public double firstTime;
    public double secondTime;

    /**
     * The constructor places the widgets in two nested GridBagLayouts, loads the starting values,
     * and packs the dialog. velocity is expected to be 0–127 because it becomes the list index 127
     * - velocity, and choiceIndex must be a valid index into the vector.
     */
    public TimeSettingsDialog(JFrame frame, Vector vector, int choiceIndex, boolean choiceEnabled, int velocity, int spinnerValue, double firstTime, double secondTime) {
        super(frame);
        // Two actions are created up front for the keyboard bindings on the cancel button further
        // down.
        CancelAction5 cancelAction5 = new CancelAction5(this);
        OkAction2 okAction2 = new OkAction2(this);
        this.setTitle(StringDecoder.decode(new PackedString(new long[]{6650378808418858266L, -7587208790978271986L}).toString()));
        // 2 is DISPOSE_ON_CLOSE. Closing the window disposes it without touching confirmed, so a
        // closed window reads as not confirmed.
        this.setDefaultCloseOperation(2);
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.getContentPane().setLayout(gridBagLayout);
        // JComboBox uses the given Vector as its model, so the caller's entries appear in the same
        // order.
        this.velocityChoice = new JComboBox(vector);
        this.velocityChoice.setSelectedIndex(choiceIndex);
        this.velocityChoice.setToolTipText(StringDecoder.decode(new PackedString(new long[]{1162016329273297027L, -8133250446715514473L, -1248519093929599555L, 3603186538252325409L, -7519881522866844577L}).toString()));
        this.velocityChoice.setEnabled(choiceEnabled);
        // One constraints object is reused for every component of the outer grid, and each
        // component inherits whatever the previous one set. Reordering these blocks changes the
        // insets and weights of later components.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        // 18 is NORTHWEST and fill 2 is HORIZONTAL: components hug the top-left of their cell and
        // stretch only in width.
        gridBagConstraints.anchor = 18;
        gridBagConstraints.fill = 2;
        gridBagConstraints.insets.left = 5;
        gridBagConstraints.insets.top = 5;
        gridBagLayout.setConstraints(this.velocityChoice, gridBagConstraints);
        this.getContentPane().add(this.velocityChoice);
        this.okButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-4085218447301140322L, -1856925599435473335L}).toString()));
        this.okButton.addActionListener(this);
        // The OK button sits in column 1 of row 0 with weightx 0, so it keeps its preferred width
        // and the list in column 0 takes the extra width.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 0.0;
        // This right inset carries over to the cancel button below and is reset to 0 before the
        // inner panel is added.
        gridBagConstraints.insets.right = 5;
        gridBagLayout.setConstraints(this.okButton, gridBagConstraints);
        this.getContentPane().add(this.okButton);
        this.cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-2283882318218891240L, -5609663019984654121L}).toString()));
        this.cancelButton.addActionListener(this);
        // Input-map condition 2 is WHEN_IN_FOCUSED_WINDOW, so this keystroke fires while focus is
        // anywhere in the dialog. The key string put in the input map must equal the key used in
        // the action map on the next line, or the binding does nothing.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new PackedString(new long[]{-5695628970962762888L, -938429040653476046L}).toString()), new PackedString(new long[]{-3463056549209521544L, 1337483621909750351L, -3786649483403610795L}).toString());
        this.cancelButton.getActionMap().put(new PackedString(new long[]{-3463056549209521544L, 1337483621909750351L, -3786649483403610795L}).toString(), cancelAction5);
        // A second window-wide keystroke on the same button is bound to OkAction2 through a
        // separate key string.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new PackedString(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        this.cancelButton.getActionMap().put(new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), okAction2);
        // The cancel button goes under OK in column 1, still using the anchor, fill, insets and
        // zero weightx set for OK.
        gridBagConstraints.gridy = 1;
        gridBagLayout.setConstraints(this.cancelButton, gridBagConstraints);
        this.getContentPane().add(this.cancelButton);
        // The inner panel lays out two rows: a label and a time panel in columns 0–1, then a label
        // and either the descending list or the spinner in columns 2–3.
        JPanel jPanel = new JPanel();
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        jPanel.setLayout(gridBagLayout2);
        JLabel jLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{8451459278315027272L, -3043828792467246287L}).toString()));
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 0.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.anchor = 18;
        gridBagConstraints2.fill = 2;
        gridBagLayout2.setConstraints(jLabel, gridBagConstraints2);
        jPanel.add(jLabel);
        // Each of the three inner fields reports to this dialog, so Enter and focus loss are
        // checked per field and not per panel.
        this.firstTimeField = new TimeInputPanel();
        this.firstTimeField.minutesField.addActionListener(this);
        this.firstTimeField.secondsField.addActionListener(this);
        this.firstTimeField.millisField.addActionListener(this);
        this.firstTimeField.minutesField.addFocusListener(this);
        this.firstTimeField.secondsField.addFocusListener(this);
        this.firstTimeField.millisField.addFocusListener(this);
        this.firstTimeField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L}).toString()));
        // Shows the caller's starting value. The same value is copied into firstTime at the end of
        // the constructor so that rollbacks have a baseline.
        this.firstTimeField.setSeconds(firstTime);
        // weightx 1.0 lets the time panel take spare width in its row. The left inset of 5
        // separates it from the label.
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets.left = 5;
        gridBagLayout2.setConstraints(this.firstTimeField, gridBagConstraints2);
        jPanel.add(this.firstTimeField);
        JLabel jLabel2 = new JLabel(StringDecoder.decode(new PackedString(new long[]{-3110401438689943831L, 4286031744443757929L}).toString()));
        // The second row reuses gridBagConstraints2, adds a top gap of 5 and clears the left inset
        // the first time panel left behind.
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 0.0;
        gridBagConstraints2.insets.top = 5;
        gridBagConstraints2.insets.left = 0;
        gridBagLayout2.setConstraints(jLabel2, gridBagConstraints2);
        jPanel.add(jLabel2);
        // Wired exactly like the first panel, but its handlers write secondTime instead.
        this.secondTimeField = new TimeInputPanel();
        this.secondTimeField.minutesField.addActionListener(this);
        this.secondTimeField.secondsField.addActionListener(this);
        this.secondTimeField.millisField.addActionListener(this);
        this.secondTimeField.minutesField.addFocusListener(this);
        this.secondTimeField.secondsField.addFocusListener(this);
        this.secondTimeField.millisField.addFocusListener(this);
        this.secondTimeField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L}).toString()));
        this.secondTimeField.setSeconds(secondTime);
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets.left = 5;
        gridBagLayout2.setConstraints(this.secondTimeField, gridBagConstraints2);
        jPanel.add(this.secondTimeField);
        JLabel jLabel3 = new JLabel(StringDecoder.decode(new PackedString(new long[]{6088378285780712946L, -7178007582130134841L}).toString()));
        // Column 2 starts the right half of the grid. The left inset of 10 spaces it from the time
        // panels, and top is reset to 0 because this label shares row 0.
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 0.0;
        gridBagConstraints2.insets.left = 10;
        gridBagConstraints2.insets.top = 0;
        gridBagLayout2.setConstraints(jLabel3, gridBagConstraints2);
        jPanel.add(jLabel3);
        // 128 entries in total, listed from value 127 down to 0: the top group has 8, every other group 12
        Vector vector2 = new Vector(0);
        // The labels are built from 11 down to 1. Each pass appends entries that share the number
        // of its level, so the list runs from the highest value down.
        int level = 11;
        while (level > 0) {
            // The top pass (level 11) skips these first four suffixes, which is why its group is
            // shorter than the others.
            if (level < 11) {
                vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{6150653477361773190L, -7111727287952529051L}).toString()));
                vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{2076039247393715330L, -302693374087081741L}).toString()));
                vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{3959378379412265400L, -4665921707873296339L}).toString()));
                vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{1735472611776190054L, -8040109551119047221L}).toString()));
            }
            // These eight suffixes are appended on every pass. Each label is the level number, a
            // separator string and a suffix, in a fixed order inside each group.
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{5679094836554951956L, 7287457030152755122L}).toString()));
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{4923771287844029182L, 2696879309244501061L}).toString()));
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{193676170084106822L, 5489201087054107054L}).toString()));
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{-8570319689688338091L, -724461934270657500L}).toString()));
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{-5020794392251139157L, -1890465290232521869L}).toString()));
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{-7082059236325121095L, -7881893303787576646L}).toString()));
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{-6829479166690040542L, 4464670009826090241L}).toString()));
            vector2.add(Integer.toString(level) + new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString() + StringDecoder.decode(new PackedString(new long[]{259290733896193512L, 1888691959447619131L}).toString()));
            // When the loop ends at level 0, 11 passes have run: 8 + 10 × 12 = 128 labels, which
            // matches indices 0–127.
            --level;
        }
        // The JComboBox takes the Vector as its model, so the label order built above decides the
        // index-to-value mapping.
        this.velocityBox = new JComboBox(vector2);
        // Turns a value into an index. For example, velocity 127 gives index 0 (the first label at
        // level 11) and velocity 100 gives index 27. getVelocityValue reverses the same formula.
        this.velocityBox.setSelectedIndex(127 - velocity);
        this.velocityBox.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-4446104547183731312L, 1534209247242121624L, 414582000836198513L}).toString()));
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets.left = 5;
        gridBagConstraints2.insets.right = 5;
        gridBagLayout2.setConstraints(this.velocityBox, gridBagConstraints2);
        jPanel.add(this.velocityBox);
        this.valueLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{4721420097486818344L, 3994955939362652677L}).toString()));
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets.left = 10;
        gridBagConstraints2.insets.bottom = 5;
        gridBagConstraints2.insets.right = 0;
        gridBagLayout2.setConstraints(this.valueLabel, gridBagConstraints2);
        jPanel.add(this.valueLabel);
        // The arguments are initial value 0, minimum 0, maximum 127 and step 1. They are all ints,
        // so the values from the arrows are Integers, which getSpinnerValue relies on when it
        // casts.
        this.valueSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
        // The int is boxed to an Integer, so the cast in getSpinnerValue also holds for this
        // starting value.
        this.valueSpinner.setValue(spinnerValue);
        this.valueSpinner.setToolTipText(new PackedString(new long[]{-7208114188477222117L, 426190292309110852L, 736388456161367823L, -2432680494183427727L, -3014187424692526570L}).toString());
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets.left = 5;
        gridBagConstraints2.insets.right = 5;
        gridBagLayout2.setConstraints(this.valueSpinner, gridBagConstraints2);
        jPanel.add(this.valueSpinner);
        // The inner panel takes column 0 of row 1, below the list. weighty 1.0 gives it any extra
        // height, and the right inset is cleared because it is not the last column.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets.right = 0;
        gridBagConstraints.insets.bottom = 5;
        gridBagLayout.setConstraints(jPanel, gridBagConstraints);
        this.getContentPane().add(jPanel);
        // Installs a custom tab order for the dialog. The (byte) 0 argument is passed through as
        // given.
        this.setFocusTraversalPolicy(new FocusOrderPolicy4(this, (byte) 0));
        // Stored after the panels are filled, so the rollback baseline equals what the panels
        // first show.
        this.firstTime = firstTime;
        this.secondTime = secondTime;
        // pack sizes the dialog to the preferred sizes of the grid built above. Showing the dialog
        // is left to the caller.
        this.pack();
    }

    /**
     * Inverse of the mapping in the constructor. For example, selected index 27 returns 100.
     */
    public final int getVelocityValue() {
        // entries run from 127 at index 0 down to 0
        return 127 - this.velocityBox.getSelectedIndex();
    }

    /**
     * The cast holds because the model was built with Integer values, and both the constructor and
     * the spinner arrows store Integers.
     */
    public final int getSpinnerValue() {
        return (Integer)this.valueSpinner.getValue();
    }

    /**
     * Checks the six fields in a fixed order: first panel minutes, seconds, millis, then the same
     * for the second panel. At the first failure it moves focus and returns with confirmed
     * unchanged. It only reads the text to check it; firstTime and secondTime are kept up to date
     * by the Enter and focus-loss handlers.
     */
    final void validateAndClose() {
        try {
            // Text is parsed as a float and cut to an int, so "2.9" counts as 2 and "-0.5" counts
            // as 0 and passes. Minutes have only a lower bound.
            if ((int)Float.parseFloat(this.firstTimeField.minutesField.getText()) < 0) {
                this.firstTimeField.secondsField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException e) {
            this.firstTimeField.secondsField.grabFocus();
            return;
        }
        try {
            // Seconds must be 0–59 after truncation, so "59.7" passes as 59 and "60" fails.
            int value = (int)Float.parseFloat(this.firstTimeField.secondsField.getText());
            if (value < 0 || value > 59) {
                this.firstTimeField.millisField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException e) {
            this.firstTimeField.millisField.grabFocus();
            return;
        }
        try {
            // Milliseconds must be 0–999 after truncation. Empty or non-numeric text throws
            // NumberFormatException and is treated like an out-of-range value.
            int value = (int)Float.parseFloat(this.firstTimeField.millisField.getText());
            if (value < 0 || value > 999) {
                this.firstTimeField.minutesField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException e) {
            this.firstTimeField.minutesField.grabFocus();
            return;
        }
        // The second panel's three fields are checked with the same rules and the same focus moves
        // as the first panel's.
        try {
            if ((int)Float.parseFloat(this.secondTimeField.minutesField.getText()) < 0) {
                this.secondTimeField.secondsField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException e) {
            this.secondTimeField.secondsField.grabFocus();
            return;
        }
        try {
            int value = (int)Float.parseFloat(this.secondTimeField.secondsField.getText());
            if (value < 0 || value > 59) {
                this.secondTimeField.millisField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException e) {
            this.secondTimeField.millisField.grabFocus();
            return;
        }
        try {
            int value = (int)Float.parseFloat(this.secondTimeField.millisField.getText());
            if (value < 0 || value > 999) {
                this.secondTimeField.minutesField.grabFocus();
                return;
            }
        }
        catch (NumberFormatException e) {
            this.secondTimeField.minutesField.grabFocus();
            return;
        }
        // Reached only when all six checks pass. dispose closes the dialog, and the caller then
        // sees confirmed as true.
        this.confirmed = true;
        this.dispose();
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Clicking OK confirms only through the full check. A failed check leaves the dialog open.
        if (actionEvent.getSource() == this.okButton) {
            this.validateAndClose();
            return;
        }
        // Cancel clears confirmed explicitly, so a value left over from earlier cannot make the
        // dialog count as confirmed.
        if (actionEvent.getSource() == this.cancelButton) {
            this.confirmed = false;
            this.dispose();
            return;
        }
        // Enter in a time field first checks that one field. If the range check fails it moves
        // focus and stops; otherwise it stores the panel's time and then runs the full check, so
        // Enter in a valid field works like OK.
        if (actionEvent.getSource() == this.firstTimeField.minutesField) {
            try {
                if ((int)Float.parseFloat(this.firstTimeField.minutesField.getText()) < 0) {
                    this.firstTimeField.secondsField.grabFocus();
                    return;
                }
                // getSeconds reads the whole panel, not just this field, so the stored time
                // reflects all three fields at once.
                this.firstTime = this.firstTimeField.getSeconds();
            }
            catch (NumberFormatException e) {
                this.firstTimeField.secondsField.grabFocus();
            }
            // Also reached after a parse failure, so validateAndClose re-checks and sets the final
            // focus itself.
            this.validateAndClose();
            return;
        }
        // Same flow for the first panel's seconds field, with the 0–59 range.
        if (actionEvent.getSource() == this.firstTimeField.secondsField) {
            try {
                int value = (int)Float.parseFloat(this.firstTimeField.secondsField.getText());
                if (value < 0 || value > 59) {
                    this.firstTimeField.millisField.grabFocus();
                    return;
                }
                this.firstTime = this.firstTimeField.getSeconds();
            }
            catch (NumberFormatException e) {
                this.firstTimeField.millisField.grabFocus();
            }
            this.validateAndClose();
            return;
        }
        // Same flow for the first panel's millis field, with the 0–999 range.
        if (actionEvent.getSource() == this.firstTimeField.millisField) {
            try {
                int value = (int)Float.parseFloat(this.firstTimeField.millisField.getText());
                if (value < 0 || value > 999) {
                    this.firstTimeField.minutesField.grabFocus();
                    return;
                }
                this.firstTime = this.firstTimeField.getSeconds();
            }
            catch (NumberFormatException e) {
                this.firstTimeField.minutesField.grabFocus();
            }
            this.validateAndClose();
            return;
        }
        // The next three branches repeat the first panel's Enter handling for the second panel and
        // write secondTime.
        if (actionEvent.getSource() == this.secondTimeField.minutesField) {
            try {
                if ((int)Float.parseFloat(this.secondTimeField.minutesField.getText()) < 0) {
                    this.secondTimeField.secondsField.grabFocus();
                    return;
                }
                this.secondTime = this.secondTimeField.getSeconds();
            }
            catch (NumberFormatException e) {
                this.secondTimeField.secondsField.grabFocus();
            }
            this.validateAndClose();
            return;
        }
        if (actionEvent.getSource() == this.secondTimeField.secondsField) {
            try {
                int value = (int)Float.parseFloat(this.secondTimeField.secondsField.getText());
                if (value < 0 || value > 59) {
                    this.secondTimeField.millisField.grabFocus();
                    return;
                }
                this.secondTime = this.secondTimeField.getSeconds();
            }
            catch (NumberFormatException e) {
                this.secondTimeField.millisField.grabFocus();
            }
            this.validateAndClose();
            return;
        }
        if (actionEvent.getSource() == this.secondTimeField.millisField) {
            try {
                int value = (int)Float.parseFloat(this.secondTimeField.millisField.getText());
                if (value < 0 || value > 999) {
                    this.secondTimeField.minutesField.grabFocus();
                    return;
                }
                this.secondTime = this.secondTimeField.getSeconds();
            }
            catch (NumberFormatException e) {
                this.secondTimeField.minutesField.grabFocus();
            }
            this.validateAndClose();
            return;
        }
    }

    /**
     * Validates a field as soon as it loses focus. A valid entry updates the stored time. An
     * invalid one shows a message, resets the whole panel to the last stored time and returns
     * focus to the same field, so bad text never becomes the stored value.
     */
    @Override
    public final void focusLost(FocusEvent focusEvent) {
        // Minutes fail only when negative after truncation. For example, "-3" fails while "-0.9"
        // truncates to 0 and passes.
        if (focusEvent.getSource() == this.firstTimeField.minutesField) {
            try {
                if ((int)Float.parseFloat(this.firstTimeField.minutesField.getText()) < 0) {
                    // Dialogs.showMessage is given a message, a title and 0. The message for a
                    // negative value is built from two joined pieces.
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new PackedString(new long[]{4030052503469109363L, -818358718051542919L}).toString(), StringDecoder.decode(new PackedString(new long[]{8557184323001070744L, -8628076098619975561L}).toString()), 0);
                    // setSeconds rewrites all three fields of the panel from firstTime, so edits
                    // in the other two fields since the last accepted value are lost too.
                    this.firstTimeField.setSeconds(this.firstTime);
                    // Returns focus to the field that was just left, so the user corrects it
                    // before moving on.
                    this.firstTimeField.minutesField.grabFocus();
                    return;
                }
                // Returns right after storing, so no later branch runs for this event.
                this.firstTime = this.firstTimeField.getSeconds();
                return;
            }
            catch (NumberFormatException e) {
                // A parse failure, such as empty or non-numeric text, shows a different message
                // from the range failure but rolls back and refocuses the same way.
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), StringDecoder.decode(new PackedString(new long[]{-9133192640860916215L, -5258244384996272660L}).toString()), 0);
                this.firstTimeField.setSeconds(this.firstTime);
                this.firstTimeField.minutesField.grabFocus();
                return;
            }
        }
        // Seconds outside 0–59 after truncation are rejected. For example, "75" fails and "12.8"
        // is stored as part of the panel's time.
        if (focusEvent.getSource() == this.firstTimeField.secondsField) {
            try {
                int value = (int)Float.parseFloat(this.firstTimeField.secondsField.getText());
                // The message built on the next line joins four pieces, and only the last piece
                // differs from the one used for the millis field.
                if (value < 0 || value > 59) {
                    // Uses the same title as the negative-minutes message; only the body text is
                    // assembled differently.
                    Dialogs.showMessage(new StringBuilder().insert(0, StringDecoder.decode(new PackedString(new long[]{-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString())).append(new PackedString(new long[]{3714440777722003483L, -4218537336927580340L}).toString()).append(StringDecoder.decode(new PackedString(new long[]{-6484325373170706056L, -3434481900328524570L}).toString())).append(new PackedString(new long[]{8630219900755523071L, 1993664122611450110L}).toString()).toString(), StringDecoder.decode(new PackedString(new long[]{8557184323001070744L, -8628076098619975561L}).toString()), 0);
                    this.firstTimeField.setSeconds(this.firstTime);
                    this.firstTimeField.secondsField.grabFocus();
                    return;
                }
                this.firstTime = this.firstTimeField.getSeconds();
                return;
            }
            catch (NumberFormatException e) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), StringDecoder.decode(new PackedString(new long[]{-9133192640860916215L, -5258244384996272660L}).toString()), 0);
                this.firstTimeField.setSeconds(this.firstTime);
                this.firstTimeField.secondsField.grabFocus();
                return;
            }
        }
        // Milliseconds outside 0–999 after truncation are rejected. For example, "1000" fails and
        // "999.5" passes as 999.
        if (focusEvent.getSource() == this.firstTimeField.millisField) {
            try {
                int value = (int)Float.parseFloat(this.firstTimeField.millisField.getText());
                if (value < 0 || value > 999) {
                    // Same message pieces as the seconds branch except for the last appended
                    // piece.
                    Dialogs.showMessage(new StringBuilder().insert(0, StringDecoder.decode(new PackedString(new long[]{-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString())).append(new PackedString(new long[]{3714440777722003483L, -4218537336927580340L}).toString()).append(StringDecoder.decode(new PackedString(new long[]{-6484325373170706056L, -3434481900328524570L}).toString())).append(new PackedString(new long[]{7861484157564964355L, -5078869370282673160L}).toString()).toString(), StringDecoder.decode(new PackedString(new long[]{8557184323001070744L, -8628076098619975561L}).toString()), 0);
                    this.firstTimeField.setSeconds(this.firstTime);
                    this.firstTimeField.millisField.grabFocus();
                    return;
                }
                this.firstTime = this.firstTimeField.getSeconds();
                return;
            }
            catch (NumberFormatException e) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), StringDecoder.decode(new PackedString(new long[]{-9133192640860916215L, -5258244384996272660L}).toString()), 0);
                this.firstTimeField.setSeconds(this.firstTime);
                this.firstTimeField.millisField.grabFocus();
                return;
            }
        }
        // The remaining three branches mirror the first panel's checks for the second panel,
        // rolling back to and storing secondTime.
        if (focusEvent.getSource() == this.secondTimeField.minutesField) {
            try {
                if ((int)Float.parseFloat(this.secondTimeField.minutesField.getText()) < 0) {
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{5715840392251090073L, -4188782950312136082L, 6991228328340791879L, -1836761058268491977L, 8301585273615369712L, -8289828452642746119L, 1980890442905066808L}).toString()) + new PackedString(new long[]{4030052503469109363L, -818358718051542919L}).toString(), StringDecoder.decode(new PackedString(new long[]{8557184323001070744L, -8628076098619975561L}).toString()), 0);
                    this.secondTimeField.setSeconds(this.secondTime);
                    this.secondTimeField.minutesField.grabFocus();
                    return;
                }
                this.secondTime = this.secondTimeField.getSeconds();
                return;
            }
            catch (NumberFormatException e) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), StringDecoder.decode(new PackedString(new long[]{-9133192640860916215L, -5258244384996272660L}).toString()), 0);
                this.secondTimeField.setSeconds(this.secondTime);
                this.secondTimeField.minutesField.grabFocus();
                return;
            }
        }
        if (focusEvent.getSource() == this.secondTimeField.secondsField) {
            try {
                int value = (int)Float.parseFloat(this.secondTimeField.secondsField.getText());
                if (value < 0 || value > 59) {
                    Dialogs.showMessage(new StringBuilder().insert(0, StringDecoder.decode(new PackedString(new long[]{-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString())).append(new PackedString(new long[]{3714440777722003483L, -4218537336927580340L}).toString()).append(StringDecoder.decode(new PackedString(new long[]{-6484325373170706056L, -3434481900328524570L}).toString())).append(new PackedString(new long[]{8630219900755523071L, 1993664122611450110L}).toString()).toString(), StringDecoder.decode(new PackedString(new long[]{8557184323001070744L, -8628076098619975561L}).toString()), 0);
                    this.secondTimeField.setSeconds(this.secondTime);
                    this.secondTimeField.secondsField.grabFocus();
                    return;
                }
                this.secondTime = this.secondTimeField.getSeconds();
                return;
            }
            catch (NumberFormatException e) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), StringDecoder.decode(new PackedString(new long[]{-9133192640860916215L, -5258244384996272660L}).toString()), 0);
                this.secondTimeField.setSeconds(this.secondTime);
                this.secondTimeField.secondsField.grabFocus();
                return;
            }
        }
        if (focusEvent.getSource() == this.secondTimeField.millisField) {
            try {
                int value = (int)Float.parseFloat(this.secondTimeField.millisField.getText());
                if (value < 0 || value > 999) {
                    Dialogs.showMessage(new StringBuilder().insert(0, StringDecoder.decode(new PackedString(new long[]{-5514380232396227054L, 7899709093592219637L, 7167391672113457782L, 3407697309522545443L, 831247718239116854L}).toString())).append(new PackedString(new long[]{3714440777722003483L, -4218537336927580340L}).toString()).append(StringDecoder.decode(new PackedString(new long[]{-6484325373170706056L, -3434481900328524570L}).toString())).append(new PackedString(new long[]{7861484157564964355L, -5078869370282673160L}).toString()).toString(), StringDecoder.decode(new PackedString(new long[]{8557184323001070744L, -8628076098619975561L}).toString()), 0);
                    this.secondTimeField.setSeconds(this.secondTime);
                    this.secondTimeField.millisField.grabFocus();
                    return;
                }
                this.secondTime = this.secondTimeField.getSeconds();
                return;
            }
            catch (NumberFormatException e) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3687800786282780110L, -7572750040272854073L, 5204582561048598097L, -7761439133703106343L, -9171107101518682733L}).toString()), StringDecoder.decode(new PackedString(new long[]{-9133192640860916215L, -5258244384996272660L}).toString()), 0);
                this.secondTimeField.setSeconds(this.secondTime);
                this.secondTimeField.millisField.grabFocus();
                return;
            }
        }
    }

    /**
     * Left empty because all checking happens when focus leaves a field. It exists only because
     * FocusListener requires it.
     */
    @Override
    public final void focusGained(FocusEvent focusEvent) {
    }
}
