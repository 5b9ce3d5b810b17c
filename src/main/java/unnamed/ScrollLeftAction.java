/*
 * Keyboard action that scrolls the strip panel's view left one unit by subtracting the horizontal
 * scroll bar's unit increment (15, as StripPanel sets it) from its value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollLeftAction extends AbstractAction {
    private StripPanel panel;
    
    ScrollLeftAction(StripPanel panel) {
        super();
        
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getHorizontalScrollBar().setValue(panel.scrollPane.getHorizontalScrollBar().getValue() - panel.scrollPane.getHorizontalScrollBar().getUnitIncrement());
    }
}
