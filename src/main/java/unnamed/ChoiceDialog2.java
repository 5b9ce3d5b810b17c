/*
 * Modal dialog that asks the user to pick one of two options and reports the pick through the
 * public fields result and confirmed. The constructor builds a two-column grid, with the radio
 * buttons on the left and OK and Cancel stacked on the right, and binds two window-wide keystrokes
 * to cancel and confirm. OK, the confirm keystroke and OkAction3 all reach confirm, which maps the
 * selection to 1 or 2, sets confirmed and disposes the dialog. Cancel, the cancel keystroke and
 * CancelAction7 clear confirmed and dispose it. Because the dialog is modal, a caller that shows
 * it blocks until it is disposed and can then read both fields.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public final class ChoiceDialog2 extends JDialog implements ActionListener
{
  private JRadioButton firstOption, secondOption;
  private JButton okButton, cancelButton;

  /**
   * 1 when the first option was chosen and 2 for the second; it is set to 1 at construction and
   * changed only by confirm.
   */
  public byte result;
  /**
   * True only after confirm; closing the window with its close box leaves it false, since
   * DISPOSE_ON_CLOSE bypasses both handlers.
   */
  public boolean confirmed;

  public ChoiceDialog2(JFrame parent)
  {
    super(parent);

    // The actions are created up front so the keystroke bindings below reuse the same cancel and
    // confirm paths as the buttons.
    CancelAction7 cancelAction = new CancelAction7(this);
    OkAction3 okAction = new OkAction3(this);

    setTitle(StringDecoder.decode(new PackedString(new long[] {
        7395385095107302031L, 8773062708228786909L }).toString()));
    setModal(true);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    getContentPane().setLayout(gridBag);

    JPanel panel = new JPanel();
    GridBagLayout panelGridBag = new GridBagLayout();
    GridBagConstraints panelConstraints = new GridBagConstraints();
    panel.setLayout(panelGridBag);

    firstOption = new JRadioButton(StringDecoder.decode(new PackedString(new long[] {
        -71165787151059202L, 3406741889452459916L }).toString()));
    // The radio buttons are not in a ButtonGroup, so actionPerformed keeps one selected by hand;
    // clicking the already selected one would otherwise clear it.
    firstOption.addActionListener(this);
    firstOption
        .setToolTipText(StringDecoder
            .decode(new PackedString(new long[] { 644939115628241265L, -3856471217383522407L,
                1275254938594446822L, 7520453037154000786L, -5238183616490722008L }).toString()));
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 0;
    panelConstraints.weightx = 1.0;
    panelConstraints.weighty = 1.0;
    panelConstraints.anchor = GridBagConstraints.NORTHWEST;
    panelConstraints.fill = GridBagConstraints.HORIZONTAL;
    panelGridBag.setConstraints(firstOption, panelConstraints);
    panel.add(firstOption);

    secondOption = new JRadioButton(StringDecoder
        .decode(new PackedString(new long[] { -52836954639422980L, -3629377365285354172L }).toString()));
    secondOption.addActionListener(this);
    secondOption
        .setToolTipText(StringDecoder
            .decode(new PackedString(new long[] { -4000592344091330567L, -377339275819286460L,
                -6309972570998239600L, 747004133993108681L, -5964208192403954860L }).toString()));
    // panelConstraints is reused, so the second button keeps the column, weights, anchor and fill
    // of the first; only the row and a 5-pixel gap above it change.
    panelConstraints.gridy = 1;
    panelConstraints.insets.top = 5;
    panelGridBag.setConstraints(secondOption, panelConstraints);
    panel.add(secondOption);

    // The left panel takes all extra width (weightx 1) and fills its cell, with 5-pixel insets at
    // top, left and bottom.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets.top = 5;
    constraints.insets.left = 5;
    constraints.insets.bottom = 5;
    gridBag.setConstraints(panel, constraints);
    getContentPane().add(panel);

    panel = new JPanel();
    panelGridBag = new GridBagLayout();
    panelConstraints = new GridBagConstraints();
    panel.setLayout(panelGridBag);

    okButton = new JButton(StringDecoder
        .decode(new PackedString(new long[] { -6006250167870616557L, 131258125024487571L }).toString()));
    okButton.addActionListener(this);
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 0;
    panelConstraints.weightx = 1.0;
    panelConstraints.weighty = 0.0;
    panelConstraints.anchor = GridBagConstraints.NORTHWEST;
    panelConstraints.fill = GridBagConstraints.HORIZONTAL;
    panelGridBag.setConstraints(okButton, panelConstraints);
    panel.add(okButton);

    cancelButton = new JButton(StringDecoder.decode(
        new PackedString(new long[] { -1823352461708925059L, -3003056291544597919L }).toString()));
    cancelButton.addActionListener(this);
    // These bindings sit in the Cancel button's WHEN_IN_FOCUSED_WINDOW map, so they fire wherever
    // focus is in the dialog; each input-map value must equal the action-map key that follows,
    // which is why each packed string appears twice.
    cancelButton
        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(
            new PackedString(new long[] { 5450675795653878813L, -5110433111328035094L }).toString()),
            new PackedString(new long[] { -8112903227930117771L, -9017715350354861785L,
                4036492314039533187L }).toString());
    cancelButton
        .getActionMap()
        .put(
            new PackedString(new long[] { -8112903227930117771L, -9017715350354861785L,
                4036492314039533187L }).toString(),
            cancelAction);
    // This second keystroke is also registered on the Cancel button, but it maps to okAction, so
    // it confirms the dialog rather than cancelling it.
    cancelButton
        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(
            new PackedString(new long[] { 3056321961748962639L, 4771334500291951109L }).toString()),
            new PackedString(new long[] { -5902346023845788558L, 2495689099169058954L,
                -8213126741647803254L }).toString());
    cancelButton
        .getActionMap()
        .put(
            new PackedString(new long[] { -5902346023845788558L, 2495689099169058954L,
                -8213126741647803254L }).toString(),
            okAction);
    panelConstraints.gridy = 1;
    panelConstraints.insets.top = 5;
    panelGridBag.setConstraints(cancelButton, panelConstraints);
    panel.add(cancelButton);

    // An empty filler in row 2 with weighty 1 takes the spare height, keeping OK and Cancel at the
    // top of the column.
    JPanel fill = new JPanel();
    panelConstraints.gridy = 2;
    panelConstraints.weighty = 1.0;
    panelConstraints.fill = GridBagConstraints.BOTH;
    panelGridBag.setConstraints(fill, panelConstraints);
    panel.add(fill);

    // The right panel keeps its preferred width (weightx 0); constraints still carries the 5-pixel
    // top, left and bottom insets and now adds a right one, giving a 5-pixel margin on every side.
    constraints.gridx = 1;
    constraints.weightx = 0.0;
    constraints.insets.right = 5;
    gridBag.setConstraints(panel, constraints);
    getContentPane().add(panel);

    confirmed = false;
    result = 1;
    firstOption.setSelected(true);
    secondOption.setSelected(false);
    pack();
  }

  /**
   * Dispatches on the event source only; keystrokes never arrive here, because they go straight to
   * the bound actions.
   */
  public final void actionPerformed(ActionEvent actionevent)
  {
    if (actionevent.getSource() == okButton)
    {
      confirm();
      return;
    }
    if (actionevent.getSource() == cancelButton)
    {
      confirmed = false;
      dispose();
      return;
    }
    if (actionevent.getSource() == firstOption)
    {
      firstOption.setSelected(true);
      secondOption.setSelected(false);
      return;
    }
    if (actionevent.getSource() == secondOption)
    {
      firstOption.setSelected(false);
      secondOption.setSelected(true);
      return;
    }
  }

  /**
   * Reads the selection before disposing: result is 1 if the first option is selected and 2
   * otherwise.
   */
  public final void confirm()
  {
    if (firstOption.isSelected())
    {
      result = 1;
    }
    else
    {
      result = 2;
    }

    confirmed = true;
    dispose();
  }
}
