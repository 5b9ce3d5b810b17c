package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shift and right arrow in the multitrack view: moves the selection end one pixel right.
 */
final class ExtendSelectionRightAction extends AbstractAction {
    private ArrangementPanel panel;

    ExtendSelectionRightAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        panel.nudgeSelection(true);
    }
}
