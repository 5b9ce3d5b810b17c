/*
 * Builds the channel list column: two labelled header strips, a non-scrolling view of twenty
 * channel strips stacked by RowLayout2 inside a layered pane, and a footer, all stacked
 * vertically. The channels array holds the strips in display order. getChannel, moveChannelUp and
 * moveChannelDown index that array, check the index against twenty and report out-of-range values
 * through Logger. resetChannels returns every strip to its default name and zeroed state, and
 * refreshChannels resets each strip's meters. Focus traversal is delegated to a FocusOrderPolicy
 * built for this panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public final class ChannelListPanel extends JPanel {
    public JPanel topPanel,
            bottomPanel,
            footer;
    public JScrollPane scrollPane;
    public JLayeredPane channelLayer;
    /**
     * Fixed at twenty entries and filled in the constructor; every loop and range check in the
     * class assumes that count.
     */
    public ChannelPanel[] channels;

    public JLabel topLabel,
            bottomLabel;

    public ChannelListPanel(ActionListener muteAndSoloHandler,
            KeyHandler focusHandler,
            MouseListener mouseWheelHandler,
            KeyHandler levelHandler) {
        super();

        topPanel = new JPanel();
        topPanel.setMinimumSize(new Dimension(0, 18));
        Theme.setMatteBorder(topPanel, 0, 0, 1, 0);
        // This 24-pixel minimum replaces the 18-pixel one set just above.
        topPanel.setMinimumSize(new Dimension(0, 24));
        topLabel = new JLabel(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        -3591012926844812465L,
                        -727667277291267951L
                    }
                ).toString()
            )
        );
        topLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        topLabel.setFont(Theme.mediumFont);
        GridBagLayout topPanelLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        topPanel.setLayout(topPanelLayout);
        // The label fills its single grid cell and takes all extra space through the weights, with
        // a 5-pixel right inset so the right-aligned text sits off the edge.
        c.gridx = 0;
        c.gridx = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets.right = 5;
        c.fill = 1;
        topPanelLayout.setConstraints(topLabel, c);
        topPanel.add(topLabel);

        bottomPanel = new JPanel();
        bottomPanel.setMinimumSize(new Dimension(0, 18));
        Theme.setMatteBorder(bottomPanel, 0, 0, 1, 0);
        bottomPanel.setMinimumSize(new Dimension(0, 24));
        bottomLabel = new JLabel(
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        3716096895265542162L,
                        2748999536025808759L
                    }
                ).toString()
            )
        );
        bottomLabel.setHorizontalAlignment(
            SwingConstants.RIGHT
        );
        bottomLabel.setFont(Theme.mediumFont);
        GridBagLayout bottomPanelLayout = new GridBagLayout();
        c = new GridBagConstraints();
        bottomPanel.setLayout(bottomPanelLayout);
        c.gridx = 0;
        c.gridx = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets.right = 5;
        c.fill = 1;
        bottomPanelLayout.setConstraints(bottomLabel, c);
        bottomPanel.add(bottomLabel);

        channelLayer = new JLayeredPane();
        // RowLayout2 is given this panel rather than the layered pane it lays out.
        channelLayer.setLayout(new RowLayout2(this));
        channelLayer.setBackground(Theme.charcoal);
        channelLayer.setOpaque(true);

        channels = new ChannelPanel[20];
        // The prefix joins a decoded string with a second packed string used as is; each strip
        // then appends its own number.
        String channelLabel =
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        22134974726219756L,
                        -1297386095055101729L
                    }
                ).toString()
            ) +
            new PackedString(
                new long[] {
                    -7087524775054601662L,
                    -6152781321828886386L
                }
            ).toString();
        for (int i = 0; i < 20; i++) {
            channels[i] = new ChannelPanel(
                muteAndSoloHandler,
                focusHandler,
                mouseWheelHandler,
                levelHandler
            );
            // Numbering is one-based: index 0 gets suffix 1, and index 19 gets 20.
            channels[i].setChannelName(channelLabel + Integer.toString(i + 1));
            channelLayer.add(channels[i]);
        }
        // With both scrollbars disabled, the pane only clips the channel layer to its viewport.
        scrollPane = new JScrollPane(
            channelLayer,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        );
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setBackground(Theme.backgroundColor);

        footer = new JPanel();
        footer.setMinimumSize(new Dimension(0, 15));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(topPanel);
        add(bottomPanel);
        add(scrollPane);
        add(footer);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(new FocusOrderPolicy(this, (byte) 0));
    }

    /**
     * Restores each of the twenty strips in place, keeping the same panel objects and array order.
     * Fields are cleared directly and also through setLevel and setPan, so the sliders match the
     * zeroed values.
     */
    public final void resetChannels() {
        String emptyChannelLabel =
            StringDecoder.decode(
                new PackedString(
                    new long[] {
                        3873533518222005841L,
                        -7212201656893950909L
                    }
                ).toString()
            ) +
            new PackedString(
                new long[] {
                    -7087524775054601662L,
                    -6152781321828886386L
                }
            ).toString();

        for (int i = 0; i < 20; i++) {
            ChannelPanel cp = channels[i];
            cp.nameField.setText(
                StringDecoder.decode(
                    new PackedString(
                        new long[] {
                            -8358234175302898305L,
                            1990628804250885439L
                        }
                    ).toString()
                )
            );
            cp.muteButton.setHighlighted(false);
            cp.name = StringDecoder.decode(
                new PackedString(
                    new long[] {
                        14632814376762681L,
                        8016214416994030089L
                    }
                ).toString()
            );
            cp.level = 0.0f;
            cp.volume = 0.0f;
            cp.muted = false;
            cp.soloButton.setHighlighted(false);
            cp.soloed = false;
            cp.recording = false;
            // Passing false moves the sliders to zero but leaves their text labels as they were.
            cp.setLevel(0.0f, false);
            cp.setPan(0.0f, false);
            cp.savedLevel = 0.0f;
            cp.savedVolume = 0.0f;

            // This replaces the name and field text assigned a few lines above, so those earlier
            // values never remain.
            channels[i].setChannelName(emptyChannelLabel + Integer.toString(i + 1));
        }
    }

    /**
     * Returns the strip at display position c, or logs and returns null when c is outside 0 to 19,
     * so callers must handle null.
     */
    public final ChannelPanel getChannel(int c) {

        if (c >= 0 && c < 20) {
            return channels[c];
        }
        Logger.report(
            new PackedString(
                new long[] {
                    4151614032927395030L,
                    8314525117008673354L,
                    7836810389470651929L,
                    5328685679530407478L,
                    94881889829099644L,
                    3304542438905679974L,
                    3053548864374091984L,
                    9085788527639521753L
                }
            ).toString()
        );
        return null;
    }

    /**
     * Swaps the strip with the one above it in the array; moving 3 swaps entries 2 and 3. Position
     * 0 returns silently, while indices outside 0 to 19 are logged. Only the array order changes
     * and both strips are revalidated and repainted; the layered pane's children are not re-added
     * here.
     */
    public final void moveChannelUp(int channel) {
        if (channel >= 0 && channel < 20) {
            if (channel == 0) {
                return;
            }
            ChannelPanel cp = channels[channel - 1];
            channels[channel - 1] = channels[channel];
            channels[channel] = cp;
            channels[channel - 1].revalidate();
            channels[channel - 1].repaint();
            channels[channel].revalidate();
            channels[channel].repaint();
        } else {
            Logger.report(
                new PackedString(
                    new long[] {
                        -1813848211559167733L,
                        -4916236719655400307L,
                        -3691883597404114501L,
                        -1843716149963576905L,
                        1288236547184759736L,
                        -7511168844473499313L,
                        -3068739236435080141L,
                        4716175850698324465L
                    }
                ).toString()
            );
        }
    }

    /**
     * Mirror of moveChannelUp: moving 5 swaps entries 5 and 6. Position 19 returns silently, and
     * other out-of-range indices are logged.
     */
    public final void moveChannelDown(int channel) {
        if (channel >= 0 && channel < 20) {
            // The last channel cannot move further down
            if (channel == 20 - 1) {
                return;
            }
            ChannelPanel cp = channels[channel + 1];
            channels[channel + 1] = channels[channel];
            channels[channel] = cp;
            channels[channel + 1].revalidate();
            channels[channel + 1].repaint();
            channels[channel].revalidate();
            channels[channel].repaint();
        } else {
            Logger.report(
                new PackedString(
                    new long[] {
                        6720393388461302551L,
                        2714380267615639110L,
                        6515567361073266363L,
                        -2666436305722464951L,
                        4375920041509120754L,
                        -8315123278417958877L,
                        -8014473584608777973L,
                        7515447702612589L,
                        -6341855070628180177L
                    }
                ).toString()
            );
        }
    }

    /**
     * Resets only the meter display; level, volume, mute and solo state stay as they are.
     */
    public final void refreshChannels() {
        for (int i = 0; i < 20; i++) {
            ChannelPanel cp = channels[i];
            cp.levelIndicator.resetMeters();
        }
    }
}
