package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * The focus policy used for navigating between the components of the
 * sleep timer dialog.
 */
final class ButtonFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
  // ===================
  // Private Fields
  // ===================
  /**
   * The dialog whose components to transfer focus between.
   */
  private SleepTimerDialog dialog;
  
  
  // ==========================
  // Constructors
  // ==========================
  /**
   * Set the dialog within which components will be focused.
   *
   * @param  dialog  A dialog whose components will be focused
   */
  ButtonFocusPolicy(SleepTimerDialog dialog)
  {
    // The focus order is fixed by the dialog's own fields rather than the container's component
    // order.
    super();
    this.dialog = dialog;
  } // constructor(SleepTimerDialog)
  
  
  // ===============================================
  // Interface Methods: ContainerOrderFocusTraversalPolicy
  // ===============================================
  /**
   * Select the OK button as the default component.
   *
   * @param  c  A container whose components may be focused
   */
  public final Component getDefaultComponent(Container c)
  {
    // OK takes focus by default when the dialog opens.
    return dialog.okButton;
  } // getDefaultComponent(Container)
  
  
  /**
   * Select the delay box as the last component.
   *
   * @param  c  A container whose components may be focused
   */
  public final Component getLastComponent(Container c)
  {
    return dialog.delayBox;
  } // getLastComponent(Container)
  
  
  /**
   * Select the OK button as the first component.
   *
   * @param  c  A container whose components may be focused
   */
  public final Component getFirstComponent(Container c)
  {
    return dialog.okButton;
  } // getFirstComponent(Container)
  
  
  /**
   * Define the previous component.
   *
   * @param  c  A container whose components may be focused
   * @param  component  The focused component
   */
  public final Component getComponentBefore(Container c, Component component)
  {
    // Backward order is OK, delay box, cancel, then OK again; any other component falls back to
    // OK.
    if (component == dialog.okButton)
      return dialog.delayBox;
    else if (component == dialog.delayBox)
      return dialog.cancelButton;
    else if (component == dialog.cancelButton)
      return dialog.okButton;
    else
      return dialog.okButton;
  } // getComponentBefore(Container, Component)
  
  
  /**
   * Define the next component.
   *
   * @param  c  A container whose components may be focused
   * @param  component  The focused component
   */
  public final Component getComponentAfter(Container c, Component component)
  {
    // Forward order is OK, cancel, delay box, then OK; this is the reverse of the backward order
    // so the cycle stays consistent.
    if (component == dialog.okButton)
      return dialog.cancelButton;
    else if (component == dialog.cancelButton)
      return dialog.delayBox;
    else if (component == dialog.delayBox)
      return dialog.okButton;
    else
      return dialog.okButton;
  } // getComponentAfter(Container, Component)
} // class ButtonFocusPolicy
