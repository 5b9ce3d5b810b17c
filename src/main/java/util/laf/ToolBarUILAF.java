package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * The program's ToolBar delegate, registered by LafDefaults under its class name.
 */
public class ToolBarUILAF extends BasicToolBarUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each toolbar gets its own delegate.
        return new ToolBarUILAF();
    }
}
