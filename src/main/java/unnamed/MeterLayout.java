package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a LoopControls: its first two children are the clip indicators, the next two the
 * meter bars. A panel wider than tall gets two rows (indicator, then bar); a taller one gets two
 * columns (indicator on top of its bar).
 */
final class MeterLayout implements LayoutManager
{
	/**
	 * LED is the side of each indicator square in pixels; GAP is the space between cells.
	 */
	private static final int LED = 12;
	private static final int GAP = 2;

	private LoopControls owner;

	MeterLayout(LoopControls owner)
	{
		this.owner = owner;
	}

	/**
	 * Constraints are ignored; placement goes only by child order.
	 */
	@Override
	public final void addLayoutComponent(String name, Component comp) { }

	@Override
	public final void removeLayoutComponent(Component comp) { }

	@Override
	public final Dimension preferredLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		// Height is two indicator rows plus the gap: 2 * 12 + 2 = 26 pixels plus insets.
		return new Dimension(100 + in.left + in.right, 2 * LED + GAP + in.top + in.bottom);
	}

	@Override
	public final Dimension minimumLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		// Minimum width is three indicators, 36 pixels plus insets.
		return new Dimension(LED * 3 + in.left + in.right, 2 * LED + GAP + in.top + in.bottom);
	}

	@Override
	public final void layoutContainer(Container parent)
	{
		// With fewer than four children nothing is placed.
		if (parent.getComponentCount() < 4)
		{
			return;
		}
		Insets in = parent.getInsets();
		int w = parent.getWidth() - in.left - in.right;
		int h = parent.getHeight() - in.top - in.bottom;
		if (w >= h)
		{
			// Each row gets half of what is left after the gap. Example: h = 40 gives rows of 19,
			// with the indicator (19 - 12) / 2 = 3 pixels down.
			int row = (h - GAP) / 2;
			for (int i = 0; i < 2; i++)
			{
				int y = in.top + i * (row + GAP);
				parent.getComponent(i).setBounds(in.left, y + (row - LED) / 2, LED, LED);
				// The bar takes the rest of the row to the right of its indicator.
				parent.getComponent(i + 2).setBounds(in.left + LED + GAP, y, w - LED - GAP, row);
			}
		}
		else
		{
			int col = (w - GAP) / 2;
			for (int i = 0; i < 2; i++)
			{
				int x = in.left + i * (col + GAP);
				parent.getComponent(i).setBounds(x + (col - LED) / 2, in.top, LED, LED);
				// The bar takes the column height below the indicator.
				parent.getComponent(i + 2).setBounds(x, in.top + LED + GAP, col, h - LED - GAP);
			}
		}
	}
}
