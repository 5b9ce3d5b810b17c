package unnamed;

import java.util.Vector;

/**
 * Host under the names the loop document (autoSave, onTrackAdded, onTrackRemoved) and the MIDI
 * editor (setPlaying, isEditable, addTrackEvent, removeTrackEvent, getSelectedEvents) use; each
 * implementer overrides its own names.
 */
public interface SequenceHost extends Host {

  default void autoSave(boolean saveAs) {
  }

  default void setPlaying(boolean playing) {
  }

  default boolean isEditable() {
    return true;
  }

  default void onTrackAdded(TriangleMarker marker) {
  }

  default void addTrackEvent(TriangleMarker marker) {
  }

  default void onTrackRemoved(TriangleMarker marker) {
  }

  default void removeTrackEvent(TriangleMarker marker) {
  }

  default Vector getSelectedEvents() {
    // The default is an empty vector, never null.
    return new Vector(0);
  }

  @Override
  default void refresh(boolean force) {
    // Both names get the flag. Their defaults do nothing, so only the one an implementer overrides
    // has an effect.
    autoSave(force);
    setPlaying(force);
  }

  @Override
  default boolean isReady() {
    return isEditable();
  }

  @Override
  default void onChange(TriangleMarker marker) {
    onTrackAdded(marker);
    addTrackEvent(marker);
  }

  @Override
  default Vector getItems() {
    return getSelectedEvents();
  }

  @Override
  default void onRemove(TriangleMarker marker) {
    onTrackRemoved(marker);
    removeTrackEvent(marker);
  }
}
