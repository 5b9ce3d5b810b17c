/*
 * Maps each Host callback onto the canvas's own method: refresh to setActive, isReady to hasClip,
 * onChange to addItem, onRemove to removeItem.
 */
package unnamed;

/**
 * Host under the names the wave editor's canvas uses.
 */
public interface ClipHost extends Host {

  void setActive(boolean active);

  boolean hasClip();

  void addItem(TriangleMarker marker);

  void removeItem(TriangleMarker marker);

  @Override
  default void refresh(boolean force) {
    setActive(force);
  }

  @Override
  default boolean isReady() {
    return hasClip();
  }

  @Override
  default void onChange(TriangleMarker marker) {
    addItem(marker);
  }

  @Override
  default void onRemove(TriangleMarker marker) {
    removeItem(marker);
  }
}
