/*
 * Subclasses give the slider's range and the scale and implement apply. The caller may set a start
 * value, then shows the modal dialog; each slider move reaches apply at once, and OK only closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A modal slider for one channel value, shown as value / scale; every move of the slider is handed
 * to apply, so the targets follow it live. GainDialog and PanDialog set the range and the targets.
 */
abstract class ChannelValueDialog extends JDialog implements ChangeListener, ActionListener
{
    private final float scale;
    private JSlider slider;
    private JLabel valueLabel;
    private JButton okButton;
    private float value;

    ChannelValueDialog(JFrame owner, int range, float scale)
    {
        super(owner, true);
        this.scale = scale;
        // Slider positions are integers from -range to range, divided by scale for the value:
        // range 100 with scale 10 covers -10.0 to 10.0 in steps of 0.1.
        slider = new JSlider(-range, range, 0);
        slider.addChangeListener(this);
        valueLabel = new JLabel("0.0", JLabel.CENTER);
        okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(this);
        getContentPane().add(valueLabel, BorderLayout.NORTH);
        getContentPane().add(slider, BorderLayout.CENTER);
        getContentPane().add(okButton, BorderLayout.SOUTH);
        pack();
    }

    public final void setValue(float newValue)
    {
        value = newValue;
        // If the rounded position differs from the current one, the slider fires stateChanged,
        // which replaces value with position / scale and calls apply. If it is equal, value keeps
        // newValue unrounded and apply is not called.
        slider.setValue(Math.round(newValue * scale));
        valueLabel.setText(Float.toString(value));
    }

    public final float getValue()
    {
        return value;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        // Float division: position 7 with scale 10 gives 0.7.
        value = slider.getValue() / scale;
        valueLabel.setText(Float.toString(value));
        apply(value);
    }

    abstract void apply(float value);

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Closing keeps whatever was last applied, and getValue still returns it.
        dispose();
    }
}
