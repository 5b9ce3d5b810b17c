/*
 * Represents one mixer channel strip with a name field, a range control, a volume control, mute
 * and solo buttons and a meter, all placed by ChannelLayout. The fields name, level, volume,
 * muted, soloed and recording hold the strip's state. setLevel and setPan copy a value into the
 * matching slider and, optionally, its text label. toggleMute and toggleSolo flip a flag together
 * with its button highlight. writeTo and readFrom persist that state in one fixed field order, and
 * readFrom pushes the loaded values back into the controls.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ChannelPanel extends JPanel implements
        PanControl, LevelListener, Persistable {
    public JTextField nameField;
    public ValuePanel rangeControl;
    public ValuePanel volumeControl;
    public HighlightButton muteButton;
    public HighlightButton soloButton;
    public LoopControls levelIndicator;

    /**
     * State written and read by writeTo and readFrom; the controls are updated from it only
     * through setLevel, setPan, setChannelName and the toggles.
     */
    String name;
    float level;
    float volume;
    public boolean muted;
    public boolean soloed;
    boolean recording;

    /**
     * Copies of level and volume taken after a successful read; nothing in this class reads them
     * back.
     */
    public transient float savedLevel;
    public transient float savedVolume;

    /**
     * Applied to the mute and solo buttons only when Theme.themeMode is 1 or 4; in other modes the
     * buttons keep their own colors.
     */
    public static final Color MUTE_OFF_COLOR = new Color(108, 119, 105);
    public static final Color MUTE_ON_COLOR = Theme.focusColor;
    public static final Color SOLO_OFF_COLOR = new Color(119, 119, 105);
    public static final Color SOLO_ON_COLOR = new Color(250, 244, 87);

    public ChannelPanel(ActionListener animationHandler,
            FocusListener textHandler,
            MouseListener mouseWheelHandler,
            ValueListener levelHandler) {
        super();
        setLayout(new FlowLayout());
        setMinimumSize(
            new Dimension(50,
                50
            )
        );
        setPreferredSize(
            new Dimension(50,
                Dimensions.defaultHeight
            )
        );
        // This replaces the FlowLayout set above, so ChannelLayout decides all placement and the
        // size hints set before it stay in effect.
        setLayout(new ChannelLayout(this));
        nameField = new JTextField(10);
        nameField.setFont(Theme.mediumFont);
        nameField.setText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        -3082821275693942423L,
                        1649667015304499526L
                    }
                ).toString()
            )
        );
        nameField.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        5124523197192435393L,
                        -415984807662644137L,
                        9001836472471387325L,
                        2592466309676821094L,
                        -6416967309437770322L
                    }
                ).toString()
            )
        );
        nameField.addFocusListener(textHandler);
            
        rangeControl = new ValuePanel();
        rangeControl.label.setFont(Theme.smallFont);
        rangeControl.label.setColumns(5);
        // The label holds the value itself, from -40 to 40 in 0.1 steps, while the slider holds
        // ten times that as an integer, -400 to 400 with divisor 10; a label value of 2.5
        // corresponds to slider value 25.
        rangeControl.label.minValue = -40.0f;
        rangeControl.label.maxValue = 40.0f;
        rangeControl.label.stepValue = 0.1f;
        rangeControl.label.bigStepValue = 2.0f;
        rangeControl.label.setDecimals(1);
        rangeControl.label.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        4392685974215784029L,
                        2852769924619170393L,
                        -5517237544504905683L,
                        134688284479889230L
                    }
                ).toString()
            )
        );
        rangeControl.slider.minValue = -400;
        rangeControl.slider.maxValue = 400;
        rangeControl.slider.value = 0;
        rangeControl.slider.setDivisor(10);
        rangeControl.slider.step = 1;
        rangeControl.slider.pageStep = 20;
        // The slider's change events and the label's value events both go to levelHandler, so
        // either way of editing reaches the same handler.
        rangeControl.slider.addChangeListener(levelHandler);
        rangeControl.slider.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        4392685974215784029L,
                        2852769924619170393L,
                        -5517237544504905683L,
                        134688284479889230L
                    }
                ).toString()
            )
        );
        rangeControl.label.addListener(levelHandler);
        rangeControl.slider.addMouseListener(mouseWheelHandler);
        rangeControl.label.addMouseListener(mouseWheelHandler);
        rangeControl.label.addFocusListener(textHandler);
        rangeControl.addMouseListener(mouseWheelHandler);
        rangeControl.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        4392685974215784029L,
                        2852769924619170393L,
                        -5517237544504905683L,
                        134688284479889230L
                    }
                ).toString()
            )
        );

        volumeControl = new ValuePanel();
        volumeControl.label.setFont(Theme.smallFont);
        volumeControl.label.setColumns(5);
        // The label and slider share one integer-like scale here, -100 to 100 with divisor 1.
        volumeControl.label.minValue = -100.0f;
        volumeControl.label.maxValue = 100.0f;
        volumeControl.label.stepValue = 1.0f;
        volumeControl.label.bigStepValue = 10.0f;
        volumeControl.label.setDecimals(0);
        volumeControl.label.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        9034733859619381714L,
                        -4303557412044185095L,
                        -2380024932263688945L
                    }
                ).toString()
            )
        );
        volumeControl.slider.minValue = -100;
        volumeControl.slider.maxValue = 100;
        volumeControl.slider.value = 0;
        volumeControl.slider.setDivisor(1);
        volumeControl.slider.step = 1;
        volumeControl.slider.pageStep = 10;
        volumeControl.slider.addChangeListener(levelHandler);
        volumeControl.slider.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        9034733859619381714L,
                        -4303557412044185095L,
                        -2380024932263688945L
                    }
                ).toString()
            )
        );
        // This mirrors the range control's wiring: both input paths go to levelHandler, and mouse
        // events from slider, label and panel go to mouseWheelHandler.
        volumeControl.label.addListener(levelHandler);
        volumeControl.slider.addMouseListener(mouseWheelHandler);
        volumeControl.label.addMouseListener(mouseWheelHandler);
        volumeControl.addMouseListener(mouseWheelHandler);
        volumeControl.label.addFocusListener(textHandler);
        volumeControl.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        9034733859619381714L,
                        -4303557412044185095L,
                        -2380024932263688945L
                    }
                ).toString()
            )
        );

        // The single-space text gives the button no visible caption; its state is shown through
        // its highlight color.
        muteButton = new HighlightButton(" ");
        if (Theme.themeMode == 1 ||
            Theme.themeMode == 4) {
            muteButton.background = MUTE_OFF_COLOR;
            muteButton.activeBackground = MUTE_ON_COLOR;
        }
        muteButton.setHighlighted(false);
        muteButton.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        1079378034553702042L,
                        3771783487993169594L,
                        -4716425696926181704L
                    }
                ).toString()
            )
        );
        muteButton.addActionListener(animationHandler);
        muteButton.addFocusListener(textHandler);

        soloButton = new HighlightButton(" ");
        if (Theme.themeMode == 1 ||
            Theme.themeMode == 4) {
            soloButton.background = SOLO_OFF_COLOR;
            soloButton.activeBackground = SOLO_ON_COLOR;
        }
        soloButton.setHighlighted(false);
        soloButton.setToolTipText(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        -7572110925651892268L,
                        3969776390134689655L,
                        6429356323266286343L
                    }
                ).toString()
            )
        );
        soloButton.addActionListener(animationHandler);
        soloButton.addFocusListener(textHandler);

        levelIndicator = new LoopControls();

        add(nameField);
        add(rangeControl);
        add(volumeControl);
        add(muteButton);
        add(soloButton);
        add(levelIndicator);
        // The default name matches the text placed in nameField above, so the field and the stored
        // name start out the same.
        name = StringDecoder.decode(
            new PackedString(
                new long[] {
                    -8358234175302898305L,
                    1990628804250885439L
                }
            ).toString()
        );
        level = 0.0f;
        volume = 0.0f;
        muted = false;
        soloed = false;
        recording = false;
        savedLevel = 0.0f;
        savedVolume = 0.0f;
        // The strip background also forwards mouse events, so clicks between controls reach
        // mouseWheelHandler.
        addMouseListener(mouseWheelHandler);
    }

    @Override
    public final void setLevel(float l, boolean updateLabel) {
        level = l;
        rangeControl.slider.value = (int) (10.0f * level);
        if (updateLabel)
            rangeControl.label.setText(
                Float.toString(
                    (float) RoundingUtil.round(level, 1)
                )
            );
        rangeControl.slider.repaint();
    }

    @Override
    public final void setPan(float v, boolean updateLabel) {
        volume = v;
        volumeControl.slider.value = (int) (100.0f * volume);
        if (updateLabel)
            volumeControl.label.setText(
                Integer.toString((int) (100.0f * volume))
            );
        volumeControl.slider.repaint();
    }

    /**
     * Keeps the stored name and the visible field text in step.
     */
    public final void setChannelName(String s) {
        name = s;
        nameField.setText(name);
    }

    @Override
    public final boolean writeTo(WriteInterface output) {
        try {
            output.writeString(name);
            output.writeFloat(level);
            output.writeFloat(volume);
            output.writeFloat(1.0f);
            output.writeFloat(1.0f);
            output.writeBoolean(muted);
            output.writeBoolean(soloed);
            output.writeBoolean(recording);
        } catch (IOException ex) {
            Logger.report(
                new PackedString(
                    new long[] {
                        -1763177295026501438L,
                        -3435450608251185232L,
                        -5655321812391634334L,
                        -1388840262460095558L,
                        -6078611446077518778L,
                        8864802339762258286L
                    }
                ).toString() + ex
            );
            return false;
        }
        return true;
    }

    @Override
    public final boolean readFrom(ReadInterface input) {
        try {
            name = input.readString();
            level = input.readFloat();
            volume = input.readFloat();
            // Two unused values
            input.readFloat();
            input.readFloat();
            muted = input.readBoolean();
            soloed = input.readBoolean();
            recording = input.readBoolean();
            setChannelName(name);
            setLevel(level, true);
            setPan(volume, true);
            muteButton.setHighlighted(muted);
            soloButton.setHighlighted(soloed);
            // After a read, the loaded values also become the saved copies.
            savedLevel = level;
            savedVolume = volume;
        } catch (IOException | ClassNotFoundException ex) {
            Logger.report(
                new PackedString(
                    new long[] {
                        -2307814673616763278L,
                        -7535184308479849640L,
                        -6502789827672682137L,
                        -6746027513463611049L,
                        -2849326301264391582L,
                        -4327892563231776386L
                    }
                ).toString() + ex
            );
            return false;
        }
        return true;
    }

    @Override
    public final boolean release() {
        return true;
    }

    /**
     * Flips muted, the button highlight and the meter's frozen flag together, so a muted strip
     * always has a frozen meter.
     */
    public final void toggleMute() {
        if (muted) {
            muteButton.setHighlighted(false);
            muted = false;
            levelIndicator.frozen = false;
        } else {
            muteButton.setHighlighted(true);
            muted = true;
            levelIndicator.frozen = true;
        }
    }

    /**
     * Works like toggleMute but leaves the meter untouched.
     */
    public final void toggleSolo() {
        if (soloed) {
            soloButton.setHighlighted(false);
            soloed = false;
        } else {
            soloButton.setHighlighted(true);
            soloed = true;
        }
    }

}
