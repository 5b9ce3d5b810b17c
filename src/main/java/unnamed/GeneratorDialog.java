/*
 * Lays out a generator's own settings panel above rows for channels, sample rate, bit depth,
 * duration and gain, with OK and Cancel below. OK runs confirm, which checks the duration and then
 * the gain against their fields' limits; only when both pass does it store them, build the
 * AudioFormat from the three format choices and close with confirmed set. Cancel, or closing the
 * window, disposes the dialog with confirmed still false.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Shows a generator's panel with the format, duration and gain of the file to generate. When OK
 * is pressed with a valid duration and gain, confirmed is true and format, duration and gainDb
 * hold the choice.
 */
public final class GeneratorDialog extends JDialog implements ActionListener {

    /**
     * Holds 1 or 2 channels, starting at 2.
     */
    public JSpinner channelSpinner;
    public JComboBox sampleRateBox;
    public JComboBox bitDepthBox;
    public FloatField durationField;
    public FloatField gainField;

    private JButton okButton;
    private JButton cancelButton;

    public boolean confirmed;
    /**
     * Stays null until a confirm succeeds.
     */
    public AudioFormat format;
    /** Seconds to generate. */
    public double duration = 10.0;
    /** Gain in dB applied to the generator's full-scale output. */
    public float gainDb = 0.0F;

