/*
 * Draws the frequency-response plot for the filter settings held by the owning NoisePanel: a
 * background, frequency labels along the bottom, level grid lines with labels down the left side,
 * then the response curve. Each paint reads order, filterType, frequency1, frequency2 and gainDb
 * through noisePanel.settings and rebuilds one squared-magnitude polynomial pair per second-order
 * section. It then evaluates those pairs at every pixel column on a logarithmic 20 Hz to 20 kHz
 * axis, multiplies the section magnitudes and maps the result in dB to a y coordinate. The curve
 * only follows changed settings when Swing runs paintComponent again.
 */
package com.evdelor.orgeneratorpack;

import unnamed.PackedString;
import unnamed.RoundingUtil;
import com.evdelor.orgenerator.GeneratorFont;
import com.evdelor.orgenerator.GeneratorGraph;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

final class FrequencyResponsePanel extends JPanel {

    /**
     * Tick label values: tick 0 is labelled "0 Hz" and tick i uses entry i-1, so only the first
     * nine entries are printed and 20000 never appears as a label.
     */
    private float[] bandFrequencies = new float[]{40.0F, 80.0F, 160.0F, 320.0F, 630.0F, 1260.0F, 2520.0F, 5030.0F, 10020.0F, 20000.0F};
    /**
     * One row per second-order section, nine slots per row, highest power of omega first;
     * allocated in paintComponent, not here.
     */
    private double[][] numeratorCoefficients;
    /**
     * Same layout as numeratorCoefficients; each section's squared magnitude is the numerator
     * row's polynomial divided by this row's.
     */
    private double[][] denominatorCoefficients;
    /**
     * Source of the settings object that every paint reads.
     */
    private NoisePanel noisePanel;

