package unnamed;

import java.awt.Color;

import javax.swing.JButton;

/**
 * Button with a switchable highlight background.
 */
public final class HighlightButton extends JButton
{
  /**
   * Default background colors for the normal and the highlighted state.
   */
  public static Color defaultColor = new Color(120, 120, 120);
  /**
   * Both defaults are the same grey, so highlighting shows no visible change until activeColor is
   * set.
   */
  public static Color activeColor = new Color(120, 120, 120);

  /**
   * When switched off, new buttons don't fill their content area and use the normal background.
   */
  public static boolean fillEnabled = true;

  /**
   * Create a button with the given text.
   */
  public HighlightButton(final String text)
  {
    // pass to super
    super(text);

    // The static colors are copied when the button is built, so changing them later does not
    // affect existing buttons.
    background = defaultColor;
    activeBackground = HighlightButton.activeColor;
    highlighted = false;

    // fillEnabled is read only here; turning it on again does not change buttons that already
    // exist.
    if (!fillEnabled)
    {
      setContentAreaFilled(false);
      setBackground(background);
    }
  }

  /**
   * Activate the button's highlighting.
   */
  public final void setHighlighted(final boolean active)
  {
    highlighted = active;

    // immediately update highlighting to reflect the current state
    if (highlighted)
    {
      // setBackground is called even while the content area is filled, so the look-and-feel
      // decides whether the color shows.
      setBackground(activeBackground);
    }
    else
    {
      setBackground(background);
    }
  }

  /**
   * Colors of this button.
   */
  public Color background;
  public Color activeBackground;

  /**
   * State.
   */
  public boolean highlighted;
}
