/*
 * Lays out ToolbarPanel's seven buttons at fixed coordinates as 32-pixel squares on a 33-pixel
 * step, which leaves a 1-pixel gap. The buttons go in one row or, in compact mode, in two rows,
 * and the reported sizes come from the same grid. applyCompact records the mode in the static
 * ToolbarPanel.compactMode and recomputes the sizes; layoutContainer reads that flag and the up
 * button's visibility every time it runs. Buttons are fetched through the owner's getters, so the
 * add and remove callbacks need to do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ToolbarLayout2 implements LayoutManager {
	
	/**
	 * The minimum size is set equal to the preferred size in every branch, so the toolbar never
	 * reports that it can shrink below its grid.
	 */
	private int minWidth;
	private int minHeight;
	private int prefWidth;
	private int prefHeight;
	
	private ToolbarPanel owner;
	
	public ToolbarLayout2(ToolbarPanel owner) {
		
		this.owner = owner;
		
		// 230 = seven 32-pixel buttons plus six gaps. This starting value is replaced when the
		// ToolbarPanel constructor calls applyCompact(false).
		prefWidth = 230;
		prefHeight = 32;
		
		minWidth = prefWidth;
		minHeight = prefHeight;
		
	}
	
	/**
	 * A row of n buttons takes 33n - 1 pixels. That gives 131 for four, 98 for three, 230 for
	 * seven and 164 for five; compact height 65 is two rows plus a gap. The width depends on
	 * whether the up button is visible at the moment of this call.
	 */
	public final void applyCompact(boolean value) {
		
		ToolbarPanel.compactMode = value;
		
		if (ToolbarPanel.compactMode) {
			
			if (owner.getUpButton().isVisible()) {
			
				prefWidth = 131;
				
			} else {
				
				prefWidth = 98;
				
			}
			
			prefHeight = 65;
			
			minWidth = prefWidth;
			minHeight = prefHeight;
			
		} else {
			
			if (owner.getUpButton().isVisible()) {
			
				prefWidth = 230;
				
			} else {
				
				prefWidth = 164;
				
			}
			
			prefHeight = 32;
			
			minWidth = prefWidth;
			minHeight = prefHeight;
			
		}
		
	}

	@Override
	public final void addLayoutComponent(String name, Component c) {}

	@Override
	public final void removeLayoutComponent(Component c) {}

	@Override
	public final Dimension preferredLayoutSize(Container target) {
		
		Dimension dim = new Dimension(0, 0);
		Insets insets = target.getInsets();
		// The container's insets are added on top of the grid size.
		dim.width = prefWidth + insets.left + insets.right;
		dim.height = prefHeight + insets.top + insets.bottom;
		
		return dim;
		
	}

	@Override
	public final Dimension minimumLayoutSize(Container target) {
		
		Dimension dim = new Dimension(0, 0);
		Insets insets = target.getInsets();
		dim.width = minWidth + insets.left + insets.right;
		dim.height = minHeight + insets.top + insets.bottom;
		
		return dim;
		
	}

	@Override
	public final void layoutContainer(Container target) {
		
		// Compact mode puts back and prev on the top row, plus up and next when up is visible;
		// eject, forward and icon go on a second row at y = 33.
		if (ToolbarPanel.compactMode) {
			
			owner.getBackButton().setBounds(0, 0, 32, 32);
			owner.getPrevButton().setBounds(33, 0, 32, 32);
			
			// The next button is placed only together with up, because only up's visibility is
			// checked.
			if (owner.getUpButton().isVisible()) {
				
				owner.getUpButton().setBounds(66, 0, 32, 32);
				owner.getNextButton().setBounds(99, 0, 32, 32);
				
			}
			
			owner.getEjectButton().setBounds(0, 33, 32, 32);
			owner.getForwardButton().setBounds(33, 33, 32, 32);
			owner.getIconButton().setBounds(66, 33, 32, 32);
			
		} else {
		
			owner.getBackButton().setBounds(0, 0, 32, 32);
			owner.getPrevButton().setBounds(33, 0, 32, 32);
			
			if (owner.getUpButton().isVisible()) {
				
				owner.getUpButton().setBounds(66, 0, 32, 32);
				owner.getNextButton().setBounds(99, 0, 32, 32);
				owner.getEjectButton().setBounds(132, 0, 32, 32);
				owner.getForwardButton().setBounds(165, 0, 32, 32);
				owner.getIconButton().setBounds(198, 0, 32, 32);
				
			} else {
				
				// With up hidden, the remaining three move left by two steps, into slots 66, 99
				// and 132.
				owner.getEjectButton().setBounds(66, 0, 32, 32);
				owner.getForwardButton().setBounds(99, 0, 32, 32);
				owner.getIconButton().setBounds(132, 0, 32, 32);
				
			}
			
		}
		
	}
	
}
