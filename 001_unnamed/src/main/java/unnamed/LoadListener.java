package unnamed;

/**
 * How a clip draws its waveform once loaded.
 */
public final class LoadListener {

  public boolean drawPeaks;

  public LoadListener() {
    drawPeaks = true;
  }
}
