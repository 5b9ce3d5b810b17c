package unnamed;

import javax.swing.JLayeredPane;

/**
 * A <code> JLayeredPane </code> holding the timeline with a thin vertical
 * position line in a layer above it
 * 
 */
public final class OverlayPane extends JLayeredPane {
    private DesignPanel mainPanel;

    /**
     * Every repaint of this pane also tells the panel's scroll listener, once one is set.
     */
    public final void repaint() {
        super.repaint();
        if (mainPanel.scrollWatcher != null)
            mainPanel.scrollWatcher.viewMoved();
    }

    public OverlayPane(DesignPanel panel) {
        super();
        mainPanel = panel;
        setLayout(new TimelineLayout(panel));
        // The position line sits in PALETTE_LAYER, so it draws above the timeline in the default
        // layer.
        add(panel.zoom, JLayeredPane.PALETTE_LAYER);
    }
}
