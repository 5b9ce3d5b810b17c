package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Rotary knob widget, controlled by mouse dragging and the arrow and page keys.
 */
public final class KnobPanel extends JPanel implements FocusListener, MouseListener,
    MouseMotionListener
{
  /**
   * Raw values are integers; a divisor above 1 lets listeners get fractional values.
   */
  public KnobPanel()
  {
    // setup variables
    divisor = 1;

    // events
    listeners = new ArrayList();

    // drag variables
    dragY = 0;

    // variables
    step = 1;
    // Page Up and Page Down move by pageStep, the arrow keys by step; all key steps are clamped to
    // the range.
    pageStep = 5;

    // prepare arrow up/down and PgUp/PgDown keys
    final StepDownAction2 stepDownAction = new StepDownAction2(this);
    final StepUpAction2 stepUpAction = new StepUpAction2(this);
    final PageDownAction3 pageDownAction = new PageDownAction3(this);
    // Each key stroke is bound to an action name in the input map, and the same name must be used
    // in the action map.
    final StepAction pageUpAction = new StepAction(this);
    // The bindings work only while the knob itself has focus.
    getInputMap(JComponent.WHEN_FOCUSED).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
        new PackedString(new long[]
        { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
    getActionMap().put(
        new PackedString(new long[]
        { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(),
        stepDownAction);
    getInputMap(JComponent.WHEN_FOCUSED).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
        new PackedString(new long[]
        { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString());
    getActionMap().put(
        new PackedString(new long[]
        { -275791298890896809L, -1738560464233200921L, -5070598148902011948L }).toString(),
        stepUpAction);
    getInputMap(JComponent.WHEN_FOCUSED).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
        new PackedString(new long[]
        { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString());
    getActionMap().put(
        new PackedString(new long[]
        { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L }).toString(),
        pageDownAction);
    getInputMap(JComponent.WHEN_FOCUSED).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
        new PackedString(new long[]
        { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString());
    getActionMap().put(
        new PackedString(new long[]
        { 9004577576717985088L, 596606188649921962L, 5382470062628699376L }).toString(),
        pageUpAction);

    // listen to our own mouse and focus events
    addMouseListener(this);
    addMouseMotionListener(this);
    addFocusListener(this);
  }

  // set actual knob value divisor to allow decimals
  public final void setDivisor(final int newDivisor)
  {
    // Zero is replaced by 1 so fireChange never divides by zero; negative divisors are accepted
    // and flip the sign of the reported values.
    int realDivisor = newDivisor;

    // validate divisor
    if (realDivisor == 0)
    {
      Logger.log(new PackedString(new long[]
      { -2735697824124108891L, -1488338544626951218L, 4913837361611412688L, -822786864788638242L,
          913250524086115698L }).toString());
      realDivisor = 1;
    }

    // firm up
    divisor = realDivisor;
  }

  /**
   * Paint knob: filled circle in track color, lighter arcs for a 3D look, the border and finally
   * the needle.
   */
  @Override
  public final void paintComponent(final Graphics gOrig)
  {
    // draw regular control stuff
    super.paintComponent(gOrig);

    // draw in middle-colored bg
    final Graphics2D g = (Graphics2D) gOrig;
    // The previous anti-aliasing hint is saved and restored at the end so other painting is not
    // affected.
    final Object hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Only the width and height from getBounds are used; drawing starts near 0,0 and is inset by 1
    // pixel so the border fits.
    final Rectangle r = getBounds();
    gOrig.setColor(Theme.stripeColor);
    gOrig.fillOval(1, 1, r.width - 2, r.height - 2);

    // draw 3D-bg for shadow border - lighten track color slightly
    gOrig.setColor(new Color(Math.min(Theme.stripeColor.getRed() + 7, 255), Math.min(
        Theme.stripeColor.getGreen() + 7, 255), Math.min(Theme.stripeColor.getBlue() + 7, 255)));
    // Each lightening is capped at 255 per channel so the Color constructor does not throw for
    // bright themes.
    gOrig.drawArc(2, 2, r.width - 3, r.height - 3, -25, -40);
    gOrig.drawArc(2, 2, r.width - 2, r.height - 2, -25, -40);

    // draw 3D-border for shadow border - lighten track color a bit more
    gOrig.setColor(new Color(Math.min(Theme.stripeColor.getRed() + 12, 255), Math.min(
        Theme.stripeColor.getGreen() + 12, 255), Math.min(Theme.stripeColor.getBlue() + 12, 255)));
    gOrig.drawArc(1, 1, r.width - 2, r.height - 2, 10, -110);
    gOrig.drawArc(1, 1, r.width - 2, r.height - 2, 90, 90);

    // draw regular border up top
    gOrig.setColor(Theme.selectionColor);
    gOrig.drawOval(1, 1, r.width - 2, r.height - 2);

    // draw needle
    gOrig.setColor(Theme.textColor);
    // A red needle shows that the knob has focus, the only time it reports changes.
    if (hasFocus())
    {
      gOrig.setColor(Color.red);
    }

    // map value to an angle between 260 and -80 degrees
    float degrees = (float) ((260.0f + (value - minValue) * -340.0f / (maxValue - minValue)));

    // convert to radians
    degrees = (float) ((degrees / 360.0f) * 2.0f * Math.PI);

    // compute needle tip coords that should touch the border
    final float dx = (float) Math.cos(degrees);
    final float dy = (float) Math.sin(degrees);
    final float rx = (float) (r.width / 2.0f + dx * ((r.width - 5) / 2.0f));
    // The y value is subtracted because screen y grows downward; the radius is 2.5 pixels smaller
    // than the bounds so the tip stays inside the border.
    final float ry = (float) (r.height / 2.0f - dy * ((r.height - 5) / 2.0f));

    // draw it
    gOrig.drawLine(r.width / 2, r.height / 2, (int) RoundingUtil.round(rx, 0), (int) RoundingUtil
        .round(ry, 0));

    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
  }

  /**
   * Listeners are called in the order they were added; the same listener added twice is called
   * twice.
   */
  public final void addChangeListener(final ValueListener l)
  {
    listeners.add(l);
  }

  // fire event
  public final void fireChange(final boolean immediately)
  {
    // ignore if we don't have focus
    if (hasFocus() == false)
    {
      // Changes made without focus are not reported; focusGained saves the value that later
      // changes are measured from.
      return;
    }

    notifyListeners(immediately);
  }

  // send the change to all listeners
  private void notifyListeners(final boolean immediately)
  {
    // divide values by divisor
    for (Iterator iter = listeners.iterator(); iter.hasNext();)
    {
      final ValueListener listener = (ValueListener) iter.next();
      // The new and saved values are divided as floats. For example, a raw value of 25 with
      // divisor 10 is reported as 2.5.
      listener.onValueChanged(new ValueChangeEvent(this, (float) value / divisor,
          (float) savedValue / divisor, immediately));
    }
  }

  // not used
  @Override
  public final void mouseClicked(final MouseEvent e)
  {}

  // When pressed, establish the initial dragging location
  @Override
  public final void mousePressed(final MouseEvent e)
  {
    // grab focus, changes are only reported while focused
    grabFocus();

    // repaint and revalidate
    revalidate();
    repaint();
    // The press position is the base for the first drag step.
    dragY = e.getY();
  }

  // not used
  @Override
  public final void mouseReleased(final MouseEvent e)
  {}

  // not used
  @Override
  public final void mouseEntered(final MouseEvent e)
  {}

  // not used
  @Override
  public final void mouseExited(final MouseEvent e)
  {}

  // When mouse dragged, update dragging location and value
  @Override
  public final void mouseDragged(final MouseEvent e)
  {
    // check whether anything really changed
    if (dragY == e.getY())
    {
      // no damage done
      return;
    }

    // update dragging variables
    final int rawDelta = dragY - e.getY();

    // add delta
    value += rawDelta;

    // migrate value into valid range
    value = Math.max(minValue, Math.min(maxValue, value));

    // accept drag move
    dragY -= rawDelta;

    // rawDelta is never zero here because of the early return above; the check changes nothing.
    if (rawDelta != 0)
    {
      // repaint and notify
      revalidate();
      repaint();
      // Drag changes are reported as not immediate; the immediate report comes when focus is lost.
      fireChange(false);
    }
  }

  // We explicitly ignore move events
  @Override
  public final void mouseMoved(final MouseEvent e)
  {}

  // When gaining focus, save the initial value
  @Override
  public final void focusGained(final FocusEvent e)
  {
    // save for later diffing
    savedValue = value;

    // repaint and revalidate
    revalidate();
    repaint();
  }

  // When losing focus, report a change if the value differs from the saved one
  @Override
  public final void focusLost(final FocusEvent e)
  {
    // fire change if it was changed
    if (value != savedValue)
    {
      // Only a real change is reported, and it is flagged as immediate.
      notifyListeners(true);
    }

    // assign saved to actual value in, well - every case
    savedValue = value;

    // repaint and revalidate
    revalidate();
    repaint();
  }

  // minimum value
  public transient int minValue = 0;
  // maximum value
  public transient int maxValue = 10;
  // current raw value
  public transient int value = 0;

  // our raw value is scaled by the divisor for decimal parts
  transient int divisor;

  // saved when we grab focus
  private transient int savedValue = 0;

  // all listeners
  private transient List listeners;

  // last mouse position while dragging
  private transient int dragY;

  // key step sizes
  public transient int step;
  /**
   * minValue and maxValue are public and never checked; minValue must stay below maxValue or the
   * needle angle cannot be computed.
   */
  public transient int pageStep;
}
