/*
 * Keyboard action that scrolls the strip panel's view up one unit by subtracting the vertical
 * scroll bar's unit increment (15, as StripPanel sets it) from its value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollUpAction extends AbstractAction {
    private StripPanel panel;
    
    ScrollUpAction(StripPanel panel) {
        super();
        
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getVerticalScrollBar().setValue(panel.scrollPane.getVerticalScrollBar().getValue() - panel.scrollPane.getVerticalScrollBar().getUnitIncrement());
    }
}
