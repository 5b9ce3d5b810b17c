package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * The program's Menu delegate, registered by LafDefaults under its class name.
 */
public class MenuUILAF extends BasicMenuUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each menu gets its own delegate.
        return new MenuUILAF();
    }
}
