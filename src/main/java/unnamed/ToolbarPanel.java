/*
 * Builds the toolbar's seven buttons, wires each to one shared ActionListener, and gives their
 * placement to ToolbarLayout2, which reaches them back through the getters. Enabled state is
 * driven from outside: refreshButtons derives it from MidiSupport.mode and current Settings
 * values, setTrailingEnabled toggles the last three, and disableAll clears every button.
 * applyTheme re-reads Theme colours and borders, and setCompactMode switches the layout. The
 * compact flag is static, so every instance and the layout share it.
 */
package unnamed;

import java.awt.Graphics;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *	Toolbar of seven drawn buttons, laid out in one row or, in compact mode, in two rows.
 */
public final class ToolbarPanel extends JPanel {
	
	/**
	 * The buttons are exposed both as public fields and through getters typed as JButton; the
	 * layout uses the getters.
	 */
	public BackButton backButton;
	public HorizontalResizeButton prevButton;
	public UpButton upButton;
	public VerticalResizeButton nextButton;
	public ForwardButton forwardButton;
	public EjectButton2 ejectButton;
	public IconButton iconButton;
	
	/**
	 * Written only by ToolbarLayout2.applyCompact. setCompactMode compares against it to skip
	 * switches that would change nothing.
	 */
	static boolean compactMode = false;
	
	public final JButton getBackButton() {
		return backButton;
	}
	
	public final JButton getPrevButton() {
		return prevButton;
	}
	
	public final JButton getUpButton() {
		return upButton;
	}
	
	public final JButton getNextButton() {
		return nextButton;
	}
	
	public final JButton getForwardButton() {
		return forwardButton;
	}
	
	public final JButton getEjectButton() {
		return ejectButton;
	}
	
	public final JButton getIconButton() {
		return iconButton;
	}
	
