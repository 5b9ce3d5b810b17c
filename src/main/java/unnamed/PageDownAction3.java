package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the knob down by pageStep and reports the change right away.
 */
final class PageDownAction3 extends AbstractAction
{
  private KnobPanel knob;

  PageDownAction3(final KnobPanel knob)
  {
    // pass to super
    super();

    // adjust just that knob
    this.knob = knob;
  }

  @Override
  public final void actionPerformed(final ActionEvent e)
  {
    // page down
    knob.value = Math.min(knob.maxValue, Math.max(knob.value - knob.pageStep, knob.minValue));

    // fire value change
    knob.fireChange(false);
    knob.revalidate();
    knob.repaint();
  }
}
