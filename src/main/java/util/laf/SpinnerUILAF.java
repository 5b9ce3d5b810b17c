package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * The program's Spinner delegate, registered by LafDefaults under its class name.
 */
public class SpinnerUILAF extends BasicSpinnerUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each spinner gets its own delegate.
        return new SpinnerUILAF();
    }
}
