package unnamed;

import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The combo of a track strip that lists the names of the EffectSetting entries in items; it is
 * refreshed when an effect is renamed.
 */
public final class CompletionHandler extends JComboBox
{
    public static Font comboFont = new Font(Font.DIALOG, Font.PLAIN, 10);

    public Vector items;

    /**
     * items is still null when refresh runs here, so a new combo starts empty and disabled.
     */
    public CompletionHandler()
    {
        setFont(comboFont);
        refresh();
    }

    /**
     * Keeps the selection when it is still in range, else selects the first entry; an empty list
     * disables the combo.
     */
    public final void refresh()
    {
        // Read before setModel replaces the model, so the old position can be restored if still in
        // range.
        int sel = getSelectedIndex();
        int count = items == null ? 0 : items.size();
        String[] names = new String[count];
        for (int j = 0; j < count; j++)
            names[j] = ((EffectSetting) items.get(j)).getName();
        setModel(new DefaultComboBoxModel(names));
        setEnabled(count > 0);
        if (count > 0)
            setSelectedIndex(sel >= 0 && sel < count ? sel : 0);
    }

    public final void onComplete()
    {
        refresh();
    }
}
