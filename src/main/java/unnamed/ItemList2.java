/*
 * Single-selection Swing list that shows the names of the EffectSetting objects in its public
 * items Vector. The list starts disabled. Callers set items and then call refreshItems, which
 * rebuilds the list data and enables the list only when items is non-null and non-empty. When
 * there is nothing to show, one translated placeholder entry is shown and the list stays disabled.
 */
package unnamed;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public final class ItemList2 extends JList
{
    /**
     * Font of every list, set at start from the skin.
     */
    public static Font font;

    public ItemList2()
    {
        items = null;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSelectedIndex(0);
        setEnabled(false);
        // The static font is read once, at construction, so changing it later does not restyle
        // lists that already exist.
        setFont(font);
        setToolTipText(
                StringDecoder.translate((new PackedString(
                        new long[] {
                                6878863742379041473L, -2714654975507214367L,
                                -5983817004509896630L, 3330997225583149300L,
                                -1409170005321159941L, -1733254341247280809L
                        })
                ).toString()));

        // items is still null here, so every new list first shows the placeholder.
        refreshItems();
    }

    public final void refreshItems()
    {
        if(items == null)
        {
            String noItems[] = new String[1];
            noItems[0] = StringDecoder.translate((new PackedString(
                    new long[] {
                            -3221187201136295750L, 3709532688804580866L
                    })
            ).toString());
            setEnabled(false);
            setListData(noItems);
            setSelectedIndex(0);
        } else
        if(items.size() <= 0)
        {
            String noItems[] = new String[1];
            noItems[0] = StringDecoder.translate((new PackedString(
                    new long[] {
                            -3221187201136295750L, 3709532688804580866L
                    })
            ).toString());
            setEnabled(false);
            setListData(noItems);
            setSelectedIndex(0);
        } else
        {
            // The selection is read before setListData replaces the data. It is restored only if
            // it is still in range: if items shrink from 5 to 2 while index 3 is selected, index 0
            // is selected instead.
            int sel = getSelectedIndex();
            String names[] = new String[items.size()];
            // Each element must be an EffectSetting; any other type makes the cast throw
            // ClassCastException.
            for(int j = 0; j < items.size(); j++)
                names[j] = ((EffectSetting) items.get(j)).getName();

            setListData(names);
            setEnabled(true);
            if(sel < items.size())
                setSelectedIndex(sel);
            else
                setSelectedIndex(0);
        }
    }

    /**
     * Set by callers. A change takes effect only after refreshItems is called.
     */
    public Vector items;
}
