package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * The program's RadioButton delegate, registered by LafDefaults under its class name.
 */
public class RadioButtonUILAF extends BasicRadioButtonUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each radio button gets its own delegate.
        return new RadioButtonUILAF();
    }
}
