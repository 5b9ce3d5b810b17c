package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Page Up in the multitrack view: scrolls the tracks up by one block.
 */
final class ArrangementPageUpAction extends AbstractAction {
    private ArrangementPanel panel;

    ArrangementPageUpAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getVerticalScrollBar().setValue(panel.scrollPane.getVerticalScrollBar().getValue() - panel.scrollPane.getVerticalScrollBar().getBlockIncrement(1));
    }
}
