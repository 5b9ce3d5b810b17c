/*
 * Runnable that repaints the editor canvas, reached through a StartupWaiter, so the repaint can be
 * posted to the Swing event thread.
 */
package unnamed;

final class RepaintAction2
				implements Runnable
{
	private StartupWaiter waiter;

	RepaintAction2(StartupWaiter w)
	{
		this.waiter = w;
	}
	@Override
	public final void run()
	{
		this.waiter.app.canvas.repaint();
	}
}
