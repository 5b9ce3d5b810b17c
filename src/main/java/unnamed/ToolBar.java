/*
 * Builds a panel of four module buttons laid out by ButtonGridLayout, all reporting to one shared
 * ActionListener. Which button is disabled follows MidiSupport.mode: enableButtons and
 * updateButtonStates enable all four and then disable the one for the current mode, while
 * disableButtons turns every one off. The static colours here are shared with the button classes
 * for their own painting.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

// The toolbar contains buttons that select the module to configure.
// This class is implemented using a button grid layout.
public final class ToolBar extends JPanel {
	/**
	 * Colour for enabled drawing, used by setColor and by the WaveIconButton waveform.
	 */
	static final Color accentColor = new Color(0, 120, 215);
	public TripleWaveIcon firstButton;
	public SingleWaveIcon secondButton;
	public WaveIconButton thirdButton;
	public BarsIconButton fourthButton;
	/**
	 * Fill and outline colours that BarsIconButton uses when disabled; the outline colour is also
	 * what setColor picks when disabled.
	 */
	static final Color		disabledFillColor = new Color(200, 200, 200);
	static final Color		disabledBorderColor = new Color(80, 80, 80);
	/**
	 * setCompact acts only when its argument differs from this shared value.
	 */
	static boolean lastCompact = false;

	/**
	 * The listener is added to all four buttons, so it receives events from each; the public
	 * fields let it tell which button fired.
	 */
	public ToolBar(ActionListener listener) {
		/* ImageIcon */		ImageIcon	icon;		
		
		// ButtonGridLayout is given this panel; setCompact later casts the layout back, so it must
		// not be replaced.
		setLayout(new ButtonGridLayout(this));
		
		firstButton = new TripleWaveIcon(this, (byte) 0);
		firstButton.setBackground(Theme.buttonColor);
		firstButton.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -7460564422294221084L, 7018903884337064699L, 
				8343909370604760726L, -2069207874013552854L, -267077156530170477L, 4760828483481680097L }).toString()));
		firstButton.addActionListener(listener);
		add(firstButton);
		
		secondButton = new SingleWaveIcon(this, (byte) 0);
		secondButton.setBackground(Theme.buttonColor);
		secondButton.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -1772457485861931908L, -7491899455227659660L, 
				-2983884098941801707L, -2125469261151476759L, -5165934073751430750L, 1784104710099475224L }).toString()));
		secondButton.addActionListener(listener);
		add(secondButton);
		
		thirdButton = new WaveIconButton(this, (byte) 0);
		thirdButton.setBackground(Theme.buttonColor);
		thirdButton.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -5465153746412504012L, 7980946587258627288L, 
				-866967654352654612L, 5407994195587010505L, -6068139688723836197L, 6147201854764538655L }).toString()));
		thirdButton.addActionListener(listener);
		add(thirdButton);
		
		// The icon resource is looked up relative to this class. If it is missing, getResource
		// returns null and the ImageIcon constructor fails, and so does building the toolbar.
		icon = new ImageIcon(getClass().getResource(new PackedString(new long[] { -1196974710003710096L, 
				3673867541470610094L, 7930595182119852446L, -5430275455443971132L, -3293474785738939192L, 
				3671495108400151241L }).toString()));
		fourthButton = new BarsIconButton(this, icon);
		fourthButton.setBackground(Theme.buttonColor);
		fourthButton.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 7122524182168919954L, -2826019580029469480L, 
				-536745038841136700L, 211599463124690378L, -9208764866723937212L, 3199051494422878921L }).toString()));
		fourthButton.addActionListener(listener);
		add(fourthButton);
	}

	/**
	 * Draws the wave icons in the accent colour when enabled and in the disabled colour otherwise.
	 */
	static void setColor(Graphics g, boolean enabled) {
		g.setColor(enabled ? accentColor : disabledBorderColor);
	}

	/**
	 * Turns off all four buttons without looking at the mode; enableButtons or updateButtonStates
	 * turn them back on.
	 */
	public final void disableButtons() {
		firstButton.setEnabled(false);
		secondButton.setEnabled(false);
		thirdButton.setEnabled(false);
		fourthButton.setEnabled(false);
	}

	/**
	 * Enables all four buttons, then disables the one matching MidiSupport.mode so the active
	 * module cannot be selected again. A mode outside 0 to 3 leaves all four enabled.
	 */
	public final void enableButtons() {
		firstButton.setEnabled(true);
		secondButton.setEnabled(true);
		thirdButton.setEnabled(true);
		fourthButton.setEnabled(true);
		
		// Disable the button that is currently selected.
		
		if (MidiSupport.mode == 0)
			firstButton.setEnabled(false);
		else if (MidiSupport.mode == 1)
			secondButton.setEnabled(false);
		else if (MidiSupport.mode == 2)
			thirdButton.setEnabled(false);
		else if (MidiSupport.mode == 3)
			fourthButton.setEnabled(false);
	}

	/**
	 * Same steps as enableButtons: all four buttons on, then the button for mode 0 to 3 off.
	 */
	public final void updateButtonStates() {
		firstButton.setEnabled(true);
		secondButton.setEnabled(true);
		thirdButton.setEnabled(true);
		fourthButton.setEnabled(true);
		
		// Disable the button that is currently selected.
		
		if (MidiSupport.mode == 0)
			firstButton.setEnabled(false);
		else if (MidiSupport.mode == 1)
			secondButton.setEnabled(false);
		else if (MidiSupport.mode == 2)
			thirdButton.setEnabled(false);
		else if (MidiSupport.mode == 3)
			fourthButton.setEnabled(false);
	}

	public final void applyTheme() {
		setBackground(Theme.backgroundColor);
		
		// Theme mode 0 gives each button a 1-pixel selection-colour border; any other mode clears
		// the border to null.
		if (Theme.themeMode == 0) {
			firstButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			secondButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			thirdButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			fourthButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
		} else {
			firstButton.setBorder(null);
			secondButton.setBorder(null);
			thirdButton.setBorder(null);
			fourthButton.setBorder(null);
		}
		
		// Backgrounds are reset from Theme.buttonColor on every call, because the constructor read
		// it only once.
		firstButton.setBackground(Theme.buttonColor);
		secondButton.setBackground(Theme.buttonColor);
		thirdButton.setBackground(Theme.buttonColor);
		fourthButton.setBackground(Theme.buttonColor);
	}
	
	public final void setCompact(boolean compact) {
		if (compact != lastCompact) {
			((ButtonGridLayout) getLayout()).setCompact(compact);
			// revalidate makes the layout recompute positions for the new setting, and repaint
			// redraws the result.
			revalidate();
			repaint();
		}
	}
}
