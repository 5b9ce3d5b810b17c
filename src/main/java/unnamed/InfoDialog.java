/*
 * A modal dialog that joins the info text with each non-empty tag value, one per line and in the
 * order of InfoTags.keys, into a read-only scrolling text area. The constructor only stores its
 * inputs, so layoutContent must run before the dialog is shown.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the information text of a sound file and the values of its tags.
 */
public final class InfoDialog extends JDialog
{
    private String info;
    private InfoTags tags;

    public InfoDialog(String info, InfoTags tags, JFrame owner)
    {
        super(owner, true);
        this.info = info;
        this.tags = tags;
    }

    public final void layoutContent()
    {
        // A null info starts the text empty, so the first tag value then begins with a newline.
        StringBuilder text = new StringBuilder(info == null ? "" : info);

        for (int i = 0; i < InfoTags.keys.length; i++)
        {
            String value = tags.get(InfoTags.keys[i][0]);
            if ((value != null) && (value.length() > 0))
                text.append('\n').append(value);
        }

        JTextArea area = new JTextArea(text.toString(), 12, 40);
        area.setEditable(false);
        getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        pack();
    }
}
