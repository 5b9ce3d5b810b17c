/*
 * Polls TaskRunner.paused every 100 ms on its own thread. Once the flag is clear, it repaints the
 * editor canvas on the Swing event thread through RepaintAction2. TaskFinishAction sets the flag
 * before it starts this waiter.
 */
package unnamed;

import javax.swing.SwingUtilities;

public final class StartupWaiter
				implements Runnable
{
	final AutomationEditor app;

	public StartupWaiter(AutomationEditor ae)
	{
		this.app = ae;
	}

	@Override
	public final void run()
	{
		Runnable repaintTask = new RepaintAction2(this);
		int ticks = 0;

		// There is no time limit; the loop exits only when paused becomes false.
		while (TaskRunner.paused)
		{
			try
			{
				Thread.sleep(100L);
				// On an interrupt the count is not incremented for that pass; the exception is
				// logged and the wait goes on.
				ticks++;
			}
			catch (InterruptedException e)
			{
				Logger.log(new PackedString(
								new long[] {
												6122342360362028386L,
												925856791518737925L,
												-1896396429625362276L,
												2517137023560976865L,
												806020621498042092L,
												-2864252297309530937L,
												4246677393603671107L,
												-3042357644034542016L
								}).toString() + e);
			}

			// Past 1000 ticks, about 100 s, a message is logged on every further pass while the
			// wait continues.
			if (ticks > 1000)
			{
				Logger.log(new PackedString(
								new long[] {
												8579879790293997517L,
												1005593241464351337L,
												-7136588819993127396L,
												-2310825909300919464L,
												1812162978178540167L,
												-6346041073522786329L,
												8473703445391816316L,
												7894816868917508733L,
												3086760509788734075L
								}).toString());
			}
		}

		if (SwingUtilities.isEventDispatchThread())
		{
			repaintTask.run();
		}
		else
		{
			SwingUtilities.invokeLater(repaintTask);
		}
	}
}
