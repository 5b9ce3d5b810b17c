/*
 * Keyboard action that scrolls the strip panel's view down one unit by adding the vertical scroll
 * bar's unit increment (15, as StripPanel sets it) to its value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollDownAction extends AbstractAction {
    private StripPanel panel;
    
    ScrollDownAction(StripPanel panel) {
        super();
        
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getVerticalScrollBar().setValue(panel.scrollPane.getVerticalScrollBar().getValue() + panel.scrollPane.getVerticalScrollBar().getUnitIncrement());
    }
}