	/**
	 *	Creates a new action toolbar panel.
	 */
	public ToolbarPanel(ActionListener l) {
		
		super();
		
		// The layout can be installed before the buttons exist because it only runs on validation.
		// The constructor's final applyCompact(false) must come after every add, since it reads
		// the up button's visibility; with up hidden it sets 164x32.
		setLayout(new ToolbarLayout2(this));
		
		backButton = new BackButton(this);
		backButton.setBackground(Theme.buttonColor);
		backButton.setToolTipText(StringDecoder.readString(new PackedString(new long[]{4562785800539054080L, 3234339187163949313L, -6095200042404946826L,
				-1487744236357699751L, -5484048939758068043L}).toString()));
		backButton.addActionListener(l);
		add(backButton);
		
		prevButton = new HorizontalResizeButton(this, (byte)0);
		prevButton.setBackground(Theme.buttonColor);
		prevButton.setToolTipText(StringDecoder.readString(new PackedString(new long[]{3615572954489542101L, 5677947260280797332L, -1395283069271679392L,
				8941260338121154106L, 961844993511038721L}).toString()));
		prevButton.addActionListener(l);
		add(prevButton);
		
		upButton = new UpButton(this);
		upButton.setBackground(Theme.buttonColor);
		upButton.setToolTipText(StringDecoder.readString(new PackedString(new long[]{3558799459919283271L, 8154302751377718906L, -4128435638208370304L,
				6423960080122335628L, 2434467245877634552L}).toString()));
		upButton.addActionListener(l);
		// Up is hidden at start, and next is hidden below, so the initial layout is the
		// five-button row.
		upButton.setVisible(false);
		add(upButton);
		
		nextButton = new VerticalResizeButton(this, (byte)0);
		nextButton.setBackground(Theme.buttonColor);
		nextButton.setToolTipText(StringDecoder.readString(new PackedString(new long[]{5206521125135003882L, -8394094107753837565L, 4960783558849959844L,
				-6162068251459476858L, 1465411343510021897L}).toString()));
		nextButton.addActionListener(l);
		nextButton.setVisible(false);
		add(nextButton);
		
		ejectButton = new EjectButton2(this);
		ejectButton.setBackground(Theme.buttonColor);
		// Eject, forward and icon all start disabled; refreshButtons also leaves them disabled,
		// and only setTrailingEnabled turns them on.
		ejectButton.setEnabled(false);
		ejectButton.setToolTipText(StringDecoder.readString(new PackedString(new long[]{-3303329957814687855L, -8848079063115157761L, 8313408335003322837L,
				-5419486920297370417L, 2544825267707718686L, 223274697431764894L, 5745176356011231096L,
				6459292980627480888L, -6233622169887959997L}).toString()));
		ejectButton.addActionListener(l);
		add(ejectButton);
		
		forwardButton = new ForwardButton(this);
		forwardButton.setBackground(Theme.buttonColor);
		forwardButton.setEnabled(false);
		forwardButton.setToolTipText(StringDecoder.readString(new PackedString(new long[]{6212748231276704406L, 4141077954602199729L, -6624433533223068461L,
				-6366650215587564987L, 2442341991747051292L, 6828401218260752376L, -7093326172381081289L}).toString()));
		forwardButton.addActionListener(l);
		add(forwardButton);
		
		// getResource resolves the path against this class and returns null when the resource is
		// not found.
		iconButton = new IconButton(this, new ImageIcon(getClass().getResource(new PackedString(new long[]{-1196974710003710096L, 3673867541470610094L, 7930595182119852446L,
				-5430275455443971132L, -3293474785738939192L, 3671495108400151241L}).toString())));
		iconButton.setBackground(Theme.buttonColor);
		iconButton.setEnabled(false);
		iconButton.setToolTipText(StringDecoder.readString(new PackedString(new long[]{-503070413726665037L, -2070881362636747061L, -6629756536519745191L,
				-1760514002768327618L, 4509180172250586933L, -807990792658417582L, -7566713328286413405L,
				-7012267537036985457L, 155771523017555136L}).toString()));
		iconButton.addActionListener(l);
		add(iconButton);
		
		((ToolbarLayout2) getLayout()).applyCompact(false);
		
	}
	
	/**
	 *	Enables the buttons for the current mode, disabling those whose setting is at its limit.
	 */
	/**
	 * Sets the icon colour of a toolbar button: the text colour when enabled, else the disabled one.
	 */
	static void setGraphicsState(Graphics g, boolean enabled) {
		g.setColor(enabled ? Theme.textColor : Theme.disabledTextColor);
	}

