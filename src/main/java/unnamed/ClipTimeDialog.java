package unnamed;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Edits a clip's start and end in seconds; with moveOnly the clip keeps its length and only moves
 * to the new start. The values are read when confirmed is true.
 */
public final class ClipTimeDialog extends JDialog {

  /** A text field holding seconds. */
  public static final class SecondsField extends JTextField {

    SecondsField(double value) {
      super(Double.toString(RoundingUtil.round(value, 3)), 10);
    }

    /** The seconds typed, or 0 when the text is no number. */
    public final double getValue() {
      try {
        // Negative input is clamped to 0, so "-2" reads as 0, the same as text that is no number.
        return Math.max(0.0D, Double.parseDouble(getText().trim()));
      } catch (NumberFormatException e) {
        return 0.0D;
      }
    }
  }

  public boolean confirmed;
  public JCheckBox moveOnly;
  public SecondsField startField;
  public SecondsField endField;

  public ClipTimeDialog(WaveEditor clip, JFrame owner) {
    super(owner);
    confirmed = false;
    startField = new SecondsField(clip.getLength());
    endField = new SecondsField(clip.getPosition());
    // moveOnly starts checked, so a plain confirm keeps the clip's length.
    moveOnly = new JCheckBox("", true);
    JPanel fields = new JPanel(new GridLayout(3, 2, 4, 4));
    fields.add(new JLabel("\u2192"));
    fields.add(startField);
    fields.add(new JLabel("\u2190"));
    fields.add(endField);
    fields.add(new JLabel("\u21c4"));
    fields.add(moveOnly);
    JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    okButton.addActionListener(e -> {
      // Only OK sets confirmed: true when the end lies after the start or moveOnly is checked.
      // Cancel and closing the window leave it false.
      confirmed = endField.getValue() > startField.getValue() || moveOnly.isSelected();
      dispose();
    });
    JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    cancelButton.addActionListener(e -> dispose());
    Dialogs.layOut(this, fields, okButton, cancelButton);
  }
}
