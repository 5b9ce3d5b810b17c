/*
 * Turns a skin number into one of the skins 11 to 15 and stores it in skin. It then passes that
 * skin's dark flag to EffectSkin, GeneratorSkin and Theme, and sets Theme.themeMode to the skin's
 * offset from 11. Last, it installs the system look and feel, whichever skin was chosen. darkModes
 * and skinNames are parallel arrays of 16 entries, indexed by the stored skin number.
 */
package unnamed;

import com.evdelor.oreffect.EffectSkin;
import com.evdelor.orgenerator.GeneratorSkin;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Skin management for the application.
 *
 * スキン(テーマ)の管理
 */
public final class ThemeManager
{
  // ==========================
  // Static Members
  // ==========================
  // Per-skin data
  public static final boolean[]      darkModes      = new boolean[] { false, false, false, false, false, true, false, false, false, true, false, false, true, true, true, true };
  /**
   * Only indices 11 to 15 have names; entries 0 to 10 are empty and are never indexed after
   * applySkin runs.
   */
  public static final String[]       skinNames      = new String[] { "", "", "", "", "", "", "", "", "", "", "", new PackedString(new long[] { 1983392365013313245L, -2412128471123951504L, 3308735002975231753L } ).toString(), new PackedString(new long[] { -2362054003695899862L, 5884319560552713899L } ).toString(), new PackedString(new long[] { 2795427056902923640L, 845095201048693979L } ).toString(), new PackedString(new long[] { 6648289212094521030L, 5423370074774042440L, 7498690928950587643L } ).toString(), new PackedString(new long[] { -186938093966030882L, 2084367482300612927L } ).toString() };
  /**
   * After applySkin with an input from 0 to 15, this holds a value from 11 to 15.
   */
  public static int                  skin;

  /**
   * The highlight color for the application.
   */
  public static Color                highlightColor   = new Color(250, 200, 140);

  
  // =============================
  // Static Methods: Skin Manager
  // =============================
  /**
   * Apply the selected skin.
   *
   * @param  _skin  A skin number
   */
  public static void applySkin(int _skin)
  {
    // Map skin numbers 0 to 10 onto the skins 11 to 14.
    if (_skin == 0) _skin = 11;
    // The tests are separate ifs, not else-ifs. This works because every target is 11 or higher,
    // so no later test can match a rewritten value. For example, applySkin(6) becomes 12, and
    // darkModes[12] is true. Skin 15 is never a target and is reached only by passing 15 directly.
    // Inputs below 0 or above 15 are not remapped and make the darkModes lookup throw
    // ArrayIndexOutOfBoundsException.
    if (_skin == 1) _skin = 11;
    if (_skin == 2) _skin = 11;
    if (_skin == 3) _skin = 13;
    if (_skin == 4) _skin = 11;
    if (_skin == 5) _skin = 14;
    if (_skin == 6) _skin = 12;
    if (_skin == 7) _skin = 11;
    if (_skin == 8) _skin = 11;
    if (_skin == 9) _skin = 12;
    if (_skin == 10) _skin = 13;
    skin = _skin;
    
    // Pass the dark flag on to the effect and generator skins.
    EffectSkin.DARK = darkModes[skin];
    
    GeneratorSkin.DARK = darkModes[skin];
    // Gives 0 to 4 for skins 11 to 15; for example, skin 13 gives themeMode 2.
    Theme.themeMode = (byte) (skin - 11);
    // The same dark flag also switches Theme on, so only the dark skins 12 to 15 enable it.
    Theme.themeEnabled = darkModes[skin];

    // Enable the system look and feel.
    try
    {
      // This runs after all the flags are set, so a failure here leaves the new skin flags in
      // place. Per standard Swing behavior, components that already exist keep their old look
      // until their UI is updated.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }

    catch (ClassNotFoundException e)
    {
      // All four catch blocks are identical: each logs the exception, shows the same message and
      // returns normally, leaving the previous look and feel installed.
      Logger.log(new PackedString(new long[] { 9039778002882837318L, -7524565326885346482L, -3118409216886626117L, -5469849849096536978L, 6156832283767980900L } ).toString() + e);
      Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { 6279119784211100623L, -3356692341229064824L, -7692197659739256540L, -8647647221510063574L, 724971384769352943L, -7040320196998021061L, 5937027076700668057L } ).toString()),
                   StringDecoder.decode(new PackedString(new long[] { -6758597831307065115L, -8148560464910459846L } ).toString()), 0);
    }

    catch (InstantiationException e)
    {
      Logger.log(new PackedString(new long[] { 9039778002882837318L, -7524565326885346482L, -3118409216886626117L, -5469849849096536978L, 6156832283767980900L } ).toString() + e);
      Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { 6279119784211100623L, -3356692341229064824L, -7692197659739256540L, -8647647221510063574L, 724971384769352943L, -7040320196998021061L, 5937027076700668057L } ).toString()),
                   StringDecoder.decode(new PackedString(new long[] { -6758597831307065115L, -8148560464910459846L } ).toString()), 0);
    }

    catch (IllegalAccessException e)
    {
      Logger.log(new PackedString(new long[] { 9039778002882837318L, -7524565326885346482L, -3118409216886626117L, -5469849849096536978L, 6156832283767980900L } ).toString() + e);
      Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { 6279119784211100623L, -3356692341229064824L, -7692197659739256540L, -8647647221510063574L, 724971384769352943L, -7040320196998021061L, 5937027076700668057L } ).toString()),
                   StringDecoder.decode(new PackedString(new long[] { -6758597831307065115L, -8148560464910459846L } ).toString()), 0);
    }

    catch (UnsupportedLookAndFeelException e)
    {
      Logger.log(new PackedString(new long[] { 9039778002882837318L, -7524565326885346482L, -3118409216886626117L, -5469849849096536978L, 6156832283767980900L } ).toString() + e);
      Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { 6279119784211100623L, -3356692341229064824L, -7692197659739256540L, -8647647221510063574L, 724971384769352943L, -7040320196998021061L, 5937027076700668057L } ).toString()),
                   StringDecoder.decode(new PackedString(new long[] { -6758597831307065115L, -8148560464910459846L } ).toString()), 0);
    }
  } // applySkin(int)
} // class ThemeManager
