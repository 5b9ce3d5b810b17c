/*
 * Shows one row per automation of a PackEffect (a title, a slider and a value text) and keeps the
 * sliders and the effect in step both ways. The constructor sets itself as effect.panel and ends
 * with updateData. updateData pushes the values onto the sliders while the updating flag mutes
 * stateChanged. A user move runs stateChanged, which maps the position back into the parameter's
 * range and passes !dragging to setValue.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel that the pack's effects share: a slider for each parameter. A drag stores one undo
 * step, when it starts.
 */
class PackPanel extends JPanel implements EffectPanelInterface, ChangeListener {
    /**
     * Slider positions run 0 to STEPS, so each position is a thousandth of the parameter's span.
     */
    private static final int STEPS = 1000;

    private final PackEffect effect;
    private final JSlider[] sliders;
    private final JLabel[] shown;
    private boolean updating;
    /**
     * Whether the last event seen was mid-drag; this one flag serves every slider.
     */
    private boolean dragging;

    PackPanel(PackEffect effect) {
        super(new GridBagLayout());
        this.effect = effect;
        effect.panel = this;
        int n = effect.getNumAutomations();
        sliders = new JSlider[n];
        shown = new JLabel[n];
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(2, 4, 2, 4);
        g.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < n; i++) {
            g.gridy = i;
            g.gridx = 0;
            g.weightx = 0;
            g.fill = GridBagConstraints.NONE;
            JLabel title = new JLabel(effect.getTitle(i));
            title.setFont(EffectFont.SMALLFONT);
            add(title, g);
            sliders[i] = new JSlider(0, STEPS);
            sliders[i].addChangeListener(this);
            g.gridx = 1;
            g.weightx = 1;
            g.fill = GridBagConstraints.HORIZONTAL;
            add(sliders[i], g);
            shown[i] = new JLabel();
            shown[i].setFont(EffectFont.SMALLFONT);
            g.gridx = 2;
            g.weightx = 0;
            add(shown[i], g);
        }
        updateData();
    }

    @Override
    public void updateData() {
        updating = true;
        for (int i = 0; i < sliders.length; i++) {
            float v = effect.getValue(i);
            // Example: minimum 0.05, maximum 10 and value 0.5 give round(1000 × 0.45 / 9.95) = 45.
            sliders[i].setValue(Math.round(STEPS * (v - effect.minimum[i]) / (effect.maximum[i] - effect.minimum[i])));
            show(i, v);
        }
        updating = false;
    }

    private void show(int i, float v) {
        String unit = effect.getAutomation(i).getDisplayLabel();
        // The decimals come from the automation, so 2 decimals, 0.5 and unit Hz read "0.50 Hz"; a
        // null unit leaves a trailing space.
        shown[i].setText(String.format("%." + effect.getAutomation(i).getDisplayDecimals() + "f %s", v, unit == null ? "" : unit));
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (updating)
            return;
        for (int i = 0; i < sliders.length; i++)
            if (event.getSource() == sliders[i]) {
                // Position 500 on the 0.05 to 10 span gives 0.05 + 9.95 × 500 / 1000 = 5.025.
                float v = effect.minimum[i] + (effect.maximum[i] - effect.minimum[i]) * sliders[i].getValue() / STEPS;
                effect.setValue(i, v, !dragging);
                // Read after setValue: a drag's first event passes true and later adjusting events
                // pass false. The release event clears the flag for the next drag, and a lone
                // click passes true.
                dragging = sliders[i].getValueIsAdjusting();
                show(i, v);
            }
    }
}
