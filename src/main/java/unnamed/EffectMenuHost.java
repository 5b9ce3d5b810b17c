package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Marker bar of a view (0 multitrack, 1 wave editor, 2 loop document, 3 MIDI editor): shows the
 * host's TriangleMarkers at their times from offset (the time at the left edge), and adds, edits,
 * moves and removes them through the host. The popup's items go to the view's listener.
 */
public final class EffectMenuHost extends JPanel implements Persistable, MouseListener, MouseMotionListener {

  public double offset;
  public EffectPopupMenu markerMenu;
  public TriangleMarker selected;
  private byte view;
  private Host host;
  /**
   * Time in seconds of the last press: the pressed marker's own time, or the time under the
   * pointer on the bar. addMarker places new markers here.
   */
  private double clickTime;
  /**
   * A drag sets this flag, and each press and release clears it, so the host is refreshed once per
   * drag rather than on every motion event.
   */
  private boolean moved;

  public EffectMenuHost(byte view, Host host, ActionListener listener) {
    this.view = view;
    this.host = host;
    setLayout(null);
    setBackground(Theme.backgroundColor);
    markerMenu = new EffectPopupMenu(this);
    if (listener != null) {
      markerMenu.firstItem.addActionListener(listener);
      markerMenu.secondItem.addActionListener(listener);
    }
    addMouseListener(this);
  }

  private double pixelsPerSecond() {
    return RulerPanel.pixelsPerSecond(view);
  }

  /**
   * Shows the given markers; the flags add this bar as their mouse and mouse-motion listener.
   */
  public final void showItems(Vector markers, boolean listen, boolean drag) {
    removeAll();
    selected = null;
    for (int i = 0; i < markers.size(); i++) {
      TriangleMarker marker = (TriangleMarker) markers.get(i);
      marker.selected = false;
      if (listen) {
        // Removing before adding keeps a marker from getting this bar twice as a listener when
        // showItems runs again on the same markers.
        marker.removeMouseListener(this);
        marker.addMouseListener(this);
      }
      if (drag) {
        marker.removeMouseMotionListener(this);
        marker.addMouseMotionListener(this);
      }
      add(marker);
    }
    revalidate();
    repaint();
  }

  @Override
  public final void doLayout() {
    for (Component c : getComponents()) {
      if (c instanceof TriangleMarker) {
        // Markers are 12 pixels wide, so subtracting 6 centers each one on its time. At value 3.0,
        // offset 1.0 and 50 pixels per second, x is 94 and the center is at 100.
        int x = (int) ((((TriangleMarker) c).value - offset) * pixelsPerSecond()) - 6;
        // Markers sit on the bottom edge; on a bar under 12 pixels high they start at the top
        // instead of above it.
        c.setBounds(x, Math.max(0, getHeight() - 12), 12, 12);
      }
    }
  }

  /**
   * The host's list is read again after refreshing, because adding or removing through the host
   * changes which markers exist.
   */
  private void changed() {
    host.refresh(true);
    showItems(host.getItems(), true, true);
  }

  /** Adds a marker at the last clicked time; false when the host takes none or it is cancelled. */
  public final boolean addMarker() {
    if (!host.isReady()) {
      return false;
    }
    // A null result means the dialog was cancelled; an empty text is still taken as the marker's
    // text.
    String text = JOptionPane.showInputDialog(host.getFrame(), "", "");
    if (text == null) {
      return false;
    }
    TriangleMarker marker = new TriangleMarker();
    marker.value = clickTime;
    marker.setText(text);
    host.onChange(marker);
    changed();
    return true;
  }

  /** Edits the selected marker's text; the old state can be undone. */
  public final boolean editMarker() {
    if (selected == null) {
      return false;
    }
    String text = JOptionPane.showInputDialog(host.getFrame(), "", selected.text);
    if (text == null) {
      return false;
    }
    ViewStateHolder holder = new ViewStateHolder(this);
    holder.state = selected;
    // The entry is pushed while the marker still holds its old text.
    UndoHistory.pushEntry(new Object[] { holder }, selected.text, view, 0, null);
    if (!host.getItems().contains(selected)) {
      // The host's markers are views of its document's (the MIDI editor's sequence): the document
      // takes the new text through the host, as a removed and an added marker.
      host.onRemove(selected);
      selected.setText(text);
      host.onChange(selected);
      changed();
      return true;
    }
    selected.setText(text);
    host.refresh(true);
    repaint();
    return true;
  }

  /** Removes the selected marker. */
  public final boolean removeMarker() {
    if (selected == null) {
      return false;
    }
    host.onRemove(selected);
    changed();
    return true;
  }

  /** Removes every marker of the host. */
  public final boolean clearMarkers() {
    // A copy is walked, so removals through the host cannot shift the entries still to be visited.
    Vector markers = new Vector(host.getItems());
    if (markers.isEmpty()) {
      return false;
    }
    for (int i = 0; i < markers.size(); i++) {
      host.onRemove((TriangleMarker) markers.get(i));
    }
    changed();
    return true;
  }

  @Override
  public final boolean writeTo(WriteInterface out) {
    try {
      out.writeDouble(offset);
      return true;
    } catch (IOException e) {
      Logger.log(e.toString());
      return false;
    }
  }

  @Override
  public final boolean readFrom(ReadInterface in) {
    try {
      offset = in.readDouble();
      return true;
    } catch (IOException e) {
      Logger.log(e.toString());
      return false;
    }
  }

  @Override
  public final boolean release() {
    return true;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    moved = false;
    if (e.getSource() instanceof TriangleMarker) {
      if (selected != null) {
        selected.selected = false;
      }
      selected = (TriangleMarker) e.getSource();
      selected.selected = true;
      clickTime = selected.value;
      repaint();
    } else {
      // With offset 2.0 and 50 pixels per second, a press at x 100 gives 4.0 seconds.
      clickTime = offset + e.getX() / pixelsPerSecond();
    }
    // The popup is placed in the coordinates of whichever component was pressed, the bar or a
    // marker.
    if (SwingUtilities.isRightMouseButton(e)) {
      markerMenu.show((Component) e.getSource(), e.getX(), e.getY());
    }
  }

  @Override
  public final void mouseDragged(MouseEvent e) {
    if (e.getSource() instanceof TriangleMarker && SwingUtilities.isLeftMouseButton(e)) {
      TriangleMarker marker = (TriangleMarker) e.getSource();
      // e.getX() is relative to the marker, whose center is at 6, so the time moves by the
      // pointer's distance from that center. At 50 pixels per second, x 16 adds 0.2 s. Times never
      // go below zero.
      marker.value = Math.max(0.0D, marker.value + (e.getX() - 6) / pixelsPerSecond());
      moved = true;
      doLayout();
      repaint();
    }
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    if (moved) {
      host.refresh(true);
      moved = false;
    }
  }

  @Override
  public final void mouseClicked(MouseEvent e) {
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
  }

  @Override
  public final void mouseExited(MouseEvent e) {
  }

  @Override
  public final void mouseMoved(MouseEvent e) {
  }
}
