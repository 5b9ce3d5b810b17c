/*
 * Shows three check boxes preset from AppSettings.layoutOptions, with OK and Cancel buttons beside
 * them. The check box states are read only when OK is pressed; the handler then pushes an undo
 * entry, copies the three states into AppSettings.layoutOptions and disposes the dialog. Cancel,
 * the bound key stroke and the window's close control all dispose the dialog and leave the
 * settings unchanged. One GridBagConstraints object, c, places both panels, so values set for the
 * left panel carry over to the right one unless they are reset.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The dialog for selecting display settings.
 *
 * 表示設定ダイアログ
 */
public final class OptionsDialog extends JDialog
implements ActionListener
{
  // ===================
  // Private Fields
  // ===================
  private JCheckBox  playSoundBox;
  /**
   * These boxes are read only in actionPerformed, and only when OK is pressed; toggling them
   * changes nothing until then.
   */
  private JCheckBox  showLabelBox;
  private JCheckBox  autoCloseBox;
  /**
   * actionPerformed compares event sources against these two references to tell the buttons apart.
   */
  private JButton    okButton;
  private JButton    cancelButton;

  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Build a new options dialog.
   *
   * @param  owner  An owner window
   */
  public OptionsDialog(JFrame owner)
  {
    super(owner);
    // Created before the layout so it can be registered for the Cancel key binding further down.
    OptionsCloseAction closeAction = new OptionsCloseAction(this);

    this.setTitle(StringDecoder.decode(new PackedString(new long[] { -2788426996425212490L, 396223750694766338L, -6989759371866554191L } ).toString()));
    // Closing the window through its frame disposes it without touching the settings, just like
    // Cancel.
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    GridBagLayout       gridbag = new GridBagLayout();
    GridBagConstraints  c       = new GridBagConstraints();
    // Two cells in one row: the check box panel at gridx 0 and the button panel at gridx 1.
    this.getContentPane().setLayout(gridbag);

    {
      // Set up the checkbox group.
      JPanel           boxPanel = new JPanel();
      GridBagLayout    gb       = new GridBagLayout();
      GridBagConstraints gc     = new GridBagConstraints();
      boxPanel.setLayout(gb);
      // These values stay on c and are also used for the button panel.
      c.weighty = 1;
      c.anchor  = GridBagConstraints.NORTHWEST;

      // Add some instructions.
      JLabel groupLabel = new JLabel(StringDecoder.decode(new PackedString(new long[] { -8330064805901377704L, 7227096509264888447L, -3095371318394731049L, -3340568610418550752L, -2307898257122131197L, -7911637443923707818L } ).toString()) + ":");
      gc.gridx     = 0;
      gc.gridy     = 0;
      gc.weightx   = 1;
      gc.weighty   = 1;
      gc.fill      = GridBagConstraints.HORIZONTAL;
      gc.anchor    = GridBagConstraints.NORTHWEST;
      gb.setConstraints(groupLabel, gc);
      boxPanel.add(groupLabel);

      // Add the show-label box.
      showLabelBox = new JCheckBox(StringDecoder.decode(new PackedString(new long[] { 1499930127446370835L, -554523115665094736L, -8370893848440418197L, 4031391817090815978L } ).toString()));
      showLabelBox.setSelected(AppSettings.layoutOptions.showLabel);
      showLabelBox.setToolTipText(StringDecoder.decode(new PackedString(new long[] { 7445679535012496150L, 636792945048305699L, -5522202367796796256L, 1240106899788241921L, 2795352405245624604L, -5700321882826343838L, -7622434387177424732L } ).toString()));
      // Top inset 5 and left inset 15 indent the boxes beneath the group label.
      gc.gridy    = 1;
      gc.insets.top = 5;
      gc.insets.left = 15;
      gb.setConstraints(showLabelBox, gc);
      boxPanel.add(showLabelBox);

      // Add the sound box.
      playSoundBox = new JCheckBox(StringDecoder.decode(new PackedString(new long[] { -3532540842618614815L, 4833895387034714869L, -5308309156258114317L, -1669407602663646983L, -130196415797320896L } ).toString()));
      playSoundBox.setSelected(AppSettings.layoutOptions.playSound);
      playSoundBox.setToolTipText(StringDecoder.decode(new PackedString(new long[] { -2779441091285320677L, 3539704203868464386L, -4358295431148637173L, 3543311303633194412L, 4757068217383219970L, 7332037498936592703L, 4330644521232868777L, 7113916393540226637L, 4938809236949221730L } ).toString()));
      gc.gridy    = 2;
      // Only the top inset is reset, so the left indent of 15 still applies to this box and the
      // next.
      gc.insets.top = 0;
      gb.setConstraints(playSoundBox, gc);
      boxPanel.add(playSoundBox);

      // Add the auto-close box.
      autoCloseBox = new JCheckBox(StringDecoder.decode(new PackedString(new long[] { -7237065655609955213L, -3352942547084712908L, -2601495890761518169L, 1836946372623448061L } ).toString()));
      autoCloseBox.setSelected(AppSettings.layoutOptions.autoClose);
      autoCloseBox.setToolTipText(StringDecoder.decode(new PackedString(new long[] { 7156246778477963497L, -6611177967669971024L, 4258130887672152500L, -789323591818369801L, -522797412283229387L, -641114883794814356L, -1218654779826348518L } ).toString()));
      gc.gridy    = 3;
      // The bottom inset is set only here, so only the last row gets the extra gap below it.
      gc.insets.bottom = 5;
      gb.setConstraints(autoCloseBox, gc);
      boxPanel.add(autoCloseBox);

      // Add checkbox panel to dialog.
      c.gridx = 0;
      c.gridy = 0;
      c.weightx = 1;
      // Left and top insets of 5, fill and anchor stay on c and are reused for the button panel.
      c.insets.left = 5;
      c.insets.top = 5;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.anchor = GridBagConstraints.NORTHWEST;
      gridbag.setConstraints(boxPanel, c);
      this.getContentPane().add(boxPanel);
    }

    {
      // Set up the button panel.
      JPanel           buttonPanel = new JPanel();
      GridBagLayout    bg          = new GridBagLayout();
      GridBagConstraints bc        = new GridBagConstraints();
      buttonPanel.setLayout(bg);
      // c.weighty is already 1 from the first block; setting it again keeps it fixed if that block
      // changes.
      c.weighty = 1;

      // Add the OK button.
      okButton = new JButton(StringDecoder.decode(new PackedString(new long[] { -5853913234531850383L, -2809621117103502607L } ).toString()));
      okButton.addActionListener(this);
      bc.gridx    = 0;
      bc.gridy    = 0;
      bc.weightx  = 1;
      bc.weighty  = 1;
      bc.anchor   = GridBagConstraints.NORTHWEST;
      bc.fill     = GridBagConstraints.HORIZONTAL;
      bg.setConstraints(okButton, bc);
      buttonPanel.add(okButton);

      // Add the Cancel button.
      cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[] { -4440295783249544884L, -8328609004663816400L } ).toString()));
      cancelButton.addActionListener(this);
      // Because this binding uses the WHEN_IN_FOCUSED_WINDOW map, the key stroke fires closeAction
      // from any focused component, and the dialog closes with no change.
      cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[] { -6173786613156680779L, 3470571962561206056L } ).toString()), new PackedString(new long[] { 6978015421282992945L, -1567014697395809720L, 3639392980326388208L } ).toString());
      cancelButton.getActionMap().put(new PackedString(new long[] { 6978015421282992945L, -1567014697395809720L, 3639392980326388208L } ).toString(), closeAction);
      // The Cancel button sits in row 1, below OK, with a gap of 5 and the same width rules.
      bc.gridy     = 1;
      bc.insets.top = 5;
      bg.setConstraints(cancelButton, bc);
      buttonPanel.add(cancelButton);

      // Add button panel to dialog.
      c.gridx = 1;
      // A weightx of 0 gives all extra width to the check box column, so the buttons keep their
      // preferred width.
      c.weightx = 0;
      c.insets.right = 5;
      gridbag.setConstraints(buttonPanel, c);
      this.getContentPane().add(buttonPanel);
    }

    // Sizes the dialog to the preferred sizes of both panels.
    this.pack();
  } // constructor(JFrame)


  // ==========================================
  // Interface Methods: Listeners
  // ==========================================
  /**
   * Capture button presses.
   *
   * @param  e  An event providing the source
   */
  public final void actionPerformed(ActionEvent e)
  {
    // Events from any other source fall through both branches and do nothing.
    if (e.getSource() == okButton)
    {
      // The entry is pushed before the three fields are overwritten below.
      UndoHistory.pushEntry(new Object[] { AppSettings.layoutOptions },
                            StringDecoder.decode(new PackedString(new long[] { -442234863191415632L, -2725608350346462974L, -7470586613304392185L, -2414872708709303923L } ).toString()),
                            (byte) -1, 0, null);

      // Check the checkboxes to determine the new UI settings.
      AppSettings.layoutOptions.playSound    = this.playSoundBox.isSelected();
      AppSettings.layoutOptions.showLabel    = this.showLabelBox.isSelected();
      AppSettings.layoutOptions.autoClose    = this.autoCloseBox.isSelected();

      // Disposing here also ends the dialog on the OK path; the new values are already stored by
      // then.
      this.dispose();
    }
    else if (e.getSource() == cancelButton)
      this.dispose();
  } // actionPerformed(ActionEvent)
} // class OptionsDialog
