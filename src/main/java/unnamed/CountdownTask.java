package unnamed;

import java.util.TimerTask;

/**
 * The action taken when each second elapses.
 */
public final class CountdownTask extends TimerTask
{
  // ===================
  // Private Fields
  // ===================
  /**
   * The dialog to update.
   */
  private CountdownDialog dialog;
  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Set the dialog to update.
   *
   * @param  dialog  A dialog to update with messages during the countdown
   */
  public CountdownTask(CountdownDialog dialog)
  {
    // Ticks run on the timer thread, not the Swing event thread, and touch the dialog fields
    // directly.
    super();
    this.dialog = dialog;
  } // constructor(CountdownDialog)
  
  
  // ==========================================
  // Interface Methods: TimerTask
  // ==========================================
  /**
   * Update the displayed number of seconds remaining. Dispose of the
   * dialog when no time remains.
   */
  public final void run()
  {
    // Decrementing first means a 3 second countdown shows 2, then 1, then disposes on the third
    // tick.
    dialog.remainingSeconds--;
    if (dialog.remainingSeconds == 0)
    {
      // Dispose of the dialog and note that the countdown completed.
      dialog.expired = true;
      // Disposing does not cancel the timer, so later ticks keep decrementing past zero into
      // negative values.
      dialog.dispose();
    }
    else
    {
      // Update the number in the label.
      dialog.countdownLabel.setText(Integer.toString(dialog.remainingSeconds) +
                                  " " + StringDecoder.decode(new PackedString(new long[] { 113759606398771270L, 7799305837618856186L } ).toString()));
    }
  } // run()
} // class CountdownTask
