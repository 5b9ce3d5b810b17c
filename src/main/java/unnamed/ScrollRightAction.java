/*
 * Keyboard action that scrolls the strip panel's view right one unit by adding the horizontal
 * scroll bar's unit increment (15, as StripPanel sets it) to its value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScrollRightAction extends AbstractAction {
    private StripPanel panel;
    
    ScrollRightAction(StripPanel panel) {
        super();
        
        this.panel = panel;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        panel.scrollPane.getHorizontalScrollBar().setValue(panel.scrollPane.getHorizontalScrollBar().getValue() + panel.scrollPane.getHorizontalScrollBar().getUnitIncrement());
    }
}
