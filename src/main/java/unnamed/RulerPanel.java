package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Time ruler of a view (0 multitrack, 1 wave editor, 2 loop document, 3 MIDI editor): ticks and
 * seconds from offset, the time at the left edge.
 */
public final class RulerPanel extends JPanel {

  /**
   * The caller sets this time at the left edge, in seconds, and repaints.
   */
  public double offset;
  private byte view;

  public RulerPanel(byte view) {
    this.view = view;
    setBackground(Theme.backgroundColor);
    Theme.setMatteBorder(this, 0, 0, 1, 0);
  }

  /** Pixels per second of the given view. */
  public static double pixelsPerSecond(byte view) {
    // Views 0, 1 and 3 read their zoom from settings, view 2 is fixed at 30 px per second, and any
    // other byte takes the default branch.
    switch (view) {
      case 0: return Settings.paramOne.value;
      case 1: return Settings.paramTwo.value;
      case 2: return 30.0D;
      default: return Settings.paramThree.value;
    }
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    double pps = pixelsPerSecond(view);
    // One labelled tick every step seconds, with step a power of ten (or twice or five times one)
    // that keeps labels at least 60 px apart.
    double step = 0.001D;
    // pps must be positive, or this loop never ends. At 100 px per second the step climbs to 0.5
    // and stops at 1 s.
    for (int k = 0; step * pps < 60.0D; k++) {
      step *= k % 3 == 1 ? 2.5D : 2.0D;
    }
    g.setColor(Theme.textColor);
    g.setFont(Theme.smallFont);
    long first = (long) Math.floor(offset / step);
    for (long i = first; (i * step - offset) * pps < getWidth(); i++) {
      int x = (int) ((i * step - offset) * pps);
      g.drawLine(x, getHeight() - 6, x, getHeight());
      // Rounding to 3 decimals hides the float error that builds up in i * step.
      g.drawString(RoundingUtil.round(i * step, 3) + "", x + 2, getHeight() - 7);
    }
  }
}
