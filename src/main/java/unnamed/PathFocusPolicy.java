/*
 * Fixes keyboard focus in PathDialog to a four-component ring read from its package-visible
 * fields. Going forward, the order is ok, cancel, path field, browse and back to ok; going
 * backward, it is the reverse. Focus starts at ok, and any component outside the ring also moves
 * to ok.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class PathFocusPolicy extends ContainerOrderFocusTraversalPolicy {
    private PathDialog owner;
    
    private PathFocusPolicy(PathDialog parent) {
        owner = parent;
    }
    
    public final Component getDefaultComponent(Container aContainer) {
        return owner.okButton;
    }
    
    /**
     * Browse counts as last because it comes just before ok in the forward order.
     */
    public final Component getLastComponent(Container aContainer) {
        return owner.browseButton;
    }
    
    public final Component getFirstComponent(Container aContainer) {
        return owner.okButton;
    }
    
    public final Component getComponentBefore(Container aContainer, Component aComponent) {
        // Mirrors getComponentAfter; both must change together so that forward and backward
        // traversal stay inverse.
        if (aComponent == owner.okButton) {
            return owner.browseButton;
        } else if (aComponent == owner.browseButton) {
            return owner.pathField;
        } else if (aComponent == owner.pathField) {
            return owner.cancelButton;
        } else if (aComponent == owner.cancelButton) {
            return owner.okButton;
        } else
            return owner.okButton;
    }
    
    public final Component getComponentAfter(Container aContainer, Component aComponent) {
        if (aComponent == owner.okButton) {
            return owner.cancelButton;
        } else if (aComponent == owner.cancelButton) {
            return owner.pathField;
        } else if (aComponent == owner.pathField) {
            return owner.browseButton;
        } else if (aComponent == owner.browseButton) {
            return owner.okButton;
        } else
            return owner.okButton;
    }
    
    /**
     * Delegates to the private constructor; the byte argument is not used.
     */
    PathFocusPolicy(PathDialog parent, byte marker) {
        this(parent);
    }
}
