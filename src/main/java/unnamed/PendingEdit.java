package unnamed;

/**
 * An edit that DesignPanel.saveAs would apply to a track before saving; none is ever queued.
 */
final class PendingEdit {
}
