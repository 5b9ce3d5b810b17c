package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Three on/off options shown in the options dialog.
 *
 * 各設定値を保持するデータ
 */
public final class FlagSettings implements Persistable
{
  /**
   * Set whether to play a sound.
   */
  public boolean playSound    = true;

  /**
   * Set whether to show the label.
   */
  public boolean showLabel    = true;

  /**
   * Set whether to close automatically.
   */
  public boolean autoClose    = true;
  

  // ==========================================
  // Interface Methods: Persistable
  // ==========================================
  /**
   * Write this object's options to the given output.
   *
   * @param  output  A destination
   *
   * @return True if the object was written successfully
   */
  public final boolean writeTo(WriteInterface output)
  {
    try
    {
      // The order of the three flags is the stored format and must match readFrom.
      output.writeBoolean(playSound);
      output.writeBoolean(showLabel);
      output.writeBoolean(autoClose);

      return true;
    } // try

    catch (IOException e)
    {
      Logger.log(new PackedString(new long[] { 4866707098233527472L, -7429986936225828497L, 3972499928608076154L, -7672150778615327692L, -3669716606461790688L } ).toString() + e);
      return false;
    } // catch
  } // writeTo(WriteInterface)


  /**
   * Read this object's options from the given input.
   *
   * @param  input  A source
   *
   * @return True if the object was read successfully 
   */
  public final boolean readFrom(ReadInterface input)
  {
    try
    {
      // A failure partway leaves the earlier flags already replaced.
      playSound = input.readBoolean();
      showLabel = input.readBoolean();
      autoClose = input.readBoolean();

      return true;
    } // try

    catch (IOException e)
    {
      Logger.log(new PackedString(new long[] { 5695765016121795576L, 4960353699921997100L, 8643369265198979166L, -6824862116590650824L, 7902008031053341579L } ).toString() + e);
      return false;
    }
  } // readFrom(ReadInterface)


  /**
   * Check whether this object is valid.
   *
   * @return True
   */
  public final boolean release()
  {
    // Every combination of the three flags is accepted.
    return true;
  } // validate()
} // class FlagSettings
