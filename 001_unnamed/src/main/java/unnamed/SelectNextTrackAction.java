package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Down arrow in the multitrack view: selects the next track, if any.
 */
final class SelectNextTrackAction extends AbstractAction {
    private ArrangementPanel panel;

    SelectNextTrackAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        if (panel.selectedTrackIndex < panel.tracks.length - 1) {
            MidiSupport.mainView.select(panel.selectedTrackIndex + 1);
        }
    }
}
