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
    public JMenuItem volumeSlider;
    public JMenuItem previewItem;
    public JMenuItem cutTrackItem;
    public JMenuItem copyTrackItem;
    public JMenuItem muteItem;
    public JMenuItem soloItem;
    public JMenuItem removeTrackItem;
    public JMenuItem insertTrackItem;
    public JMenuItem openFileItem;
    public int mouseX;
    public int mouseY;

    public LoopPopupMenu(AppContext context)
    {
        MainMenuBar bar = context.toolBar;
        properties = add(bar.clipPropertiesItem.getText());
        volumeSlider = add(bar.trackFileItem.getText());
        previewItem = add(context.controller.startPanel.playButton.getToolTipText());
        addSeparator();
        cutTrackItem = add(bar.panItem.getText());
        copyTrackItem = add(bar.levelItem.getText());
        openFileItem = add(bar.trackFileItem.getText());
        addSeparator();
        muteItem = add(bar.muteItem.getText());
        soloItem = add(bar.soloItem.getText());
        addSeparator();
        removeTrackItem = add(bar.moveUpItem.getText());
        insertTrackItem = add(bar.moveDownItem.getText());

        JMenuItem[] items = {properties, volumeSlider, previewItem, cutTrackItem, copyTrackItem, openFileItem,
            muteItem, soloItem, removeTrackItem, insertTrackItem};
        for (int i = 0; i < items.length; i++)
            items[i].addActionListener(context);
    }
}
