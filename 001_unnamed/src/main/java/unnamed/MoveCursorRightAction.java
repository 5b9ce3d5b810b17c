package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Right arrow in the multitrack view: moves the cursor one pixel right.
 */
final class MoveCursorRightAction extends AbstractAction {
    private ArrangementPanel panel;

    MoveCursorRightAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        panel.nudgeCursor(true);
    }
}
