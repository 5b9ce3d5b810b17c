/*
 * A label that keeps its default font family and style but uses 9-point size.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

public final class SliderLabel extends JLabel
{
	public SliderLabel(String text)
	{
		super(text);
		
		Font f = this.getFont();
		this.setFont(new Font(f.getFontName(), f.getStyle(), 9));
	}
}
