/*
 * Fixes keyboard focus in MainDialog to a five-button ring, reading the buttons from the dialog's
 * package-visible fields on each call. Going forward, the order is ok, apply, reset, help, cancel
 * and back to ok; going backward, it is the same ring reversed. Focus starts at ok, and any
 * component outside the ring also falls back to ok, so traversal from elsewhere re-enters the
 * cycle there.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class MainFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private MainDialog owner;
    
    private MainFocusPolicy(MainDialog parent) {
        owner = parent;
    }
    
    public final Component getDefaultComponent(Container aContainer) {
        return owner.okButton;
    }
    
    /**
     * Cancel counts as last because it comes just before ok in the forward ring.
     */
    public final Component getLastComponent(Container aContainer) {
        return owner.cancelButton;
    }
    
    public final Component getFirstComponent(Container aContainer) {
        return owner.okButton;
    }
    
    public final Component getComponentBefore(Container aContainer, Component aComponent) {
        // Each branch is the exact reverse of getComponentAfter, so changing one order without the
        // other makes forward and backward traversal disagree.
        if (aComponent == owner.okButton) {
            return owner.cancelButton;
        } else if (aComponent == owner.cancelButton) {
            return owner.helpButton;
        } else if (aComponent == owner.helpButton) {
            return owner.resetButton;
        } else if (aComponent == owner.resetButton) {
            return owner.applyButton;
        } else if (aComponent == owner.applyButton) {
            return owner.okButton;
        } else
            return owner.okButton;
    }
    
    public final Component getComponentAfter(Container aContainer, Component aComponent) {
        if (aComponent == owner.okButton) {
            return owner.applyButton;
        } else if (aComponent == owner.applyButton) {
            return owner.resetButton;
        } else if (aComponent == owner.resetButton) {
            return owner.helpButton;
        } else if (aComponent == owner.helpButton) {
            return owner.cancelButton;
        } else if (aComponent == owner.cancelButton) {
            return owner.okButton;
        } else
            return owner.okButton;
    }
    
    /**
     * Package-visible entry that only delegates to the private constructor; the byte argument is
     * not used.
     */
    MainFocusPolicy(MainDialog parent, byte marker) {
        this(parent);
    }
}
