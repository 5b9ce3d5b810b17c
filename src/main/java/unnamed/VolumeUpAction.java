/*
 * Raises the level by 1: the level field's number is increased, clamped to -40..40, rounded by
 * RoundingUtil.round with 1, then shown in the field, set on the slider in tenths and applied to
 * the chain without an undo entry.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class VolumeUpAction extends AbstractAction
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  VolumeUpAction(EffectChainPanel editor)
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
      // E.g. 39.5 becomes 40.5 and is clamped to 40; the slider then gets 400.
      num = (float)(RoundingUtil.round(Math.min(40, Math.max(num + 1, -40)), 1));
      editor.levelField.setText(String.valueOf(num));
      editor.levelSlider.setValue((int)(num * 10));
      editor.chain.setVolume(num, false);
    }
    catch (NumberFormatException ignore)
    {
    }
  }
}
