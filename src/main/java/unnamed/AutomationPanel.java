/*
 * Draws an Automation's points as a connected line of small dots, each with a value label, and
 * saves or loads the automation through Persistable. paintComponent scales each point's x by the
 * zoom factor read from the shared SecondaryDefaults. It maps the point's y, which runs from -1 to
 * +1, onto the component height. It builds each label from the automation's minimum, maximum,
 * display decimals and unit label. The panel starts hidden and paints nothing until setAutomation
 * supplies a non-null automation, which writeTo and readFrom also need.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

public class AutomationPanel extends JComponent implements Persistable
{
  private static Font labelFont = new Font("Arial",Font.PLAIN,8);
  private static Color pointColor = new Color(215, 215, 60);
  public Automation automation;
  private SecondaryDefaults settings;
  public AutomationPanel(SecondaryDefaults inSettings) {
    setVisible(false);
    automation = null;
    settings = inSettings;
  }
  public final Automation getAutomation() {
    return automation;
  }
  public final void setAutomation(Automation inVal) {
    automation = inVal;
  }
  @Override
  public void paintComponent(Graphics g) {
    if(automation == null)
    {
      return;
    }
    // settings.value is read on every repaint as pixels per x unit, so a change shows on the next
    // paint.
    double zoom = settings.value;
    Graphics2D g2d = (Graphics2D)g;
    Object oldAntialiasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle bounds = getBounds();
    // draw GUI
    g.setColor(pointColor);
    g.setFont(labelFont);
    // Holds the previous point's unscaled coordinates so that the segment to the current point can
    // be drawn; it is only read from the second point on.
    Point2D.Double prevPoint = new Point2D.Double(0.0d,0.0d);
    for(int i = 0; i < automation.size(); i++) {
      AutomationPoint point = automation.get(i);
      // With a height of 100, y = 1 maps to pixel 0, y = 0 to 50 and y = -1 to 100.
      int dotX = (int)(point.getX()*zoom);
      //y runs from -1 (bottom) to +1 (top)
      int dotY = (int)(bounds.getHeight()-((point.getY()-(-1.0f))*bounds.getHeight()/2.0d));
      if(i > 0)
      {
	g.drawLine((int)(prevPoint.getX()*zoom),
	(int)(bounds.getHeight()-((prevPoint.getY()-(-1.0d))*bounds.getHeight()/2.0d)),
	(int)(dotX),
	(int)(dotY));
      }
      g.drawOval(dotX-1, dotY-1, 3, 3);
      String valHead = "";
	// Maps y from -1..+1 onto the automation's range around its midpoint: with minimum 0 and
	// maximum 100, y = 0.5 gives 50 + 0.5*50 = 75, which is then rounded to the display decimals.
	double quantity = RoundingUtil.round((automation.getMaximum()+automation.getMinimum())/2.0f+(point.getY()*(automation.getMaximum()-automation.getMinimum())/2.0f),automation.getDisplayDecimals());
	if(quantity >= 0) {
	  valHead = "+";
	}
	else if(quantity < 0)
	{
	  valHead = "-";
	}
	// Values beyond 1000 in magnitude are shown in thousands with one decimal and a k before the
	// unit, except for the ms and m2 labels; 2500 with label Hz becomes "+2.5 kHz".
	String value = "";
	//now get its quantity.
	if(Math.abs(quantity) <= 1000.0d ||
		automation.getDisplayLabel().equals("ms") ||
		automation.getDisplayLabel().equals("m2")) {
	  if(automation.getDisplayDecimals() == 0)
	  {
	    value = Integer.toString((int)(quantity));
	  }
	  else
	  {
	    value = Double.toString(quantity);
	  }
	  if(automation.getDisplayLabel() != null &&
	     !automation.getDisplayLabel().equals("")) {
	    value += " ";
	  }
	}
	else {
	  value = Double.toString(RoundingUtil.round((quantity/1000.0d),1));
	  if(automation.getDisplayLabel() != null &&
	     !automation.getDisplayLabel().equals("")) {
	    value += " ";
	  }
	  value += "k";
        }
	value = valHead+value;
	value = value + automation.getDisplayLabel();
      // The first label is drawn to the right of its dot and later ones 28 pixels to the left.
      // When a dot is within 10 pixels of the top, its label moves below it so it stays inside the
      // component.
      if(i == 0) {
        if(dotY > 10)
        {
          g.drawString(value, dotX+2, dotY-2);
        }
        else
        {
          g.drawString(value, dotX+2, dotY+10);
        }
      } else {
	if(dotY > 10)
        {
          g.drawString(value, dotX-28, dotY-2);
        }
        else
        {
          g.drawString(value, dotX-28, dotY+10);
        }
      }
      prevPoint.setLocation(point.getX(),point.getY());
    }
    // Restores the antialiasing hint saved at the start, since hints set on the Graphics object
    // would otherwise carry into later painting.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
  }
  @Override
  public final boolean writeTo(WriteInterface wi) {
    return automation.save(wi);
  }
  @Override
  public final boolean readFrom(ReadInterface ri) {
    if(!automation.read(ri)) {
      return false;
    }
    // Revalidation and repaint happen only after a successful read.
    revalidate();
    repaint();
    return true;
  }
  @Override
  public final boolean release()
  {
    // Nothing here needs freeing, so release always reports success.
    return true;
  }
}
