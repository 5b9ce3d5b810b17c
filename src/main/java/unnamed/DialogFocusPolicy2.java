/*
 * Fixes keyboard focus order for LevelPresetDialog by reading its control fields at each query
 * rather than searching the container. Forward traversal runs okButton, cancelButton, presetBox,
 * levelField, levelSlider, panField, panSlider and back to okButton, and getComponentBefore walks
 * the same ring in reverse. The container argument is ignored in every method, and any component
 * outside the ring maps to okButton, so focus stays on these seven controls.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class DialogFocusPolicy2 extends ContainerOrderFocusTraversalPolicy
{
    /**
     * Read at traversal time, so the controls must exist before focus first moves; the dialog
     * installs this policy only after creating them.
     */
    private LevelPresetDialog dialog;

    DialogFocusPolicy2(LevelPresetDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Default and first are both okButton, so the dialog opens with focus on the confirm button.
     */
    @Override
    public final Component getDefaultComponent(Container container)
    {
        return dialog.okButton;
    }

    /**
     * panSlider ends the forward ring, matching getComponentAfter, which wraps from it to
     * okButton.
     */
    @Override
    public final Component getLastComponent(Container container)
    {
        return dialog.panSlider;
    }

    @Override
    public final Component getFirstComponent(Container container)
    {
        return dialog.okButton;
    }

    @Override
    public final Component getComponentBefore(Container container, Component component)
    {
        // Each branch inverts getComponentAfter; for example, Shift-Tab from levelField returns
        // presetBox because Tab from presetBox returns levelField.
        if (component == dialog.panSlider)
        {
            return dialog.panField;
        }
        else if (component == dialog.panField)
        {
            return dialog.levelSlider;
        }
        else if (component == dialog.levelSlider)
        {
            return dialog.levelField;
        }
        else if (component == dialog.levelField)
        {
            return dialog.presetBox;
        }
        else if (component == dialog.presetBox)
        {
            return dialog.cancelButton;
        }
        else if (component == dialog.cancelButton)
        {
            return dialog.okButton;
        }
        else if (component == dialog.okButton)
        {
            return dialog.panSlider;
        }
        else
        {
            // Unknown components fall back to okButton here, as in getComponentAfter.
            return dialog.okButton;
        }
    }

    @Override
    public final Component getComponentAfter(Container container, Component component)
    {
        if (component == dialog.okButton)
        {
            return dialog.cancelButton;
        }
        else if (component == dialog.cancelButton)
        {
            return dialog.presetBox;
        }
        else if (component == dialog.presetBox)
        {
            return dialog.levelField;
        }
        else if (component == dialog.levelField)
        {
            return dialog.levelSlider;
        }
        else if (component == dialog.levelSlider)
        {
            return dialog.panField;
        }
        else if (component == dialog.panField)
        {
            return dialog.panSlider;
        }
        else if (component == dialog.panSlider)
        {
            return dialog.okButton;
        }
        else
        {
            return dialog.okButton;
        }
    }
}
