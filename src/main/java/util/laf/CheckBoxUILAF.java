package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * The program's CheckBox delegate, registered by LafDefaults under its class name.
 */
public class CheckBoxUILAF extends BasicCheckBoxUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each checkbox gets its own delegate.
        return new CheckBoxUILAF();
    }
}
