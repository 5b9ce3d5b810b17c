package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The program's ComboBox delegate, registered by LafDefaults under its class name.
 */
public class ComboBoxUILAF extends BasicComboBoxUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each combo box gets its own delegate.
        return new ComboBoxUILAF();
    }
}
