/*
 * Edits a SawWave's frequency through a text field and a log-scaled slider, and its inversion
 * through a check box. The slider writes the frequency only while it has focus, so the slider
 * moves made by updateData do not loop back. The field is checked on Enter and on focus loss
 * against 20 to 22000 Hz. Enter with a bad value moves focus to the slider, and focusLost then
 * shows an error dialog and refocuses the field. Every focusLost ends in updateData, which
 * rewrites all three controls from the wave.
 */
package com.evdelor.orgeneratorpack;

import unnamed.PackedString;
import unnamed.RoundingUtil;
import unnamed.SliderLabel;
import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits one SawWave: its frequency, as PulseWavePanel does, and whether the ramp is inverted.
 */
public class SawWavePanel extends JPanel implements GeneratorPanelInterface, ActionListener, FocusListener, ChangeListener {

    JTextField frequencyField;
    JSlider frequencySlider;
    JCheckBox invertedBox;

    private SawWave wave;

    public SawWavePanel(SawWave wave) {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);

        // Row 0 holds the label in column 0, the field in column 2 and the slider in column 3; c
        // is reused and changed for each.
        JLabel frequencyLabel = new JLabel(wave.localizer.get((new PackedString(new long[]{-7013450826067570222L, -8589157286040441316L, -6944541110191400937L})).toString()));
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        gridbag.setConstraints(frequencyLabel, c);
        this.add(frequencyLabel);

        frequencyField = new JTextField(6);
        frequencyField.setToolTipText(wave.localizer.get((new PackedString(new long[]{3594738171255039262L, 6695208491968450530L, 8402015503979243815L, 7893887481021857808L})).toString()));
        frequencyField.addActionListener(this);
        frequencyField.addFocusListener(this);
        c.gridx = 2;
        c.insets.left = 5;
        gridbag.setConstraints(frequencyField, c);
        this.add(frequencyField);

        // The same log scale as PulseWavePanel: frequency = 20 * 1100^(pos / 1000).
        Hashtable labelTable = new Hashtable();
        // Each label is the mapping's value at that position, rounded: position 400 gives 20 ×
        // 1100^0.4 ≈ 330, and 1000 gives 22000 exactly.
        labelTable.put(0, new SliderLabel("20"));
        labelTable.put(200, new SliderLabel("80"));
        labelTable.put(400, new SliderLabel("330"));
        labelTable.put(600, new SliderLabel("1,350"));
        labelTable.put(800, new SliderLabel("5,400"));
        labelTable.put(1000, new SliderLabel("22,000"));
        frequencySlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 0);
        frequencySlider.setMajorTickSpacing(200);
        frequencySlider.setMinorTickSpacing(50);
        frequencySlider.setPaintTicks(true);
        frequencySlider.setPaintLabels(true);
        frequencySlider.setLabelTable(labelTable);
        frequencySlider.setToolTipText(frequencyField.getToolTipText());
        frequencySlider.addChangeListener(this);
        c.gridx = 3;
        c.weightx = 1.0;
        gridbag.setConstraints(frequencySlider, c);
        this.add(frequencySlider);

        invertedBox = new JCheckBox(wave.localizer.get("Inverted"));
        invertedBox.addActionListener(this);
        c.gridx = 0;
        c.gridy = 1;
        // The check box spans all four columns of row 1; weightx and insets.left are reset from
        // the slider's values.
        c.gridwidth = 4;
        c.weightx = 0.0;
        c.insets.left = 0;
        gridbag.setConstraints(invertedBox, c);
        this.add(invertedBox);

        // updateData reads this.wave, so it is set before that call.
        this.wave = wave;
        updateData();
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // Only while the slider has focus, so updateData does not feed back into the wave.
        if (frequencySlider.hasFocus()) {
            // Example: position 500 gives 20 × √1100 ≈ 663.3 Hz; the field then shows the wave's
            // frequency as setFrequency left it.
            wave.setFrequency((float) (20.0 * Math.pow(1100.0, frequencySlider.getValue() / 1000.0f)));
            frequencyField.setText(Double.toString(RoundingUtil.round(wave.frequency, 3)));
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == invertedBox) {
            // Stored directly without updateData, since no other control depends on it.
            wave.inverted = invertedBox.isSelected();
        } else if (ae.getSource() == frequencyField) {
            try {
                float newFreq = Float.parseFloat(frequencyField.getText());
                // The bounds match the slider's ends, 20 at position 0 and 22000 at 1000, and both
                // are accepted.
                if (newFreq < 20 || newFreq > 22000) {
                    frequencySlider.grabFocus(); // focusLost on the field reports and restores it.
                } else {
                    wave.setFrequency(newFreq);
                    updateData();
                }
            } catch (NumberFormatException ne) {
                // Text that is no number is handled the same way: focus leaves the field and
                // focusLost reports it.
                frequencySlider.grabFocus();
            }
        }
    }

    @Override
    public void focusGained(FocusEvent fe) {
    }

    @Override
    public void focusLost(FocusEvent fe) {
        // Only frequencyField registers this listener, so every call here concerns that field.
        try {
            float newFreq = Float.parseFloat(frequencyField.getText());
            if (newFreq < 20 || newFreq > 22000) {
                JOptionPane.showMessageDialog(this, wave.localizer.get((new PackedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " 20 " + wave.localizer.get((new PackedString(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " 22000", wave.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                frequencyField.grabFocus();
            } else {
                wave.setFrequency(newFreq);
            }
        } catch (NumberFormatException ne) {
            JOptionPane.showMessageDialog(this, wave.localizer.get((new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), wave.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
            frequencyField.grabFocus();
        }
        // Runs on every path: after a valid value it shows the stored frequency, and after a bad
        // one it replaces the text with the wave's frequency.
        updateData();
    }

    public void updateData() {
        // The inverse of the slider mapping, truncated: 440 Hz gives (int)(1000 × ln 22 / ln 1100)
        // = 441.
        frequencySlider.setValue((int) (1000.0 * Math.log(wave.frequency / 20) / Math.log(1100)));
        frequencyField.setText(Double.toString(RoundingUtil.round(wave.frequency, 3)));
        invertedBox.setSelected(wave.inverted);
    }
}
