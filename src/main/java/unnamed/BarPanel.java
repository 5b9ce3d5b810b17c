/*
 * A 2-pixel-wide vertical marker whose position is stored as a double value and converted to
 * pixels by one of three Settings scale factors, chosen by level. write and read store and load
 * that single double, and both log and return false on an IOException.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
A thin vertical marker bar whose position is stored as a value.
**/

public final class BarPanel extends JPanel
{
	public double value = 0;

	/**
	 * 3 selects paramThree, 1 selects paramTwo, and any other level selects paramOne.
	 */
	private byte level;

	public boolean highlight;

	public BarPanel (byte level, boolean red)
	{
		this.level = level;
		highlight = false;

		if (red)
		{
			setForeground (Color.red);
			setBorder (BorderFactory.createLineBorder (Color.red));
		}

		else
		{
			setForeground (Color.yellow);
			setBorder (BorderFactory.createLineBorder (Color.yellow));
		}

		// Height may range from 50 to 2000 pixels while the width stays at 2.
		setMinimumSize (new Dimension (2, 50));
		setMaximumSize (new Dimension (2, 2000));

		setOpaque (true);
	}

	public final boolean write (WriteInterface wi)
	{
		try
		{
			wi.writeDouble (value);
		}

		catch (IOException e)
		{
			Logger.log (new PackedString (new long[] {167126667265682274L, 5456652446545525580L, 6226530634457691737L, 5513893548375349140L, -9121878761129573480L}).toString( ) +
				e);

			return false;
		}

		return true;
	}

	public final boolean read (ReadInterface ri)
	{
		try
		{
			// If readDouble throws, value keeps its old content, because the assignment never
			// happens.
			value = ri.readDouble( );

			revalidate( );
			repaint( );
		}

		catch (IOException e)
		{
			Logger.log (new PackedString (new long[] {4087399596606017214L, -2611455206025037195L, -757317511034896235L, -5130634979747524795L, -6142983685349301632L}).toString( ) +
				e);

			return false;
		}

		return true;
	}

	/**
	 * The result is truncated toward zero, e.g. value 1.5 with a scale of 40 gives 60 pixels.
	 */
	public final int getPixels( )
	{
		if (level == 3)
			return (int) (value * Settings.paramThree.value);

		else if (level == 1)
			return (int) (value * Settings.paramTwo.value);

		else
			return (int) (value * Settings.paramOne.value);
	}

	/**
	 * This is the inverse of getPixels, but because getPixels truncates, a round trip may not
	 * return the same value.
	 */
	public final void setPixels (int pixels)
	{
		if (level == 3)
			setValue (pixels / Settings.paramThree.value);

		else if (level == 1)
			setValue (pixels / Settings.paramTwo.value);

		else
			setValue (pixels / Settings.paramOne.value);
	}

	/**
	 * revalidate and repaint run so that the layout and the display pick up the new value.
	 */
	public final void setValue (double v)
	{
		value = v;

		revalidate( );
		repaint( );
	}
}
