/*
 * Keyboard action that scrolls the strip panel's view up one block by subtracting the vertical
 * scroll bar's block increment, queried for direction 1, from its current value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PageUpAction extends AbstractAction {
    private StripPanel panel;
    
    PageUpAction(StripPanel panel) {
        super();
        
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getVerticalScrollBar().setValue(panel.scrollPane.getVerticalScrollBar().getValue() - panel.scrollPane.getVerticalScrollBar().getBlockIncrement(1));
    }
}
