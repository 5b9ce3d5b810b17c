/*
 * Lays out the SettingsPanel's children at fixed pixel positions read straight from the owner's
 * public fields, so add and remove notifications and child order play no part. The size queries
 * report a fixed preferred size and a minimum taken from the visible children. layoutContainer
 * then places the always-shown top rows and, only while the automation list is visible, the
 * automation controls beneath them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class PanelLayout implements LayoutManager
  {
  private int minWidth;
  private int minHeight;
  private int preferredWidth;
  private int preferredHeight;
  /**
   * True only until the first preferredLayoutSize or minimumLayoutSize call; nothing else sets it
   * back, so layoutContainer measures only while it is still true.
   */
  private boolean layoutDirty;
  private SettingsPanel owner;

  public PanelLayout(SettingsPanel ownerValue)
    {
    this.owner = ownerValue;
    this.minWidth = 0;
    this.minHeight = 0;
    this.preferredWidth = 0;
    this.preferredHeight = 0;
    this.layoutDirty = true;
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
    int componentCount = parent.getComponentCount();
    // Preferred width is fixed at 195 and preferred height at panelHeight plus spacing. The
    // minimum is the largest visible child minimum on each axis separately; for example, children
    // of 10x40 and 30x20 give 30x40.
    this.preferredWidth = 195;
    this.preferredHeight = Dimensions.panelHeight + Dimensions.spacing;
    this.minWidth = 0;
    this.minHeight = 0;
    for (int loop = 0; loop < componentCount; loop++)
      {
      Component component = parent.getComponent(loop);
      if (component.isVisible())
        {
        this.minWidth = Math.max(component.getMinimumSize().width, this.minWidth);
        this.minHeight = Math.max(component.getMinimumSize().height, this.minHeight);
        }
      }
    }

  @Override
  public final Dimension preferredLayoutSize(Container parent)
    {
    Dimension dim = new Dimension(0, 0);
    Insets insets;
    measureComponents(parent);
    insets = parent.getInsets();
    dim.width = this.preferredWidth + insets.left + insets.right;
    dim.height = this.preferredHeight + insets.top + insets.bottom;
    this.layoutDirty = false;
    return dim;
    }

  @Override
  public final Dimension minimumLayoutSize(Container parent)
    {
    // Uses the minWidth and minHeight left by the last measureComponents run instead of measuring
    // again.
    Dimension dim = new Dimension(0, 0);
    Insets insets = parent.getInsets();
    dim.width = this.minWidth + insets.left + insets.right;
    dim.height = this.minHeight + insets.top + insets.bottom;
    this.layoutDirty = false;
    return dim;
    }

  @Override
  public final void layoutContainer(Container parent)
    {
    if (this.layoutDirty == true)
      {
      measureComponents(parent);
      }
    this.owner.titleField.setBounds(5, 5, 137, 18);
    this.owner.fineSlider.setBounds(10, 26, 64, 18);
    this.owner.coarseSlider.setBounds(78, 26, 64, 18);
    this.owner.firstToggle.setBounds(10, 46, 12, 12);
    this.owner.secondToggle.setBounds(24, 46, 12, 12);
    // Hidden components keep whatever bounds they had before, and the third toggle's slot at x 38
    // stays empty while it is hidden.
    if (this.owner.thirdToggle.isVisible())
      {
      this.owner.thirdToggle.setBounds(38, 46, 12, 12);
      }
    this.owner.spectrumPanel.setBounds(52, 46, 12, 12);
    this.owner.arrowButton.setBounds(130, 46, 12, 12);
    if (this.owner.automationList.isVisible() == true)
      {
      this.owner.captionLabel.setBounds(9, 63, 90, 18);
      // Theme mode 4 moves both buttons down one pixel and the list and combo left one pixel;
      // every other mode uses the base positions.
      if (Theme.themeMode == 4)
        {
        this.owner.selectButton.setBounds(102, 63 + 1, 40, 16);
        }
      else
        {
        this.owner.selectButton.setBounds(102, 63, 40, 16);
        }
      if (Theme.themeMode == 4)
        {
        this.owner.automationList.setBounds(9, 63 + 18, 130, 18);
        }
      else
        {
        this.owner.automationList.setBounds(10, 63 + 18, 130, 18);
        }
      this.owner.listLabel.setBounds(9, 63 + 18 + 23, 90, 18);
      if (Theme.themeMode == 4)
        {
        this.owner.applyButton.setBounds(102, 63 + 18 + 23 + 1, 40, 16);
        }
      else
        {
        this.owner.applyButton.setBounds(102, 63 + 18 + 23, 40, 16);
        }
      if (Theme.themeMode == 4)
        {
        this.owner.automationCombo.setBounds(9, 122, 132, 18);
        }
      else
        {
        this.owner.automationCombo.setBounds(10, 122, 132, 18);
        }
      this.owner.loopControls.setBounds(15, 150, 122, 40);
      }
    }

  }
