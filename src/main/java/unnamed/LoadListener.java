package unnamed;

/**
 * How a clip draws its waveform once loaded.
 */
public final class LoadListener {

  public boolean drawPeaks;
  /** Set while the wave editor shows its alternate view (not centered). */
  public boolean alternateView;

  /**
   * Peaks are drawn by default, and alternateView starts false.
   */
  public LoadListener() {
    drawPeaks = true;
  }
}
