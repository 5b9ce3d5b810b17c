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
 * Sets the pan of a channel, -1 to 1 in hundredths, on every target while the slider moves.
 */
public final class PanDialog extends JDialog implements ChangeListener, ActionListener
{
    private PanControl[] targets;
    private JSlider slider;
    private JLabel valueLabel;
    private JButton okButton;
    private float value;

    public PanDialog(PanControl[] targets, JFrame owner)
    {
        super(owner, true);
        this.targets = targets;
        slider = new JSlider(-100, 100, 0);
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
        slider.setValue(Math.round(newValue * 100.0F));
        valueLabel.setText(Float.toString(value));
    }

    public final float getValue()
    {
        return value;
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        value = slider.getValue() / 100.0F;
        valueLabel.setText(Float.toString(value));

        for (int i = 0; i < targets.length; i++)
            targets[i].setPan(value, true);
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
