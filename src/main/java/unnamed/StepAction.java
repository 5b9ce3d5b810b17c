/*
 * Swing action that adds a KnobPanel's page step to its value, clamped to the panel's range, then
 * fires a change and redraws the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StepAction extends AbstractAction {
    private KnobPanel slider;
    
    StepAction(KnobPanel v) {
        super();
        this.slider = v;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // For example, a value of 95 with a step of 10 and a maximum of 100 gives 100.
        this.slider.value =
            Math.min(
                this.slider.maxValue,
                Math.max(
                    this.slider.value + this.slider.pageStep,
                    this.slider.minValue));
        this.slider.fireChange(false);
        this.slider.revalidate();
        this.slider.repaint();
    }
}
