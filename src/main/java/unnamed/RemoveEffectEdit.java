/*
 * Removes the effect at index second from the panel's chain: after the base record reads its data,
 * the panel's dialogs are closed, the entry is removed under the chain lock, and the list is
 * refreshed at that index.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class RemoveEffectEdit extends IntPair
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  public RemoveEffectEdit(EffectChainPanel editor, int index)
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

    editor.closeDialogs();

    // Do the actual change
    editor.chain.lock.lock();
    try
    {
      editor.chain.effects.remove(second);
    }
    catch (Exception e)
    {
      // An invalid index is only logged; the list is still refreshed and true returned.
      Logger.log(new PackedString(new long[] {
        7156467430936650991L, 6765922925332235890L,
        6647995628853073282L, -6906352463212597951L,
        2029891345710271424L, 5629741164941688093L,
        -3730196263327736205L, -3078484123099443551L }).toString() + e);
    }
    finally
    {
      editor.chain.lock.unlock();
    }

    editor.updateList(editor.chain.effects, second);
    return true;
  }
}
