/*
 * Stacks StripPanel's twenty timeline panels vertically inside its layered pane. Each panel spans
 * the inner width at a fixed row height, with spacing between panels. measureChildren records the
 * largest preferred width and minimum size among visible children, plus a preferred height of one
 * row and one spacing per child. layoutContainer places panels in the order of owner.buttons, so
 * swapping array entries reorders them on screen.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class StripLayout implements LayoutManager {
	private int minimumWidth;
	private int minimumHeight;
	private int preferredWidth;
	private int preferredHeight;

	private boolean dirty;

	private StripPanel owner;

	public StripLayout(StripPanel owner) {
		this.owner = owner;

		minimumHeight = minimumWidth = preferredWidth = 0;

		// Until the first measurement, the preferred height assumes twenty rows, matching the
		// twenty panels StripPanel creates.
		preferredHeight = (Dimensions.rowHeight + Dimensions.spacing) * 20;

		dirty = true;
	}

	public final void addLayoutComponent(String name, Component component) {
	}

	public final void removeLayoutComponent(Component component) {
	}

	private void measureChildren(final Container parent) {
		Component component;
		int n = parent.getComponentCount();

		preferredWidth = 0;
		preferredHeight = (Dimensions.rowHeight + Dimensions.spacing) * n;

		for (int i = 0; i < n; ++i) {
			if ((component = parent.getComponent(i)).isVisible()) {
				preferredWidth = Math.max(preferredWidth, component
						.getPreferredSize().width);
			}
		}

		minimumWidth = 0;
		minimumHeight = 0;

		for (int i = 0 ; i < n ; ++i) {
			if ((component = parent.getComponent(i)).isVisible()) {
				minimumWidth = Math.max(component.getMinimumSize().width,
						minimumWidth);
				minimumHeight = Math.max(component.getMinimumSize().height,
						minimumHeight);
			}
		}
	}

	public final Dimension preferredLayoutSize(final Container parent) {
		Dimension dim = new Dimension(0, 0);

		measureChildren(parent);

		Insets insets = parent.getInsets();

		dim.width = preferredWidth + insets.left + insets.right;

		dim.height = preferredHeight + insets.top + insets.bottom;

		dirty = false;

		return dim;
	}

	public final Dimension minimumLayoutSize(final Container parent) {
		Dimension dim = new Dimension(0, 0);
		
		Insets insets = parent.getInsets();

		dim.width = minimumWidth + insets.left + insets.right;

		dim.height = minimumHeight + insets.top + insets.bottom;

		// Both size queries clear dirty, so layoutContainer measures only if it runs before either
		// query.
		dirty = false;

		return dim;
	}

	public final void layoutContainer(final Container parent) {
		Insets insets = parent.getInsets();

		int slotWidth = parent.getSize().width - (insets.left + insets.right);

		int left = insets.left;
		int top = insets.top;

		Component component;

		if (dirty) {
			measureChildren(parent);
		}

		for (int i = 0; i < 20; ++i) {
			component = owner.buttons[i];

			// Hidden panels are skipped without moving top down, so the visible panels close up
			// the gap.
			if (!component.isVisible()) {
				continue;
			}

			component.setBounds(left, top, slotWidth, Dimensions.rowHeight);

			top += Dimensions.rowHeight + Dimensions.spacing;
		}
	}
}
