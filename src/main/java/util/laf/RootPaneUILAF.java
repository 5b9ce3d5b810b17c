package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

/**
 * The program's root pane delegate; it draws the title bar of look-and-feel decorated frames.
 */
public class RootPaneUILAF extends MetalRootPaneUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Each root pane gets its own delegate, which holds that frame's title bar.
        return new RootPaneUILAF();
    }
}
