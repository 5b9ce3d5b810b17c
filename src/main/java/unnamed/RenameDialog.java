/*
 * A modal dialog that edits one line of text. The caller shows it and, because it is modal, reads
 * confirmed and nameField once the display call returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Edits one line of text, such as a document's description. The text is in nameField when
 * confirmed is true.
 */
public final class RenameDialog extends JDialog implements ActionListener
{
    /**
     * Stays false when the window is closed from its frame, because closing it that way never
     * reaches actionPerformed.
     */
    public boolean confirmed;
    public JTextField nameField;
    private JButton okButton;
    private JButton cancelButton;

    public RenameDialog(String text, JFrame owner)
    {
        super(owner, true);
        nameField = new JTextField(text, 30);
        nameField.addActionListener(this);
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(nameField, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Enter in the text field and the OK button both count as confirming; only the Cancel
        // button leaves confirmed false.
        confirmed = e.getSource() != cancelButton;
        dispose();
    }
}
