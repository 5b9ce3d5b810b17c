/*
 * Lays out note panels in the sequence editor by time horizontally and by pitch and level
 * vertically, and sizes the container to fit the furthest panel. layoutContainer collects the
 * levels in use and shares one pitch row among them. It then places each visible RoundedPanel and
 * gives the OverlayPanel the owner's ruler bounds. computeSize sets the cached sizes that
 * minimumLayoutSize reports, so minimumLayoutSize returns only the insets until a preferred-size
 * pass or a layout pass has run.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class SlotLayout implements LayoutManager
{
	private int		minWidth;
	private int		minHeight;
	private int		preferredWidth;
	private int		preferredHeight;
	private SequenceEditorPanel owner;

	public SlotLayout(SequenceEditorPanel owner)
	{
		this.owner = owner;
		minWidth = 0;
		minHeight = 0;
		preferredWidth = 0;
		preferredHeight = 0;
	}

	@Override
	public final void addLayoutComponent(String str, Component c)
	{
	}

	@Override
	public final void removeLayoutComponent(Component c)
	{
	}

	private void computeSize(Container target)
	{
		Component reader;
		int ncomponents = target.getComponentCount();
		// The container's current size is the floor, so the preferred size never shrinks below
		// what the container already has.
		preferredWidth = target.getSize().width;
		preferredHeight = target.getSize().height;

		minWidth = 0;
		minHeight = 0;

		for (int i = 0 ; i < ncomponents ; i++)
		{
			reader = target.getComponent(i);
			if(reader.getClass()==RoundedPanel.class && reader.isVisible())
			{
				RoundedPanel compo = (RoundedPanel)reader;

				// A panel's start time scaled by paramThree can widen the preferred width, for
				// example start 50 with scale 4 gives 200 pixels.
				if(compo.data!=null)
					preferredWidth = Math.max(preferredWidth,(int)
						(compo.data.getStart()*Settings.paramThree.value));
			}
		}

		minWidth = preferredWidth;
		minHeight = preferredHeight;
	}

	@Override
	public final Dimension preferredLayoutSize(Container target)
	{
		Dimension dim = new Dimension(0, 0);
		computeSize(target);
		Insets insets = target.getInsets();
		dim.width = preferredWidth + insets.left + insets.right;
		dim.height = preferredHeight + insets.top + insets.bottom;
		return dim;
	}

	@Override
	public final Dimension minimumLayoutSize(Container target)
	{
		Dimension dim = new Dimension(0, 0);
		Insets insets = target.getInsets();
		dim.width = minWidth + insets.left + insets.right;
		dim.height = minHeight + insets.top + insets.bottom;
		return dim;
	}

	@Override
	public final void layoutContainer(Container target)
	{
		Component reader;
		int ncomponents = target.getComponentCount();
		double slotheight = Settings.ratio.value;
		// Levels index this array directly, so every level must be between 0 and 15.
		boolean slots[] = new boolean[16];

		for (int i=0;i<slots.length;i++)
			slots[i] = false;

		// mark the levels used by at least one panel
		for (int i = 0 ; i < ncomponents ; i++)
			if(target.getComponent(i) instanceof RoundedPanel)
				slots[((RoundedPanel)target.getComponent(i)).data.level] = true;

		int slotcount = 0;
		// Each used level gets a compact rank, for example levels 0 and 3 get ranks 0 and 1.
		int[] rank = new int[slots.length];
		for (int i=0;i<slots.length;i++)
			if(slots[i])
				rank[i] = slotcount++;

		// the row height is shared among the used levels
		if (slotcount>0)
			slotheight = Settings.ratio.value/(double)slotcount;

		computeSize(target);

		for (int i = 0 ; i < ncomponents;i++)
		{
			reader = target.getComponent(i);

			if(reader.isVisible())
			{
				if(reader.getClass() == RoundedPanel.class)
				{
					RoundedPanel compo = (RoundedPanel)reader;

					// x is volume times paramThree and width is end times paramThree. y is (127
					// minus sample rate) times ratio plus the level's rank times the sub-row
					// height, so sample rate 60 at rank 1 gives 67*12+6 = 810.
					compo.setBounds(
					(int)(compo.data.getVolume()*Settings.paramThree.value),
					(int)((127-compo.data.getSampleRate())*Settings.ratio.value
						+ rank[compo.data.level]*slotheight),
					(int)(compo.data.getEnd()*Settings.paramThree.value),
					(int)slotheight);

				}

				else if (reader.getClass() == OverlayPanel.class)
				{
					if (reader.isVisible())
					{

						reader.setBounds(owner.ruler.bounds);
					}
				}
			}
		}
	}
}
