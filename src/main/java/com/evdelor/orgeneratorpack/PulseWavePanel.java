/*
 * Keeps a PulseWave's frequency and duty cycle in step with two pairs of Swing controls: a text
 * field and a slider for each value. The frequency slider is logarithmic, so position p from 0 to
 * 1000 means 20 * 1100^(p/1000) Hz. Duty slider position p means p / 100 + 0.5. Edits go into the
 * wave's clamping setters, and updateData then copies the wave's values back into all four
 * controls. Text fields commit on Enter or when they lose focus, and FocusPolicy cycles focus
 * through the fields and sliders in row order.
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

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PulseWavePanel extends JPanel implements GeneratorPanelInterface, ActionListener, FocusListener, ChangeListener {

    /**
     * These four controls are package-private because FocusPolicy reads them directly to decide
     * the traversal order.
     */
    JTextField frequencyField;
    JSlider frequencySlider;
    JTextField dutyField;
    JSlider dutySlider;

    /**
     * This is assigned only near the end of the constructor, so the constructor uses its parameter
     * for localized text until then.
     */
    private PulseWave wave;

    public PulseWavePanel(PulseWave wave) {

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);

        // label
        JLabel frequencyLabel = new JLabel(wave.localizer.get((new PackedString(new long[]{-7013450826067570222L, -8589157286040441316L, -6944541110191400937L})).toString()));
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        gridbag.setConstraints(frequencyLabel, c);
        this.add(frequencyLabel);

        // FrequencyField
        frequencyField = new JTextField(6);
        frequencyField.setToolTipText(wave.localizer.get((new PackedString(new long[]{3594738171255039262L, 6695208491968450530L, 8402015503979243815L, 7893887481021857808L})).toString()));
        frequencyField.addActionListener(this);
        frequencyField.addFocusListener(this);
        c.gridx = 2;
        c.insets.left = 5;
        gridbag.setConstraints(frequencyField, c);
        this.add(frequencyField);
        // Keys are slider positions and labels are the rounded frequencies there: for position
        // 400, 20 * 1100^0.4 is about 329, shown as "330".
        Hashtable labelTable = new Hashtable();
        labelTable.put(0, new SliderLabel("20"));
        labelTable.put(200, new SliderLabel("80"));
        labelTable.put(400, new SliderLabel("330"));
        labelTable.put(600, new SliderLabel("1,350"));
        labelTable.put(800, new SliderLabel("5,400"));
        labelTable.put(1000, new SliderLabel("22,000"));
        // The bounds work out to 0 and 1000 because log(1) is 0 and log(1100)/log(1100) is 1;
        // updateData replaces the initial position.
        frequencySlider = new JSlider(JSlider.HORIZONTAL, (int) (1000.0 * Math.log(1) / Math.log(1100)), (int) (1000.0 * Math.log(1100) / Math.log(1100)), 0);
        frequencySlider.setMajorTickSpacing(200);
        frequencySlider.setMinorTickSpacing(50);
        frequencySlider.setPaintTicks(true);
        frequencySlider.setPaintLabels(true);
        frequencySlider.setLabelTable(labelTable);
        frequencySlider.setToolTipText(wave.localizer.get((new PackedString(new long[]{3594738171255039262L, 6695208491968450530L, 8402015503979243815L, 7893887481021857808L})).toString()));
        frequencySlider.addChangeListener(this);
        frequencySlider.addFocusListener(this);
        c.gridx = 3;
        c.weightx = 1.0;
        gridbag.setConstraints(frequencySlider, c);
        this.add(frequencySlider);

        // label
        JLabel dutyLabel = new JLabel(wave.localizer.get((new PackedString(new long[]{-481919541283146140L, -2539989728633947298L, 8534221447148052640L})).toString()));
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        c.insets.left = 0;
        gridbag.setConstraints(dutyLabel, c);
        this.add(dutyLabel);

        // dutyField
        dutyField = new JTextField(6);
        dutyField.setToolTipText(wave.localizer.get((new PackedString(new long[]{6636473360842140912L, 5124658089871554355L, -186535002888376652L, -4182487552037986720L})).toString()));
        dutyField.addActionListener(this);
        dutyField.addFocusListener(this);
        c.gridx = 2;
        c.insets.left = 5;
        gridbag.setConstraints(dutyField, c);
        this.add(dutyField);
        // Positions 0 to 40 are labelled 50 to 90, the duty cycle as a percent after removing the
        // 0.5 offset.
        labelTable = new Hashtable();
        labelTable.put(0, new SliderLabel("50"));
        labelTable.put(10, new SliderLabel("60"));
        labelTable.put(20, new SliderLabel("70"));
        labelTable.put(30, new SliderLabel("80"));
        labelTable.put(40, new SliderLabel("90"));
        dutySlider = new JSlider(JSlider.HORIZONTAL, (int)(100 * RoundingUtil.round(0.0, 1)), (int)(100 * RoundingUtil.round(0.9f - 0.5f, 1)), (int)(100 * RoundingUtil.round(0.0, 1)));
        dutySlider.setMajorTickSpacing(20);
        dutySlider.setMinorTickSpacing(5);
        dutySlider.setPaintTicks(true);
        dutySlider.setPaintLabels(true);
        dutySlider.setLabelTable(labelTable);
        dutySlider.setToolTipText(wave.localizer.get((new PackedString(new long[]{6636473360842140912L, 5124658089871554355L, -186535002888376652L, -4182487552037986720L})).toString()));
        dutySlider.addChangeListener(this);
        dutySlider.addFocusListener(this);
        c.gridx = 3;
        c.weightx = 1.0;
        gridbag.setConstraints(dutySlider, c);
        this.add(dutySlider);

        // This must come before updateData, which reads this.wave; all the listeners read it as
        // well.
        this.wave = wave;

        // Set focus traversal order by creating a FocusTraversalPolicy
        this.setFocusTraversalPolicy(new FocusPolicy(this));

        // Update data
        updateData();
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // A change is applied only while the slider has focus. Otherwise the setValue in
        // updateData would feed back and shift the frequency: 440 Hz becomes position 441, which
        // maps back to about 438.9 Hz.
        if (ce.getSource() == frequencySlider) {
            if (frequencySlider.hasFocus()) {
                wave.setFrequency((float) (20.0 * Math.pow(1100.0, frequencySlider.getValue() / 1000.0f)));
                // Only the field is refreshed here, so the slider keeps its exact position while
                // it is dragged.
                frequencyField.setText(Double.toString(RoundingUtil.round(wave.frequency, 3)));
            }
        } else if (ce.getSource() == dutySlider) {
            if (dutySlider.hasFocus()) {
                wave.setDutyCycle((float) (dutySlider.getValue() / 100.0f + 0.5f));
            }
            // This runs on every duty slider change, including ones fired by updateData itself,
            // and rewrites the field from the wave's stored duty cycle.
            updateData();
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == frequencyField) {
            try {
                // The range is checked here before the setter is called, so text outside it never
                // reaches the wave.
                float newFreq = Float.parseFloat(frequencyField.getText());
                if (newFreq < 20 || newFreq > 22000) {
                    // Moving focus away makes the field lose focus, so focusLost parses the same
                    // text again and shows the error dialog.
                    frequencySlider.grabFocus(); // gain focus so autoupdate from focusLost() sets correct value.
                    return;
                } else {
                    wave.setFrequency(newFreq);
                    updateData();
                }
            } catch (NumberFormatException ne) {
                frequencySlider.grabFocus(); // gain focus so autoupdate from focusLost() sets correct value.
            }
        } else if (ae.getSource() == dutyField) {
            try {
                // The field holds a percent, so "75" becomes 0.75.
                float newDuty = Float.parseFloat(dutyField.getText()) / 100.0f;
                if (newDuty < 0.5f || newDuty > 0.9f) {
                    dutySlider.grabFocus(); // gain focus so autoupdate from focusLost() sets correct value.
                    return;
                } else {
                    wave.setDutyCycle(newDuty);
                    updateData();
                }
            } catch (NumberFormatException ne) {
                dutySlider.grabFocus(); // gain focus so autoupdate from focusLost() sets correct value.
            }
        }
    }

    /**
     * This is empty on purpose: all commits happen when focus is lost.
     */
    @Override
    public void focusGained(FocusEvent fe) {
    }

    @Override
    public void focusLost(FocusEvent fe) {
        if (fe.getSource() == frequencyField) {
            try {
                float newFreq = Float.parseFloat(frequencyField.getText());
                if (newFreq < 20 || newFreq > 22000) {
                    // The message is put together from localized words around the bounds 20 and
                    // 22000, so translations supply only the connecting text.
                    JOptionPane.showMessageDialog(this, wave.localizer.get((new PackedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " 20 " + wave.localizer.get((new PackedString(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " 22000", wave.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                    // The wave is left unchanged, so updateData puts the last valid frequency back
                    // over the rejected text.
                    frequencyField.grabFocus(); // gain focus again so autoupdate from focusLost() sets correct value.
                    updateData();
                    return;
                } else {
                    wave.setFrequency(newFreq);
                    updateData();
                    return;
                }
            } catch (NumberFormatException ne) {
                // Text that does not parse gets a different localized message, and updateData
                // restores the field before focus returns to it.
                JOptionPane.showMessageDialog(this, wave.localizer.get((new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), wave.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                updateData();
                frequencyField.grabFocus(); // gain focus again so autoupdate from focusLost() sets correct value.
                return;
            }
        } else if (fe.getSource() == dutyField) {
            try {
                // The same percent-to-fraction conversion as in actionPerformed is used, so Enter
                // and leaving the field accept the same input.
                float newDuty = Float.parseFloat(dutyField.getText()) / 100.0f;
                if (newDuty < 0.5f || newDuty > 0.9f) {
                    JOptionPane.showMessageDialog(this, wave.localizer.get((new PackedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " 50 " + wave.localizer.get((new PackedString(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " 90", wave.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                    dutyField.grabFocus(); // gain focus again so autoupdate from focusLost() sets correct value.
                    updateData();
                    return;
                } else {
                    wave.setDutyCycle(newDuty);
                    updateData();
                    return;
                }
            } catch (NumberFormatException ne) {
                JOptionPane.showMessageDialog(this, wave.localizer.get((new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), wave.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
                updateData();
                dutyField.grabFocus(); // gain focus again so autoupdate from focusLost() sets correct value.
                return;
            }
        } else if (fe.getSource() == dutySlider) {
            // When focus leaves the duty slider, its final position is committed: position 25 sets
            // 0.75.
            wave.setDutyCycle((float) (dutySlider.getValue() / 100.0f + 0.5f));
        }
    }

    /**
     * Refreshes all four controls from the wave. Because the setters clamp, the controls always
     * show values inside the allowed ranges.
     */
    public void updateData() {
        // This is the inverse of the slider mapping, cut down to an int: 440 Hz gives 1000 *
        // ln(22) / ln(1100), about 441.4, so the position is 441.
        frequencySlider.setValue((int) (1000.0 * Math.log(wave.frequency / 20) / Math.log(1100)));
        frequencyField.setText(Double.toString(RoundingUtil.round(wave.frequency, 3)));
        // The duty cycle is rounded to the nearest position, not truncated, so 0.75 lands on 25
        // despite float error.
        dutySlider.setValue(Math.round((wave.dutyCycle - 0.5f) * 100.0f));
        // The field shows a percent, so a duty cycle of 0.75 is shown as "75.0".
        dutyField.setText(Double.toString(RoundingUtil.round(wave.dutyCycle * 100, 3)));
    }
}
