package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shift and left arrow in the multitrack view: moves the selection end one pixel left.
 */
final class ExtendSelectionLeftAction extends AbstractAction {
    private ArrangementPanel panel;

    ExtendSelectionLeftAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        panel.nudgeSelection(false);
    }
}
