/*
 * Lowers the level by 0.1: the level field's number is decreased, clamped to -40..40, rounded by
 * RoundingUtil.round with 1, then shown in the field, set on the slider in tenths and applied to
 * the chain without an undo entry.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class VolumeFineDownAction extends AbstractAction
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  VolumeFineDownAction(EffectChainPanel editor)
  {
    this.editor = editor;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      // Unparseable text is ignored and nothing changes.
      float num = Float.parseFloat(editor.levelField.getText());
      // The double difference is cast to float before clamping; e.g. -40.0 minus 0.1 is clamped
      // back to -40.0 and the slider gets -400.
      num = (float)(RoundingUtil.round(Math.min(40, Math.max((float)(num - 0.1), -40)), 1));
      editor.levelField.setText(String.valueOf(num));
      editor.levelSlider.setValue((int)(num * 10));
      editor.chain.setVolume(num, false);
    }
    catch (NumberFormatException ignore)
    {
    }
  }
}
