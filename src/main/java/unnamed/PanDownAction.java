/*
 * Lowers pan by one hundredth: the balance field's integer is decreased by 1, clamped to
 * -100..100, and written back to the field, the slider and the chain as a fraction of 100, with no
 * undo entry.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanDownAction extends AbstractAction
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  PanDownAction(EffectChainPanel editor)
  {
    this.editor = editor;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      // Text that is not an integer throws NumberFormatException, which is ignored, so nothing
      // changes.
      int num = Integer.parseInt(editor.balanceField.getText());
      --num;
      // E.g. -100 becomes -101, is clamped back to -100 and gives pan -1.0.
      num = (int)Math.min(100, Math.max(num, -100));
      editor.balanceField.setText(String.valueOf(num));
      editor.balanceSlider.setValue(num);
      editor.chain.setPan(num / 100.0f, false);
    }
    catch (NumberFormatException ignore)
    {
    }
  }
}
