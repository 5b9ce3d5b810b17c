/*
 * Holds the play, skip-end, sun and equalizer buttons and lets ButtonLayout place them.
 * updateButtonStates turns MidiSupport.mode into four allowed flags. The set...State methods then
 * switch buttons on or off: they enable a button only if its flag permits it, but each disables
 * its own button unconditionally. applyTheme refreshes borders and backgrounds from Theme, and
 * setCompact swaps the layout between row and grid.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class ControlPanel
extends JPanel {
    public PlayButton2 playButton;
    public SkipEndButton skipEndButton;
    public SunButton sunButton;
    public EqualizerButton equalizerButton;
    /**
     * Written by updateButtonStates and read by the state methods. They start true, so before the
     * first update every button may be enabled.
     */
    private boolean playAllowed;
    private boolean skipEndAllowed;
    private boolean sunAllowed;
    private boolean equalizerAllowed;
    /**
     * Static, so it is shared by every ControlPanel; ButtonLayout writes it and reads it when
     * placing buttons.
     */
    static boolean compact = false;

    public ControlPanel(ActionListener actionListener) {
        // The layout reads this panel's button fields only when it runs, so the buttons can be
        // created after it is installed.
        this.setLayout(new ButtonLayout(this));
        this.playButton = new PlayButton2(this, (byte)0);
        this.playButton.setBackground(Theme.buttonColor);
        this.playButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-4455026360183509837L, 7870040674966781844L, -4349110673963378584L, -566737614223679641L, 1998128358358318541L, 2301643153701668600L, -6007480642462756147L}).toString()));
        // All four buttons report to this one listener; the getters return these same instances.
        this.playButton.addActionListener(actionListener);
        this.add(this.playButton);
        this.skipEndButton = new SkipEndButton(this, (byte)0);
        this.skipEndButton.setBackground(Theme.buttonColor);
        this.skipEndButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{7219139109594651607L, -6097451520291010469L, 7797572556581968816L, -1218421792877005714L, 2525017575128194854L, -3270195207218253955L, 4685446284475641544L}).toString()));
        this.skipEndButton.addActionListener(actionListener);
        this.add(this.skipEndButton);
        this.sunButton = new SunButton(this, (byte)0);
        this.sunButton.setBackground(Theme.buttonColor);
        this.sunButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-1682409952373221228L, -5045271651559649544L, 7619853681169894357L, 3845622549624196277L, -7973907436576795134L, -2753639519192382800L, 1546871298967538442L}).toString()));
        this.sunButton.addActionListener(actionListener);
        this.add(this.sunButton);
        // Unlike the other three, the equalizer button also carries an image icon loaded from a
        // class resource, and its own painting draws over that icon.
        this.equalizerButton = new EqualizerButton(this, new ImageIcon(this.getClass().getResource(new PackedString(new long[]{-1196974710003710096L, 3673867541470610094L, 7930595182119852446L, -5430275455443971132L, -3293474785738939192L, 3671495108400151241L}).toString())));
        this.equalizerButton.setBackground(Theme.buttonColor);
        this.equalizerButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{3211063733108776248L, -8432727814994130728L, 3403688055323091431L, -5077207266830594353L, 1582884352984640162L, -8342039559647870733L, -6078464662302049066L}).toString()));
        this.equalizerButton.addActionListener(actionListener);
        this.add(this.equalizerButton);
        this.playAllowed = true;
        this.skipEndAllowed = true;
        this.sunAllowed = true;
        this.equalizerAllowed = true;
    }

    public final JButton getPlayButton() {
        return this.playButton;
    }

    public final JButton getSkipEndButton() {
        return this.skipEndButton;
    }

    public final JButton getSunButton() {
        return this.sunButton;
    }

    public final JButton getEqualizerButton() {
        return this.equalizerButton;
    }

    /**
     * This recomputes the allowed flags from MidiSupport.mode. Mode 2 blocks skip-end, equalizer
     * and sun, and mode 1 blocks only sun. Play is always left allowed but is disabled here; a
     * later state call has to enable it.
     */
    public final void updateButtonStates() {
        this.playButton.setEnabled(false);
        this.playAllowed = true;
        if (MidiSupport.mode == 2) {
            this.skipEndButton.setEnabled(false);
            this.equalizerButton.setEnabled(false);
            this.skipEndAllowed = false;
            this.equalizerAllowed = false;
        } else {
            this.skipEndButton.setEnabled(true);
            this.equalizerButton.setEnabled(true);
            this.skipEndAllowed = true;
            this.equalizerAllowed = true;
        }
        if (MidiSupport.mode == 2 || MidiSupport.mode == 1) {
            this.sunButton.setEnabled(false);
            this.sunAllowed = false;
        } else {
            this.sunButton.setEnabled(true);
            this.sunAllowed = true;
        }
    }

    /**
     * Play goes off and the rest come on where allowed. A blocked button is not touched here, so
     * it stays disabled only because updateButtonStates switched it off. With mode 1, sun stays
     * off while skip-end and equalizer come on.
     */
    public final void setPlayingState() {
        this.playButton.setEnabled(false);
        if (this.skipEndAllowed) {
            this.skipEndButton.setEnabled(true);
        }
        if (this.sunAllowed) {
            this.sunButton.setEnabled(true);
        }
        if (this.equalizerAllowed) {
            this.equalizerButton.setEnabled(true);
        }
    }

    /**
     * Skip-end is forced off even when allowed; the other three come on where allowed.
     */
    public final void setPausedState() {
        if (this.playAllowed) {
            this.playButton.setEnabled(true);
        }
        this.skipEndButton.setEnabled(false);
        if (this.sunAllowed) {
            this.sunButton.setEnabled(true);
        }
        if (this.equalizerAllowed) {
            this.equalizerButton.setEnabled(true);
        }
    }

    /**
     * Sun is forced off; play, skip-end and equalizer come on where allowed. playAllowed is only
     * ever set true, so play always comes on here.
     */
    public final void setLoadingState() {
        if (this.playAllowed) {
            this.playButton.setEnabled(true);
        }
        if (this.skipEndAllowed) {
            this.skipEndButton.setEnabled(true);
        }
        this.sunButton.setEnabled(false);
        if (this.equalizerAllowed) {
            this.equalizerButton.setEnabled(true);
        }
    }

    /**
     * Equalizer is forced off; the other three come on where allowed.
     */
    public final void setIdleState() {
        if (this.playAllowed) {
            this.playButton.setEnabled(true);
        }
        if (this.skipEndAllowed) {
            this.skipEndButton.setEnabled(true);
        }
        if (this.sunAllowed) {
            this.sunButton.setEnabled(true);
        }
        this.equalizerButton.setEnabled(false);
    }

    public final void applyTheme() {
        this.setBackground(Theme.backgroundColor);
        // Theme mode 0 gives each button a 1-pixel matte border in the selection color; any other
        // mode removes the borders.
        if (Theme.themeMode == 0) {
            this.playButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            this.skipEndButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            this.sunButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            this.equalizerButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
        } else {
            this.playButton.setBorder(null);
            this.skipEndButton.setBorder(null);
            this.sunButton.setBorder(null);
            this.equalizerButton.setBorder(null);
        }
        // Backgrounds are reset here because the constructor read Theme.buttonColor only once.
        this.playButton.setBackground(Theme.buttonColor);
        this.skipEndButton.setBackground(Theme.buttonColor);
        this.sunButton.setBackground(Theme.buttonColor);
        this.equalizerButton.setBackground(Theme.buttonColor);
    }

    public final void setCompact(boolean bl) {
        // A call with the current value does nothing. Otherwise revalidate makes the parent ask
        // the layout for the new 131 by 32 or 65 by 65 size, and repaint redraws the moved
        // buttons.
        if (bl != compact) {
            ((ButtonLayout)this.getLayout()).setCompact(bl);
            this.revalidate();
            this.repaint();
        }
    }
}
