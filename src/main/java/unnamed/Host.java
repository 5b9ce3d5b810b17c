package unnamed;

import java.util.Vector;

import javax.swing.JFrame;

/**
 * The view that a marker bar (EffectMenuHost) shows markers for: it holds the markers, adds and
 * removes them, says whether markers can be placed now, and is told when they changed.
 */
public interface Host {

  /** The markers changed; the view stores or marks its document. */
  void refresh(boolean force);

  /** Whether markers can be added now. */
  boolean isReady();

  /** Adds a marker. */
  void onChange(TriangleMarker marker);

  /** The markers (TriangleMarker) to show. */
  Vector getItems();

  /** Removes a marker. */
  void onRemove(TriangleMarker marker);

  /** The frame that the marker dialogs belong to. */
  JFrame getFrame();
}
