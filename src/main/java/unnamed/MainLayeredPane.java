/*
 * Layered pane that lays out its children with PaneLayout. It keeps the editor's zoomModel
 * component on the palette layer above them and refreshes the clip view each time it repaints.
 */
package unnamed;

import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;

import javax.swing.JLayeredPane;

public final class MainLayeredPane
				extends JLayeredPane
{
	final AutomationEditor app;

	public MainLayeredPane(AutomationEditor ae, ComponentListener componentListener, MouseListener mouseListener)
	{
		super();
		this.app = ae;
		this.setLayout(new PaneLayout(this));
		this.addMouseListener(ae);
		this.add(ae.zoomModel, Integer.valueOf(JLayeredPane.PALETTE_LAYER));
		this.addComponentListener(componentListener);
		this.addMouseListener(mouseListener);
	}
	@Override
	public final void repaint()
	{
		super.repaint();

		// The refresh is skipped while clipView is still null.
		if (this.app.clipView != null)
		{
			this.app.clipView.refreshView();
		}
	}
}
