/*
 * Renders list cells with the stock label look, then re-enables the returned component on every
 * call, so entries paint in normal colors even when the list itself is disabled.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class EnabledCellRenderer extends DefaultListCellRenderer {
	private ChordPanel chordPanel;
	
	EnabledCellRenderer(ChordPanel parent) {
		chordPanel = parent;
	}

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component listcellrenderercomponent;
		listcellrenderercomponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		((Component)listcellrenderercomponent).setEnabled(true);
		return listcellrenderercomponent;
	}
}
