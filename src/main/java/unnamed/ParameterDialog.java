/*
 * Non-modal dialog that builds editing controls for a VSTEffect's parameters and writes user
 * changes back to the effect. Each parameter that is neither hidden nor read-only becomes a
 * control chosen by its step count: a labeled slider for zero, a check box for one, and a labeled
 * combo box for any other count. The controls are placed in three scrollable columns. Parallel
 * vectors pair each control with its parameter id, and each slider also with its scale. The three
 * listener methods find the source control's index and use it to look up that id. When
 * VSTSystem.loaded is false, no parameters are read and the dialog holds no controls.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

public final class ParameterDialog extends JDialog implements ActionListener, ItemListener, ChangeListener {
    /**
     * A given index in sliders, sliderScales and sliderParams refers to one parameter.
     */
    private Vector sliders;
    private Vector sliderScales;
    private Vector sliderParams;
    /**
     * checkBoxes and checkBoxParams are paired by index in the same way.
     */
    private Vector checkBoxes;
    private Vector checkBoxParams;
    /**
     * comboBoxes and comboParams are paired by index.
     */
    private Vector comboBoxes;
    private Vector comboParams;
    private VSTEffect effect;

    public ParameterDialog(JFrame frame, VSTEffect effect) {
        super(frame);
        setModal(false);
        // 2 is DISPOSE_ON_CLOSE, so closing the window disposes the dialog.
        setDefaultCloseOperation(2);
        this.effect = effect;

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(gridbag);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        JScrollPane sliderPanel = new JScrollPane();
        sliderPanel.setBorder(null);
        JPanel sliderPane = new JPanel();
        GridBagLayout sliderGridbag = new GridBagLayout();
        GridBagConstraints sliderC = new GridBagConstraints();
        sliderPane.setLayout(sliderGridbag);
        // fill 1 is BOTH and anchor 18 is NORTHWEST, so each control fills its cell and sits at
        // the top left; the check box and combo columns use the same values.
        sliderC.fill = 1;
        sliderC.anchor = 18;
        sliderPanel.setViewportView(sliderPane);

        JScrollPane checkBoxPanel = new JScrollPane();
        checkBoxPanel.setBorder(null);
        JPanel checkBoxPane = new JPanel();
        GridBagLayout checkBoxGridbag = new GridBagLayout();
        GridBagConstraints checkBoxC = new GridBagConstraints();
        checkBoxPane.setLayout(checkBoxGridbag);
        checkBoxC.fill = 1;
        checkBoxC.anchor = 18;
        checkBoxPanel.setViewportView(checkBoxPane);

        JScrollPane comboPanel = new JScrollPane();
        comboPanel.setBorder(null);
        JPanel comboPane = new JPanel();
        GridBagLayout comboGridbag = new GridBagLayout();
        GridBagConstraints comboC = new GridBagConstraints();
        comboPane.setLayout(comboGridbag);
        comboC.fill = 1;
        comboC.anchor = 18;
        comboPanel.setViewportView(comboPane);

        this.sliders = new Vector(0);
        this.sliderScales = new Vector(0);
        this.sliderParams = new Vector(0);
        this.checkBoxes = new Vector(0);
        this.checkBoxParams = new Vector(0);
        this.comboBoxes = new Vector(0);
        this.comboParams = new Vector(0);

        int numSliders = 0;
        int numCheckBoxes = 0;
        int numCombos = 0;

        // Every effect query in this loop except the step count is guarded by VSTSystem.loaded.
        // When it is not loaded, the fallbacks are zero, false or an empty string.
        int numParams = VSTSystem.loaded ? this.effect.getNumParameters(this.effect.instanceId) : 0;
        for (int i = 0; i < numParams; ++i) {
            long id = VSTSystem.loaded ? this.effect.getParameterID(i, this.effect.instanceId) : 0L;
            boolean hidden = VSTSystem.loaded ? this.effect.isParameterHidden(id, this.effect.instanceId) : false;
            // Checked only for parameters that are not hidden. Either flag excludes the parameter.
            boolean notSupported = !hidden && (VSTSystem.loaded ? this.effect.isParameterReadOnly(id, this.effect.instanceId) : false);

            if (!hidden && !notSupported) {
                // The short title is preferred. The full title is the fallback and is cut to its
                // first 12 characters.
                String label = VSTSystem.loaded ? this.effect.getParameterShortTitle(id, this.effect.instanceId) : "";
                if ((label == null) || (label.equals(""))) {
                    label = VSTSystem.loaded ? this.effect.getParameterTitle(id, this.effect.instanceId) : "";
                    if (label.length() > 12) {
                        label = label.substring(0, 12);
                    }
                }
                // When both titles are empty, the label is a looked-up word plus a running number.
                // The number is the count of controls created so far plus one, so if two controls
                // exist the new one gets 3.
                if ((label == null) || (label.equals(""))) {
                    label = StringDecoder.lookup(new PackedString(
                            new long[] { 4708162061354707585L, -2941458614985395802L,
                                    5384381732849301055L}).
                                    toString());
                    label = label + " ";
                    label = label + Integer.toString(numSliders + numCheckBoxes + numCombos + 1);
                }
                // The step count picks the control: zero gives a slider, one gives a check box,
                // and anything else gives a combo box.
                int steps = this.effect.getParameterStepCount2(id);

                if (steps == 0) {
                    JLabel l = new JLabel(label);
                    sliderC.gridx = 0;
                    // gridy takes the count before it is incremented, so rows go 0, 1, 2. Every
                    // row after the first gets a 5-pixel top gap.
                    sliderC.gridy = (numSliders++);
                    sliderC.weightx = 0.0D;
                    sliderC.weighty = 1.0D;
                    sliderC.insets.top = 0;
                    sliderC.insets.left = 0;
                    if (numSliders > 1) {
                        sliderC.insets.top = 5;
                    }
                    sliderGridbag.setConstraints(l, sliderC);
                    sliderPane.add(l);

                    // The plain range and the current plain value come from passing the normalized
                    // ends 0 and 1, and the current normalized value, through normalizedToPlain.
                    double minVal = this.effect.normalizedToPlain(id, 0.0D);
                    double maxVal = this.effect.normalizedToPlain(id, 1.0D);
                    double curVal = this.effect.getParameter(id);
                    curVal = this.effect.normalizedToPlain(id, curVal);

                    // The scale grows by powers of ten until range times scale reaches 100. A
                    // plain range of 0 to 1 gives a scale of 100 and a slider from 0 to 100, and 0
                    // to 2 gives 100 and 0 to 200. An equal min and max keeps the scale at 1.
                    int params = 1;
                    while (maxVal != minVal && Math.abs(maxVal - minVal) * params < 100.0D) {
                        params *= 10;
                    }
                    // The int casts truncate toward zero, so any precision finer than the scale is
                    // lost.
                    JSlider slider = new JSlider(0, (int)(minVal * params), (int)(maxVal * params), (int)(curVal * params));
                    slider.setMajorTickSpacing(20);
                    slider.setMinorTickSpacing(50);
                    slider.setPaintTicks(true);
                    slider.setPaintLabels(false);
                    // The listener is added only after the slider already holds its starting
                    // value, so building the dialog sends nothing to the effect.
                    slider.addChangeListener(this);
                    sliderC.gridx = 1;
                    sliderC.weightx = 1.0D;
                    sliderC.insets.left = 5;
                    sliderGridbag.setConstraints(slider, sliderC);
                    sliderPane.add(slider);

                    // All three vectors are appended together, so index i refers to this slider in
                    // each of them.
                    this.sliders.add(slider);
                    this.sliderScales.add(Integer.valueOf(params));
                    this.sliderParams.add(Long.valueOf(id));
                } else if (steps == 1) {
                        JCheckBox c1 = new JCheckBox(label);
                        checkBoxC.gridx = 0;
                        checkBoxC.gridy = (numCheckBoxes++);
                        checkBoxC.weightx = 0.0D;
                        checkBoxC.weighty = 1.0D;
                        checkBoxC.insets.top = 0;
                        if (numCheckBoxes > 1) {
                            checkBoxC.insets.top = 5;
                        }
                        comboC.insets.left = 0;
                        checkBoxGridbag.setConstraints(c1, checkBoxC);
                        checkBoxPane.add(c1);

                        // The box starts selected only when the normalized value is above 0.5, so
                        // a value of exactly 0.5 shows unchecked.
                        double value = this.effect.getParameter(id);
                        if (value > 0.5D) {
                            c1.setSelected(true);
                        } else {
                            c1.setSelected(false);
                        }
                        c1.addItemListener(this);

                        this.checkBoxes.add(c1);
                        this.checkBoxParams.add(Long.valueOf(id));
                        } else {
                        JLabel l = new JLabel(label);
                        comboC.gridx = 0;
                        comboC.gridy = (numCombos++);
                        comboC.weightx = 0.0D;
                        comboC.weighty = 1.0D;
                        comboC.insets.top = 0;
                        comboC.insets.left = 0;
                        if (numCombos > 1) {
                            comboC.insets.top = 5;
                        }
                        comboGridbag.setConstraints(l, comboC);
                        comboPane.add(l);

                        // The items are the integers 0 through steps, so a parameter with 4 steps
                        // gets five choices.
                        Vector v = new Vector(0);
                        for (int j = 0; j < steps + 1; ++j) {
                            v.add(Integer.valueOf(j));
                        }
                        JComboBox cb = new JComboBox(v);

                        // Finds the interval of width 1/steps that holds the current value. With 4
                        // steps and a value of 0.6 the loop stops at n = 2 (0.5 to 0.75) and
                        // selects index 2, and a value of 1.0 selects index 4.
                        double stepSize = 1.0D / steps;
                        double value = this.effect.getParameter(id);
                        int start = 0;
                        for (int n = 0; n < steps + 1; ++n) {
                            if ((value >= stepSize * n) && (value < stepSize * (n + 1))) {
                                break;
                            }
                            ++start;
                        }

                        cb.setSelectedIndex(start);
                        // Added after the starting selection, so setting that index does not send
                        // a value back to the effect.
                        cb.addActionListener(this);
                        comboC.gridx = 1;
                        comboC.weightx = 1.0D;
                        comboC.insets.left = 5;
                        comboGridbag.setConstraints(cb, comboC);
                        comboPane.add(cb);

                        this.comboBoxes.add(cb);
                        this.comboParams.add(Long.valueOf(id));
                    }
                }
            }
        // A column gets a preferred size only when it holds controls. The slider and combo columns
        // get a quarter of the screen width and a third of its height, and the check box column
        // gets a fifth of the height.
        if (numSliders > 0) {
            sliderPanel.setPreferredSize(new Dimension(screenSize.width / 4, screenSize.height / 3));
        }
        if (numCheckBoxes > 0) {
            checkBoxPanel.setPreferredSize(new Dimension(screenSize.width / 4, screenSize.height / 5));
        }
        if (numCombos > 0) {
            comboPanel.setPreferredSize(new Dimension(screenSize.width / 4, screenSize.height / 3));
        }

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.fill = 1;
        c.anchor = 18;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.bottom = 5;
        // All three columns sit in row 0 with 5-pixel top, left and bottom insets. Only the slider
        // column takes extra width, because the other two have weightx 0.
        gridbag.setConstraints(sliderPanel, c);
        getContentPane().add(sliderPanel);
        c.gridx = 1;
        c.weightx = 0.0D;
        gridbag.setConstraints(checkBoxPanel, c);
        getContentPane().add(checkBoxPanel);
        c.gridx = 2;
        gridbag.setConstraints(comboPanel, c);
        getContentPane().add(comboPanel);

        // pack sizes the dialog from the preferred sizes set above, and the dialog is then
        // centered on the frame.
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Finds the slider that fired by reference. A slider value of 37 with a scale of 100 gives
     * 0.37, which plainToNormalized converts before setParameter is called.
     */
    public void stateChanged(ChangeEvent event) {
        for (int i = 0; i < this.sliders.size(); ++i) {
            if (event.getSource() == this.sliders.get(i)) {
                // Divides by the stored scale to turn the slider position back into a plain value,
                // which is sent converted to the normalized value setParameter takes.
                double value = (double) ((JSlider)this.sliders.get(i)).getValue() / ((Integer)this.sliderScales.get(i)).intValue();
                this.effect.setParameter(((Long)this.sliderParams.get(i)).longValue(), this.effect.plainToNormalized(((Long)this.sliderParams.get(i)).longValue(), value));
                break;
            }
        }
    }

    /**
     * A selected box writes 1.0 and a cleared box writes 0.0, the two ends of the normalized
     * range.
     */
    public void itemStateChanged(ItemEvent event) {
        for (int i = 0; i < this.checkBoxes.size(); ++i) {
            if (event.getSource() == this.checkBoxes.get(i)) {
                if (((JCheckBox)this.checkBoxes.get(i)).isSelected()) {
                    this.effect.setParameter(((Long)this.checkBoxParams.get(i)).longValue(), 1.0D);
                } else {
                    this.effect.setParameter(((Long)this.checkBoxParams.get(i)).longValue(), 0.0D);
                }
                break;
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        for (int i = 0; i < this.comboBoxes.size(); ++i) {
            if (event.getSource() == this.comboBoxes.get(i)) {
                // The step count is read from the effect again when the event fires rather than
                // stored. Index s maps to s/steps, so with 4 steps index 3 sends 0.75.
                int steps = this.effect.getParameterStepCount2(((Long)this.comboParams.get(i)).longValue());
                int selection = ((JComboBox)this.comboBoxes.get(i)).getSelectedIndex();
                // -1 means nothing is selected, and no value is written.
                if (selection < 0) {
                    break;
                }
                this.effect.setParameter(((Long)this.comboParams.get(i)).longValue(), 1.0D / steps * selection);

                break;
            }
        }
    }
}
