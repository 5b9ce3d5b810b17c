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
     * Every repaint of this pane also notifies the panel's repaint listener, if one is set.
     */
    public final void repaint() {
        super.repaint();
        if (mainPanel.repaintListener != null)
            mainPanel.repaintListener.onRepaint();
    }

    public OverlayPane(DesignPanel panel) {
        super();
        mainPanel = panel;
        setLayout(new TimelineLayout(panel));
        // The position line sits in PALETTE_LAYER, so it draws above the timeline in the default
        // layer.
        add(panel.positionLine, JLayeredPane.PALETTE_LAYER);
    }
}
