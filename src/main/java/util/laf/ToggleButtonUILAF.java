package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * The program's ToggleButton delegate, registered by LafDefaults under its class name.
 */
public class ToggleButtonUILAF extends BasicToggleButtonUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each toggle button gets its own delegate.
        return new ToggleButtonUILAF();
    }
}
