package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class ThemedPanelUI extends BasicPanelUI
{
	/**
	 * Called by the look and feel, which finds this class by the name LafDefaults registers.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new ThemedPanelUI();
	}

	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);
		// The colour is read only at install time; a later theme change needs the UI reinstalled.
		c.setBackground(Theme.backgroundColor);
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		super.paint(g, c); // standard paint

		// Stripes apply only in mode 4, and only when the component's red channel differs from the
		// theme background.
		if (Theme.themeMode == 4)
			if (c.isOpaque() && c.getBackground().getRed() != Theme.backgroundColor.getRed())
				Theme.paintStripes(c, g);
	}
}