    /**
     * Keeps the panel reference for later paints; noise is used only here, to translate the
     * tooltip through its localizer.
     */
    public FrequencyResponsePanel(NoisePanel panel, Noise noise) {
        this.noisePanel = panel;
        this.setBackground(GeneratorGraph.BACKGROUND);
        this.setToolTipText(noise.localizer.translate(new PackedString(new long[]{2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).toString()));
        this.numeratorCoefficients = null;
        // Left null so the first paint sizes both arrays from the order in effect at that time.
        this.denominatorCoefficients = null;
    }

    /**
     * Repaints everything in one pass, in this order: background, frequency labels, level grid,
     * coefficients, curve. It fills the full area itself, so the previous curve is erased before
     * the new one is drawn.
     */
    @Override
    public final void paintComponent(Graphics graphics) {
        // Only width and height are used; all drawing is in component-local coordinates from
        // (0,0).
        Rectangle bounds = this.getBounds();
        graphics.setColor(GeneratorGraph.BACKGROUND);
        graphics.fillRect(0, 0, bounds.width, bounds.height);
        graphics.setColor(GeneratorGraph.GRID);
        graphics.setFont(GeneratorFont.SMALLFONT);
        // A 16-pixel left margin holds the level labels and a 16-pixel bottom strip holds the
        // frequency labels; the grid and the curve both share these bounds-minus-16 sizes.
        float plotWidth = (float) (bounds.width - 16);
        // Six rows cover the same height-16 span that the curve maps to 30 dB, so each row is 5
        // dB: row 0 is +15 dB, row 3 is 0 dB and row 6 is -15 dB.
        float rowHeight = (float) (bounds.height - 16) / 6.0F;

        for (int i = 0; i < this.bandFrequencies.length; ++i) {
            String label;
            // The order of the tests keeps index i-2 in range, because that branch runs only once
            // bandFrequencies[i-1] is at least 1000, which first happens at i = 6.
            if (i == 0) {
                label = "0 Hz";
            } else if (bandFrequencies[i - 1] < 1000.0f) {
                // Values below 1000 print as whole hertz, e.g. i = 5 reads 630 and prints "630".
                label = Integer.toString((int) bandFrequencies[i - 1]);
            } else if (bandFrequencies[i - 2] < 1000.0f) {
                // The first value at or above 1000 gets the unit: 1260 / 100 = 12.6, truncated to
                // 12, divided by 10, gives "1.2KHz".
                label = Float.toString((float) ((int) (bandFrequencies[i - 1] / 100.0f)) / 10.0f) + "KHz";
            } else {
                // Later values print one truncated decimal without a unit, e.g. 10020 becomes 100
                // / 10 = "10.0".
                label = Float.toString((float) ((int) (bandFrequencies[i - 1] / 100.0f)) / 10.0f);
            }

            // Labels sit at equal tenths of the plot width, on a baseline 5 pixels above the
            // bottom edge.
            graphics.drawString(label, (int) (plotWidth / (float) this.bandFrequencies.length * (float) i) + 16, bounds.height - 5);
        }

        for (int row = 0; row <= 6; ++row) {
            if (row > 0) {
                // Row 0 gets no line because it lies on the top edge.
                graphics.drawLine(16, (int) ((float) row * rowHeight), bounds.width, (int) ((float) row * rowHeight));
            }

            String label = null;
            // Each row has its own fixed label text, decoded from a PackedString.
            switch (row) {
                case 0:
                    label = (new PackedString(new long[]{-2420827667540393158L, -944838934999029571L})).toString();
                    break;
                case 1:
                    label = (new PackedString(new long[]{-9063682621557109770L, 5965607213930698185L})).toString();
                    break;
                case 2:
                    label = (new PackedString(new long[]{-9198082349619278839L, -5823693523473728947L})).toString();
                    break;
                case 3:
                    label = (new PackedString(new long[]{-8452251364109331816L, -3984276401236779044L})).toString();
                    break;
                case 4:
                    label = (new PackedString(new long[]{-2654818277716644910L, -7863518507009748202L})).toString();
                    break;
                case 5:
                    label = (new PackedString(new long[]{-8304281534740525304L, -8079483911076659966L})).toString();
                    break;
                case 6:
                    label = (new PackedString(new long[]{7217036643522066444L, -5848935921684849883L})).toString();
                    break;
                default:
                    label = (new PackedString(new long[]{-2420827667540393158L, -944838934999029571L})).toString();
            }

            if (row == 0) {
                // The top label's baseline is 10 pixels down, so it stays inside the panel; the
                // other labels sit 5 pixels below their grid line.
                graphics.drawString(label, 2, (int) ((float) row * rowHeight) + 10);
            } else {
                // Subtraction binds tighter than the shift, so this is (3 - length) * 4: a label
                // of 3 characters starts at x = 2 and one of 2 characters at x = 6, which
                // right-aligns labels of up to three characters.
                graphics.drawString(label, 2 + (3 - label.length() << 2), (int) ((float) row * rowHeight) + 5);
            }
        }

        graphics.setColor(GeneratorGraph.FOREGROUND);
        if (this.numeratorCoefficients == null) {
            // Each section needs nine slots, because the band types use polynomials of degree 8 in
            // omega; the other types fill only slots 0 to 4.
            this.numeratorCoefficients = new double[this.noisePanel.settings.order / 2][9];
        }

        if (this.numeratorCoefficients.length != this.noisePanel.settings.order) {
            this.numeratorCoefficients = new double[this.noisePanel.settings.order / 2][9];
        }

        if (this.denominatorCoefficients == null) {
            this.denominatorCoefficients = new double[this.noisePanel.settings.order / 2][9];
        }

        if (this.denominatorCoefficients.length != this.noisePanel.settings.order) {
            this.denominatorCoefficients = new double[this.noisePanel.settings.order / 2][9];
        }

        // Angular frequency normalized to a 44100 Hz sample rate, e.g. 1000 Hz gives about 0.1425;
        // the curve loop uses the same scale, so the coefficients evaluate directly.
        double omega1 = 6.283185307179586D * (double) this.noisePanel.settings.frequency1 / 44100.0D;
        double omega2 = 6.283185307179586D * (double) this.noisePanel.settings.frequency2 / 44100.0D;
        // Decibels to linear amplitude: 6 dB gives about 1.995 and 20 dB gives 10.
        double gain = Math.pow(10.0D, (double) this.noisePanel.settings.gainDb / 20.0D);

        // Coefficients of the squared magnitude response of each filter section, highest power first
        for (int section = 0; section < this.noisePanel.settings.order / 2; ++section) {
            // For type 0, the numerator is the denominator polynomial with omega1 replaced by
            // gain^(1/order)*omega1. At omega 0 the ratio is gain^(4/order) and at high omega it
            // tends to 1, so each section lifts the low end by gain^(2/order) and all order/2
            // sections together lift it by gain. For example, with order 4 and 6 dB, each section
            // gives about 1.41.
            if (this.noisePanel.settings.filterType == 0) {
                this.numeratorCoefficients[section][0] = 1.0D;
                this.numeratorCoefficients[section][1] = 0.0D;
                // The cosine term equals sin((2k-1)*pi/(2*order)) for section k = section+1; for
                // order 4 and k = 1 it is cos(0.375*pi), about 0.383. 4*sin^2 - 2 then gives about
                // -1.414 as the omega^2 factor.
                this.numeratorCoefficients[section][2] = 4.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega1 * omega1 * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) - 2.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega1 * omega1;
                this.numeratorCoefficients[section][3] = 0.0D;
                this.numeratorCoefficients[section][4] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * omega1 * omega1 * omega1 * omega1;
                this.numeratorCoefficients[section][5] = 0.0D;
                this.numeratorCoefficients[section][6] = 0.0D;
                this.numeratorCoefficients[section][7] = 0.0D;
                this.numeratorCoefficients[section][8] = 0.0D;
                this.denominatorCoefficients[section][0] = 1.0D;
                this.denominatorCoefficients[section][1] = 0.0D;
                // This is the squared Butterworth-type section w^4 + (4*sin^2 - 2)*omega1^2*w^2 +
                // omega1^4, evaluated at real frequency w.
                this.denominatorCoefficients[section][2] = omega1 * 4.0D * omega1 * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) - omega1 * 2.0D * omega1;
                this.denominatorCoefficients[section][3] = 0.0D;
                this.denominatorCoefficients[section][4] = omega1 * omega1 * omega1 * omega1;
                this.denominatorCoefficients[section][5] = 0.0D;
                this.denominatorCoefficients[section][6] = 0.0D;
                this.denominatorCoefficients[section][7] = 0.0D;
                this.denominatorCoefficients[section][8] = 0.0D;
            } else if (this.noisePanel.settings.filterType == 1) {
                this.numeratorCoefficients[section][0] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order);
                this.numeratorCoefficients[section][1] = 0.0D;
                this.numeratorCoefficients[section][2] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * 4.0D * omega1 * omega1 * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) - Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * 2.0D * omega1 * omega1;
                this.numeratorCoefficients[section][3] = 0.0D;
                this.numeratorCoefficients[section][4] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * omega1 * omega1 * omega1 * omega1;
                this.numeratorCoefficients[section][5] = 0.0D;
                this.numeratorCoefficients[section][6] = 0.0D;
                this.numeratorCoefficients[section][7] = 0.0D;
                this.numeratorCoefficients[section][8] = 0.0D;
                this.denominatorCoefficients[section][0] = 1.0D;
                this.denominatorCoefficients[section][1] = 0.0D;
                this.denominatorCoefficients[section][2] = 4.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega1 * omega1 * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) - 2.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega1 * omega1;
                this.denominatorCoefficients[section][3] = 0.0D;
                this.denominatorCoefficients[section][4] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * omega1 * omega1 * omega1 * omega1;
                this.denominatorCoefficients[section][5] = 0.0D;
                this.denominatorCoefficients[section][6] = 0.0D;
                this.denominatorCoefficients[section][7] = 0.0D;
                this.denominatorCoefficients[section][8] = 0.0D;
            } else if (this.noisePanel.settings.filterType == 2) {
                this.numeratorCoefficients[section][0] = 1.0D;
                this.numeratorCoefficients[section][1] = 0.0D;
                this.numeratorCoefficients[section][2] = 4.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 - 2.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 - omega1 * 4.0D * omega1;
                this.numeratorCoefficients[section][3] = 0.0D;
                this.numeratorCoefficients[section][4] = omega1 * 2.0D * omega1 * omega1 * omega1 - 8.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 + (Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 + omega1 * 2.0D * omega1) * (Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 + omega1 * 2.0D * omega1);
                this.numeratorCoefficients[section][5] = 0.0D;
                this.numeratorCoefficients[section][6] = 4.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 * omega1 * omega1 - 2.0D * (Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 + omega1 * 2.0D * omega1) * omega1 * omega1 * omega1 * omega1;
                this.numeratorCoefficients[section][7] = 0.0D;
                this.numeratorCoefficients[section][8] = omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1;
                this.denominatorCoefficients[section][0] = 1.0D;
                this.denominatorCoefficients[section][1] = 0.0D;
                this.denominatorCoefficients[section][2] = 4.0D * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 - omega2 * 2.0D * omega2 - omega1 * 4.0D * omega1;
                this.denominatorCoefficients[section][3] = 0.0D;
                this.denominatorCoefficients[section][4] = omega1 * 2.0D * omega1 * omega1 * omega1 - 8.0D * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 + (omega2 * omega2 + omega1 * 2.0D * omega1) * (omega2 * omega2 + omega1 * 2.0D * omega1);
                this.denominatorCoefficients[section][5] = 0.0D;
                this.denominatorCoefficients[section][6] = 4.0D * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 * omega1 * omega1 - 2.0D * (omega2 * omega2 + omega1 * 2.0D * omega1) * omega1 * omega1 * omega1 * omega1;
                this.denominatorCoefficients[section][7] = 0.0D;
                this.denominatorCoefficients[section][8] = omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1;
            } else if (this.noisePanel.settings.filterType == 3) {
                this.numeratorCoefficients[section][0] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order);
                this.numeratorCoefficients[section][1] = 0.0D;
                this.numeratorCoefficients[section][2] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * (4.0D * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 - omega2 * 2.0D * omega2 - omega1 * 4.0D * omega1);
                this.numeratorCoefficients[section][3] = 0.0D;
                this.numeratorCoefficients[section][4] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * (omega1 * 2.0D * omega1 * omega1 * omega1 - 8.0D * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 + (omega2 * omega2 + omega1 * 2.0D * omega1) * (omega2 * omega2 + omega1 * 2.0D * omega1));
                this.numeratorCoefficients[section][5] = 0.0D;
                this.numeratorCoefficients[section][6] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * (4.0D * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 * omega1 * omega1 - 2.0D * (omega2 * omega2 + omega1 * 2.0D * omega1) * omega1 * omega1 * omega1 * omega1);
                this.numeratorCoefficients[section][7] = 0.0D;
                this.numeratorCoefficients[section][8] = Math.pow(gain, 4.0D / (double) this.noisePanel.settings.order) * omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1;
                this.denominatorCoefficients[section][0] = 1.0D;
                this.denominatorCoefficients[section][1] = 0.0D;
                this.denominatorCoefficients[section][2] = 4.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 - 2.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 - omega1 * 4.0D * omega1;
                this.denominatorCoefficients[section][3] = 0.0D;
                this.denominatorCoefficients[section][4] = omega1 * 2.0D * omega1 * omega1 * omega1 - 8.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 + (Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 + omega1 * 2.0D * omega1) * (Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 + omega1 * 2.0D * omega1);
                this.denominatorCoefficients[section][5] = 0.0D;
                this.denominatorCoefficients[section][6] = 4.0D * Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * Math.cos((0.5D - (2.0D * (double) (section + 1) - 1.0D) / (2.0D * (double) this.noisePanel.settings.order)) * 3.141592653589793D) * omega2 * omega2 * omega1 * omega1 * omega1 * omega1 - 2.0D * (Math.pow(gain, 2.0D / (double) this.noisePanel.settings.order) * omega2 * omega2 + omega1 * 2.0D * omega1) * omega1 * omega1 * omega1 * omega1;
                this.denominatorCoefficients[section][7] = 0.0D;
                this.denominatorCoefficients[section][8] = omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1 * omega1;
            }
        }

        // Holds the y of the previous column, so each column joins to the one before it.
        int previousY = 0;

        // Magnitude response in dB over a logarithmic axis from 20 Hz to 20 kHz
        for (int x = 16; x < bounds.width; ++x) {
            double frequency;
            // The log axis puts x = 16 at 20 Hz, the midpoint of the plot at about 632 Hz, and
            // columns up to width-1 just below 20 kHz, all inside the tested range.
            if ((frequency = 20.0D * Math.pow(1000.0D, (x - 16) / plotWidth)) >= 20.0D && frequency <= 20000.0D) {
                // Uses the same 44100 Hz normalization as omega1 and omega2, so frequency1 lands
                // where the coefficients place it.
                double omega = frequency * 6.283185307179586D / 44100.0D;
                double magnitude;
                // Types 2 and 3 use the degree-8 polynomials; every other type falls through to
                // the degree-4 branch.
                if (this.noisePanel.settings.filterType == 2 || this.noisePanel.settings.filterType == 3) {
                    // Coefficient j multiplies omega^(8-j). The odd slots are zero, so these are
                    // polynomials in omega^2 that give a squared magnitude, and the square root
                    // turns the ratio into an amplitude.
                    magnitude = Math.sqrt((this.numeratorCoefficients[0][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.numeratorCoefficients[0][1] * omega * omega * omega * omega * omega * omega * omega + this.numeratorCoefficients[0][2] * omega * omega * omega * omega * omega * omega + this.numeratorCoefficients[0][3] * omega * omega * omega * omega * omega + this.numeratorCoefficients[0][4] * omega * omega * omega * omega + this.numeratorCoefficients[0][5] * omega * omega * omega + this.numeratorCoefficients[0][6] * omega * omega + this.numeratorCoefficients[0][7] * omega + this.numeratorCoefficients[0][8]) / (this.denominatorCoefficients[0][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.denominatorCoefficients[0][1] * omega * omega * omega * omega * omega * omega * omega + this.denominatorCoefficients[0][2] * omega * omega * omega * omega * omega * omega + this.denominatorCoefficients[0][3] * omega * omega * omega * omega * omega + this.denominatorCoefficients[0][4] * omega * omega * omega * omega + this.denominatorCoefficients[0][5] * omega * omega * omega + this.denominatorCoefficients[0][6] * omega * omega + this.denominatorCoefficients[0][7] * omega + this.denominatorCoefficients[0][8]));

                    // Section 0 seeds the product outside this loop, so settings.order must be at
                    // least 2 or the read of row 0 fails.
                    for (int section = 1; section < this.noisePanel.settings.order / 2; ++section) {
                        magnitude *= Math.sqrt((this.numeratorCoefficients[section][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.numeratorCoefficients[section][1] * omega * omega * omega * omega * omega * omega * omega + this.numeratorCoefficients[section][2] * omega * omega * omega * omega * omega * omega + this.numeratorCoefficients[section][3] * omega * omega * omega * omega * omega + this.numeratorCoefficients[section][4] * omega * omega * omega * omega + this.numeratorCoefficients[section][5] * omega * omega * omega + this.numeratorCoefficients[section][6] * omega * omega + this.numeratorCoefficients[section][7] * omega + this.numeratorCoefficients[section][8]) / (this.denominatorCoefficients[section][0] * omega * omega * omega * omega * omega * omega * omega * omega + this.denominatorCoefficients[section][1] * omega * omega * omega * omega * omega * omega * omega + this.denominatorCoefficients[section][2] * omega * omega * omega * omega * omega * omega + this.denominatorCoefficients[section][3] * omega * omega * omega * omega * omega + this.denominatorCoefficients[section][4] * omega * omega * omega * omega + this.denominatorCoefficients[section][5] * omega * omega * omega + this.denominatorCoefficients[section][6] * omega * omega + this.denominatorCoefficients[section][7] * omega + this.denominatorCoefficients[section][8]));
                    }
                } else {
                    // Only slots 0 to 4 are read here, as coefficients of omega^4 down to omega^0.
                    magnitude = Math.sqrt((this.numeratorCoefficients[0][0] * omega * omega * omega * omega + this.numeratorCoefficients[0][1] * omega * omega * omega + this.numeratorCoefficients[0][2] * omega * omega + this.numeratorCoefficients[0][3] * omega + this.numeratorCoefficients[0][4]) / (this.denominatorCoefficients[0][0] * omega * omega * omega * omega + this.denominatorCoefficients[0][1] * omega * omega * omega + this.denominatorCoefficients[0][2] * omega * omega + this.denominatorCoefficients[0][3] * omega + this.denominatorCoefficients[0][4]));

                    for (int section = 1; section < this.noisePanel.settings.order / 2; ++section) {
                        magnitude *= Math.sqrt((this.numeratorCoefficients[section][0] * omega * omega * omega * omega + this.numeratorCoefficients[section][1] * omega * omega * omega + this.numeratorCoefficients[section][2] * omega * omega + this.numeratorCoefficients[section][3] * omega + this.numeratorCoefficients[section][4]) / (this.denominatorCoefficients[section][0] * omega * omega * omega * omega + this.denominatorCoefficients[section][1] * omega * omega * omega + this.denominatorCoefficients[section][2] * omega * omega + this.denominatorCoefficients[section][3] * omega + this.denominatorCoefficients[section][4]));
                    }
                }

                // dB is mapped so that +15 dB lands on y = 0 and -15 dB on y = height-16. With a
                // height of 196 that is 6 pixels per dB and 0 dB at y = 90, the row-3 grid line;
                // values outside this range are drawn beyond the grid.
                float y = (30.0F - ((float) (20.0D * Math.log10(magnitude)) + 15.0F)) * ((float) bounds.height - 16.0F) / 30.0F;
                // The first column has no previous point, so it only records its y.
                if (x > 16) {
                    graphics.drawLine(x - 1, previousY, x, (int) RoundingUtil.round(y, 0));
                    // A second segment one pixel higher makes the trace two pixels thick.
                    graphics.drawLine(x - 1, previousY - 1, x, (int) RoundingUtil.round(y, 0) - 1);
                }

                // Stored after drawing, so the next column starts its segment from this point.
                previousY = (int) RoundingUtil.round(y, 0);
            }
        }

    }
}
