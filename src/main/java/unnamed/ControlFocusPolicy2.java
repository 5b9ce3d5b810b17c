/*
 * Focus traversal policy that moves keyboard focus through fifteen fixed controls of a ControlBar
 * in numbered order, wrapping from the last back to the first. firstControl is both the default
 * and the first component, and fifteenthControl is the last. Components are matched by reference.
 * A component that is not one of the fifteen maps to firstControl in both directions. Every method
 * ignores the focusCycleRoot argument.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class ControlFocusPolicy2 extends ContainerOrderFocusTraversalPolicy {
    /**
     * The bar's control fields are read on every call, so they are looked up at traversal time
     * rather than captured when the policy is built.
     */
    private ControlBar bar;

    public Component getDefaultComponent(Container focusCycleRoot) {
        return this.bar.firstControl;
    }

    public Component getLastComponent(Container focusCycleRoot) {
        return this.bar.fifteenthControl;
    }

    public Component getFirstComponent(Container focusCycleRoot) {
        return this.bar.firstControl;
    }

    /**
     * Walks the chain backward. For example, thirdControl leads to secondControl, and firstControl
     * wraps around to fifteenthControl.
     */
    public Component getComponentBefore(Container focusCycleRoot, Component comp) {
        if (comp == this.bar.fifteenthControl)
            return this.bar.fourteenthControl;
        if (comp == this.bar.fourteenthControl)
            return this.bar.thirteenthControl;
        if (comp == this.bar.thirteenthControl)
            return this.bar.twelfthControl;
        if (comp == this.bar.twelfthControl)
            return this.bar.eleventhControl;
        if (comp == this.bar.eleventhControl)
            return this.bar.tenthControl;
        if (comp == this.bar.tenthControl)
            return this.bar.ninthControl;
        if (comp == this.bar.ninthControl)
            return this.bar.eighthControl;
        if (comp == this.bar.eighthControl)
            return this.bar.seventhControl;
        if (comp == this.bar.seventhControl)
            return this.bar.sixthControl;
        if (comp == this.bar.sixthControl)
            return this.bar.fifthControl;
        if (comp == this.bar.fifthControl)
            return this.bar.fourthControl;
        if (comp == this.bar.fourthControl)
            return this.bar.thirdControl;
        if (comp == this.bar.thirdControl)
            return this.bar.secondControl;
        if (comp == this.bar.secondControl)
            return this.bar.firstControl;
        if (comp == this.bar.firstControl) {
            return this.bar.fifteenthControl;
        }
        // Reached when comp is none of the fifteen controls, null included. Focus then goes to
        // firstControl rather than to a neighbor.
        return this.bar.firstControl;
    }

    /**
     * Mirror of getComponentBefore: fourteenthControl leads to fifteenthControl, which wraps
     * around to firstControl.
     */
    public Component getComponentAfter(Container focusCycleRoot, Component comp)
    {
        if (comp == this.bar.firstControl)
            return this.bar.secondControl;
        if (comp == this.bar.secondControl)
            return this.bar.thirdControl;
        if (comp == this.bar.thirdControl)
            return this.bar.fourthControl;
        if (comp == this.bar.fourthControl)
            return this.bar.fifthControl;
        if (comp == this.bar.fifthControl)
            return this.bar.sixthControl;
        if (comp == this.bar.sixthControl)
            return this.bar.seventhControl;
        if (comp == this.bar.seventhControl)
            return this.bar.eighthControl;
        if (comp == this.bar.eighthControl)
            return this.bar.ninthControl;
        if (comp == this.bar.ninthControl)
            return this.bar.tenthControl;
        if (comp == this.bar.tenthControl)
            return this.bar.eleventhControl;
        if (comp == this.bar.eleventhControl)
            return this.bar.twelfthControl;
        if (comp == this.bar.twelfthControl)
            return this.bar.thirteenthControl;
        if (comp == this.bar.thirteenthControl)
            return this.bar.fourteenthControl;
        if (comp == this.bar.fourteenthControl)
            return this.bar.fifteenthControl;
        if (comp == this.bar.fifteenthControl) {
            return this.bar.firstControl;
        }
        // Same fallback for any component outside the fifteen.
        return this.bar.firstControl;
    }

    /**
     * Private, so it is reached only through the two-argument constructor.
     */
    private ControlFocusPolicy2(ControlBar bar)
    {
        this.bar = bar;
    }

    /**
     * The byte argument is unused. It only gives this constructor its own signature, and the
     * constructor delegates to the private one.
     */
    ControlFocusPolicy2(ControlBar bar, byte marker)
    {
        this(bar);
    }
}
