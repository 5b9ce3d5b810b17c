package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * The program's RadioButtonMenuItem delegate, registered by LafDefaults under its class name.
 */
public class RadioButtonMenuItemUILAF extends BasicRadioButtonMenuItemUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each radio button menu item gets its own delegate.
        return new RadioButtonMenuItemUILAF();
    }
}
