package unnamed;

import java.util.Vector;

public final class PointList
{
	private Vector points = new Vector (0);

	public FlagSettings owner;

	public PointList (FlagSettings owner)
	{
		this.owner = owner;
	}

	public final void addPoint (Prefs point)
	{
		points.add (point);
	}

	public final void clear( )
	{
		points.setSize (0);
	}

	/**
	Returns the value of the point (or of a repeat of an enabled point) whose
	screen position lies within tolerance of x, or -1 if there is none.
	**/

	public final double valueAt (int x)
	{
		// A point matches when its value scaled by Prefs.defaultLevel lies within
		// Prefs.defaultMode either side of x; enabled points also match at each repeat levelA + n
		// * levelB.
		int i, pointno;

		Prefs point, lastone;

		pointno = points.size( );

		for (i = 0; i < pointno; ++i)
		{
			point = (Prefs) points.get (i);
			lastone = point;

			int xval = (int) (point.levelA * Prefs.defaultLevel);

			if ((x >= xval - Prefs.defaultMode) && (x  <=  xval + Prefs.defaultMode))
				return lastone.levelA;

			if (!lastone.enabled || lastone.levelB <= 0)
				continue;

			int n;

			// The loop ends only once a repeat lands past x, so an enabled point whose levelB
			// makes the position never grow is skipped above.
			for (n = 0; ; ++n)
			{
				xval = (int) ((lastone.levelA + n * lastone.levelB) *
					Prefs.defaultLevel);

				if ((x >= xval - Prefs.defaultMode) && (x  <=  xval + Prefs.defaultMode))
					return (lastone.levelA + n * lastone.levelB) ;

				if (xval > x)
					break;
			}
		}

		return -1;
	}
}
