/*
 * Lays out a toolbar's four buttons at fixed pixel positions, either in one row or in a two-by-two
 * grid. setCompact stores the choice in the static ToolBar.lastCompact flag and sets the sizes
 * this layout reports. layoutContainer reads the same flag to place the buttons. The reported
 * sizes add the container's insets, but the button positions do not. Adding and removing
 * components does nothing, because the layout only places the owner's four named buttons.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class ButtonGridLayout implements LayoutManager
   {
   private int preferredWidth;
   private int preferredHeight;
   private int minWidth;
   private int minHeight;
   private ToolBar owner;

   public ButtonGridLayout(ToolBar owner)
     {
     this.owner = owner;
     // 131 is four 32-pixel buttons plus three 1-pixel gaps (4*32+3); 32 is the height of one
     // button.
     preferredWidth = 131;
     preferredHeight = 32;
     minWidth = preferredWidth;
     minHeight = preferredHeight;
     }

   public final void setCompact(boolean value)
     {
     // The flag is static, so it is shared by every instance, and layoutContainer reads it back to
     // pick the arrangement.
     ToolBar.lastCompact = value;
     if (ToolBar.lastCompact)
       {
       // Compact grid: two 32-pixel buttons plus one 1-pixel gap give 65 in each direction.
       preferredWidth = 65;
       preferredHeight = 65;
       minWidth = preferredWidth;
       minHeight = preferredHeight;
       }
     else
       {
       preferredWidth = 131;
       preferredHeight = 32;
       minWidth = preferredWidth;
       minHeight = preferredHeight;
       }
     }

   @Override
   public final void addLayoutComponent(String name, Component comp)
     {
     }

   @Override
   public final void removeLayoutComponent(Component comp)
     {
     }

   @Override
   public final Dimension preferredLayoutSize(Container parent)
     {
     Dimension dim = new Dimension(0, 0);
     Insets insets = parent.getInsets();
     
     // Example: in row mode with left and right insets of 2, the reported width is 131+2+2 = 135.
     dim.width = preferredWidth + insets.left + insets.right;
     dim.height = preferredHeight + insets.top + insets.bottom;

     return dim;
     }

   @Override
   public final Dimension minimumLayoutSize(Container parent)
     {
     Dimension dim = new Dimension(0, 0);
     Insets insets = parent.getInsets();

     dim.width = minWidth + insets.left + insets.right;
     dim.height = minHeight + insets.top + insets.bottom;

     return dim;
     }

   @Override
   public final void layoutContainer(Container parent)
     {
     // compact mode: 2x2 grid, otherwise a single row of four buttons
     if (ToolBar.lastCompact)
       {
       // Each step of 33 is a 32-pixel button plus a 1-pixel gap.
       owner.firstButton.setBounds(0, 0, 32, 32);
       owner.secondButton.setBounds(33, 0, 32, 32);
       owner.thirdButton.setBounds(0, 33, 32, 32);
       owner.fourthButton.setBounds(33, 33, 32, 32);
       }
     else
       {
       owner.firstButton.setBounds(0, 0, 32, 32);
       owner.secondButton.setBounds(33, 0, 32, 32);
       owner.thirdButton.setBounds(66, 0, 32, 32);
       owner.fourthButton.setBounds(99, 0, 32, 32);       
       }
     }
   }
