package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that marks its DesignPanel as active.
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
		// Als aktiv merken
		owner.setActive(true);
	}

	// Membervariablen
	private DesignPanel owner;
}
