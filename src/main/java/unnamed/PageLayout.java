/*
 * Lays out an arrangement panel's tracks as a vertical stack of rows, each followed by a
 * Settings.saveVersion gap, and places the cursor and selection overlay over them. updateSizes
 * derives preferred and minimum sizes from the children. preferredLayoutSize always recomputes
 * them, while layoutContainer recomputes only while the dirty flag is set. Flipped tracks get at
 * least 180 pixels of height.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class PageLayout implements LayoutManager
{

	private int minWidth;

	private int minHeight;

	private int preferredWidth;

	private int preferredHeight;

	/**
	 * Set at construction and cleared by either size query; while set, layoutContainer recomputes
	 * sizes before placing tracks.
	 */
	private boolean dirty;

	private ArrangementPanel owner;

	public PageLayout(ArrangementPanel owner)
	{
		this.owner = owner;
		this.minWidth = 0;
		this.minHeight = 0;
		this.preferredWidth = 0;
		// Starting height before the first measure: one track plus its gap, times
		// MidiSupport.defaultLevel.
		this.preferredHeight = (Settings.periodLength + Settings.saveVersion)
				* MidiSupport.defaultLevel;

		this.dirty = true;
	}

	@Override
	public final void addLayoutComponent(String name, Component comp)
	{
	}

	@Override
	public final void removeLayoutComponent(Component comp)
	{
	}

	private void updateSizes(Container parent)
	{
		int numComponents = parent.getComponentCount();

		this.preferredWidth = 0;
		this.preferredHeight = 0;

		for (int index = 0; index < numComponents; index++)
		{
			// Height counts every Timeline child, visible or not, whereas layoutContainer skips
			// hidden tracks. With periodLength 100 and saveVersion 10, a flipped row adds 190 and
			// a plain row adds 110.
			if (parent.getComponent(index) instanceof Timeline)
			{
				if (((Timeline) parent.getComponent(index)).flipped)
				{
					this.preferredHeight += Math.max(Settings.periodLength, 180) + Settings.saveVersion;
				}
				else
				{
					this.preferredHeight += Settings.periodLength + Settings.saveVersion;
				}
			}
		}

		this.minWidth = 0;
		this.minHeight = 0;

		// Width and minimum size start from index 1, so component 0 never contributes to them.
		for (int index = 1; index < numComponents; index++)
		{
			Component comp = parent.getComponent(index);

			if (comp.isVisible())
			{
				this.preferredWidth = Math.max(this.preferredWidth, comp.getPreferredSize().width);

				this.minWidth = Math.max(comp.getMinimumSize().width,
						this.minWidth);
				this.minHeight = Math.max(comp.getMinimumSize().height,
						this.minHeight);
			}
		}

		// Adds a fixed 200-pixel margin to the widest visible child's preferred width.
		this.preferredWidth += 200;
	}

	@Override
	public final Dimension preferredLayoutSize(Container parent)
	{
		Dimension dim = new Dimension(0, 0);

		this.updateSizes(parent);

		Insets insets = parent.getInsets();

		dim.width = this.preferredWidth + insets.left + insets.right;
		dim.height = this.preferredHeight + insets.top + insets.bottom;

		this.dirty = false;

		return dim;
	}

	@Override
	public final Dimension minimumLayoutSize(Container parent)
	{
		// Uses the minimum sizes cached by the last updateSizes call without recomputing them.
		Dimension dim = new Dimension(0, 0);
		Insets insets = parent.getInsets();

		dim.width = this.minWidth + insets.left + insets.right;
		dim.height = this.minHeight + insets.top + insets.bottom;

		this.dirty = false;

		return dim;
	}

	@Override
	public final void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();

		// Rows span the inner width of the parent, or the x position of component 0 if that is
		// larger.
		int maxWidth = Math.max(
				parent.getSize().width - (insets.left + insets.right),
				(int) parent.getComponent(0).getBounds().getX());

		int x = insets.left;
		int y = insets.top;

		if (this.dirty)
		{
			this.updateSizes(parent);
		}

		for (int index = 0; index < this.owner.tracks.length; index++)
		{
			if (this.owner.tracks[index].isVisible())
			{
				if (this.owner.tracks[index].flipped)
				{
					this.owner.tracks[index].setBounds(x, y, maxWidth,
							Math.max(Settings.periodLength, 180));
					y += Math.max(Settings.periodLength, 180) + Settings.saveVersion;
				}
				else
				{
					this.owner.tracks[index].setBounds(x, y, maxWidth, Settings.periodLength);
					y += Settings.periodLength + Settings.saveVersion;
				}
			}
		}

		// The cursor is a 2-pixel-wide strip at its pixel position, as tall as the stacked visible
		// tracks.
		if ( this.owner.cursor.isVisible() )
		{
			this.owner.cursor.setBounds(
					this.owner.cursor.getPixels(), 0, 2, y );
		}

		if ( this.owner.selectionOverlay.isVisible() )
		{
			if ( this.owner.selectionOverlay.highlight )
			{
				// The overlay is 1 pixel wide when highlighted and 0 otherwise; its height is
				// unflipped rows times MidiSupport.defaultLevel, not the stacked height.
				this.owner.selectionOverlay.setBounds(
						this.owner.selectionOverlay.getPixels(),
						0, 1, ( Settings.periodLength + Settings.saveVersion ) * MidiSupport.defaultLevel );
			}
			else
			{
				this.owner.selectionOverlay.setBounds(
						this.owner.selectionOverlay.getPixels(),
						0, 0, ( Settings.periodLength + Settings.saveVersion ) * MidiSupport.defaultLevel );
			}
		}
	}
}
