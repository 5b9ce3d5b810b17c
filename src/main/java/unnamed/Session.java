package unnamed;

/**
 * The multitrack view as its track area and lanes see it: told when the arrangement's extent or
 * the visible part changed, so that the transport readouts follow.
 */
public interface Session {

  /** The clips' start and end changed. */
  void updateLoopPoints();

  /** The visible part of the arrangement moved. */
  void updateScrollFromView();
}
