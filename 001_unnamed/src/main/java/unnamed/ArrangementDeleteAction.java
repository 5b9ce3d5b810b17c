package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Delete in the multitrack view: deletes the selected clips; the view is refreshed when any went.
 */
final class ArrangementDeleteAction extends AbstractAction {
    private ArrangementPanel panel;

    ArrangementDeleteAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        if (panel.deleteSelectedClips()) {
            panel.session.updateLoopPoints();
            MidiSupport.session.apply(false, null);
        }
    }
}
