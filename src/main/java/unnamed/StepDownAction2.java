package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the knob down by one step and reports the change right away.
 */
final class StepDownAction2 extends AbstractAction
{
  private KnobPanel knob;

  StepDownAction2(final KnobPanel knob)
  {
    // pass to super
    super();

    // adjust just that knob
    this.knob = knob;
  }

  @Override
  public final void actionPerformed(final ActionEvent e)
  {
    // step down
    knob.value = Math.min(knob.maxValue, Math.max(knob.value - knob.step, knob.minValue));

    // fire value change
    knob.fireChange(false);
    knob.revalidate();
    knob.repaint();
  }
}
