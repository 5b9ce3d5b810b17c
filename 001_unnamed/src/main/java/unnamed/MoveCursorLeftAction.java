package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Left arrow in the multitrack view: moves the cursor one pixel left.
 */
final class MoveCursorLeftAction extends AbstractAction {
    private ArrangementPanel panel;

    MoveCursorLeftAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        panel.nudgeCursor(false);
    }
}
