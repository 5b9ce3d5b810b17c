package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * The program's MenuItem delegate, registered by LafDefaults under its class name.
 */
public class MenuItemUILAF extends BasicMenuItemUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each menu item gets its own delegate.
        return new MenuItemUILAF();
    }
}
