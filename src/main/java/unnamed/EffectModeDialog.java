/*
 * Modal dialog for picking one of three modes (0, 1 or 2) for an EffectSetting through three radio
 * buttons. The constructor lays out the radios beside an OK and a Cancel button, preselects the
 * radio that matches the setting's current mode, and binds two keystrokes to the cancel and apply
 * actions. OK or the apply keystroke runs apply, which records an undo entry if the mode changed,
 * stores the mode and sets confirmed. Cancel or its keystroke only clears confirmed. Both paths
 * dispose the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

public final class EffectModeDialog extends JDialog implements ActionListener {
   private JRadioButton offRadio;
   private JRadioButton onRadio;
   private JRadioButton autoRadio;
   private JButton okButton;
   private JButton cancelButton;
   /**
    * Only apply sets this to true; it is false after construction and after either cancel path.
    * Because the dialog is modal, setVisible blocks until dispose, so the value is final once
    * setVisible returns.
    */
   public boolean confirmed;
   private EffectSetting effectSetting;
   /**
    * Passed to UndoHistory.pushEntry together with eventType when apply records a mode change.
    */
   private int index;
   private byte eventType;

   public EffectModeDialog(EffectSetting effectSetting, int index, byte eventType, JFrame parent) {
      super(parent);
      // The key-binding actions are created first so they can be registered in the cancel button's
      // action map further down.
      CancelAction4 cancelAction = new CancelAction4(this);
      ApplyAction2 applyAction = new ApplyAction2(this);
      this.setTitle(StringDecoder.decode((new PackedString(new long[]{3821562060379664107L, 3234098630375604398L, -5810463347087917087L})).toString()));
      this.setModal(true);
      // 2 is DISPOSE_ON_CLOSE; closing the window this way leaves confirmed false, since only
      // apply sets it.
      this.setDefaultCloseOperation(2);
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.getContentPane().setLayout(layout);
      JPanel radioPanel = new JPanel();
      GridBagLayout radioLayout = new GridBagLayout();
      GridBagConstraints radioConstraints = new GridBagConstraints();
      radioPanel.setLayout(radioLayout);
      this.offRadio = new JRadioButton(StringDecoder.decode((new PackedString(new long[]{6002376750739118538L, -1708774390106510503L})).toString()));
      this.offRadio.addActionListener(this);
      this.offRadio.setToolTipText(StringDecoder.decode((new PackedString(new long[]{-4283184290065040915L, 2882510974709574818L, 6294376844735207386L, 6266301715157424795L})).toString()));
      radioConstraints.gridx = 0;
      radioConstraints.gridy = 0;
      radioConstraints.weightx = 1.0D;
      radioConstraints.weighty = 1.0D;
      // Anchor 18 is NORTHWEST and fill 2 is HORIZONTAL, so each radio sits at the top left of its
      // cell and stretches across the panel width.
      radioConstraints.anchor = 18;
      radioConstraints.fill = 2;
      radioLayout.setConstraints(this.offRadio, radioConstraints);
      radioPanel.add(this.offRadio);
      this.onRadio = new JRadioButton(StringDecoder.decode((new PackedString(new long[]{-71165787151059202L, 3406741889452459916L})).toString()));
      this.onRadio.addActionListener(this);
      this.onRadio.setToolTipText(StringDecoder.decode((new PackedString(new long[]{644939115628241265L, -3856471217383522407L, 1275254938594446822L, 7520453037154000786L, -5238183616490722008L})).toString()));
      // The same constraints object is reused for each radio, and only gridy and the top inset
      // change. This gives rows 0, 1 and 2, with 5 pixels above the second and third radio.
      radioConstraints.gridy = 1;
      radioConstraints.insets.top = 5;
      radioLayout.setConstraints(this.onRadio, radioConstraints);
      radioPanel.add(this.onRadio);
      this.autoRadio = new JRadioButton(StringDecoder.decode((new PackedString(new long[]{-52836954639422980L, -3629377365285354172L})).toString()));
      this.autoRadio.addActionListener(this);
      this.autoRadio.setToolTipText(StringDecoder.decode((new PackedString(new long[]{-4000592344091330567L, -377339275819286460L, -6309972570998239600L, 747004133993108681L, -5964208192403954860L})).toString()));
      radioConstraints.gridy = 2;
      radioLayout.setConstraints(this.autoRadio, radioConstraints);
      radioPanel.add(this.autoRadio);
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      constraints.anchor = 18;
      // Fill 1 is BOTH, so the radio panel grows in both directions inside column 0.
      constraints.fill = 1;
      constraints.insets.top = 5;
      constraints.insets.left = 5;
      constraints.insets.bottom = 5;
      layout.setConstraints(radioPanel, constraints);
      this.getContentPane().add(radioPanel);
      JPanel buttonPanel = new JPanel();
      GridBagLayout buttonLayout = new GridBagLayout();
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonPanel.setLayout(buttonLayout);
      this.okButton = new JButton(StringDecoder.decode((new PackedString(new long[]{-6006250167870616557L, 131258125024487571L})).toString()));
      this.okButton.addActionListener(this);
      buttonConstraints.gridx = 0;
      buttonConstraints.gridy = 0;
      buttonConstraints.weightx = 1.0D;
      buttonConstraints.weighty = 0.0D;
      buttonConstraints.anchor = 18;
      buttonConstraints.fill = 2;
      buttonLayout.setConstraints(this.okButton, buttonConstraints);
      buttonPanel.add(this.okButton);
      this.cancelButton = new JButton(StringDecoder.decode((new PackedString(new long[]{-1823352461708925059L, -3003056291544597919L})).toString()));
      this.cancelButton.addActionListener(this);
      // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so the keystroke fires wherever focus is inside the
      // dialog, not only on the cancel button. The input map links the keystroke to an action key,
      // and the action map links that same key to cancelAction. The two strings must be identical,
      // or the keystroke does nothing.
      this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new PackedString(new long[]{5450675795653878813L, -5110433111328035094L})).toString()), (new PackedString(new long[]{-8112903227930117771L, -9017715350354861785L, 4036492314039533187L})).toString());
      this.cancelButton.getActionMap().put((new PackedString(new long[]{-8112903227930117771L, -9017715350354861785L, 4036492314039533187L})).toString(), cancelAction);
      // A second keystroke goes through the same cancel button's maps but reaches applyAction, so
      // it commits the dialog like OK.
      this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke((new PackedString(new long[]{3056321961748962639L, 4771334500291951109L})).toString()), (new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L})).toString());
      this.cancelButton.getActionMap().put((new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L})).toString(), applyAction);
      buttonConstraints.gridy = 1;
      buttonConstraints.insets.top = 5;
      buttonLayout.setConstraints(this.cancelButton, buttonConstraints);
      buttonPanel.add(this.cancelButton);
      JPanel emptyPanel = new JPanel();
      // An empty panel in row 2 takes all spare vertical space (weighty 1, fill BOTH), which
      // pushes OK and Cancel to the top of their column.
      buttonConstraints.gridy = 2;
      buttonConstraints.weighty = 1.0D;
      buttonConstraints.fill = 1;
      buttonLayout.setConstraints(emptyPanel, buttonConstraints);
      buttonPanel.add(emptyPanel);
      // The button panel goes in column 1 with weightx 0, so spare width goes to the radio column.
      // It keeps the top, left and bottom insets set above and adds a right inset of 5.
      constraints.gridx = 1;
      constraints.weightx = 0.0D;
      constraints.insets.right = 5;
      layout.setConstraints(buttonPanel, constraints);
      this.getContentPane().add(buttonPanel);
      this.confirmed = false;
      this.effectSetting = effectSetting;
      // Mode 0 selects off, 1 selects on and 2 selects auto. Any other value leaves all three
      // radios unselected, and apply would then read mode 0.
      if(this.effectSetting.getMode() == 0) {
         this.offRadio.setSelected(true);
         this.onRadio.setSelected(false);
         this.autoRadio.setSelected(false);
      } else if(this.effectSetting.getMode() == 1) {
         this.offRadio.setSelected(false);
         this.onRadio.setSelected(true);
         this.autoRadio.setSelected(false);
      } else if(this.effectSetting.getMode() == 2) {
         this.offRadio.setSelected(false);
         this.onRadio.setSelected(false);
         this.autoRadio.setSelected(true);
      }

      this.index = index;
      // The undo entry that apply pushes carries this value together with index.
      this.eventType = (byte)1;
      this.pack();
   }

   /**
    * Maps the selected radio to a mode byte (off 0, on 1, auto 2) and falls back to 0 when none is
    * selected. An undo entry is pushed only when that mode differs from the setting's current
    * mode. It is pushed before setMode, while the setting still holds the old mode. For example,
    * with the setting in mode 1 and auto selected, apply pushes one entry and then stores 2. With
    * on still selected it pushes nothing, but it still sets confirmed and disposes.
    */
   public final void apply() {
      byte mode = 0;
      if(this.offRadio.isSelected()) {
         mode = 0;
      } else if(this.onRadio.isSelected()) {
         mode = 1;
      } else if(this.autoRadio.isSelected()) {
         mode = 2;
      }

      if(mode != this.effectSetting.getMode()) {
         Object[] undoData;
         (undoData = new Object[1])[0] = this.effectSetting;
         UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{7828102919891843518L, 6386326485813938563L, 7596865286117148090L, 2836393575660169711L})).toString()), this.eventType, this.index, null);
      }

      this.effectSetting.setMode(mode);
      this.confirmed = true;
      this.dispose();
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      if(e.getSource() == this.okButton) {
         this.apply();
      } else if(e.getSource() == this.cancelButton) {
         this.confirmed = false;
         this.dispose();
      } else if(e.getSource() == this.offRadio) {
         this.offRadio.setSelected(true);
         this.onRadio.setSelected(false);
         this.autoRadio.setSelected(false);
      } else if(e.getSource() == this.onRadio) {
         this.offRadio.setSelected(false);
         this.onRadio.setSelected(true);
         this.autoRadio.setSelected(false);
      } else if(e.getSource() == this.autoRadio) {
         this.offRadio.setSelected(false);
         this.onRadio.setSelected(false);
         this.autoRadio.setSelected(true);
      }

   }
}
