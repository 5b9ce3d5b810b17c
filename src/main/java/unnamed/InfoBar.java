package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Bar ruler of a view (0 multitrack, 1 wave editor): bar lines from the tempo and meter, and the
 * range from rangeStart to rangeEnd (seconds) that is dragged out on it. offset is the time at the
 * left edge. Its undo state is the tempo and meter.
 */
public final class InfoBar extends JPanel implements Persistable {

  public double offset;
  public double rangeStart;
  public double rangeEnd;
  private ClipInfo channelList;
  private byte view;

  public InfoBar(byte view) {
    this.view = view;
    channelList = new ClipInfo();
    setBackground(Theme.backgroundColor);
    Theme.setMatteBorder(this, 0, 0, 1, 0);
    MouseAdapter mouse = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        rangeStart = timeAt(e.getX());
        rangeEnd = rangeStart;
        repaint();
      }

      @Override
      public void mouseDragged(MouseEvent e) {
        // rangeEnd never falls below rangeStart, so dragging left of the press point leaves an
        // empty range that is not painted.
        rangeEnd = Math.max(rangeStart, timeAt(e.getX()));
        repaint();
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  private double timeAt(int x) {
    // Converts a pixel x to seconds, never below 0; for example offset 2.0 and x 100 at 50 pixels
    // per second give 4.0.
    return Math.max(0.0D, offset + x / RulerPanel.pixelsPerSecond(view));
  }

  /** The tempo and meter shown. */
  public final ClipInfo getChannelList() {
    return channelList;
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    double pps = RulerPanel.pixelsPerSecond(view);
    if (rangeEnd > rangeStart) {
      g.setColor(Theme.selectionColor);
      g.fillRect((int) ((rangeStart - offset) * pps), 0, (int) ((rangeEnd - rangeStart) * pps), getHeight());
    }
    g.setColor(Theme.textColor);
    g.setFont(Theme.smallFont);
    // Bar length in seconds from an interval in microseconds; for example 2000000 gives 2.0.
    double bar = channelList.getIntervalMicros() / 1000000.0D;
    // Starts at the last bar line at or before offset and stops at the first one past the right
    // edge. Labels count from 1, so bar index 0 is shown as 1.
    for (long i = (long) Math.floor(offset / bar); (i * bar - offset) * pps < getWidth(); i++) {
      int x = (int) ((i * bar - offset) * pps);
      g.drawLine(x, getHeight() - 5, x, getHeight());
      g.drawString(Long.toString(i + 1), x + 2, getHeight() - 6);
    }
  }

  @Override
  public final boolean writeTo(WriteInterface out) {
    return channelList.writeTo(out);
  }

  @Override
  public final boolean readFrom(ReadInterface in) {
    // On a failed read the ruler is not repainted.
    if (!channelList.readFrom(in)) {
      return false;
    }
    repaint();
    return true;
  }

  @Override
  public final boolean release() {
    return true;
  }
}
