package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The program's TabbedPane delegate, registered by LafDefaults under its class name.
 */
public class TabbedPaneUILAF extends BasicTabbedPaneUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each tabbed pane gets its own delegate.
        return new TabbedPaneUILAF();
    }
}
