package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Persisted parameter settings.
 *
 * 各設定値を保持するデータ
 */
public final class Settings
{
  // ==========================
  // Parameters
  // ==========================
  public static SecondaryDefaults paramOne   = new SecondaryDefaults();
  /**
   * The three parameter holders are static, so each new Settings overwrites the same shared
   * values.
   */
  public static SecondaryDefaults paramTwo   = new SecondaryDefaults();
  public static SecondaryDefaults paramThree = new SecondaryDefaults();
  // Derived from paramThree in the constructor.
  public static double            derivedRate;
  public static PrimaryDefaults   ratio;
  public static int             periodLength  = 60;

  
  
  // ==========================
  // Miscellaneous Settings
  // ==========================
  public static int saveVersion              = 2;

  
  public static int   steps                   = 4;
  public static int  holdLength              = 45;
  public static int  fadeLength              = 25;
  
  
  public Settings()
  {
    paramOne.value   = 30.0;
    paramTwo.value  = 30.0;
    paramThree.value  = 30.0;
    // A new ratio object replaces any earlier one on every construction.
    ratio          = new PrimaryDefaults();
    
    ratio.value    = 14.0;
    periodLength  = 60;
    holdLength     = 45;
    // For the value 30.0 set above, the rate is 30 * 750000 / 1000000 = 22.5.
    derivedRate    = paramThree.value * 750000 / 1000000;
  } // constructor()


  // ==========================
  // Static Methods: I/O
  // ==========================
  /**
   * Save the settings.
   *
   * @param  w  An output to save settings to.
   *
   * @return True if the settings are successfully saved.
   */
  public static boolean save(WriteInterface w)
  {
    try
    {
      // The write order is the file format; load reads fields in exactly this order.
      w.writeInt(periodLength);
      w.writeInt(saveVersion);
      w.writeDouble(paramOne.value);
      w.writeDouble(paramTwo.value);
      w.writeDouble(paramThree.value);
      w.writeDouble(derivedRate);
      w.writeDouble(ratio.value);
      w.writeInt(steps);
      return true;
    } // try

    catch (IOException e)
    {
      Logger.log(new PackedString(new long[] { 8534982888070425989L, -6648679935533029852L, -8299488520323059241L, -7746866845524974034L, 6275852164703247292L } ).toString() + e);
      return false;
    }
  } // save(WriteInterface)

  
  /**
   * Load the settings.
   *
   * @param  r  An input to load settings from.
   *
   * @return True if the settings are successfully loaded.
   */
  public static boolean load(ReadInterface r)
  {
    try
    {
      // The stored period length is read but not applied.
      r.readInt();
      // The version read here replaces the current one for later saves.
      saveVersion         = r.readInt();
      paramOne.value      = r.readDouble();
      // The second parameter is read only when this shared value is at least 3.0, so the reader
      // must be set up to match the writer or every following field is misread.
      if (DoubleCodec.value >= 3.0)
        paramTwo.value = r.readDouble();
      paramThree.value   = r.readDouble();
      derivedRate         = r.readDouble();
      ratio.value         = r.readDouble();
      // A failure partway leaves the fields read so far already changed.
      steps               = r.readInt();
      
      return true;
    } // try

    catch (IOException e)
    {
      Logger.log(new PackedString(new long[] { 9176005049332071197L, 626249297593597641L, 5901866330243253905L, 4882757009595438321L, 5367151347628004825L } ).toString() + e);
      return false;
    }
  } // load(ReadInterface)
  
  
} // class Settings
