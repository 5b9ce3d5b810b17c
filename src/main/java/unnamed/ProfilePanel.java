/*
 * Builds the effect dialog's settings panel: a name field, a read-only software type field, a
 * preset chooser with browse and refresh buttons, an apply button, an enable checkbox and an
 * optional option combo. The constructor stores the effect settings in the dialog and then fills
 * the dialog's fileNames list by scanning two preset folders with ProfileFileFilter. That filter
 * reads the effect back through the dialog, so the settings must be assigned before the scan. The
 * dialog receives apply presses and checkbox changes, and other code reaches the controls through
 * the package-private fields.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ProfilePanel extends JPanel
{

    /**
     * effectSettings must not be null, because its name fills the name field. fx may be null, in
     * which case no option row is added.
     */
    public ProfilePanel(EffectDialog input, String softwareType, EffectSetting effectSettings, String fx[])
    {
        super();
        controller = input;
        // Must come before the folder scan, because ProfileFileFilter reads the effect through
        // controller.effect.
        input.effect = effectSettings;
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        // Each of the four labels joins a translated text with the same fixed, untranslated
        // suffix.
        JLabel effectNameLabel = new JLabel((
                StringDecoder.translate((new PackedString(new long[] {
                        -3774853841858586481L, 4657246874871895619L
                })).toString()) +
                (new PackedString(new long[] {
                        6694801256475812906L, -5736448693028829720L
                })).toString()));
        // Column 0 holds the labels, column 1 the fields and column 2 the apply button and
        // checkbox. Rows 0 to 3 hold name, type, presets and options.
        constraints.gridx = 0;
        constraints.gridy = 0;
        // One constraints object is reused for every component, because setConstraints stores a
        // copy. Any field not reset carries over, so weighty 1.0, the NORTHWEST anchor and
        // horizontal fill apply to every later component.
        constraints.weighty = 1.0D;
        constraints.weightx = 0.0D;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(effectNameLabel, constraints);
        add(effectNameLabel);
        nameField = new JTextField(effectSettings.getName());

        nameField.setToolTipText(StringDecoder.translate((new PackedString(
                        new long[] {
                                8987816764204171489L, 2853884255183137726L,
                                9148664710467401525L, 1979273622615197800L,
                                -7404290051857836338L
                        })
        ).toString()));

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0D;
        // A left inset of 5 separates each column-1 or column-2 control from its neighbour; labels
        // in column 0 reset it to 0.
        constraints.insets.left = 5;
        layout.setConstraints(nameField, constraints);
        add(nameField);
        JLabel browseLabel = new JLabel((
                StringDecoder.translate((new PackedString(
                        new long[] {
                                6570116000317819360L, -6453650576525880047L
                        })).toString())
                        + (new PackedString(
                        new long[] {
                                6694801256475812906L, -5736448693028829720L
                        })).toString()));
        // GridBagLayout falls back to this 20 by 35 minimum when the panel is too small for the
        // preferred sizes.
        browseLabel.setMinimumSize(new Dimension(20, 35));
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0D;
        // This top inset of 5 stays for every later row. Only the apply button, on row 0, sets it
        // back to 0, and the checkbox then restores it.
        constraints.insets.top = 5;
        constraints.insets.left = 0;
        layout.setConstraints(browseLabel, constraints);
        add(browseLabel);
        // Shows the software type for information only; it is disabled so it cannot be edited.
        JTextField typeField = new JTextField(softwareType);
        typeField.setEnabled(false);
        typeField.setToolTipText(StringDecoder.translate((new PackedString(
                        new long[] {
                                5670048649546301684L, 4568158512176739298L,
                                -2994886332602417967L, 870229812872902396L,
                                8861511237640683507L, 1741874343422928315L
                        })
        ).toString()));

        constraints.gridx = 1;
        constraints.weightx = 1.0D;
        constraints.insets.left = 5;
        layout.setConstraints(typeField, constraints);
        add(typeField);
        JLabel effectLabel = new JLabel((
                StringDecoder.translate((new PackedString(
                        new long[] {
                                -5007935636993095386L, 7881736922803692607L
                        })).toString())
                        + (new PackedString(
                        new long[] {
                                6694801256475812906L, -5736448693028829720L
                        })).toString()));
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 0.0D;
        constraints.insets.left = 0;
        layout.setConstraints(effectLabel, constraints);
        add(effectLabel);
        JPanel presetPanel = new JPanel();
        GridBagLayout presetLayout = new GridBagLayout();
        GridBagConstraints presetConstraints = new GridBagConstraints();
        presetPanel.setLayout(presetLayout);
        // The first preset folder is SharedText.text followed by a fixed subfolder name and a
        // separator.
        File fileLookup = new File((
                SharedText.text
                        + (new PackedString(
                        new long[] {
                                -4574777467247465677L, -6446846177951170315L
                        })).toString()
                        + File.separator));
        ProfileFileFilter filter = new ProfileFileFilter(this, input);
        String files[] = fileLookup.list(filter);
        // A new list replaces the dialog's fileNames each time a panel is built, so it holds only
        // this scan.
        input.fileNames = new ArrayList<String>(0);
        // File.list returns null when the folder is missing or cannot be read, and then no names
        // are added.
        if(files != null)
            for(int i = 0; i < files.length; i++)
                input.fileNames.add(files[i]);

        // Presets are also collected from a second folder, if it exists
        String str = System.getProperty((
                new PackedString(
                        new long[] {
                                6964225517790746440L, 8981991415064911692L,
                                -3034118559152752375L
                        })).toString(), System.getProperty("user.home"));
        // The base folder is a system property's value, or the user's home directory when the
        // property is unset. A trailing separator is added if missing so the two fixed subfolder
        // names join correctly.
        if(!str.endsWith(File.separator))
            str += File.separator;
        str += (new PackedString(
                new long[] {
                        9073661137444419888L, -5391455137701235835L
                })
        ).toString();
        str += File.separator;
        str += (new PackedString(
                new long[] {
                        -6268900835374175022L, -7051011620932333651L
                })
        ).toString();
        str += File.separator;
        fileLookup = new File(str);
        // Names from both folders go into one list, so a preset present in both appears twice.
        if(fileLookup.exists())
        {
            files = fileLookup.list(filter);
            for(int i = 0; i < files.length; i++)
                input.fileNames.add(files[i]);

        }
        // Sorted by plain String order, which is case-sensitive. Because presetVector is built
        // from this list in the same order, combo index i matches fileNames index i whenever
        // presets exist.
        Collections.sort(input.fileNames);
        Vector presetVector = new Vector(0);
        // The shown preset name is the text before the first dot, so "My.preset.file" shows as
        // "My".
        for(int i = 0; i < input.fileNames.size(); i++)
            presetVector.add(((String) input.fileNames.get(i)).substring(0, ((String) input.fileNames.get(i)).indexOf('.')));

        // With no presets, the combo shows a single translated placeholder and is disabled, so its
        // index 0 matches no entry in fileNames.
        if(presetVector.size() == 0)
        {
            presetVector.add(StringDecoder.translate((new PackedString(
                    new long[] {
                            -4297932608317009727L, 6022325359150469095L
                    })
            ).toString()));
            presetCombo = new JComboBox(presetVector);
            presetCombo.setEnabled(false);
        } else
        {
            presetCombo = new JComboBox(presetVector);
            // Starts on the first preset in sorted order.
            presetCombo.setSelectedIndex(0);
        }
        presetCombo.setToolTipText(StringDecoder.translate((new PackedString(
                        new long[] {
                                -7800412461660909528L, -4271228510378090574L,
                                -8867921897272214639L, -5575411785569353891L,
                                3165094380983662227L
                        })
        ).toString()));
        // The combo sizes itself to this prototype text rather than to its items, so long preset
        // names do not widen the panel.
        presetCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXX");
        presetConstraints.gridx = 0;
        presetConstraints.gridy = 0;
        presetConstraints.weightx = 1.0D;
        presetConstraints.weighty = 1.0D;
        presetConstraints.fill = GridBagConstraints.HORIZONTAL;
        presetConstraints.anchor = GridBagConstraints.NORTHWEST;
        presetLayout.setConstraints(presetCombo, presetConstraints);
        presetPanel.add(presetCombo);
        // The icon is a classpath resource next to this class. If it is absent, getResource
        // returns null and the ImageIcon constructor throws.
        browseButton = new JButton(new ImageIcon(getClass().getResource((
                new PackedString(
                        new long[] {
                                -1229781779554323176L, -2469946863965622969L,
                                3203684245657981361L, -6510831328306016593L,
                                -1969857464074402852L, 4122690485716261125L
                        })
        ).toString())));
        browseButton.setToolTipText(StringDecoder.translate((new PackedString(
                        new long[] {
                                -7876461167643131967L, -6473157489075113410L,
                                -5915347192871763311L, 3252416899916000864L,
                                1854237681765654259L, -7935074786560493598L
                        })
        ).toString()));
        browseButton.setPreferredSize(new Dimension(32, 32));
        // highlightColor is optional; when it is null the buttons keep the look-and-feel
        // background.
        if(EffectDialog.highlightColor != null)
            browseButton.setBackground(EffectDialog.highlightColor);
        presetConstraints.gridx = 1;
        presetConstraints.weightx = 0.0D;
        presetConstraints.insets.left = 5;
        presetLayout.setConstraints(browseButton, presetConstraints);
        presetPanel.add(browseButton);
        refreshButton = new JButton(new ImageIcon(getClass().getResource((
                new PackedString(
                        new long[] {
                                -4599894878817679391L, 8921888372615873851L,
                                -7017730472478481220L, 4466543446312025678L,
                                2373006929350686976L, -2228578813100203057L
                        })
        ).toString())));
        refreshButton.setToolTipText(StringDecoder.translate((new PackedString(
                        new long[] {
                                3923823466978993937L, 8041924703871439532L,
                                4346281419713159980L, -5857443965961593866L,
                                6301429644334642226L
                        })
        ).toString()));
        refreshButton.setPreferredSize(new Dimension(32, 32));
        if(EffectDialog.highlightColor != null)
            refreshButton.setBackground(EffectDialog.highlightColor);
        presetConstraints.gridx = 2;
        presetLayout.setConstraints(refreshButton, presetConstraints);
        presetPanel.add(refreshButton);
        // presetPanel takes column 1 of row 2, reusing gridy 2 and the top inset left over from
        // the earlier rows.
        constraints.gridx = 1;
        constraints.weightx = 1.0D;
        constraints.insets.left = 5;
        layout.setConstraints(presetPanel, constraints);
        add(presetPanel);
        applyButton = new JButton(StringDecoder.translate((new PackedString(
                new long[] {
                        2730707995420993264L, 3304723590984067529L
                })
        ).toString()));
        // Only the apply button and the checkbox are wired to the dialog in this class;
        // browseButton and refreshButton are exposed as fields.
        applyButton.addActionListener(input);
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx = 0.0D;
        // Puts the apply button at the top right, level with the name field and without the top
        // inset used by the lower rows.
        constraints.insets.top = 0;
        layout.setConstraints(applyButton, constraints);
        add(applyButton);
        enableCheckBox = new JCheckBox(StringDecoder.translate((
                new PackedString(
                        new long[] {
                                5504028368334067762L, 2500220685038840076L
                        })
        ).toString()));
        enableCheckBox.addItemListener(input);
        enableCheckBox.setToolTipText(StringDecoder.translate((new PackedString(
                        new long[] {
                                -1218371506340366275L, 1957982870751793750L,
                                -7350106683250520435L, 7011831972012143958L,
                                -4401234503124699088L, -8188575263939044002L,
                                -2180048999127725075L, -6773042513497970928L
                        })
        ).toString()));
        constraints.gridy = 2;
        constraints.insets.top = 5;
        layout.setConstraints(enableCheckBox, constraints);
        add(enableCheckBox);
        // Without fx there is no option row and optionCombo is null, so any code that reads it has
        // to check for null.
        if(fx != null)
        {
            JLabel optionLabel = new JLabel((
                    StringDecoder.translate((new PackedString(
                            new long[] {
                                    -5264013910140092381L,
                                    4149702021496528279L
                            })).toString())
                            + (new PackedString(
                            new long[] {
                                    6694801256475812906L,
                                    -5736448693028829720L
                            })).toString()));
            constraints.gridx = 0;
            constraints.gridy = 3;
            constraints.weightx = 0.0D;
            constraints.insets.left = 0;
            layout.setConstraints(optionLabel, constraints);
            add(optionLabel);
            // The fx entries become the combo items in the order given.
            optionCombo = new JComboBox(fx);
            constraints.gridx = 1;
            constraints.weightx = 1.0D;
            constraints.insets.left = 5;
            layout.setConstraints(optionCombo, constraints);
            add(optionCombo);
        } else
        {
            optionCombo = null;
        }
    }

    /**
     * Package-private so the dialog and other classes in the package can read and wire these
     * controls.
     */
    JTextField nameField;
    JComboBox presetCombo;

    JButton browseButton;
    JButton refreshButton;
    JComboBox optionCombo;
    JButton applyButton;
    JCheckBox enableCheckBox;
    /**
     * The dialog this panel belongs to; ProfileFileFilter reaches the current effect through it.
     */
    final EffectDialog controller;
}
