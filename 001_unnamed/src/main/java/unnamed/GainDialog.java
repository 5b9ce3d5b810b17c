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
 * Sets the level of a channel, -40 to 40 dB in tenths, on every target while the slider moves.
 */
public final class GainDialog extends JDialog implements ChangeListener, ActionListener
{
    private LevelListener[] targets;
    private JSlider slider;
    private JLabel valueLabel;
    private JButton okButton;
    private float value;

    public GainDialog(LevelListener[] targets, JFrame owner)
    {
        super(owner, true);
        this.targets = targets;
        slider = new JSlider(-400, 400, 0);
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
        slider.setValue(Math.round(newValue * 10.0F));
        valueLabel.setText(Float.toString(value));
    }

    public final float getValue()
    {
        return value;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        value = slider.getValue() / 10.0F;
        valueLabel.setText(Float.toString(value));

        for (int i = 0; i < targets.length; i++)
            targets[i].setLevel(value, true);
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
