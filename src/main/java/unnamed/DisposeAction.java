/*
 * Runnable that disposes a FormatExportTask's dialog, so the task can post it to the event thread.
 */
package unnamed;

final class DisposeAction
				implements Runnable
{
	private FormatExportTask task;

	DisposeAction(FormatExportTask t)
	{
		this.task = t;
	}
	@Override
	public final void run()
	{
		this.task.dialog.dispose();
	}
}
