package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

/**
 * The program's CheckBoxMenuItem delegate, registered by LafDefaults under its class name.
 */
public class CheckBoxMenuItemUILAF extends BasicCheckBoxMenuItemUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each checkbox menu item gets its own delegate.
        return new CheckBoxMenuItemUILAF();
    }
}
