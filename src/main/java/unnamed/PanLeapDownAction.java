/*
 * Lowers pan by ten hundredths: the balance field's integer drops by 10, is clamped to -100..100,
 * and is written back to the field, the slider and the chain as a fraction of 100, with no undo
 * entry.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanLeapDownAction extends AbstractAction
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  PanLeapDownAction(EffectChainPanel editor)
  {
    this.editor = editor;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      // Non-integer text is ignored and nothing changes.
      int num = Integer.parseInt(editor.balanceField.getText());
      --num;
      --num;
      --num;
      --num;
      --num;
      --num;
      --num;
      --num;
      --num;
      --num;
      // E.g. -95 drops to -105, is clamped to -100 and sets pan -1.0.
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
