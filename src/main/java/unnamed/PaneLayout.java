/*
 * Lays out MainLayeredPane's children as a timeline scaled by ZoomLevels.primary.value. Every size
 * query and every layout re-measures. The preferred width comes from a visible WaveformPanel's
 * start time times the zoom. layoutContainer stretches each visible WaveformPanel, and the
 * AutomationPanel, from the top-left inset to the full height. It then places the zoomModel
 * component as a 2 px column at its pixel position.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class PaneLayout
				implements LayoutManager
{
	private int minWidth;
	private int minHeight;
	private int preferredWidth;
	private int preferredHeight;
	private MainLayeredPane pane;

	public PaneLayout(MainLayeredPane p)
	{
		this.pane = p;
		this.minWidth = 0;
		this.minHeight = 0;
		this.preferredWidth = 0;
		this.preferredHeight = 0;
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

		this.preferredWidth = parent.getSize().width;
		this.preferredHeight = parent.getSize().height;
		this.minWidth = 0;
		this.minHeight = 0;
		// Index 0 is skipped, and only children whose class is exactly WaveformPanel count, so
		// subclasses do not.
		for (int i = 1; i < count; i++)
		{
			Component child = parent.getComponent(i);

			if (child.getClass() == WaveformPanel.class)
			{
				if (child.isVisible())
				{
					WaveformPanel panel = (WaveformPanel) child;
					// The width is assigned, not maxed, so it can fall below the container's
					// width: start time 10 at zoom 50 gives 500 even in an 800 px pane. When
					// several waveforms are visible, the last one decides.
					this.preferredWidth = (int) (panel.getStartTime() * ZoomLevels.primary.value);
					this.minWidth = Math.max(child.getMinimumSize().width,
									this.minWidth);
					this.minHeight = Math.max(child.getMinimumSize().height,
									this.minHeight);
				}
			}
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

		return size;
	}

	@Override
	public final Dimension minimumLayoutSize(Container parent)
	{
		Dimension size = new Dimension(0, 0);
		Insets insets = parent.getInsets();

		size.width = this.minWidth + insets.left + insets.right;
		size.height = this.minHeight + insets.top + insets.bottom;

		return size;
	}
	@Override
	public final void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int availableWidth = parent.getSize().width - (insets.left + insets.right);
		// The container needs at least one child here; child 0's position sets a floor on the
		// width and height, as in ComponentLayout2.
		int labelWidth = (int) parent.getComponent(0).getBounds().getX();
		int width = Math.max(availableWidth, labelWidth);
		int availableHeight = parent.getSize().height - (insets.top + insets.bottom);
		int labelHeight = (int) parent.getComponent(0).getBounds().getY();
		int height = Math.max(availableHeight, labelHeight);
		int count = parent.getComponentCount();
		int x = insets.left;
		int y = insets.top;
		Component child;

		this.measureComponents(parent);

		// Unlike measuring, this loop starts at 0, so child 0 is placed too if it is one of the
		// two panel classes.
		for (int i = 0; i < count; i++)
		{
			child = parent.getComponent(i);

			if (!child.isVisible())
			{
				continue;
			}

			if (child.getClass() == WaveformPanel.class)
			{
				WaveformPanel panel = (WaveformPanel) child;
				// Every visible waveform gets the same origin. Its width is scale times zoom but
				// at least 2 px: a scale of 0.01 at zoom 50 gives 0, which is raised to 2.
				child.setBounds(x, y,
								Math.max(2, (int) (panel.getScale() * ZoomLevels.primary.value)),
								height);
			}
			else if (child.getClass() == AutomationPanel.class)
			{
				// With no automation points the panel keeps its previous bounds.
				if (this.pane.app.automationLane.automation != null
								&& this.pane.app.automationLane.automation.size() > 0)
				{
					// The lane ends at the last automation point
					double rightEdge = this.pane.app.automationLane.automation
									.get(this.pane.app.automationLane.automation.size() - 1).getX();

					child.setBounds(x, y, Math.max(2, (int) (rightEdge * ZoomLevels.primary.value)),
									height);
				}
			}
		}

		if (this.pane.app.zoomModel.isVisible())
		{
			// The zoomModel column uses getPixels as x in pane coordinates, without the insets,
			// and spans the full height.
			this.pane.app.zoomModel.setBounds(this.pane.app.zoomModel.getPixels(), 0, 2, height);
		}
	}
}
