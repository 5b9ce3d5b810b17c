package unnamed;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Asks how many copies of the selected clips to place one after another; the number is in value
 * when confirmed is true.
 */
public final class CopyCountDialog extends JDialog {

  public boolean confirmed;
  public int value;
  private JSpinner countSpinner;

  public CopyCountDialog(JFrame owner) {
    super(owner);
    confirmed = false;
    value = 1;
    // The spinner starts at 1 and allows 1 to 1000 in steps of 1.
    countSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
    JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    okButton.addActionListener(e -> {
      value = ((Integer) countSpinner.getValue()).intValue();
      confirmed = true;
      dispose();
    });
    JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    // Cancel leaves confirmed false, so value keeps the count offered before.
    cancelButton.addActionListener(e -> dispose());
    Dialogs.layOut(this, countSpinner, okButton, cancelButton);
  }

  /** The number offered first. */
  public final void setBufferSize(int count) {
    // Counts below 1, including 0 and negatives, become 1.
    value = Math.max(1, count);
    countSpinner.setValue(Integer.valueOf(value));
  }
}
