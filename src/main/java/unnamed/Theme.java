/*
 * Holds the shared colours and fonts as mutable statics, which applyTheme overwrites with the
 * palette chosen by themeMode. Components read these fields when built or painted, as
 * ThemedPanelUI does in installUI and paint, so applyTheme must run before the interface is
 * created. Colours a component has already copied do not change when the fields are reassigned.
 * paintStripes draws a two-tone hatched background whose bands stay aligned to the screen rather
 * than to each component.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class Theme
{
	public static byte themeMode = 1;
	// 0 = light
	// 1 = dark
	// 2 to 4 = further dark variants

	public static boolean themeEnabled = 1 == 1 || themeMode == 3 || themeMode == 4;

	public static final Color white = Color.WHITE;
	public static final Color charcoal = new Color(43, 43, 43);

	/**
	 * These starting values are the light palette even though themeMode starts at 1, so the light
	 * colours apply until applyTheme runs.
	 */
	public static Color selectionColor = new Color(208, 223, 238);
	public static Color backgroundColor = new Color(230, 230, 230);
	public static Color highlightColor = white;
	public static Color borderColor = new Color(210, 210, 210);
	public static Color secondaryBorderColor = new Color(210, 210, 210);
	public static Color buttonColor = backgroundColor;
	public static Color buttonHoverColor = white;
	public static Color textColor = new Color(40, 40, 40);
	public static Color selectionBackground = selectionColor;
	public static Color selectionBorder = selectionColor;
	public static Color disabledTextColor = new Color(109, 109, 109);
	public static Color stripeColor = new Color(52, 52, 52);

	public static final Color pureWhite = Color.WHITE;
	public static Color focusColor = new Color(0, 120, 215);

	static
	{
		new Color(0, 52, 94);
	}

	/**
	 * Initialised after backgroundColor, so at load these come from the light grey 230 and are 235
	 * and 238 per channel.
	 */
	private static Color stripeColorA = new Color(backgroundColor.getRed() + 5, backgroundColor.getGreen() + 5,
			backgroundColor.getBlue() + 5);
	private static Color stripeColorB = new Color(backgroundColor.getRed() + 5 + 3, backgroundColor.getGreen() + 5 + 3,
			backgroundColor.getBlue() + 5 + 3);

	public static Font largeFont = new Font("Arial", Font.PLAIN, 12);
	public static Font smallFont = new Font("Arial", Font.PLAIN, 9);
	public static Font tinyFont = new Font("Arial", Font.PLAIN, 8);
	public static Font mediumFont = new Font("Arial", Font.PLAIN, 10);

	public static void applyTheme()
	{
		// A fresh label reports the look and feel's default font, so the four sizes take its
		// family instead of Arial.
		JLabel testLabel = new JLabel();
		Font f = testLabel.getFont();

		largeFont = new Font(f.getFamily(), Font.PLAIN, 12);
		mediumFont = new Font(f.getFamily(), Font.PLAIN, 10);
		smallFont = new Font(f.getFamily(), Font.PLAIN, 9);
		tinyFont = new Font(f.getFamily(), Font.PLAIN, 8);

		// A themeMode outside 0 to 4 matches no branch, so the previous palette stays and only
		// fonts and stripe colours are rebuilt.
		if (themeMode == 0) // light mode
		{
			selectionColor = new Color(208, 223, 238);
			backgroundColor = new Color(230, 230, 230);
			highlightColor = white;
			borderColor = new Color(210, 210, 210);
			secondaryBorderColor = new Color(210, 210, 210);
			buttonColor = backgroundColor;
			buttonHoverColor = white;
			textColor = new Color(40, 40, 40);
			disabledTextColor = new Color(109, 109, 109);
			selectionBackground = selectionColor;
			selectionBorder = selectionColor;
			focusColor = new Color(0, 120, 215);
			new Color(0, 52, 94);
			stripeColor = borderColor;
		}
		else if (themeMode == 1) // dark mode
		{
			selectionColor = new Color(208, 223, 238);
			backgroundColor = new Color(43, 43, 43);
			highlightColor = new Color(92, 128, 150);
			borderColor = new Color(150, 92, 92);
			secondaryBorderColor = new Color(108, 119, 105);
			buttonColor = new Color(96, 100, 109);
			buttonHoverColor = buttonColor;
			textColor = Color.WHITE;
			disabledTextColor = new Color(150, 150, 150);
			selectionBackground = borderColor;
			selectionBorder = secondaryBorderColor;
			focusColor = new Color(0, 120, 215);
			new Color(0, 52, 94);
			stripeColor = backgroundColor;
		}
		else if (themeMode == 2)
		{
			selectionColor = new Color(40, 35, 41);
			backgroundColor = new Color(61, 56, 62);
			highlightColor = backgroundColor;
			borderColor = backgroundColor;
			secondaryBorderColor = new Color(108, 119, 105);
			buttonColor = new Color(96, 100, 109);
			buttonHoverColor = buttonColor;
			textColor = new Color(219, 192, 113);
			disabledTextColor = new Color(150, 150, 150);
			selectionBackground = selectionColor;
			selectionBorder = secondaryBorderColor;
			focusColor = textColor;
			new Color(139, 114, 35);
			stripeColor = borderColor;
		}
		else if (themeMode == 3)
		{
			// Mode 3 does not assign stripeColor, so it keeps the value left by the previous
			// palette or the initialiser.
			selectionColor = new Color(65, 65, 70);
			backgroundColor = new Color(43, 43, 43);
			highlightColor = new Color(65, 65, 70);
			borderColor = highlightColor;
			secondaryBorderColor = highlightColor;
			buttonColor = highlightColor;
			buttonHoverColor = buttonColor;
			textColor = new Color(200, 200, 205);
			disabledTextColor = new Color(150, 150, 150);
			selectionBackground = borderColor;
			selectionBorder = secondaryBorderColor;
			focusColor = new Color(0, 120, 215);
			new Color(0, 52, 94);
		}
		else if (themeMode == 4)
		{
			selectionColor = new Color(38, 38, 38);
			backgroundColor = new Color(43, 43, 43);
			highlightColor = new Color(70, 70, 72);
			borderColor = highlightColor;
			secondaryBorderColor = new Color(108, 119, 105);
			buttonColor = highlightColor;
			buttonHoverColor = buttonColor;
			textColor = new Color(240, 240, 240);
			disabledTextColor = new Color(150, 150, 150);
			selectionBackground = borderColor;
			selectionBorder = secondaryBorderColor;
			focusColor = new Color(0, 120, 215);
			new Color(0, 52, 94);
			stripeColor = highlightColor;
		}

		// Each palette's background stays at or below 247 per channel, so adding 5 or 8 stays
		// within Color's 0 to 255 range; a lighter background would make the constructor throw
		// IllegalArgumentException.
		stripeColorA = new Color(backgroundColor.getRed() + 5, backgroundColor.getGreen() + 5,
				backgroundColor.getBlue() + 5);
		stripeColorB = new Color(backgroundColor.getRed() + 5 + 3, backgroundColor.getGreen() + 5 + 3,
				backgroundColor.getBlue() + 5 + 3);
	}

	public static void setMatteBorder(JComponent component, int top, int left, int bottom, int right)
	{
		component.setBorder(
				BorderFactory.createMatteBorder(top, left, 1, right, Theme.selectionColor));
	}

	public static void setCompoundBorder(BackgroundPanel component, int top, int left, int bottom, int right,
			int highlightTop, int highlightLeft, int highlightBottom, int highlightRight, Color highlightColor)
	{
		component.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
				BorderFactory.createMatteBorder(0, 2, 0, 0, highlightColor)));
	}

	public static void paintStripes(JComponent component, Graphics g)
	{
		// A transparent component gets nothing painted, so its parent shows through.
		if (component.isOpaque()) // only paint background if opaque
		{
			// paint background
			g.setColor(Theme.backgroundColor);
			g.fillRect(0, 0, component.getWidth(), component.getHeight());

			// Stripes are drawn only when the component uses the theme background; otherwise
			// painting stops after the plain theme-coloured fill.
			if (!component.getBackground().equals(Theme.backgroundColor))
				return;

			int absLoc = 0;
			int h = 0;
			int w = 0;

			try
			{
				// When the component is not showing, the call throws and absLoc stays 0, so the
				// pattern starts at the component's top.
				absLoc = (int) component.getLocationOnScreen().y;
			}
			catch (IllegalComponentStateException e)
			{
			}

			h = component.getBounds().height;
			w = component.getBounds().width;

			// Two blocks of five rows two pixels apart span 20 pixels, so starting at minus the
			// screen offset modulo 20 keeps bands continuous across stacked components; absLoc 47
			// gives y = -7, rows -7 to -1 are skipped and row 1 is drawn first.
			int modLoc = absLoc % 20;

			int y = -modLoc;
			// Halving then doubling always gives an even number, so the starting offset is 0.
			int relLoc = (int) (component.getBounds().y / 2) * 2;
			int modOne = relLoc % 2;
			int offset = modOne;
			while (y < h)
			{
				// draw a block of 5 lines
				g.setColor(stripeColorA);

				for (int i = 0; i < 5; i++)
				{
					if (y >= 0 && y < h)
					{
						// Each row draws 3-pixel dashes every 6 pixels, clipped at the right edge.
						for (int x = offset; x < w; x += 6)
						{
							for (int j = 0; j <= 0; j++) // fake width
								g.drawLine(x, y, Math.min(x + 3, w), y);
						}
					}

					y += 2;
					offset += 2;
					// Offset steps 0, 2, 1, 3, 2, 1, 3 and so on, shifting the dashes between
					// rows; it also advances for skipped rows, so the phase follows the screen
					// offset.
					if (offset > 3)
						offset -= 3;
				}

				// draw a block of 5 lines
				g.setColor(stripeColorB);

				// The second block uses the slightly lighter stripeColorB, so bands alternate
				// every 10 pixels.
				for (int i = 0; i < 5; i++)
				{
					if (y >= 0 && y < h)
					{
						for (int x = offset; x < w; x += 6)
						{
							for (int j = 0; j <= 0; j++) // fake width
								g.drawLine(x, y, Math.min(x + 3, w), y);
						}
					}

					y += 2;
					offset += 2;
					if (offset > 3)
						offset -= 3;
				}
			}
		}
	}
}
