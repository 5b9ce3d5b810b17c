package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// an 'Action' that confirms the ListDialog's choice
final class ListOkAction extends AbstractAction {
	private ListDialog owner;
	ListOkAction(final ListDialog o) {
		super();
		owner = o;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Goes through confirm so the keyboard and the OK button give the same result.
		owner.confirm();
	}
}
