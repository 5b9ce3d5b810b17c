/*
 * Sets the dialog's Tab order by hand. Focus runs from the name field through the preset combo
 * (skipped while disabled), the browse and refresh buttons, the option combo (when present), the
 * apply button and the enable checkbox, then into the effect panel and back to the name field.
 * Inside the effect panel each step goes to that panel's own traversal policy, with the dialog
 * passed as the root. The panel's first and last components mark where the ring enters and leaves
 * it. getComponentBefore walks the same ring in reverse, and every call reads the controls afresh
 * from the owner.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class DialogFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private EffectDialog owner;

    DialogFocusPolicy(final EffectDialog owner) {
        super();
        this.owner = owner;
    }

    public final Component getDefaultComponent(final Container aContainer) {
        return this.owner.controls.nameField;
    }

    /**
     * The enable checkbox is reported as last, although getComponentAfter continues from it into
     * the effect panel.
     */
    public final Component getLastComponent(final Container aContainer) {
        return this.owner.controls.enableCheckBox;
    }

    public final Component getFirstComponent(final Container aContainer){
        return this.owner.controls.nameField;
    }

    /**
     * Going back from the name field enters the effect panel at its last component, or goes to the
     * checkbox when the panel's policy reports none.
     */
    public final Component getComponentBefore(Container aContainer, Component aComponent) {
        if (aComponent == this.owner.controls.nameField) {
            if (this.owner.effectPanel.getFocusTraversalPolicy().getLastComponent(this.owner) == null) {
                return this.owner.controls.enableCheckBox;
            } else {
                return this.owner.effectPanel.getFocusTraversalPolicy().getLastComponent(this.owner);
            }
        }

        if (aComponent == this.owner.controls.enableCheckBox) {
            return this.owner.controls.applyButton;
        }

        if (aComponent == this.owner.controls.applyButton) {
            if (this.owner.controls.optionCombo != null) {
                return this.owner.controls.optionCombo;
            } else {
                return this.owner.controls.refreshButton;
            }
        }

        if (aComponent == this.owner.controls.optionCombo) {
            return this.owner.controls.refreshButton;
        }

        if (aComponent == this.owner.controls.refreshButton) {
            return this.owner.controls.browseButton;
        }

        if (aComponent == this.owner.controls.browseButton) {
            // With the preset combo disabled, Shift-Tab from the browse button wraps straight to
            // the name field.
            if (this.owner.controls.presetCombo.isEnabled()) {
                return this.owner.controls.presetCombo;
            } else {
                return this.owner.controls.nameField;
            }
        }

        if (aComponent == this.owner.controls.presetCombo) {
            return this.owner.controls.nameField;
        }

        // Any other component is treated as part of the effect panel. If the panel has no first
        // component, or focus is already on it, focus leaves backwards to the checkbox. Otherwise
        // the panel's policy picks the previous component.
        if (this.owner.effectPanel.getFocusTraversalPolicy().getFirstComponent((Container) this.owner) == null) {
            return this.owner.controls.enableCheckBox;
        } else if (aComponent == this.owner.effectPanel.getFocusTraversalPolicy().getFirstComponent(this.owner)) {
            return this.owner.controls.enableCheckBox;
        } else {
            return this.owner.effectPanel.getFocusTraversalPolicy().getComponentBefore(this.owner, aComponent);
        }
    }

    public final Component getComponentAfter(Container aContainer, Component aComponent) {
        if (aComponent == this.owner.controls.nameField) {
            if (this.owner.controls.presetCombo.isEnabled()) {
                return this.owner.controls.presetCombo;
            } else {
                return this.owner.controls.browseButton;
            }
        }

        if (aComponent == this.owner.controls.presetCombo) {
            return this.owner.controls.browseButton;
        }

        if (aComponent == this.owner.controls.browseButton) {
            return this.owner.controls.refreshButton;
        }

        if (aComponent == this.owner.controls.refreshButton) {
            if (this.owner.controls.optionCombo != null) {
                return this.owner.controls.optionCombo;
            } else {
                return this.owner.controls.applyButton;
            }
        }

        if (aComponent == this.owner.controls.optionCombo) {
            return this.owner.controls.applyButton;
        }

        if (aComponent == this.owner.controls.applyButton) {
            return this.owner.controls.enableCheckBox;
        }

        // From the checkbox, focus enters the effect panel at its first component, or falls back
        // to the name field when the panel's policy reports no last component.
        if (aComponent == this.owner.controls.enableCheckBox) {
            if (this.owner.effectPanel.getFocusTraversalPolicy().getLastComponent((Container) this.owner) == null) {
                return this.owner.controls.nameField;
            }

            return this.owner.effectPanel.getFocusTraversalPolicy().getFirstComponent((Container) this.owner);
        }

        // Leaving the panel's last component wraps to the name field; any earlier component inside
        // it is advanced by the panel's own policy.
        if (aComponent == this.owner.effectPanel.getFocusTraversalPolicy().getLastComponent((Container) this.owner)) {
            return this.owner.controls.nameField;
        }

        return this.owner.effectPanel.getFocusTraversalPolicy().getComponentAfter(this.owner, aComponent);
    }
}
