package unnamed;

/**
 * Fixed sizes, in pixels, shared by the layouts of the track rows, channel strips and panels.
 */
public final class Dimensions {

  /**
   * Height of one track row or collapsed strip (a strip's controls end at y = 58); the same as
   * the session's track height, Settings.periodLength, so mixer strips line up with the tracks.
   */
  public static int rowHeight = Settings.periodLength;
  /** Extra height above a channel row's controls. */
  public static int headerHeight = 0;
  /** Gap between rows. */
  public static int spacing = 2;
  /** Gap between the strips of a strip list. */
  public static int rowSpacing = 2;
  /** Height of one item of the player panel. */
  public static int itemHeight = 30;
  /** Preferred height of a collapsed settings strip. */
  public static int panelHeight = 60;
  /** Preferred height of a channel panel. */
  public static int defaultHeight = 60;
  /** Width of one grid cell of a cell panel. */
  public static int cellWidth = 20;

  /**
   * Only static fields; never instantiated.
   */
  private Dimensions() {
  }
}
