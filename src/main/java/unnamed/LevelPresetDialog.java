/*
 * Modal dialog for picking a preset from a SoundFontReader and setting a level from -40 to 0 and a
 * pan from -1 to 1, each through a text field and a slider kept in step. The fields level and pan
 * hold the accepted values. Every edit path (Enter in a field, leaving a field, dragging a slider)
 * validates the input, stores it there and then calls refreshControls to rewrite both widgets from
 * that state. OK copies the selected preset's sampleSize and channels into presetMode and
 * presetChannel and sets confirmed before disposing, and Cancel clears confirmed. The opener can
 * read the public fields once the dialog has closed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class LevelPresetDialog extends JDialog implements ActionListener, FocusListener, ChangeListener
{
    /**
     * Package-visible so DialogFocusPolicy2 can compare and return these controls directly.
     */
    JComboBox presetBox;
    JTextField levelField;
    JSlider levelSlider;
    JTextField panField;
    JSlider panSlider;
    JButton okButton;
    JButton cancelButton;
    /**
     * Kept after construction so the OK handler can look up the instrument at the chosen combo
     * index.
     */
    private transient SoundFontReader presets;
    public transient int presetMode;
    public transient int presetChannel;
    /**
     * Level in field units, -40 to 0; the slider stores ten times this value.
     */
    public transient float level;
    /**
     * Pan as a fraction from -1 to 1; the field and the slider both show it times 100.
     */
    public transient float pan;
    /**
     * Stays false unless OK succeeds; Cancel clears it, and closing the window disposes without
     * touching it.
     */
    public transient boolean confirmed;

    public LevelPresetDialog(JFrame frame, SoundFontReader presets, int mode, int channel, float level, float pan)
    {
        super(frame);
        // Modal, so showing the dialog blocks the caller until dispose runs from OK, Cancel or the
        // close box.
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(frame);
        setTitle(StringDecoder.res(new PackedString(new long[]{-6745150385976642174L, -567169517389938003L,
                -2354850342415864280L, -7187720402925938591L}).toString()));
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every cell, so each block changes only what differs
        // from the previous control. Values carry over: weighty = 1 set on row 1 also applies to
        // row 2, and insets.right is set to 5 for the column-3 buttons and then reset to 0.
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(layout);

        JLabel tempLabel;

        tempLabel = new JLabel(StringDecoder.res(new PackedString(new long[]{-4490086776801282024L,
                -8117068680404678700L, -6556227529541743102L}).toString()));
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets.left = 5;
        c.insets.top = 5;
        layout.setConstraints(tempLabel, c);
        getContentPane().add(tempLabel);

        // Falls back to the first preset when no instrument matches; when several match, the loop
        // keeps the last one.
        int presetIndex = 0;
        Vector presetItems = new Vector(0);

        // preselect the preset matching the current mode and channel
        for (int i = 0; i<presets.instruments.size() ; i++)
        {
            presetItems.add(presets.getInstrument(i).name);
            if (
                mode == presets.getInstrument(i).sampleSize
                && channel == presets.getInstrument(i).channels
            )
            {
                presetIndex = i;
            }
        }

        presetBox = new JComboBox(presetItems);
        presetBox.setToolTipText(StringDecoder.res(new PackedString(new long[]{6393499316992598866L,
                -3325758435777740144L, -1324573492582351221L, 7714686979408403729L}).toString()));
        presetBox.setSelectedIndex(presetIndex);
        // Column 1 of row 0 stays empty, so the combo box lines up in column 2 with the two
        // sliders.
        c.gridx = 2;
        c.weightx = 1;
        layout.setConstraints(presetBox, c);
        getContentPane().add(presetBox);

        okButton = new JButton(StringDecoder.res(new PackedString(new long[]{2214712825577019120L,
                -5623484639633694936L}).toString()));
        okButton.addActionListener(this);
        c.gridx = 3;
        c.weightx = 0;
        c.insets.right = 5;
        layout.setConstraints(okButton, c);
        getContentPane().add(okButton);

        tempLabel = new JLabel(StringDecoder.res(new PackedString(new long[]{1298994242866828290L,
                -3430065766863830826L}).toString()));
        c.gridx = 0;
        c.gridy = 1;
        c.weighty = 1;
        c.insets.right = 0;
        layout.setConstraints(tempLabel, c);
        getContentPane().add(tempLabel);

        levelField = new JTextField(5);
        levelField.setToolTipText(StringDecoder.res(new PackedString(new long[]{-1510189157064432339L,
                -1671023232269818798L, -706436147743900393L, -1303766759093608270L}).toString()));
        levelField.addActionListener(this);
        levelField.addFocusListener(this);
        c.gridx = 1;
        layout.setConstraints(levelField, c);
        getContentPane().add(levelField);

        // The ticks are labelled every 100 slider units, which is every 10 in field units because
        // the slider holds level × 10; the -300 tick reads -30.
        Hashtable levelTable = new Hashtable();
        levelTable.put(-400, new SliderLabel("-40"));
        levelTable.put(-300, new SliderLabel("-30"));
        levelTable.put(-200, new SliderLabel("-20"));
        levelTable.put(-100, new SliderLabel("-10"));
        levelTable.put(0, new SliderLabel("0"));
        // The initial -100 is overwritten by refreshControls at the end of the constructor.
        levelSlider = new JSlider(JSlider.HORIZONTAL, -400, 0, -100);
        levelSlider.setMajorTickSpacing(100);
        levelSlider.setMinorTickSpacing(20);
        levelSlider.setPaintTicks(true);
        levelSlider.setPaintLabels(true);
        levelSlider.setLabelTable(levelTable);
        levelSlider.setToolTipText(StringDecoder.res(new PackedString(new long[]{-1510189157064432339L,
                -1671023232269818798L, -706436147743900393L, -1303766759093608270L}).toString()));
        levelSlider.addChangeListener(this);
        c.gridx = 2;
        c.weightx = 1;
        layout.setConstraints(levelSlider, c);
        getContentPane().add(levelSlider);

        cancelButton = new JButton(StringDecoder.res(new PackedString(new long[]{1954889766959634307L,
                9174140295322044662L}).toString()));
        cancelButton.addActionListener(this);
        c.gridx = 3;
        c.weightx = 0;
        c.insets.right = 5;
        layout.setConstraints(cancelButton, c);
        getContentPane().add(cancelButton);

        tempLabel = new JLabel(StringDecoder.res(new PackedString(new long[]{-5102705507629586394L,
                -2667166993630500L}).toString()));
        c.gridx = 0;
        c.gridy = 2;
        c.insets.right = 0;
        layout.setConstraints(tempLabel, c);
        getContentPane().add(tempLabel);

        panField = new JTextField(5);
        panField.setToolTipText(StringDecoder.res(new PackedString(new long[]{4371058021790750686L,
                2071018061050116861L, -8830724521012464486L}).toString()));
        panField.addActionListener(this);
        panField.addFocusListener(this);
        c.gridx = 1;
        layout.setConstraints(panField, c);
        getContentPane().add(panField);

        Hashtable panTable = new Hashtable();
        panTable.put(-100, new SliderLabel(new PackedString(new long[]{-2880986064194657633L,
                4517624969480001215L}).toString()));
        panTable.put(-50, new SliderLabel(new PackedString(new long[]{-717152293495152878L,
                8017842644143635164L}).toString()));
        panTable.put(0, new SliderLabel(new PackedString(new long[]{-4470476516276673077L,
                5555952949625345054L}).toString()));
        panTable.put(50, new SliderLabel(new PackedString(new long[]{3990978203087430604L,
                517570022216033175L}).toString()));
        panTable.put(100, new SliderLabel(new PackedString(new long[]{-6880434743642536019L,
                -6099055385138105950L}).toString()));
        // Orientation 0 is JSlider.HORIZONTAL; the range -100..100 is pan × 100.
        panSlider = new JSlider(0, -100, 100, 0);
        panSlider.setMajorTickSpacing(50);
        panSlider.setMinorTickSpacing(10);
        panSlider.setPaintTicks(true);
        panSlider.setPaintLabels(true);
        panSlider.setLabelTable(panTable);
        panSlider.setToolTipText(StringDecoder.res(new PackedString(new long[]{-722903183703695107L,
                -1251161124791508756L, 2929400642373025619L}).toString()));
        panSlider.addChangeListener(this);
        c.gridx = 2;
        c.weightx = 1;
        layout.setConstraints(panSlider, c);
        getContentPane().add(panSlider);

        // State is assigned only after every control exists, because refreshControls writes to all
        // four widgets.
        this.presets = presets;
        presetMode = mode;
        presetChannel = channel;
        this.level = level;
        this.pan = pan;
        confirmed = false;

        refreshControls();

        // Installed after the controls are built, since the policy reads them whenever focus
        // moves.
        this.setFocusTraversalPolicy(new DialogFocusPolicy2(this));
        pack();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // On Enter in the level field, a valid number is applied at once. Anything else moves
        // focus to the slider, so the field loses focus, and focusLost then shows the error and
        // pulls focus back.
        if (e.getSource() == levelField)
        {
            try
            {
                final float enteredFieldValue = Float.parseFloat(levelField.getText());

                if (enteredFieldValue < -40 || enteredFieldValue > 0)
                {
                    levelSlider.grabFocus();
                }
                else
                {
                    level = enteredFieldValue;
                    refreshControls();
                }
            }
            catch (NumberFormatException nfe)
            {
                levelSlider.grabFocus();
            }
        }
        else if (e.getSource() == panField)
        {
            try
            {
                // The field shows pan × 100, so typing 25 gives 0.25, while 150 gives 1.5 and is
                // rejected.
                final float enteredFieldValue = (float)Float.parseFloat(panField.getText()) / 100f;

                if (enteredFieldValue < -1 || enteredFieldValue > 1)
                {
                    panSlider.grabFocus();
                }
                else
                {
                    pan = enteredFieldValue;
                    refreshControls();
                }
            }
            catch (NumberFormatException nfe)
            {
                panSlider.grabFocus();
            }
        }
        else if (e.getSource() == okButton)
        {
            // With no selection (index -1), OK does nothing and the dialog stays open.
            int index = presetBox.getSelectedIndex();

            if (index < 0)
            {
                return;
            }

            // The preset's sampleSize and channels become the returned mode and channel, the
            // reverse of the constructor's preselection.
            presetMode = presets.getInstrument(index).sampleSize;
            presetChannel = presets.getInstrument(index).channels;
            confirmed = true;
            dispose();
        }
        else if (e.getSource() == cancelButton)
        {
            confirmed = false;
            dispose();
        }

    }

    @Override
    public final void focusGained(FocusEvent e)
    {
    }

    @Override
    public final void focusLost(FocusEvent e)
    {
        // Validates the entry when the field loses focus. An out-of-range or unparsable entry
        // shows an error and returns focus to the field. refreshControls then restores the text to
        // the last accepted level, because level was left unchanged.
        if (e.getSource() == levelField)
        {
            try
            {
                final float enteredFieldValue = Float.parseFloat(levelField.getText());

                if (enteredFieldValue < -40 || enteredFieldValue > 0)
                {
                    JOptionPane.showMessageDialog(
                        this,
                        StringDecoder.res(new PackedString(new long[]{257312679122593613L, 7936489067468602544L,
                                6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
                            + " -40 "
                            + StringDecoder.res(new PackedString(new long[]{6843002327063790989L,
                                2536880651470991020L}).toString()) + " 0",
                        StringDecoder.res(new PackedString(new long[]{-832321977300731423L,
                                -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE
                    );
                    levelField.grabFocus();
                    refreshControls();
                }
                else
                {
                    level = enteredFieldValue;
                    refreshControls();
                }
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(
                    this,
                    StringDecoder.res(new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L,
                            -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    StringDecoder.res(new PackedString(new long[]{-832321977300731423L,
                            -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE
                );
                refreshControls();
                levelField.grabFocus();
            }
        }
        else if (e.getSource() == panField)
        {
            try
            {
                // Same as the level branch but with bounds -1..1 after dividing by 100; the
                // message quotes -100 and 100 because those are the units typed.
                final float enteredFieldValue = (float)Float.parseFloat(panField.getText()) / 100f;

                if (enteredFieldValue < -1 || enteredFieldValue > 1)
                {
                    JOptionPane.showMessageDialog(
                        this,
                        StringDecoder.res(new PackedString(new long[]{257312679122593613L, 7936489067468602544L,
                                6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
                            + " -100 "
                            + StringDecoder.res(new PackedString(new long[]{6843002327063790989L,
                                2536880651470991020L}).toString()) + " 100",
                        StringDecoder.res(new PackedString(new long[]{-832321977300731423L,
                                -5151116108266720965L}).toString()),
                        JOptionPane.ERROR_MESSAGE
                    );
                    panField.grabFocus();
                    refreshControls();
                }
                else
                {
                    pan = enteredFieldValue;
                    refreshControls();
                }
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(
                    this,
                    StringDecoder.res(new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L,
                            -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()),
                    StringDecoder.res(new PackedString(new long[]{-832321977300731423L,
                            -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE
                );
                refreshControls();
                panField.grabFocus();
            }
        }
    }

    @Override
    public final void stateChanged(ChangeEvent e)
    {
        if (e.getSource() == levelSlider)
        {
            // Only changes made while the slider has focus are taken. setValue calls from
            // refreshControls on an unfocused slider also fire this event, and without this check
            // they would overwrite level with the slider's coarser value.
            if (levelSlider.hasFocus())
            {
                // A slider value of -125 gives level -12.5.
                level = (float)levelSlider.getValue() / 10f;
                refreshControls();
            }
        }
        else if (e.getSource() == panSlider)
        {
            if (panSlider.hasFocus())
            {
                pan = (float)panSlider.getValue() / 100f;
                refreshControls();
            }
        }

    }

    /**
     * Rewrites both widgets of each pair from level and pan. When called from stateChanged, the
     * slider already holds the new value, so setValue fires no further change event and the update
     * does not loop.
     */
    private void refreshControls()
    {
        levelField.setText(Float.toString((float)RoundingUtil.round(level, 1)));
        // level × 10 is passed through RoundingUtil.round with 0 and cast to int to get the slider
        // position; a level of -12.5 gives -125.
        levelSlider.setValue((int)RoundingUtil.round(level * 10, 0));
        // The field and slider share the same pan × 100 integer, so a pan of 0.5 shows as 50 in
        // both.
        panField.setText(Integer.toString((int)RoundingUtil.round(pan * 100, 0)));
        panSlider.setValue((int)RoundingUtil.round(pan * 100, 0));
    }

}
