/*
 * Fixes the keyboard focus order of a dialog to a given array of components, from first to last.
 * Moving forward from the last wraps to the first, and moving back from the first wraps to the
 * last. A component not in the array sends focus to the first entry in both directions; the first
 * entry is also where focus starts.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Tab order of the DurationDialog: minutes, seconds, milliseconds, note, OK, Cancel, wrapping round.
 * FocusOrderPolicy4 walks another dialog's fields the same way.
 */
class FocusOrderPolicy3 extends ContainerOrderFocusTraversalPolicy {
    private Component[] order;

    // Package-level entry point; the byte argument is not used.
    FocusOrderPolicy3(DurationDialog owner, byte ignored) {
        // The array's order is the tab order, from the minutes field through to Cancel.
        this(new Component[] { owner.durationFields.minutesField, owner.durationFields.secondsField,
                owner.durationFields.millisField, owner.noteArea, owner.okButton, owner.cancelButton });
    }

    FocusOrderPolicy3(Component[] order) {
        this.order = order;
    }

    @Override
    public final Component getComponentAfter(Container parent, Component component) {
        for (int i = 0; i < order.length; ++i) {
            if (order[i] == component) {
                // Modulo wraps the end: with six entries, the one after index 5 is (5 + 1) % 6 =
                // 0.
                return order[(i + 1) % order.length];
            }
        }
        return order[0];
    }

    @Override
    public final Component getComponentBefore(Container parent, Component component) {
        for (int i = 0; i < order.length; ++i) {
            if (order[i] == component) {
                // Adding the length keeps the index from going negative: before index 0 of six is
                // (0 + 6 - 1) % 6 = 5.
                return order[(i + order.length - 1) % order.length];
            }
        }
        return order[0];
    }

    @Override
    public final Component getFirstComponent(Container parent) {
        return order[0];
    }

    @Override
    public final Component getLastComponent(Container parent) {
        return order[order.length - 1];
    }

    @Override
    public final Component getDefaultComponent(Container parent) {
        return order[0];
    }
}
