/*
 * Disposes the ordering dialog it was built with when fired; the dialog binds it to a keystroke on
 * its OK button, so that key closes without setting confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 'Close' action for the channel ordering dialog
 */
final class CloseAction4
	extends AbstractAction
{
	CloseAction4( OrderingDialog theDialog )
	{
		dialog = theDialog;
	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
	}

	private OrderingDialog  dialog;
}
