package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The dialog that counts down a number of seconds and lets the user
 * cancel the countdown.
 */
public final class CountdownDialog extends JDialog
implements ActionListener, WindowListener
{
  // ===================
  // Fields
  // ===================
  JLabel   countdownLabel;
  private JButton  cancelButton;
  int              remainingSeconds;
  private Timer    countdownTimer;

  /**
   * Whether the countdown ran out. This is set to false when the user
   * cancels the countdown.
   */
  public boolean expired;
  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Build a new countdown dialog.
   *
   * @param  seconds  The duration to count down
   * @param  owner    An owner window
   */
  public CountdownDialog(int seconds, JFrame owner)
  {
    super(owner);
    CountdownCancelAction cancelAction = new CountdownCancelAction(this);

    // The trailing ellipsis is appended outside the decoded text, so it is never part of the
    // decoded string itself.
    setTitle(StringDecoder.decode(new PackedString(new long[] { -3818551627443075955L, 3732079805101370781L, 1896269061410779211L } ).toString()) + "...");
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // The dialog listens to its own window events; only windowOpened does anything, and it starts
    // the countdown.
    this.addWindowListener(this);

    GridBagLayout       gridbag = new GridBagLayout();
    GridBagConstraints  c       = new GridBagConstraints();
    this.getContentPane().setLayout(gridbag);

    // Add the label showing remaining seconds.
    Font LABEL_FONT = new Font(new PackedString(new long[] { 6294804202361551349L, -7556360165910248035L } ).toString(), Font.PLAIN, 30);
    // The label starts at the full count; the timer task rewrites it each second after that.
    countdownLabel = new JLabel(Integer.toString(seconds) +
                                " " + StringDecoder.decode(new PackedString(new long[] { 7769842710615032590L, 4566400881107196496L } ).toString()));
    countdownLabel.setFont(LABEL_FONT);
    c.gridx        = 0;
    c.gridy        = 0;
    c.weightx      = 1.0;
    c.weighty      = 1.0;
    c.anchor       = GridBagConstraints.NORTHWEST;
    c.fill         = GridBagConstraints.BOTH;
    // Only the label gets a left inset; the button adds a right inset below, so both outer edges
    // get 5 pixels.
    c.insets.top   = 5;
    c.insets.left  = 5;
    c.insets.bottom = 5;
    gridbag.setConstraints(countdownLabel, c);
    this.getContentPane().add(countdownLabel);

    // Add the cancel button.
    cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[] { 8466716179319468047L, -6407097661053130661L } ).toString()));
    cancelButton.setPreferredSize(new Dimension(80, 25));
    cancelButton.addActionListener(this);
    // The keystroke and the action key must match the key used in the action map on the next line,
    // or the key press finds no action.
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[] { 1644123922932272343L, 4226827852262099076L } ).toString()), new PackedString(new long[] { -2451384189834198982L, 2280234430788641927L, 49225163588890876L } ).toString());
    cancelButton.getActionMap().put(new PackedString(new long[] { -2451384189834198982L, 2280234430788641927L, 49225163588890876L } ).toString(), cancelAction);
    c.gridx = 1;
    // A zero x weight keeps the button at its preferred width while the label absorbs extra width.
    c.weightx = 0.0;
    c.insets.right = 5;
    gridbag.setConstraints(cancelButton, c);
    this.getContentPane().add(cancelButton);

    // The task decrements before checking, so a starting value of 0 or less never reaches zero and
    // never disposes the dialog.
    remainingSeconds = seconds;
    // Defaults to true so that any close other than cancel counts as expired; cancel paths set it
    // to false.
    expired = true;

    this.pack();
  } // constructor(int, JFrame)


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
    // Only the cancel button is registered with this listener, but the source check keeps other
    // sources from dismissing the dialog.
    if (e.getSource() == cancelButton)
    {
      // Dispose of this dialog and note that it did not time out.
      expired = false;
      this.dispose();
    }
  } // actionPerformed(ActionEvent)


  /**
   * Start the countdown when the dialog is opened.
   *
   * @param  e  An event triggered by opening the dialog.
   */
  public final void windowOpened(WindowEvent e)
  {
    // A new timer is created per open; the first tick runs at once with no delay, so one second is
    // removed immediately on open.
    Timer timer = new Timer();
    countdownTimer = timer;
    timer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);
  } // windowOpened(WindowEvent)


  /**
   * Does nothing.
   *
   * @param   e  An event triggered by the dialog closing.
   */
  public final void windowClosing(WindowEvent e) {}

  public final void windowClosed(WindowEvent e)
  {
    if (countdownTimer != null)
    {
      countdownTimer.cancel();
      countdownTimer = null;
    }
  }
  public final void windowIconified(WindowEvent e) {}
  public final void windowDeiconified(WindowEvent e) {}
  public final void windowActivated(WindowEvent e) {}
  public final void windowDeactivated(WindowEvent e) {}
} // class CountdownDialog
