/*
 * Keyboard action that scrolls the strip panel's view down one block by adding the vertical scroll
 * bar's block increment, queried for direction 1, to its current value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PageDownAction extends AbstractAction {
    private StripPanel panel;
    
    PageDownAction(StripPanel panel) {
        super();
        
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getVerticalScrollBar().setValue(panel.scrollPane.getVerticalScrollBar().getValue() + panel.scrollPane.getVerticalScrollBar().getBlockIncrement(1));
    }
}
