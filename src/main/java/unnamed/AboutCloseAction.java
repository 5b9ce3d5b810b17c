package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
Closes the about dialog from its key binding.
**/

final class AboutCloseAction extends AbstractAction
{
	private AboutDialog dialog;

	AboutCloseAction (AboutDialog dialog)
	{
		super( );

		// The action keeps the dialog so the key binding disposes the same window as the button.
		this.dialog = dialog;
	}

	public final void actionPerformed (ActionEvent e)
	{
		// Does the same as the close button, for a key press bound in AboutDialog.
		dialog.dispose( );
	}
}
