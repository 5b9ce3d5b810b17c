package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The loop document's popup menu over the tracks. The items carry the labels of the menu bar
 * items that do the same, and mouseX and mouseY keep where the menu was opened.
 */
public final class LoopPopupMenu extends JPopupMenu
{
    public JMenuItem properties;
    public JMenuItem placeClipItem;
    public JMenuItem previewItem;
    public JMenuItem panItem;
    public JMenuItem levelItem;
    public JMenuItem muteItem;
    public JMenuItem soloItem;
    public JMenuItem moveUpItem;
    public JMenuItem moveDownItem;
    public JMenuItem openFileItem;
    public int mouseX;
    public int mouseY;

    /**
     * Labels are copied once, from context.toolBar and the start panel's play button, so both must
     * exist first, and later label changes there do not reach this menu.
     */
    public LoopPopupMenu(AppContext context)
    {
        MainMenuBar bar = context.toolBar;
        properties = add(bar.clipPropertiesItem.getText());
        placeClipItem = add(bar.trackFileItem.getText());
        previewItem = add(context.controller.startPanel.playButton.getToolTipText());
        addSeparator();
        panItem = add(bar.panItem.getText());
        levelItem = add(bar.levelItem.getText());
        openFileItem = add(bar.trackFileItem.getText());
        addSeparator();
        muteItem = add(bar.muteItem.getText());
        soloItem = add(bar.soloItem.getText());
        addSeparator();
        moveUpItem = add(bar.moveUpItem.getText());
        moveDownItem = add(bar.moveDownItem.getText());

        // Every item forwards to context. An item added above but left out of this array gets no
        // listener.
        JMenuItem[] items = {properties, placeClipItem, previewItem, panItem, levelItem, openFileItem,
            muteItem, soloItem, moveUpItem, moveDownItem};
        for (int i = 0; i < items.length; i++)
            items[i].addActionListener(context);
    }
}
