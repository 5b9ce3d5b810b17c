package util.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * The program's TextField delegate, registered by LafDefaults under its class name.
 */
public class TextFieldUILAF extends BasicTextFieldUI
{
    public static ComponentUI createUI(JComponent c)
    {
        // Swing calls this per component, so each text field gets its own delegate.
        return new TextFieldUILAF();
    }
}
