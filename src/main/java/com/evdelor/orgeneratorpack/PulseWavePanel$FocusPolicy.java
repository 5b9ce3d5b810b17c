package com.evdelor.orgeneratorpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Cycles focus through frequencyField, frequencySlider, dutyField, dutySlider and back to
 * frequencyField. Any other component is sent to frequencyField in both directions.
 */
class FocusPolicy extends ContainerOrderFocusTraversalPolicy {

    /**
     * This class forces JComponents focus to be traversed in a logical order.
     */
    private PulseWavePanel panel;

    FocusPolicy(PulseWavePanel panel) {
        this.panel = panel;
    }

    // This component is what gets focus first.
    public Component getDefaultComponent(Container focusCycleRoot) {
        return panel.frequencyField;
    }

    // This component is what gets focus last.
    public Component getLastComponent(Container focusCycleRoot) {
        return panel.dutySlider;
    }

    // This component is what gets focus first.
    public Component getFirstComponent(Container focusCycleRoot) {
        return panel.frequencyField;
    }

    // This the component that preceeds the argument component in the traversal order.
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        if (aComponent == panel.dutySlider) {
            return panel.dutyField;
        } else if (aComponent == panel.dutyField) {
            return panel.frequencySlider;
        } else if (aComponent == panel.frequencySlider) {
            return panel.frequencyField;
        } else if (aComponent == panel.frequencyField) {
            // Going backwards from the first control wraps around to the last one, keeping the
            // cycle closed.
            return panel.dutySlider;
        } else {
            return panel.frequencyField;
        }
    }

    // This the component that follows the argument component in the traversal order.
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        if (aComponent == panel.frequencyField) {
            return panel.frequencySlider;
        } else if (aComponent == panel.frequencySlider) {
            return panel.dutyField;
        } else if (aComponent == panel.dutyField) {
            return panel.dutySlider;
        } else if (aComponent == panel.dutySlider) {
            return panel.frequencyField;
        } else {
            return panel.frequencyField;
        }
    }
}
