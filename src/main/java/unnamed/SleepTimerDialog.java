package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The dialog for selecting a delay in steps of 15.
 */
public final class SleepTimerDialog extends JDialog
implements ActionListener
{
  // ===================
  // Fields
  // ===================
  JButton   okButton;
  /**
   * Package access lets the focus policy and cancel action reach these components.
   */
  JButton   cancelButton;
  JComboBox delayBox;

  /**
   * When the dialog is closed, set whether the user confirmed it.
   */
  boolean   confirmed;

  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Build a new sleep timer dialog.
   *
   * @param  owner  An owner window
   */
  public SleepTimerDialog(JFrame owner)
  {
    super(owner);
    SleepCancelAction cancelAction = new SleepCancelAction(this);

    // Closing through the window frame leaves confirmed at false.
    this.setTitle(StringDecoder.decode(new PackedString(new long[] { -4181981353544655566L, 315520354805910486L, -5530266409277345570L } ).toString()));
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    GridBagLayout       gridbag = new GridBagLayout();
    GridBagConstraints  c       = new GridBagConstraints();
    this.getContentPane().setLayout(gridbag);

    // Add the instruction label.
    JLabel instructionLabel = new JLabel(StringDecoder.decode(new PackedString(new long[] { 1579663225858250593L, 6552368031764299527L, 8888578267100829513L, -811695608122330627L } ).toString()) +
                                         new PackedString(new long[] { -7461472187532887317L, -2574360100065690250L } ).toString());
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill   = GridBagConstraints.BOTH;
    c.insets.left = 5;
    c.insets.top  = 5;
    gridbag.setConstraints(instructionLabel, c);
    this.getContentPane().add(instructionLabel);

    // Add the delay box.
    final String[] DELAY_ENTRIES = { "0", "15", "30", "45", "60", "75", "90", "105", "120" };
    // Entries run 0 to 120 in steps of 15, so an index times 15 gives the delay value.
    delayBox = new JComboBox(DELAY_ENTRIES);

    // Preselect the entry matching the current value.
    int defaultIndex = Math.max(Math.min(AppSettings.getCurrentPage() / 15, DELAY_ENTRIES.length - 1), 0);
    // The stored value is divided by 15 and clamped to 0..8; for example 50 selects index 3, which
    // is 45, and 500 selects index 8, which is 120.
    delayBox.setSelectedIndex(defaultIndex);
    delayBox.setToolTipText(StringDecoder.decode(new PackedString(new long[] { 6963379950086448216L, 6472029188357812857L, -3999721045545418932L, 1590855888025035579L, 2715196214197647126L } ).toString()));
    c.gridy = 1;
    c.insets.bottom = 5;
    gridbag.setConstraints(delayBox, c);
    this.getContentPane().add(delayBox);

    // Add the OK button.
    okButton = new JButton(StringDecoder.decode(new PackedString(new long[] { -7926485019865957331L, -4303246372532118393L } ).toString()));
    okButton.setPreferredSize(new Dimension(80, 25));
    okButton.addActionListener(this);
    c.gridx = 1;
    c.gridy = 0;
    // The OK button shares row 0 with the label and the cancel button shares row 1 with the delay
    // box.
    c.insets.bottom = 0;
    c.insets.right  = 5;
    gridbag.setConstraints(okButton, c);
    this.getContentPane().add(okButton);

    // Add the Cancel button.
    cancelButton = new JButton(new PackedString(new long[] { -5573362510930750965L, -6332118299511083034L } ).toString());
    cancelButton.setPreferredSize(new Dimension(80, 25));
    cancelButton.addActionListener(this);
    // The keystroke and action key must match the key used on the next line.
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[] { 2742987041676597687L, -4225496679598931178L } ).toString()), new PackedString(new long[] { 4601616933816399737L, 5202658776455506052L, 7050021551818845745L } ).toString());
    cancelButton.getActionMap().put(new PackedString(new long[] { 4601616933816399737L, 5202658776455506052L, 7050021551818845745L } ).toString(), cancelAction);
    c.gridy = 1;
    c.insets.bottom = 5;
    gridbag.setConstraints(cancelButton, c);
    this.getContentPane().add(cancelButton);

    // Set the focus traversal ordering.
    this.setFocusTraversalPolicy(new ButtonFocusPolicy(this));

    // Starts unconfirmed so only the OK button sets it.
    confirmed = false;
    this.pack();
  } // constructor(JFrame)


  // ==========================================
  // Interface Methods: Listeners
  // ==========================================
  /**
   * Capture button presses.
   *
   * @param  e  An event providing the source
   */
  public final void actionPerformed(ActionEvent e)
  {
    // The undo entry is pushed before the value changes so it records the settings as they were.
    if (e.getSource() == okButton)
    {
      // Note that the user confirmed the dialog.
      confirmed = true;

      // Permit undo.
      UndoHistory.pushEntry(new Object[] { new AppSettings() },
                            StringDecoder.decode(new PackedString(new long[] { -710645895831148751L, -8228875250456619666L, 1100295286373387156L, -2213269079067520479L } ).toString()),
                            (byte) -1, 0, null);

      // Store the selected delay.
      AppSettings.setCurrentPage(delayBox.getSelectedIndex() * 15);
      // Stored values are always multiples of 15 between 0 and 120.
      this.dispose();
    }
    else if (e.getSource() == cancelButton)
    {
      // Dispose of this dialog and note that it was canceled.
      confirmed = false;
      this.dispose();
    }
  } // actionPerformed(ActionEvent)
} // class SleepTimerDialog
