/*
 * Supplies a fixed focus cycle for a FindDialog by comparing the given component against the
 * dialog's component fields, ignoring the container argument throughout. Forward and backward
 * traversal mirror each other, so stepping after and then before returns to the same component.
 * The search field is the first and default component, and also the fallback for any component
 * outside the cycle.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Focus traversal order within the find dialog.
 */
final class DialogFocusPolicy4 extends ContainerOrderFocusTraversalPolicy
{
  // knows only the dialog
  DialogFocusPolicy4(final FindDialog dialog)
  {
    // pass to super
    super();

    // Every method reads the dialog's component fields on each call instead of caching them, so
    // those fields must already be assigned when traversal is first requested.
    this.dialog = dialog;
  }

  /**
   * Focus the text field by default.
   */
  @Override
  public final Component getDefaultComponent(final Container aContainer)
  {
    return dialog.searchField;
  }

  /**
   * Focus cancel button last.
   */
  @Override
  public final Component getLastComponent(final Container aContainer)
  {
    return dialog.cancelButton;
  }

  /**
   * Focus text field first.
   */
  @Override
  public final Component getFirstComponent(final Container aContainer)
  {
    return dialog.searchField;
  }

  /**
   * Determine backwards focus traversal.
   */
  @Override
  public final Component getComponentBefore(final Container aContainer, final Component component)
  {
    // Walking back from the search field wraps around to the cancel button, which closes the cycle
    // that getLastComponent ends.
    if (component == dialog.okButton)
      return dialog.downRadio;
    else if (component == dialog.downRadio)
      return dialog.upRadio;
    else if (component == dialog.upRadio)
      return dialog.wholeWordBox;
    else if (component == dialog.wholeWordBox)
      return dialog.matchCaseBox;
    else if (component == dialog.matchCaseBox)
      return dialog.searchField;
    else if (component == dialog.searchField)
      return dialog.cancelButton;
    else if (component == dialog.cancelButton)
      return dialog.okButton;
    else
      return dialog.searchField;
  }

  /**
   * Determine forward focus traversal.
   */
  @Override
  public final Component getComponentAfter(final Container aContainer, final Component component)
  {
    // Cancel wraps forward to the search field. The comparisons are by reference, so only these
    // exact component instances are recognised.
    if (component == dialog.okButton)
      return dialog.cancelButton;
    else if (component == dialog.cancelButton)
      return dialog.searchField;
    else if (component == dialog.searchField)
      return dialog.matchCaseBox;
    else if (component == dialog.matchCaseBox)
      return dialog.wholeWordBox;
    else if (component == dialog.wholeWordBox)
      return dialog.upRadio;
    else if (component == dialog.upRadio)
      return dialog.downRadio;
    else if (component == dialog.downRadio)
      return dialog.okButton;
    else
      return dialog.searchField;
  }

  // the dialog whose components are traversed
  private FindDialog dialog;
}
