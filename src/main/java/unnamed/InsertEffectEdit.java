/*
 * Applies an effect insertion: after the base record reads its data, the setting held in effect is
 * inserted at slot in the panel's chain while the chain lock is held, and the panel list is then
 * refreshed at that slot.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

final class InsertEffectEdit extends EffectRecord
{
  private EffectChainPanel editor;

  /**
   * Constructor
   */
  public InsertEffectEdit(EffectChainPanel editor, int index, EffectSetting setting)
  {
    super(0, index, setting);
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
    editor.chain.lock.lock();
    try
    {
      editor.chain.effects.insertElementAt(effect, slot);
    }
    catch (Exception e)
    {
      // An out-of-range slot ends up here; it is only logged, and the list is still refreshed and
      // true returned.
      Logger.log(new PackedString(new long[] {
        -1903403012583044613L, 1787571825310048396L,
        7856534827458672855L, 2668036893088043352L,
        650742753390534284L, 4064589491120894968L,
        1883589639677321753L, -1127539930499489185L }).toString() + e);
    }
    finally
    {
      editor.chain.lock.unlock();
    }

    editor.updateList(editor.chain.effects, slot);
    return true;
  }
}
