/*
 * Moves the effect at index second one place down in the panel's chain by swapping it with the
 * next entry under the chain lock, then refreshes the panel list at the moved effect's new index.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;

final class MoveEffectDownEdit extends IntPair
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  public MoveEffectDownEdit(EffectChainPanel editor, int index)
  {
    super(0, index);
    this.editor = editor;
  }

  @Override
  public final boolean readFrom(ReadInterface read)
  {
    if (!super.readFrom(read))
    {
      return false;
    }

    // Do the actual change
    Vector effects = editor.chain.effects;

    editor.chain.lock.lock();
    try
    {
      // Needs second + 1 to be a valid index; e.g. second 2 swaps entries 2 and 3 and the list is
      // refreshed at 3.
      EffectSetting temp = (EffectSetting)effects.get(second);
      effects.set(second, (EffectSetting)effects.get(second + 1));
      effects.set(second + 1, temp);
    }
    catch (Exception e)
    {
      // Failures are only logged; the list is still refreshed and true returned.
      Logger.log(new PackedString(new long[] {
        -942588144418946888L, 6507647993313245219L,
        6302977465016473489L, 7632467169452641971L,
        1895085563557552716L, -6186936478160362625L,
        3551655871403017407L, -3538258115456620619L }).toString() + e);
    }
    finally
    {
      editor.chain.lock.unlock();
    }

    editor.updateList(effects, second + 1);
    return true;
  }
}
