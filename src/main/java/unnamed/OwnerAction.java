package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves its DesignPanel's cursor one pixel forward.
 */
final class OwnerAction extends AbstractAction
{
	// Konstruktor
	OwnerAction(DesignPanel d)
	{
		super();
		owner = d;
	}

	// Ausführen
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Cursor einen Pixel vor
		owner.setTimeStart(true);
	}

	// Membervariablen
	private DesignPanel owner;
}
