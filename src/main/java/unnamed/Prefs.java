package unnamed;

/**
 * Two levels and a flag, with shared default values.
 */
public final class Prefs
{
  // ===================
  // Public Fields
  // ===================
  public double levelA = 0.0;
  
  /**
   * Instance fields start at zero and false; the static defaults below are not applied to them
   * here.
   */
  public boolean enabled = false;
  
  public double levelB = 0.0;
  
  // ===================
  // Static Fields
  // ===================
  /**
   * The default level.
   */
  public static double defaultLevel = 30.0;

  /** Pixels per second of the MIDI editor's grid, set with its snap points. */
  public static double scale = 30.0;
  
  /**
   * The default mode.
   */
  public static int defaultMode = 2;
} // class Prefs
