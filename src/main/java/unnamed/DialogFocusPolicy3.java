/*
 * Gives the ordering dialog a fixed focus cycle over seven of its components: okButton,
 * cancelButton, enabledList, enableButton, enableAllButton, disableButton, disabledList, then back
 * to okButton. The forward and backward methods mirror each other exactly. Any component outside
 * the cycle maps to okButton in both directions. Each call reads the dialog's package-private
 * fields, which the dialog constructor fills before installing this policy.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Traversal policy for the 'Ordering' dialog
 */
final class DialogFocusPolicy3
	extends ContainerOrderFocusTraversalPolicy
{
	DialogFocusPolicy3( OrderingDialog theDialog )
	{
		dialog = theDialog;
	}

	/**
	 * Default and first are both okButton, so focus starts on OK; last is disabledList, the end of
	 * the forward cycle.
	 */
	@Override
	public final Component getDefaultComponent( Container root )
	{
		return dialog.okButton;
	}

	@Override
	public final Component getLastComponent( Container root )
	{
		return dialog.disabledList;
	}

	@Override
	public final Component getFirstComponent( Container root )
	{
		return dialog.okButton;
	}

	@Override
	public final Component getComponentBefore( Container root, Component comp )
	{
		if ( comp == dialog.disabledList )
			return dialog.disableButton;
		else
		if ( comp == dialog.disableButton )
			return dialog.enableAllButton;
		else
		if ( comp == dialog.enableAllButton )
			return dialog.enableButton;
		else
		if ( comp == dialog.enableButton )
			return dialog.enabledList;
		else
		if ( comp == dialog.enabledList )
			return dialog.cancelButton;
		else
		if ( comp == dialog.cancelButton )
			return dialog.okButton;
		else
		if ( comp == dialog.okButton )
			return dialog.disabledList;
		else
			return dialog.okButton;
	}

	@Override
	public final Component getComponentAfter( Container root, Component comp )
	{
		if ( comp == dialog.okButton )
			return dialog.cancelButton;
		else
		if ( comp == dialog.cancelButton )
			return dialog.enabledList;
		else
		if ( comp == dialog.enabledList )
			return dialog.enableButton;
		else
		if ( comp == dialog.enableButton )
			return dialog.enableAllButton;
		else
		if ( comp == dialog.enableAllButton )
			return dialog.disableButton;
		else
		if ( comp == dialog.disableButton )
			return dialog.disabledList;
		else
		if ( comp == dialog.disabledList )
			return dialog.okButton;
		else
			return dialog.okButton;
	}

	private OrderingDialog  dialog;
}
