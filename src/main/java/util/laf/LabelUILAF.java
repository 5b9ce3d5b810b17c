package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * The program's Label delegate, registered by LafDefaults under its class name.
 */
public class LabelUILAF extends BasicLabelUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each label gets its own delegate.
        return new LabelUILAF();
    }
}
