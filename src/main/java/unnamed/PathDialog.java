/*
 * Dialog that asks for a directory: a text field prefilled with the initial path, a browse button
 * that opens a directories-only chooser, and OK and cancel buttons. The OK button, Enter in the
 * field and one window-wide key stroke all go through confirmPath, which accepts the text only
 * when it names an existing directory. The cancel button and a second key stroke clear confirmed
 * and close the dialog. Callers read the public confirmed and selectedPath fields once the dialog
 * is gone.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public final class PathDialog extends JDialog implements ActionListener {
    
    /**
     * Package-visible so that PathFocusPolicy can compare focus against these components and
     * return them.
     */
    JTextField pathField;
    JButton browseButton;
    JButton okButton;
    JButton cancelButton;
    
    /**
     * False until confirmPath accepts a directory, and set back to false on cancel.
     */
    public boolean confirmed;
    /**
     * Starts as initialPath and changes only when confirmPath succeeds, so after a cancel it still
     * holds the initial value.
     */
    public String selectedPath;
    
    public PathDialog(JFrame parent, String initialPath) {
        super(parent);
        // Created up front because the key bindings registered on the cancel button below refer to
        // them.
        CancelAction cancelCommand = new CancelAction(this);
        OkAction okCommand = new OkAction(this);
        setTitle(StringDecoder.decode(new PackedString(new long[]{-2321487056971431976L, 5468881433514245421L, 5296821894957475253L, 8053612503582824748L}).toString()));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        // Grid cells: the label sits at column 0 row 0 and the path field at column 0 row 1;
        // browse is at column 1 row 1; OK is at column 2 row 0 and cancel at column 2 row 1.
        getContentPane().setLayout(gridbag);
        JLabel label = new JLabel(StringDecoder.decode(new PackedString(new long[]{-4392074979548373396L, 5051617943886171300L, -7918166550315051651L, -665880387177318230L}).toString()) + ":");
        c.gridx = 0;
        c.gridy = 0;
        // The single constraints object is reused for every component, so these insets carry over,
        // and the bottom and right insets added later also stay set for every component placed
        // after them.
        c.insets.top = 5;
        c.insets.left = 5;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        getContentPane().add(label);
        pathField = new JTextField(initialPath);
        pathField.setPreferredSize(new Dimension(260, 20));
        pathField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{2140140975624595802L, 1172582441583394405L, 9152136469863409463L, -3001649263624039624L, 1480805776940313366L, -6042272615260597387L}).toString()));
        // Pressing Enter in the field fires an action event that actionPerformed treats as a
        // confirm.
        pathField.addActionListener(this);
        c.gridy = 1;
        c.insets.bottom = 5;
        gridbag.setConstraints(pathField, c);
        getContentPane().add(pathField);
        browseButton = new JButton(StringDecoder.decode(new PackedString(new long[]{1681069176387485970L, 7418756715167069978L}).toString()));
        browseButton.setPreferredSize(new Dimension(80, 25));
        browseButton.addActionListener(this);
        browseButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-3988520714505499680L, 5258254687489980059L, -7353465083939976325L, 4057778263216397590L, -9167704293348175666L}).toString()));
        c.gridy = 1;
        c.gridx = 1;
        c.insets.right = 5;
        gridbag.setConstraints(browseButton, c);
        getContentPane().add(browseButton);
        okButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-7471871263090106155L, 8887614803893874213L}).toString()));
        okButton.addActionListener(this);
        c.gridx = 2;
        c.gridy = 0;
        // Horizontal fill is set only from here on, so only OK and cancel stretch to the width of
        // column 2.
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(okButton, c);
        getContentPane().add(okButton);
        cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-5791370589935261791L, 6136191526567908962L}).toString()));
        cancelButton.addActionListener(this);
        // WHEN_IN_FOCUSED_WINDOW makes both key strokes fire wherever focus is inside the dialog.
        // Each string key links an input-map entry to its action-map entry and must match exactly:
        // the first maps to cancelCommand, the second to okCommand.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{-5451402336825044413L, 4375901555379323379L}).toString()), new PackedString(new long[]{-1981554076726211707L, -8403154045957619536L, -1430574696096679256L}).toString());
        cancelButton.getActionMap().put(new PackedString(new long[]{-1981554076726211707L, -8403154045957619536L, -1430574696096679256L}).toString(), cancelCommand);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        cancelButton.getActionMap().put(new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), okCommand);
        c.gridy = 1;
        gridbag.setConstraints(cancelButton, c);
        getContentPane().add(cancelButton);
        // The explicit focus policy replaces plain container order.
        setFocusTraversalPolicy(new PathFocusPolicy(this, (byte) 0));
        confirmed = false;
        selectedPath = initialPath;
        // pack sizes the window from the preferred sizes, including the fixed 260x20 field and
        // 80x25 browse button.
        pack();
    }
    
    /**
     * Accepts the field text only when it is non-empty and names an existing directory. On success
     * it marks the dialog confirmed, stores the text and closes it. Otherwise it shows an error
     * and returns focus to the field, leaving the dialog open; for example, a path to a regular
     * file fails isDirectory and is refused.
     */
    final void confirmPath() {
        String path;
        if (((path = pathField.getText()) != null) && (path.length() > 0)) {
            File rootFile = new File(pathField.getText());
            if (rootFile.exists() && rootFile.isDirectory()) {
                confirmed = true;
                selectedPath = pathField.getText();
                dispose();
            } else {
                // Both failure branches show the same message, so to the user an empty field and a
                // bad path look alike.
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{6658401161270836063L, 9065490058471850268L, 2930633629010367426L, -1013497049285205051L, 7713693312146685637L, -687168794534123052L}).toString()), StringDecoder.decode(new PackedString(new long[]{7131729432447366348L, 3025976673942891838L}).toString()), 0);
                pathField.grabFocus();
            }
        } else {
            Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{6658401161270836063L, 9065490058471850268L, 2930633629010367426L, -1013497049285205051L, 7713693312146685637L, -687168794534123052L}).toString()), StringDecoder.decode(new PackedString(new long[]{7131729432447366348L, 3025976673942891838L}).toString()), 0);
            pathField.grabFocus();
        }
    }
    
    
    /**
     * Chooses the handling by event source. OK and Enter both validate through confirmPath, and
     * cancel closes the dialog unconfirmed. Browse only fills the field, so a chosen directory
     * still needs OK before it is accepted.
     */
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            confirmPath();
        } else if (event.getSource() == cancelButton) {
            confirmed = false;
            dispose();
        } else if (event.getSource() == pathField) {
            confirmPath();
        } else if (event.getSource() == browseButton) {
            JFileChooser directoryChooser = new JFileChooser();
            directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // The chooser opens in the application's working directory.
            File currentDir = new File(AppSettings.getWorkingDir());
            directoryChooser.setCurrentDirectory(currentDir);
            int result;
            // If the chooser is cancelled or fails, the field keeps its current text.
            if ((result = directoryChooser.showOpenDialog(this)) == JFileChooser.APPROVE_OPTION) {
                File chosenFile = directoryChooser.getSelectedFile();
                pathField.setText(chosenFile.getPath());
            }
        }
    }
}
