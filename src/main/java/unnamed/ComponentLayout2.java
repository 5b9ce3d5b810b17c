/*
 * Lays out the editor's three 17 px strips and its scroll pane by absolute bounds.
 * preferredLayoutSize measures the visible children and clears needsMeasure. minimumLayoutSize
 * reuses whatever the last measure left and also clears the flag, so before any preferred query it
 * reports only the insets. layoutContainer measures again only while the flag is still set. The
 * add and remove callbacks keep no state.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ComponentLayout2
				implements LayoutManager
{
	private int minWidth;
	private int minHeight;
	private int preferredWidth;
	private int preferredHeight;
	/**
	 * Starts true and is cleared by either size query; layoutContainer re-measures only while it
	 * is still set.
	 */
	private boolean needsMeasure;
	private AutomationEditor app;

	public ComponentLayout2(AutomationEditor ae)
	{
		this.app = ae;
		this.minWidth = 0;
		this.minHeight = 0;
		this.preferredWidth = 0;
		this.preferredHeight = 0;
		this.needsMeasure = true;
	}

	@Override
	public final void addLayoutComponent(String name, Component comp)
	{
	}

	@Override
	public final void removeLayoutComponent(Component comp)
	{
	}

	private void measureComponents(Container parent)
	{
		int count = parent.getComponentCount();

		// The preferred size starts at the container's current size, and children can only raise
		// it.
		this.preferredWidth = parent.getSize().width;
		this.preferredHeight = parent.getSize().height;
		this.minWidth = 0;
		this.minHeight = 0;

		// The loop starts at 1, so child 0 never counts toward the measured sizes.
		for (int i = 1; i < count; i++)
		{
			Component child = parent.getComponent(i);

			if (!child.isVisible())
			{
				continue;
			}

			this.preferredWidth = Math.max(this.preferredWidth,
							child.getPreferredSize().width);
			this.preferredHeight = Math.max(this.preferredHeight,
							child.getPreferredSize().height);
			this.minWidth = Math.max(child.getMinimumSize().width, this.minWidth);
			this.minHeight = Math.max(child.getMinimumSize().height, this.minHeight);
		}
	}

	@Override
	public final Dimension preferredLayoutSize(Container parent)
	{
		Dimension size = new Dimension(0, 0);

		this.measureComponents(parent);

		Insets insets = parent.getInsets();

		size.width = this.preferredWidth + insets.left + insets.right;
		size.height = this.preferredHeight + insets.top + insets.bottom;
		this.needsMeasure = false;

		return size;
	}

	@Override
	public final Dimension minimumLayoutSize(Container parent)
	{
		Dimension size = new Dimension(0, 0);
		Insets insets = parent.getInsets();

		size.width = this.minWidth + insets.left + insets.right;
		size.height = this.minHeight + insets.top + insets.bottom;
		this.needsMeasure = false;

		return size;
	}

	@Override
	public final void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int availableWidth = parent.getSize().width - (insets.left + insets.right);
		// The container needs at least one child. Child 0's x and y act as floors for the usable
		// size: an inner width of 300 with child 0 at x 20 gives 300.
		int labelWidth = (int) parent.getComponent(0).getBounds().getX();
		int width = Math.max(availableWidth, labelWidth);
		int availableHeight = parent.getSize().height - (insets.top + insets.bottom);
		int labelHeight = (int) parent.getComponent(0).getBounds().getY();
		int height = Math.max(availableHeight, labelHeight);

		if (this.needsMeasure)
		{
			this.measureComponents(parent);
		}

		// Three 17 px rows stacked on top, the rest goes to the scroll pane
		if (this.app.bottomPanel.isVisible())
		{
			this.app.bottomPanel.setBounds(0, 0, width, 17);
		}

		if (this.app.middlePanel.isVisible())
		{
			this.app.middlePanel.setBounds(0, 17, width, 17);
		}

		if (this.app.topPanel.isVisible())
		{
			this.app.topPanel.setBounds(0, 34, width, 17);
		}
		if (this.app.scrollPane.isVisible())
		{
			// The scroll pane starts at 51 px and takes the rest, so a height of 400 gives it 349.
			// The strips keep their fixed slots even when one of them is hidden.
			this.app.scrollPane.setBounds(0, 17 * 3, width, height - (17 * 3));
		}
	}
}
