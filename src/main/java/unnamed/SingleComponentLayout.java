package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Custom layout manager that stretches the first component over the
 * available area of the container.
 */	
public final class SingleComponentLayout implements LayoutManager {
	private int minWidth;
	private int minHeight;
	private int prefWidth;
	private int prefHeight;
	/**
	 * Set by the constructor and cleared by either size query, so layoutContainer measures only
	 * before the first query.
	 */
	private boolean dirty;		// Flag that indicates that components have changed, necessitating a recalculation
	private DesignPanel owner;

	public SingleComponentLayout(DesignPanel designPanel) {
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
	 * Component 0 is skipped, and the container's own current size is the lower limit for the
	 * preferred size.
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

		// This uses the stored minimum from the last measure() and does not measure again, so it
		// is all zeros until the preferred size has been asked for.
		Dimension dim = new Dimension(0, 0);

		Insets insets = parent.getInsets();
		dim.width = minWidth + insets.left + insets.right;
		dim.height = minHeight+ insets.top + insets.bottom;

		dirty = false;

		return dim;
	}

	@Override
	public final void layoutContainer(Container parent) {

		// Determine the size for the first component
		Insets insets = parent.getInsets();
		int maxWidth = parent.getSize().width
				- (insets.left + insets.right);
		// The width is at least the x position of component 0, not its width.
		int parentWidth = Math.max(maxWidth, (int) parent.getComponent(0).getBounds().getX());
		int maxHeight = parent.getSize().height
				- (insets.top + insets.bottom);
		// A component 0 taller than the container keeps its preferred height and may overflow.
		int parentHeight = Math.max(maxHeight, parent.getComponent(0).getPreferredSize().height);

		if (dirty) {
			measure(parent);
		}

		// Size the first component only if it is visible
		if (parent.getComponent(0).isVisible()) {
			// Placed at (0, 0), with the insets ignored for the position.
			parent.getComponent(0).setBounds(0, 0, parentWidth, parentHeight);
		}
	}
}
