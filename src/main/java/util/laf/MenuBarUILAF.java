package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

/**
 * The program's MenuBar delegate, registered by LafDefaults under its class name.
 */
public class MenuBarUILAF extends BasicMenuBarUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each menu bar gets its own delegate.
        return new MenuBarUILAF();
    }
}
