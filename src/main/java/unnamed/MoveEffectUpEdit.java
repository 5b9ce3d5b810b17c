/*
 * Moves the effect at index second one place up in the panel's chain by swapping it with the
 * previous entry under the chain lock, then refreshes the panel list at the new index and notifies
 * the chain listener.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;

final class MoveEffectUpEdit extends IntPair
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  public MoveEffectUpEdit(EffectChainPanel editor, int index)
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
      // Needs second to be at least 1; e.g. second 2 swaps entries 1 and 2 and the list is
      // refreshed at 1.
      EffectSetting temp = (EffectSetting)effects.get(second);
      effects.set(second, (EffectSetting)effects.get(second - 1));
      effects.set(second - 1, temp);
    }
    catch (Exception e)
    {
      // Failures are only logged; the list is still refreshed and true returned.
      Logger.log(new PackedString(new long[] {
        -2910353407387937477L, 9187543616169731314L,
        -1737741666823583278L, -3757148713055086901L,
        -4894662517361114144L, -6920487674343178627L,
        7425935281119260007L, 5038930696580964494L,
        3584504443752491348L }).toString() + e);
    }
    finally
    {
      editor.chain.lock.unlock();
    }

    editor.updateList(effects, second - 1);

    // When a chain listener is set, it is called with false and null.
    if (editor.chainListener != null)
    {
      editor.chainListener.apply(false, null);
    }

    return true;
  }
}
