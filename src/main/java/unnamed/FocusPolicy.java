/*
 * Sets the keyboard focus order for the owner's strips. Each strip runs titleField, the fine and
 * coarse slider labels and sliders, the three toggles, and arrowButton; when selectButton is
 * visible, the selection, automation and loop clip controls follow before the next strip's
 * titleField. Enabled and visible checks skip controls that cannot take focus. The last strip
 * wraps to the first and back, and a component found in no strip leads to the first strip's
 * titleField.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
  /**
   * Read on every call rather than copied, so changes to the owner's strips or their visibility
   * apply to the next traversal; the methods index strips[0] and strips[length - 1], so at least
   * one strip is expected.
   */
  private EffectPanel owner;


  private FocusPolicy(EffectPanel owner)
  {
    super();
    this.owner = owner;
  }


  @Override
  public final Component getDefaultComponent(Container container)
  {
    return owner.firstComponent;
  }


  @Override
  public final Component getLastComponent(Container container)
  {
    // A strip whose selectButton is visible ends at its right loop clip, otherwise at arrowButton,
    // matching where getComponentAfter leaves each strip.
    if (owner.strips[owner.strips.length -1].selectButton.isVisible()) return owner.strips[owner.strips.length -1].loopControls.rightClip;
    else return owner.strips[owner.strips.length -1].arrowButton;
  }


  @Override
  public final Component getFirstComponent(Container container)
  {
    return owner.firstComponent;
  }


  @Override
  public final Component getComponentBefore(Container container, Component component)
  {
    for (int i=0;  i < owner.strips.length;  i++)
    {
      if (component == owner.strips[i].loopControls.rightClip) return owner.strips[i].loopControls.leftClip;
      else if (component == owner.strips[i].loopControls.leftClip)
      {
        // Backward from leftClip skips disabled automation controls, falling back to arrowButton
        // when both are disabled.
        if (owner.strips[i].automationCombo.isEnabled()) return owner.strips[i].automationCombo;
        else if (owner.strips[i].automationList.isEnabled()) return owner.strips[i].automationList;
        else return owner.strips[i].arrowButton;
      }
      else if (component == owner.strips[i].automationCombo) return owner.strips[i].applyButton;
      else if (component == owner.strips[i].applyButton)
      {
        if (owner.strips[i].automationList.isEnabled()) return owner.strips[i].automationList;
      }
      else if (component == owner.strips[i].automationList) return owner.strips[i].selectButton;
      else if (component == owner.strips[i].selectButton) return owner.strips[i].arrowButton;
      else if (component == owner.strips[i].arrowButton) return owner.strips[i].thirdToggle;
      else if (component == owner.strips[i].thirdToggle) return owner.strips[i].secondToggle;
      else if (component == owner.strips[i].secondToggle) return owner.strips[i].firstToggle;
      else if (component == owner.strips[i].firstToggle) return owner.strips[i].coarseSlider.slider;
      else if (component == owner.strips[i].coarseSlider.slider) return owner.strips[i].coarseSlider.label;
      else if (component == owner.strips[i].coarseSlider.label) return owner.strips[i].fineSlider.slider;
      else if (component == owner.strips[i].fineSlider.slider) return owner.strips[i].fineSlider.label;
      else if (component == owner.strips[i].fineSlider.label) return owner.strips[i].titleField;
      else if (component == owner.strips[i].titleField)
      {
        // wrap around to the previous strip
        int j = i -1;
        // For example with three strips, moving back from strip 0's titleField lands on the last
        // component of strip 2.
        if (j < 0) j = owner.strips.length -1;

        if (owner.strips[j].selectButton.isVisible()) return owner.strips[j].loopControls.rightClip;
        else return owner.strips[j].arrowButton;
      }
    }

    // Reached when the component belongs to no strip, giving a defined place to start at the first
    // strip's titleField.
    return owner.strips[0].titleField;
  }


  @Override
  public final Component getComponentAfter(Container container, Component component)
  {
    for (int i=0;  i < owner.strips.length;  i++)
    {
      if (component == owner.strips[i].titleField) return owner.strips[i].fineSlider.label;
      else if (component == owner.strips[i].fineSlider.label) return owner.strips[i].fineSlider.slider;
      else if (component == owner.strips[i].fineSlider.slider) return owner.strips[i].coarseSlider.label;
      else if (component == owner.strips[i].coarseSlider.label) return owner.strips[i].coarseSlider.slider;
      else if (component == owner.strips[i].coarseSlider.slider) return owner.strips[i].firstToggle;
      else if (component == owner.strips[i].firstToggle) return owner.strips[i].secondToggle;
      else if (component == owner.strips[i].secondToggle) return owner.strips[i].thirdToggle;
      else if (component == owner.strips[i].thirdToggle) return owner.strips[i].arrowButton;
      else if (component == owner.strips[i].arrowButton)
      {
        // selectButton's visibility decides whether the strip's extra controls are in the order;
        // when it is hidden, focus leaves the strip right after arrowButton.
        if (owner.strips[i].selectButton.isVisible())
        {
          // A disabled selectButton is skipped along with the automationList it leads to, going to
          // applyButton or else straight to the left loop clip.
          if (owner.strips[i].selectButton.isEnabled()) return owner.strips[i].selectButton;
          else if (owner.strips[i].applyButton.isEnabled()) return owner.strips[i].applyButton;
          else return owner.strips[i].loopControls.leftClip;
        }
        else
        {
          // wrap around to the next strip
          int j = i +1;
          if (j >= owner.strips.length) j = 0;

          return owner.strips[j].titleField;
        }
      }
      else if (component == owner.strips[i].selectButton) return owner.strips[i].automationList;
      else if (component == owner.strips[i].automationList)
      {
        // Skips a disabled applyButton and the automationCombo that follows it.
        if (owner.strips[i].applyButton.isEnabled()) return owner.strips[i].applyButton;
        else return owner.strips[i].loopControls.leftClip;
      }
      else if (component == owner.strips[i].applyButton) return owner.strips[i].automationCombo;
      else if (component == owner.strips[i].automationCombo) return owner.strips[i].loopControls.leftClip;
      else if (component == owner.strips[i].loopControls.leftClip) return owner.strips[i].loopControls.rightClip;
      else if (component == owner.strips[i].loopControls.rightClip)
      {
        // The right loop clip is the last stop in an expanded strip, so focus moves on to the next
        // strip, wrapping from the last to the first.
        int j = i +1;
        if (j >= owner.strips.length) j = 0;
        return owner.strips[j].titleField;
      }
    }

    return owner.strips[0].titleField;
  }


  // package-visible entry point to the private constructor
  FocusPolicy(EffectPanel owner, byte unused)
  {
    this(owner);
  }
}
