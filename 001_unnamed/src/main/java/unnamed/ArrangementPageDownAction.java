package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Page Down in the multitrack view: scrolls the tracks down by one block.
 */
final class ArrangementPageDownAction extends AbstractAction {
    private ArrangementPanel panel;

    ArrangementPageDownAction(ArrangementPanel panel) {
        super();

        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getVerticalScrollBar().setValue(panel.scrollPane.getVerticalScrollBar().getValue() + panel.scrollPane.getVerticalScrollBar().getBlockIncrement(1));
    }
}
