/*
 * Edits a Noise's filter settings and redraws its response plot on each change. The combo boxes
 * write type and order into the Noise at once. The three text fields go through apply, which
 * parses the text, checks the field's range, stores the value and calls updateData. A bad entry is
 * caught on Enter, which moves focus to typeBox, or on leaving the field. focusLost then shows an
 * error dialog, restores the fields from the Noise and puts focus back.
 */
package com.evdelor.orgeneratorpack;

import unnamed.PackedString;
import unnamed.RoundingUtil;
import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one Noise: its filter's type, order, two frequencies and gain, with the filter's response
 * drawn above the controls. The fields are checked as PulseWavePanel checks its own.
 */
public class NoisePanel extends JPanel implements GeneratorPanelInterface, ActionListener, FocusListener {

    /** The filter settings that the plot reads. */
    Noise settings;

    /**
     * Draws the response of the current settings; every change ends in its repaint.
     */
    private FrequencyResponsePanel plot;
    JComboBox typeBox;
    JComboBox orderBox;
    JTextField frequency1Field;
    JTextField frequency2Field;
    JTextField gainField;

    /**
     * The order choices: index i of orderBox maps to orders[i], so index 2 means order 6.
     */
    private static final Integer[] orders = {2, 4, 6, 8};

    public NoisePanel(Noise noise) {
        this.settings = noise;
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;

        plot = new FrequencyResponsePanel(this, noise);
        plot.setPreferredSize(new Dimension(360, 160));
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        gridbag.setConstraints(plot, c);
        this.add(plot);
        c.gridwidth = 1;
        c.weighty = 0.0;
        // From here each row gets 5 pixels above it; addRow changes gridx, gridy, weightx and
        // insets.left on this same constraints object.
        c.insets.top = 5;

        typeBox = new JComboBox(new String[]{noise.localizer.get("Low shelf"), noise.localizer.get("High shelf"),
            noise.localizer.get("Band"), noise.localizer.get("Outside the band")});
        addRow(gridbag, c, 1, noise.localizer.get("Type"), typeBox);
        orderBox = new JComboBox(orders);
        addRow(gridbag, c, 2, noise.localizer.get("Order"), orderBox);
        frequency1Field = new JTextField(6);
        addRow(gridbag, c, 3, noise.localizer.get("Frequency (Hz)"), frequency1Field);
        frequency2Field = new JTextField(6);
        addRow(gridbag, c, 4, noise.localizer.get("Bandwidth (Hz)"), frequency2Field);
        gainField = new JTextField(6);
        addRow(gridbag, c, 5, noise.localizer.get("Gain (dB)"), gainField);

        // Runs before the combo boxes get their listeners, so setting their starting selection
        // does not call actionPerformed.
        updateData();
        typeBox.addActionListener(this);
        orderBox.addActionListener(this);
    }

    /**
     * Puts the label in column 0 and the control in column 1 of the given row, reusing and
     * changing c. Only text fields get action and focus listeners here; the combo boxes get theirs
     * in the constructor.
     */
    private void addRow(GridBagLayout gridbag, GridBagConstraints c, int row, String text, JComponent control) {
        JLabel label = new JLabel(text);
        c.gridx = 0;
        c.gridy = row;
        c.weightx = 0.0;
        c.insets.left = 0;
        gridbag.setConstraints(label, c);
        this.add(label);
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets.left = 5;
        gridbag.setConstraints(control, c);
        this.add(control);
        if (control instanceof JTextField) {
            ((JTextField) control).addActionListener(this);
            control.addFocusListener(this);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == typeBox) {
            settings.filterType = typeBox.getSelectedIndex();
            plot.repaint();
        } else if (ae.getSource() == orderBox) {
            settings.order = orders[orderBox.getSelectedIndex()];
            plot.repaint();
        } else if (ae.getSource() instanceof JTextField) {
            // Enter in a field: a good value is taken, a bad one moves focus on, and focusLost
            // then reports it and restores the field.
            if (!apply((JTextField) ae.getSource())) {
                typeBox.grabFocus();
            }
        }
    }

    @Override
    public void focusGained(FocusEvent fe) {
    }

    @Override
    public void focusLost(FocusEvent fe) {
        JTextField field = (JTextField) fe.getSource();
        // A valid value has already been stored by apply. For an invalid one, parsing again tells
        // a number outside the range from text that is no number, and each case gets its own error
        // dialog.
        if (!apply(field)) {
            try {
                Float.parseFloat(field.getText());
                float[] range = range(field);
                // The bounds go into the message cast to int, so frequencies show 20 and 20000.
                JOptionPane.showMessageDialog(this, settings.localizer.get((new PackedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L})).toString()) + " " + (int) range[0] + " " + settings.localizer.get((new PackedString(new long[]{6843002327063790989L, 2536880651470991020L})).toString()) + " " + (int) range[1], settings.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
            } catch (NumberFormatException ne) {
                JOptionPane.showMessageDialog(this, settings.localizer.get((new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L})).toString()), settings.localizer.get((new PackedString(new long[]{-832321977300731423L, -5151116108266720965L})).toString()), JOptionPane.ERROR_MESSAGE);
            }
            // Puts the stored settings back into the fields, dropping the bad text, before focus
            // returns to the field.
            updateData();
            field.grabFocus();
        }
    }

    /** The bounds of a field: frequencies over the plotted 20 Hz to 20 kHz, gain over its 15 dB. */
    private float[] range(JTextField field) {
        return field == gainField ? new float[]{-15, 15} : new float[]{20, 20000};
    }

    /**
     * Puts a field's value into the settings.
     *
     * @return false if the field holds no number or one out of range
     */
    boolean apply(JTextField field) {
        float value;
        try {
            value = Float.parseFloat(field.getText());
        } catch (NumberFormatException ne) {
            return false;
        }
        float[] range = range(field);
        // Both bounds are inclusive: 20 and 20000 pass, 19.9 does not, and on a failure the Noise
        // is left unchanged.
        if (value < range[0] || value > range[1]) {
            return false;
        }
        if (field == frequency1Field) {
            settings.frequency1 = value;
        } else if (field == frequency2Field) {
            settings.frequency2 = value;
        } else {
            // Any other field is gainField, the third of the fields that addRow listens to.
            settings.gainDb = value;
        }
        // Rewrites the field from the stored value and repaints the plot.
        updateData();
        return true;
    }

    public void updateData() {
        // A combo box tells its listeners even when set to its own selection, so only changes are set.
        if (typeBox.getSelectedIndex() != settings.filterType) {
            typeBox.setSelectedIndex(settings.filterType);
        }
        // getSelectedItem is an Integer from orders and settings.order is boxed to Integer, so
        // equals compares values; a mismatch selects the stored order.
        if (!orderBox.getSelectedItem().equals(settings.order)) {
            orderBox.setSelectedItem(settings.order);
        }
        frequency1Field.setText(Double.toString(RoundingUtil.round(settings.frequency1, 3)));
        frequency2Field.setText(Double.toString(RoundingUtil.round(settings.frequency2, 3)));
        gainField.setText(Double.toString(RoundingUtil.round(settings.gainDb, 1)));
        plot.repaint();
    }
}
