/*
 * Edits one EffectSetting through a ProfilePanel row of controls placed above the effect's own
 * panel. Each edit made through the controls (rename, preset load, order change, enable toggle)
 * records an undo entry tagged with the dialog's kind, flags and optional target index, then
 * changes the setting and notifies the handlers it was given. Presets are effect files looked up
 * in two directories. The dialog saves the current effect as a new preset, loads the selected one
 * or deletes it, keeping presetCombo and fileNames index-aligned. While open, it listens to the
 * effect's undo events and sits in openDialogs; closing the dialog ends both.
 */
package unnamed;

import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.UndoListener;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A dialog for editing a single effect setting: its name, presets, order and enabled state,
 * together with the effect's own panel. Listens for undo events of the effect and records them.
 */
public class EffectDialog extends JDialog
    implements UndoListener, ActionListener, FocusListener, ItemListener, WindowListener {
    public static Color highlightColor;

    /**
     * Widget row built in the constructor; DialogFocusPolicy reads its fields on every traversal
     * call.
     */
    ProfilePanel controls;
    /**
     * The effect's own editor panel, shown in the second grid row; its focus policy handles
     * traversal among its children.
     */
    JPanel effectPanel;
    public EffectSetting effect;
    /**
     * Told to refresh its items after each committed rename; may be null.
     */
    private ItemList2 changeHandler;
    /**
     * Notified after each committed rename; may be null.
     */
    private CompletionHandler completionHandler;
    /**
     * flags, targetIndex and kind are only passed through to the undo entries. A negative
     * targetIndex sends null instead of a one-element index array, e.g. 3 gives {3} and -1 gives
     * null.
     */
    private int flags;
    private int targetIndex;
    private byte kind;
    /**
     * Told after preset, order and recorded undo changes, always with false and the same target
     * array; may be null.
     */
    private SelectionListener listener;
    /**
     * Stays false while the constructor fills the controls, so events those updates may fire
     * record no undo entries.
     */
    private boolean initialized;
    /**
     * File names of the listed presets, suffix included, at the same indexes as presetCombo items.
     * After the last preset is deleted, the combo keeps only a disabled placeholder, which has no
     * entry here.
     */
    ArrayList fileNames;

    /**
     * Dialogs currently shown: each is added in windowOpened and removed in windowClosed.
     */
    public static Vector openDialogs;

    static {
        highlightColor = null;
    }

    /**
     * Builds the two-row layout and wires the controls to this dialog's listeners. It then
     * attaches to the effect and fills the controls, either from the selected preset (loadSel) or
     * from the setting itself. The focus policy and undo listener are in place before the fields
     * are filled, and initialized turns true only at the very end.
     */
    public EffectDialog(
        String key, EffectSetting effectSetting, String[] presets, ItemList2 itemList2, CompletionHandler chandler,
        boolean loadSel, int fl, int tidx, byte knd, SelectionListener listener, JFrame prompter
    ) {
        super(prompter);
        CloseAction2 closeAction = new CloseAction2(this);

        setTitle(effectSetting.getName());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initialized = false;
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        getContentPane().setLayout(gbl);
        this.controls = new ProfilePanel(this, key, effectSetting, presets);
        // These controls' action events go to actionPerformed, which dispatches on the event
        // source.
        this.controls.nameField.addActionListener(this);
        this.controls.nameField.addFocusListener(this);
        this.controls.browseButton.addActionListener(this);
        this.controls.refreshButton.addActionListener(this);
        this.controls.presetCombo.addActionListener(this);

        // optionCombo is optional; every use of it in this class is null-checked.
        if (this.controls.optionCombo != null) {
            this.controls.optionCombo.addActionListener(this);
        }

        // Row 0: the controls stretch horizontally but get no extra height, because weighty is 0.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        gbl.setConstraints(this.controls, gbc);
        getContentPane().add(this.controls);
        // key binding, active anywhere in the dialog, that closes the dialog
        this
            .controls
            .applyButton
            .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new PackedString(new long[]{-4875196597673286921L, -1251821322298757516L}).toString()),
                new PackedString(new long[]{-7073497784277985652L, -5027783557488933850L, -6388309106581853972L}).toString());
        // Maps the same action key to closeAction, so the bound keystroke disposes the dialog.
        this
            .controls
            .applyButton
            .getActionMap()
            .put(new PackedString(new long[]{-7073497784277985652L, -5027783557488933850L, -6388309106581853972L}).toString(), closeAction);
        // The panel must also implement EffectPanelInterface, because refreshFields casts it to
        // call updateData.
        this.effectPanel = (JPanel) effectSetting.getPanel();
        // Lets the panel's own focus policy order its children; DialogFocusPolicy delegates to
        // that policy.
        this.effectPanel.setFocusTraversalPolicyProvider(true);
        // Row 1 reuses the constraints, so it inherits fill, weightx and the side insets. weighty
        // 1 gives this panel all extra height, and a bottom inset closes the layout.
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.insets.top = 5;
        gbc.insets.bottom = 5;
        gbl.setConstraints(this.effectPanel, gbc);
        getContentPane().add(this.effectPanel);
        // effect must be set before refreshFields or loadSelected below read it.
        this.effect = effectSetting;
        ((Undo) this.effect.getEffect()).addUndoListener(this);
        this.changeHandler = itemList2;
        this.completionHandler = chandler;
        this.flags = fl;
        this.targetIndex = tidx;
        this.kind = knd;
        this.listener = listener;

        addWindowListener(this);
        this.setFocusTraversalPolicy(new DialogFocusPolicy(this));

        // loadSelected(false) reads the chosen preset without recording an undo entry and
        // refreshes the fields itself.
        if (loadSel) {
            loadSelected(false);
        } else {
            refreshFields();
        }
        this.pack();
        // From now on, combo events and the effect's undo events are recorded.
        initialized = true;
    }

    /**
     * Dispatches by event source. Each branch that changes the effect pushes an undo entry holding
     * the effect before applying the change and notifying listeners.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == this.controls.nameField) {
            // Renames only when the text differs. Committing the same name, or a rename already
            // applied on focus loss, adds no entry.
            if (!this.effect.getName().equals(this.controls.nameField.getText())) {
                UndoHistory.pushEntry(
                    new Object[]{this.effect}, StringDecoder.decode(new PackedString(new long[]{1783514672178999597L, 5414727581149169922L, 1551393023316347553L, 2437847956494372792L}).toString()),
                    this.kind, this.flags, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null)
                );
                this.effect.setName(this.controls.nameField.getText());

                if (this.changeHandler != null) {
                    this.changeHandler.refreshItems();
                }

                if (this.completionHandler != null) {
                    this.completionHandler.onComplete();
                }
            }
        } else if (evt.getSource() == this.controls.applyButton) {
            this.dispose();
        } else if (evt.getSource() == this.controls.browseButton) {
            // Saves the current effect as a preset file that the user picks in a save dialog.
            EffectDialog dialog = this;
            // An unset property gives the user's home.
            String dir = System.getProperty(new PackedString(new long[]{6964225517790746440L, 8981991415064911692L, -3034118559152752375L}).toString(), System.getProperty("user.home"));

            // Ensures exactly one separator before the two subdirectories are appended.
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }

            dir =
                dir
                    + new PackedString(new long[]{9073661137444419888L, -5391455137701235835L}).toString()
                    + File.separator
                    + new PackedString(new long[]{-6268900835374175022L, -7051011620932333651L}).toString()
                    + File.separator;
            File pdir = new File(dir);

            // If that directory is missing, the chooser opens in the directory under
            // SharedText.text instead.
            if (!pdir.exists()) {
                dir =
                    SharedText.text
                        + new PackedString(new long[]{-4574777467247465677L, -6446846177951170315L}).toString()
                        + File.separator;
            }

            // Turning accept-all off, adding the effect filter and turning accept-all back on
            // leaves the effect filter selected and listed ahead of the accept-all one.
            JFileChooser chooser = new JFileChooser(dir);
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(new ExtensionFileFilter2(dialog));
            chooser.setAcceptAllFileFilterUsed(true);
            int result = chooser.showSaveDialog(dialog);

            if (result == JFileChooser.APPROVE_OPTION) {
                String path = chooser.getSelectedFile().getPath();

                // Strips the effect suffix if the user typed it, then appends it, so the name ends
                // with it exactly once. With suffix S, both "name" and "nameS" become "nameS".
                if (path
                    .endsWith(
                        (new PackedString(new long[]{7115579866553505899L, -2110817711431657208L}).toString()
                            + dialog.effect.getEffect().getClass().getCanonicalName().toLowerCase()))
                ) {
                    path =
                        path
                            .substring(
                                0,
                                path
                                    .lastIndexOf(
                                        new PackedString(new long[]{7115579866553505899L, -2110817711431657208L}).toString()
                                            + dialog.effect.getEffect().getClass().getCanonicalName().toLowerCase()
                                    )
                            );
                }

                path =
                    path
                        + new PackedString(new long[]{7115579866553505899L, -2110817711431657208L}).toString()
                        + dialog.effect.getEffect().getClass().getCanonicalName().toLowerCase();
                File f = new File(path);
                boolean overwrite = false;

                if (f.exists()) {
                    // opts[1] is the preselected button.
                    String[] opts = new String[]{StringDecoder.decode(new PackedString(new long[]{-6127963458499673128L, -8598721115396338784L}).toString()), StringDecoder.decode(new PackedString(new long[]{2752875849733147744L, -5429747599228083649L}).toString())};
                    int o =
                        Dialogs
                            .showOptionDialog(
                                StringDecoder.decode(new PackedString(new long[]{-2834076193448350835L, -2305084587290305586L, -3853872250776810654L, -8586465891846027549L, 1616974647208635573L, -7743732099983668781L, -1467500828327294295L, 7898480602526625075L}).toString()),
                                StringDecoder.decode(new PackedString(new long[]{1223607239281752268L, -6921844651956637060L}).toString()),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE, null, opts,
                                opts[1]
                            );

                    // Only an explicit Yes overwrites; No or closing the prompt cancels.
                    if (o
                        != JOptionPane.YES_OPTION) {
                        return;
                    }

                    overwrite = true;
                }

                // try-with-resources closes the writer. An IOException from opening, writing or
                // flushing lands in the catch below.
                try (ObjectStringWriter e =
                    new ObjectStringWriter(new FileOutputStream(path))) {
                    dialog.effect.getEffect().writeObject(e);
                    e.flush();

                    // Only a file that did not exist before is added to the preset list.
                    if (!overwrite) {
                        // Keeps the part after the last separator; the property lookup falls back
                        // to File.separator. If none is found, lastIndexOf gives -1 and the whole
                        // path remains.
                        path =
                            path
                                .substring(path.lastIndexOf(System.getProperty(new PackedString(new long[]{-7029106813262319587L, -4298998660767578941L, -7126128838497239981L}).toString(), File.separator)) + 1);
                        // The combo shows the name without the suffix while fileNames keeps it,
                        // both at the new last index.
                        dialog.controls.presetCombo.addItem(path
                            .substring(0, path
                                .lastIndexOf(new PackedString(new long[]{7115579866553505899L, -2110817711431657208L}).toString()
                                    + dialog.effect.getEffect().getClass().getCanonicalName().toLowerCase())));
                        dialog.fileNames.add(path);
                    }

                    // A disabled combo holds only the placeholder, which has no fileNames entry.
                    // Removing it after the add moves the new preset to index 0, matching
                    // fileNames.
                    if (!dialog.controls.presetCombo.isEnabled()) {
                        dialog.controls.presetCombo.removeItemAt(0);
                    }

                    // Selecting the new entry fires the combo's action event. On the first save
                    // the combo is still disabled at this point, so loadSelected skips re-reading
                    // the file.
                    if (!overwrite) {
                        dialog.controls.presetCombo.setSelectedIndex(
                            dialog.controls.presetCombo.getItemCount() - 1);
                    }

                    dialog.controls.presetCombo.setEnabled(true);
                } catch (IOException ex) {
                    // The log and the user message both name the file that failed.
                    Logger.log(new PackedString(new long[]{8675182060753885237L, -2557635452532067411L, -7137887383236092208L, -1445301925680946168L, 3556301901110706397L, 7965280813579777614L}).toString() + ex);
                    Dialogs
                        .showMessage(
                            StringDecoder.decode(new PackedString(new long[]{6701901629904230131L, -5174274520269668600L, 426468002177798862L, -5327430115673861803L}).toString()) + " "
                                + f.getName(),
                            StringDecoder.decode(new PackedString(new long[]{2417294702365099312L, -7526096289425861052L}).toString()),
                            JOptionPane.ERROR_MESSAGE
                        );
                }
            }
        } else if (evt.getSource() == this.controls.refreshButton) {
            // Deletes the selected preset file once the user confirms.
            EffectDialog dialog = this;
            int index = this.controls.presetCombo.getSelectedIndex();

            if (index >= 0) {
                // Looks in the SharedText.text directory first, then in the user directory that
                // the save branch starts in.
                File f = new File(
                    SharedText.text
                        + new PackedString(new long[]{-4574777467247465677L, -6446846177951170315L}).toString()
                        + File.separator
                        + (String) dialog.fileNames.get(index)
                );

                // fall back to the second preset location
                if (!f.exists()) {
                    String dir = System.getProperty(new PackedString(new long[]{6964225517790746440L, 8981991415064911692L, -3034118559152752375L}).toString(), System.getProperty("user.home"));

                    if (!dir.endsWith(File.separator)) {
                        dir = dir + File.separator;
                    }

                    f =
                        new File(
                            dir
                                + new PackedString(new long[]{9073661137444419888L, -5391455137701235835L}).toString()
                                + File.separator
                                + new PackedString(new long[]{-6268900835374175022L, -7051011620932333651L}).toString()
                                + File.separator
                                + (String) dialog.fileNames.get(index));

                    // If the file is found in neither place, this reports it and leaves the list
                    // unchanged.
                    if (!f.exists()) {
                        Dialogs
                            .showMessage(
                                StringDecoder.decode(new PackedString(new long[]{1845305833932215710L, -1327506199999464980L, 3338092651313855362L, 8524128941716099493L, 3212337791212139852L}).toString()),
                                StringDecoder.decode(new PackedString(new long[]{-8468477786856527256L, 3573656466174560145L}).toString()),
                                JOptionPane.ERROR_MESSAGE
                            );
                        return;
                    }
                }

                String[] opts = new String[]{StringDecoder.decode(new PackedString(new long[]{4905070536375739874L, 9039588640452512919L}).toString()), StringDecoder.decode(new PackedString(new long[]{4330012930821752739L, -2602955454785080928L}).toString())};
                int o =
                    Dialogs
                        .showOptionDialog(
                            StringDecoder.decode(new PackedString(new long[]{-3334680656506835647L, -7397768858447527813L, 114690613599696109L, 3315432149602088018L, 6358098479701700589L, 4622373794454411694L}).toString())
                                + new PackedString(new long[]{1561978426440752490L, 5897863085346297076L}).toString()
                                + StringDecoder.decode(new PackedString(new long[]{-7681694471353256410L, 954554468082981422L, 7746890000341497895L, -758035671388975819L}).toString()),
                            StringDecoder.decode(new PackedString(new long[]{8463844991828205501L, 885930042501067039L}).toString()),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, opts,
                            opts[1]
                        );

                // Only an explicit Yes goes on with the delete.
                if (o
                    == JOptionPane.YES_OPTION) {
                    boolean status = FileCleaner.deleteFile(f, true);

                    // A failed delete is reported, but the entry is still removed from the list
                    // below.
                    if (!status) {
                        Dialogs
                            .showMessage(
                                StringDecoder.decode(new PackedString(new long[]{-104352422747156456L, -6512038061077438766L, -236086934024787937L, 5362187474106093937L}).toString()),
                                StringDecoder.decode(new PackedString(new long[]{-3736344419285399576L, -6915349700183024659L}).toString()),
                                JOptionPane.ERROR_MESSAGE
                            );
                    }

                    // If other presets remain, the entry is removed from both lists at the same
                    // index.
                    if (dialog.controls.presetCombo.getItemCount() > 1) {
                        dialog.controls.presetCombo.removeItemAt(index);
                        dialog.fileNames.remove(index);
                    } else {
                        // For the last preset (index 0, since the count is 1), a placeholder is
                        // added and the real item removed. This leaves a disabled combo holding
                        // only the placeholder and an empty fileNames.
                        dialog.controls.presetCombo.setEnabled(false);
                        dialog.controls.presetCombo
                            .addItem(StringDecoder.decode(new PackedString(new long[]{-8394429154465836082L, -5093559432216671963L}).toString()));
                        dialog.controls.presetCombo.removeItemAt(0);
                        dialog.fileNames.remove(0);
                    }
                }
            }
        } else if (evt.getSource() == this.controls.presetCombo) {
            // Skipped during construction; loadSelected(true) below records its own entry before
            // reading.
            if (this.initialized) {
                UndoHistory.pushEntry(
                    new Object[]{this.effect}, StringDecoder.decode(new PackedString(new long[]{-2109927079944035401L, -7926176779447580427L, -1664236159662452737L, 8025028811107189971L}).toString()),
                    this.kind, this.flags, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null)
                );
            }

            this.loadSelected(true);

            if (this.listener != null) {
                this.listener.onSelection(false, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null));
            }
        } else if (evt.getSource() == this.controls.optionCombo) {
            if (this.initialized) {
                UndoHistory.pushEntry(
                    new Object[]{this.effect}, StringDecoder.decode(new PackedString(new long[]{5015244360249088496L, 8773693385648649586L, 3018750888489466832L, -8838628013172432109L, 8408455031852293204L}).toString()),
                    this.kind, this.flags, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null)
                );
            }

            // The combo index is the order value; refreshFields maps it back with
            // setSelectedIndex(getOrder()).
            this.effect.setOrder(this.controls.optionCombo.getSelectedIndex());

            if (this.listener != null) {
                this.listener.onSelection(false, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null));
            }
        }
    }

    /**
     * Reads the selected preset file into the effect and refreshes the controls. It does nothing
     * when the combo is disabled (placeholder only) or nothing is selected. pushundo is false only
     * when called from the constructor.
     */
    private void loadSelected(boolean pushundo) {
        if (this.controls.presetCombo.isEnabled()) {
            int index = this.controls.presetCombo.getSelectedIndex();

            if (index < 0) {
                return;
            }

            if (pushundo) {
                UndoHistory.pushEntry(
                    new Object[]{this.effect}, StringDecoder.decode(new PackedString(new long[]{-8597664516967897973L, 2926663660966849192L, -4435407979051332644L, 7503397705055460611L}).toString()), this.kind,
                    this.flags, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null)
                );
            }

            // fileNames is index-aligned with the combo, so the selected index picks the file.
            String fileName = (String) this.fileNames.get(index);
            File f =
                new File(
                    SharedText.text
                        + new PackedString(new long[]{-4574777467247465677L, -6446846177951170315L}).toString()
                        + File.separator
                        + fileName
                );

            // fall back to the second preset location
            if (!f.exists()) {
                String dir = System.getProperty(new PackedString(new long[]{6964225517790746440L, 8981991415064911692L, -3034118559152752375L}).toString(), System.getProperty("user.home"));

                if (!dir.endsWith(File.separator)) {
                    dir = dir + File.separator;
                }

                dir = dir +
                    new PackedString(new long[]{9073661137444419888L, -5391455137701235835L}).toString()
                    + File.separator
                    + new PackedString(new long[]{-6268900835374175022L, -7051011620932333651L}).toString()
                    + File.separator + fileName;
                f = new File(dir);
            }

            // The fallback path is not checked for existence. A missing file surfaces as
            // FileNotFoundException, an IOException, and reaches the message below.
            try (ObjectStringReader e = new ObjectStringReader(new FileInputStream(f.getAbsolutePath()))) {
                this.effect.getEffect().readObject(e);
                // Refreshing after the read pushes the loaded values into the name, order and
                // enable controls and into the effect panel.
                this.refreshFields();
            } catch (IOException ex) {
                Logger.log(new PackedString(new long[]{-1622720988706265641L, -6368592643514977948L, 8246921817219324000L, 2318385868031836128L, -8986886546858365674L, -1481073779505899347L}).toString() + ex);
                Dialogs
                    .showMessage(
                        StringDecoder.decode(new PackedString(new long[]{2197924113499685487L, -4335921420108531094L, -2053432355996696866L, -1091377700078301555L}).toString()) + " " + fileName,
                        StringDecoder.decode(new PackedString(new long[]{2466085813187954509L, 7697875675725987921L}).toString()),
                        JOptionPane.ERROR_MESSAGE
                    );
            }
        }
    }

    public void focusGained(FocusEvent evt) {
    }

    /**
     * Commits a rename when the name field loses focus, with the same check and notifications as
     * pressing Enter in it.
     */
    public void focusLost(FocusEvent evt) {
        if (evt.getSource() == this.controls.nameField) {
            if (!this.effect.getName().equals(this.controls.nameField.getText())) {
                UndoHistory.pushEntry(
                    new Object[]{this.effect}, StringDecoder.decode(new PackedString(new long[]{7672572063525835604L, -2886489877851227120L, 5469039091264918173L, 2816544503223023195L}).toString()),
                    this.kind, this.flags, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null)
                );
                this.effect.setName(this.controls.nameField.getText());

                if (this.changeHandler != null) {
                    this.changeHandler.refreshItems();
                }

                if (this.completionHandler != null) {
                    this.completionHandler.onComplete();
                }
            }
        }
    }

    public void itemStateChanged(ItemEvent evt) {
        // The undo entry is recorded before setEnabled applies the toggle.
        if (evt.getSource() == this.controls.enableCheckBox) {
            this
                .undoStorageRequired(
                    new UndoEvent(this.effect, StringDecoder.decode(new PackedString(new long[]{-2300455053399998696L, -279869594868763699L, 1063219427580140649L, 5720731872875969829L}).toString()))
                );
            this.effect.setEnabled(this.controls.enableCheckBox.isSelected());
        }
    }

    /**
     * Copies the setting into the controls. Setting the option combo may fire its action event,
     * which the constructor tolerates by keeping initialized false.
     */
    public final void refreshFields() {
        this.controls.nameField.setText(this.effect.getName());

        if (this.controls.optionCombo != null) {
            this.controls.optionCombo.setSelectedIndex(this.effect.getOrder());
        }

        this.controls.enableCheckBox.setSelected(this.effect.isEnabled());
        ((EffectPanelInterface) this.effectPanel).updateData();
    }

    /**
     * Called by the effect's undo mechanism and by itemStateChanged. Records the event's source
     * and message with the dialog's tags, and ignores events until the constructor finishes.
     */
    public void undoStorageRequired(UndoEvent event) {
        if (this.initialized) {
            UndoHistory.pushEntry(
                new Object[]{event.getSource()}, event.getUndoMessage(), this.kind, this.flags, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null));

            if (this.listener != null) {
                this.listener.onSelection(false, (this.targetIndex >= 0 ? new int[]{this.targetIndex} : null));
            }
        }
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
        openDialogs.add(this);
    }

    public void windowClosing(WindowEvent event) {
    }

    public void windowIconified(WindowEvent e) {
    }

    /**
     * Runs after dispose, which covers the close button (DISPOSE_ON_CLOSE), the apply button and
     * the close action. Detaches from the effect, clears its panel and leaves openDialogs.
     */
    public void windowClosed(WindowEvent event) {
        ((Undo) this.effect.getEffect()).removeUndoListener(this);
        this.effect.setPanel((EffectPanelInterface) null);
        openDialogs.remove(this);
    }

    /**
     * Enables or disables every control except the name field and the apply button, plus every
     * JComponent inside the effect panel. Non-JComponent children, and everything under them, are
     * skipped.
     */
    public final void setControlsEnabled(boolean b) {
        this.controls.enableCheckBox.setEnabled(b);
        this.controls.presetCombo.setEnabled(b);

        if (this.controls.optionCombo != null) {
            this.controls.optionCombo.setEnabled(b);
        }

        this.controls.refreshButton.setEnabled(b);
        this.controls.browseButton.setEnabled(b);

        for (int i = 0; i < this.effectPanel.getComponentCount(); ++i) {
            if (this.effectPanel.getComponent(i) instanceof JComponent) {
                this.setEnabledRecursive((JComponent) this.effectPanel.getComponent(i), b);
            }
        }
    }

    /**
     * Depth-first: sets c, then recurses into each JComponent child.
     */
    private void setEnabledRecursive(JComponent c, boolean b) {
        c.setEnabled(b);

        for (int i = 0; i < c.getComponentCount(); ++i) {
            if (c.getComponent(i) instanceof JComponent) {
                this.setEnabledRecursive((JComponent) c.getComponent(i), b);
            }
        }
    }
}
