package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The program's Button delegate, registered by LafDefaults under its class name.
 */
public class ButtonUILAF extends BasicButtonUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each button gets its own delegate.
        return new ButtonUILAF();
    }
}
