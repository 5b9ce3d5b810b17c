package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/* Custom layout manager that always keeps labels at the top of the layout area and fits
 * the body to the remaining space.
 */	
public final class StackedLayout implements LayoutManager {
	private int minWidth;
	private int minHeight;
	private int prefWidth;
	private int prefHeight;
	private boolean dirty;		// Flag that indicates that components have changed, necessitating a recalculation
	private DesignPanel owner;

	public StackedLayout(DesignPanel designPanel) {
		owner = (DesignPanel) designPanel;
		minWidth = 0;
		minHeight = 0;
		prefWidth = 0;
		prefHeight = 0;
		dirty = true;
	}

	@Override
	public final void addLayoutComponent(String name, Component comp) {
		// Do nothing
	}

	@Override
	public final void removeLayoutComponent(Component comp) {
		// Do nothing
	}

	/**
	 * The same measuring as SingleComponentLayout: component 0 is skipped, and the container's own
	 * size is the lower limit.
	 */
	private void measure(Container parent) {
		// Sizes come from the container and the visible components after the first one
		int n = parent.getComponentCount();

		prefWidth = parent.getSize().width;
		prefHeight = parent.getSize().height;
		for (int i = 1; i < n; i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				prefWidth = Math.max(prefWidth, comp.getPreferredSize().width);
				prefHeight = Math.max(prefHeight, comp.getPreferredSize().height);
			}
		}

		minWidth = 0;
		minHeight = 0;
		for (int i = 1; i < n; i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				minWidth = Math.max(comp.getMinimumSize().width, minWidth);
				minHeight = Math.max(comp.getMinimumSize().height, minHeight);
			}
		}
	}

	@Override
	public final Dimension preferredLayoutSize(Container parent) {

		Dimension dim = new Dimension(0, 0);
		measure(parent);

		//Always add the container's insets!
		Insets insets = parent.getInsets();
		dim.width = prefWidth + insets.left + insets.right;
		dim.height = prefHeight + insets.top + insets.bottom;

		dirty = false;

		return dim;
	}

	@Override
	public final Dimension minimumLayoutSize(Container parent) {

		Dimension dim = new Dimension(0, 0);

		Insets insets = parent.getInsets();
		dim.width = minWidth + insets.left + insets.right;
		dim.height = minHeight+ insets.top + insets.bottom;

		dirty = false;

		return dim;
	}

	@Override
	public final void layoutContainer(Container parent) {

		// Determine the available area
		Insets insets = parent.getInsets();
		int maxWidth = parent.getSize().width
				- (insets.left + insets.right);
		int parentWidth = Math.max(maxWidth, (int) parent.getComponent(0).getBounds().getX());
		int maxHeight = parent.getSize().height
				- (insets.top + insets.bottom);
		// The height is at least the y position of component 0.
		int parentHeight = Math.max(maxHeight, (int) parent.getComponent(0).getBounds().getY());

		if (dirty) {
			measure(parent);
		}

		// Stack the header labels and fit the body below them
		if (owner.timeRuler.isVisible()) {
			owner.timeRuler.setBounds(0, 0, parentWidth, 17);
		}
		if (owner.tempoPanel.isVisible()) {
			owner.tempoPanel.setBounds(0, 17, parentWidth, 17);
		}
		if (owner.controlPanel.isVisible()) {
			owner.controlPanel.setBounds(0, 34, parentWidth, 17);
		}
		if (owner.gridScroll.isVisible()) {
			// The body gets whatever height is left, which is negative when the available height
			// is under 51.
			owner.gridScroll.setBounds(0, 51, parentWidth, parentHeight - 51);
		}
		
	}
}
