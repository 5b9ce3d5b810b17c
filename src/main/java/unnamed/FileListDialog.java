/*
 * Builds a modal dialog that shows a path in an editable field, a list of file names and OK and
 * Cancel buttons. The list holds the files of the path's folder, or of its parent when the path is
 * not a folder, that at least one of the given filters accepts. Pressing either button records
 * which one it was in confirmed and closes the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Shows a folder (or the folder of a file) and the files in it that one of the filters accepts.
 */
public final class FileListDialog extends JDialog implements ActionListener
{
    /**
     * True only after OK was the button pressed; Cancel or closing the window leaves it false.
     */
    public boolean confirmed;
    public JTextField pathField;
    public JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    public FileListDialog(String path, Vector filters, JFrame owner)
    {
        super(owner, true);
        pathField = new JTextField(path, 40);
        File folder = new File(path);
        // A file path, or a path that does not exist, falls back to its parent; a bare relative
        // name such as "a.wav" has no parent, so folder is null and the list stays empty.
        if (!folder.isDirectory())
            folder = folder.getParentFile();

        Vector names = new Vector(0);
        // listFiles gives null for an unreadable folder, which the loop's null check turns into an
        // empty list.
        File[] files = folder == null ? null : folder.listFiles();
        for (int i = 0; (files != null) && (i < files.length); i++)
            for (int j = 0; j < filters.size(); j++)
                if (!files[i].isDirectory() && ((FileFilter)filters.get(j)).accept(files[i]))
                {
                    names.add(files[i].getName());
                    // Stops at the first accepting filter, so a file that several filters accept
                    // is listed once.
                    break;
                }

        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(pathField, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JList(names)), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        confirmed = e.getSource() == okButton;
        dispose();
    }
}
