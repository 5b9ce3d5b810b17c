package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Up arrow in the multitrack view: selects the previous track, if any.
 */
final class SelectPreviousTrackAction extends AbstractAction {
    private ArrangementPanel panel;

    SelectPreviousTrackAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        if (panel.selectedTrackIndex > 0) {
            MidiSupport.mainView.select(panel.selectedTrackIndex - 1);
        }
    }
}