	/**
	 * Mode 0 enables the first four buttons, then turns off back, prev, up and next at their
	 * Settings limits. Mode 1 uses paramTwo limits and keeps up and next off. Mode 3 uses
	 * paramThree limits for back and prev only. Mode 2 turns all seven off without touching
	 * visibility. Any other mode changes nothing. The last three are always disabled in modes 0 to
	 * 3, so calling this after setTrailingEnabled(true) switches them off again.
	 */
	public final void refreshButtons() {
		
		if (MidiSupport.mode == 0) {
			
			setVisible(true);
			
			backButton.setEnabled(true);
			prevButton.setEnabled(true);
			upButton.setEnabled(true);
			nextButton.setEnabled(true);
			forwardButton.setEnabled(false);
			ejectButton.setEnabled(false);
			iconButton.setEnabled(false);
			
			// Comparisons are inclusive: paramOne.value 500000 or more disables back, and 1 or
			// less disables prev.
			if (Settings.paramOne.value >= 500000) {
				backButton.setEnabled(false);
			}
			
			if (Settings.paramOne.value <= 1) {
				prevButton.setEnabled(false);
			}
			
			// periodLength at or above 1000 disables up; at or below 30 it disables next.
			if (Settings.periodLength >= 1000) {
				upButton.setEnabled(false);
			}
			
			if (Settings.periodLength <= 30) {
				nextButton.setEnabled(false);
			}
			
		} else if (MidiSupport.mode == 1) {
			
			setVisible(true);
			
			backButton.setEnabled(true);
			prevButton.setEnabled(true);
			upButton.setEnabled(false);
			nextButton.setEnabled(false);
			forwardButton.setEnabled(false);
			ejectButton.setEnabled(false);
			iconButton.setEnabled(false);
			
			if (Settings.paramTwo.value >= 500000) {
				backButton.setEnabled(false);
			}
			
			if (Settings.paramTwo.value <= 1) {
				prevButton.setEnabled(false);
			}
			
		} else if (MidiSupport.mode == 3) {
			
			setVisible(true);
			
			backButton.setEnabled(true);
			prevButton.setEnabled(true);
			upButton.setEnabled(true);
			nextButton.setEnabled(true);
			forwardButton.setEnabled(false);
			ejectButton.setEnabled(false);
			iconButton.setEnabled(false);
			
			// Here the bounds are 30000 and 0.25; up and next stay enabled with no limit check.
			if (Settings.paramThree.value >= 30000) {
				backButton.setEnabled(false);
			}
						
			if (Settings.paramThree.value <= 0.25) {
				prevButton.setEnabled(false);
			}
			
		} else if(MidiSupport.mode == 2) {
		
			backButton.setEnabled(false);
			prevButton.setEnabled(false);
			upButton.setEnabled(false);
			nextButton.setEnabled(false);
			forwardButton.setEnabled(false);
			ejectButton.setEnabled(false);
			iconButton.setEnabled(false);
		}
		
	}
	
	/**
	 * Covers exactly the three buttons that refreshButtons never enables.
	 */
	public final void setTrailingEnabled(boolean value) {
		
		forwardButton.setEnabled(value);
		ejectButton.setEnabled(value);
		iconButton.setEnabled(value);
		
	}
	
	/**
	 * Gives the same result as the mode 2 branch of refreshButtons, but regardless of mode.
	 */
	public final void disableAll() {
		
		backButton.setEnabled(false);
		prevButton.setEnabled(false);
		upButton.setEnabled(false);
		nextButton.setEnabled(false);
		forwardButton.setEnabled(false);
		ejectButton.setEnabled(false);
		iconButton.setEnabled(false);
		
	}
	
	/**
	 *	Applies the user theme's colors to the toolbar buttons.
	 */
	public final void applyTheme() {
		
		// Theme values are read at call time, so this must be run again after Theme changes for
		// the buttons to follow.
		setBackground(Theme.backgroundColor);
		
		// Theme mode 0 gives every button a 1-pixel matte border in the border colour; any other
		// mode clears the borders with null.
		if (Theme.themeMode == 0) {
			
			backButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
			prevButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
			upButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
			ejectButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
			forwardButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
			iconButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
			nextButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.borderColor));
			
		} else {
			
			backButton.setBorder(null);
			prevButton.setBorder(null);
			upButton.setBorder(null);
			ejectButton.setBorder(null);
			forwardButton.setBorder(null);
			iconButton.setBorder(null);
			nextButton.setBorder(null);
			
		}
		
		backButton.setBackground(Theme.buttonColor);
		prevButton.setBackground(Theme.buttonColor);
		upButton.setBackground(Theme.buttonColor);
		ejectButton.setBackground(Theme.buttonColor);
		forwardButton.setBackground(Theme.buttonColor);
		iconButton.setBackground(Theme.buttonColor);
		nextButton.setBackground(Theme.buttonColor);
		
	}
	
	/**
	 *	Sets compact mode.
	 */
	public final void setCompactMode(boolean value) {
		
		// Acting only on a real change avoids needless relayouts. revalidate is needed because
		// applyCompact changes the preferred and minimum sizes the parent lays out by.
		if (value != compactMode) {
			
			((ToolbarLayout2) getLayout()).applyCompact(value);
			revalidate();
			repaint();
			
		}
		
	}
	
}