    public GeneratorDialog(GeneratorSetting settings, String title, JFrame parent) {
        super(parent);
        setTitle(title);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        confirmed = false;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(layout);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.weightx = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.right = 5;
        // The settings' panel must be a JPanel, or the cast throws ClassCastException.
        JPanel generatorPanel = (JPanel) settings.getPanel();
        layout.setConstraints(generatorPanel, c);
        getContentPane().add(generatorPanel);
        // The one GridBagConstraints is reused for every row: the insets set above carry over, and
        // addRow changes only the row, column and weight.
        c.gridwidth = 1;
        c.fill = GridBagConstraints.HORIZONTAL;

        // the format of the file, chosen as in AudioFormatDialog
        channelSpinner = new JSpinner(new SpinnerNumberModel(2, 1, 2, 1));
        addRow(layout, c, 1, StringDecoder.decode(new PackedString(new long[]{2520250816385018149L, 8388963591180620010L}).toString()) + new PackedString(new long[]{4277044781736136935L, -7429931655692038056L}).toString(), channelSpinner);
        sampleRateBox = new JComboBox(AudioFormatOptions.channelModes);
        int s = 0;
        // Looks for 44100 among the sample rates; if it is missing the loop stops on the last
        // index. With rates {22050, 44100, 48000}, s is 1.
        while (s < AudioFormatOptions.sampleRates.length - 1 && AudioFormatOptions.sampleRates[s] != 44100)
            s++;
        sampleRateBox.setSelectedIndex(s);
        addRow(layout, c, 2, StringDecoder.decode(new PackedString(new long[]{1544963277942765740L, -5463826129736150410L, -6853804412974420998L}).toString()) + new PackedString(new long[]{-9024675844351545401L, 651839567954745954L}).toString(), sampleRateBox);
        bitDepthBox = new JComboBox(AudioFormatOptions.encodingNames);
        // confirm reads bitDepths at the index selected here.
        bitDepthBox.setSelectedIndex(1);
        addRow(layout, c, 3, StringDecoder.decode(new PackedString(new long[]{6477679904932750619L, -6131020160096056502L, -8141198259422897592L}).toString()) + new PackedString(new long[]{-9024675844351545401L, 651839567954745954L}).toString(), bitDepthBox);

        // the duration in seconds and the gain in dB
        durationField = new FloatField();
        // Bounds are inclusive in confirm: 0.001 and 3600 seconds pass, 0 is refused.
        durationField.minValue = 0.001F;
        durationField.maxValue = 3600.0F;
        durationField.setDecimals(2);
        durationField.setText(Double.toString(duration));
        addRow(layout, c, 4, StringDecoder.decode(new PackedString(new long[]{-1797391971553772514L, 6394912628088160454L}).toString()), durationField);
        gainField = new FloatField();
        // The ceiling of 0 dB keeps the gain at or below the generator's full-scale output.
        gainField.minValue = -60.0F;
        gainField.maxValue = 0.0F;
        gainField.setDecimals(1);
        gainField.setText(Float.toString(gainDb));
        addRow(layout, c, 5, StringDecoder.translate(new PackedString(new long[]{-6258695950139831251L, -8097909911364423419L}).toString()) + " (dB)", gainField);

        JPanel buttonsPanel = new JPanel();
        okButton = new JButton(StringDecoder.decode(new PackedString(new long[]{7618590185931730317L, 3160992849441801014L}).toString()));
        okButton.addActionListener(this);
        buttonsPanel.add(okButton);
        cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-3794044074043908212L, -1104647249003408928L}).toString()));
        cancelButton.addActionListener(this);
        buttonsPanel.add(cancelButton);
        // Only the button row gets a bottom inset, closing the form's margin.
        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 2;
        c.insets.bottom = 5;
        layout.setConstraints(buttonsPanel, c);
        getContentPane().add(buttonsPanel);
        // Enter in any field presses OK, which runs confirm.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * The label sits in column 0 with no weight and the field in column 1 with weight 1, so extra
     * width goes to the field.
     */
    private void addRow(GridBagLayout layout, GridBagConstraints c, int row, String text, java.awt.Component field) {
        JLabel label = new JLabel(text);
        c.gridy = row;
        c.gridx = 0;
        c.weightx = 0;
        layout.setConstraints(label, c);
        getContentPane().add(label);
        c.gridx = 1;
        c.weightx = 1;
        layout.setConstraints(field, c);
        getContentPane().add(field);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            confirm();
        } else if (e.getSource() == cancelButton) {
            confirmed = false;
            dispose();
        }
    }

    /**
     * Takes the choice and closes the dialog; an empty or out-of-range duration or gain is
     * refused, leaving the dialog open with the field focused.
     */
    public final void confirm() {
        // The duration is checked first, so when both fields are bad only the duration field takes
        // focus. Text such as "abc" fails to parse, while "0" parses but is below the minimum;
        // either way the method returns with nothing changed.
        float seconds;
        float gain;
        try {
            seconds = Float.parseFloat(durationField.getText());
        } catch (NumberFormatException e) {
            durationField.grabFocus();
            return;
        }
        if (seconds < durationField.minValue || seconds > durationField.maxValue) {
            durationField.grabFocus();
            return;
        }
        try {
            gain = Float.parseFloat(gainField.getText());
        } catch (NumberFormatException e) {
            gainField.grabFocus();
            return;
        }
        if (gain < gainField.minValue || gain > gainField.maxValue) {
            gainField.grabFocus();
            return;
        }
        // Assigned only after both checks pass, so a refused attempt keeps the earlier values.
        duration = seconds;
        gainDb = gain;

        // SpinnerNumberModel was built from ints, so its value is an Integer.
        int channels = ((Integer) channelSpinner.getValue()).intValue();
        int sampleRate = AudioFormatOptions.sampleRates[sampleRateBox.getSelectedIndex()];
        int bitDepth = AudioFormatOptions.bitDepths[bitDepthBox.getSelectedIndex()];
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        // 8 bits is unsigned PCM, 32 bits float PCM and any other depth signed PCM.
        if (bitDepth == 8) {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        } else if (bitDepth == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
        }
        // Little-endian, one frame per sample instant (frame rate equals sample rate), with frame
        // size channels × bytes per sample: 2 channels at 24 bits give 2 × 24 / 8 = 6 bytes.
        format = new AudioFormat(encoding, sampleRate, bitDepth, channels, channels * bitDepth / 8, sampleRate, false);
        // Set before dispose so a caller that waits for the dialog to close sees the result.
        confirmed = true;
        dispose();
    }
}
