package util.laf;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The program's slider delegate, registered by LafDefaults under its class name.
 */
public class SliderUILAF extends BasicSliderUI
{
    public SliderUILAF(JSlider slider)
    {
        super(slider);
    }

    public static ComponentUI createUI(JComponent c)
    {
        // Swing passes the component being installed; anything but a JSlider throws
        // ClassCastException here.
        return new SliderUILAF((JSlider) c);
    }
}
