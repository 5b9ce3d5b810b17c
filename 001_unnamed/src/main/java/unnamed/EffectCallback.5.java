package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.WriteInterface;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class EffectCallback extends TimelineBase implements ItemList, AutomationListener, ProgressSink,
        ActionListener, ComponentListener,
        FocusListener, MouseListener, WindowListener, ControlListener {

    private static int bufferSize = 10;

    AudioEngine project = new AudioEngine(MidiSupport.trackCount, this, false);

    EffectPanel trackPanel;
    ArrangementPanel editor;
    MainMenuBar2 toolbar;

    ContextMenu contextMenu;

    private JPopupMenu popupMenu;
    private JMenuItem activateItem;
    private JMenuItem menuItem;

    private Automation automation;

    /**
     * Horizontal view position at the last full clip re-layout. It is also persisted by
     * writeState.
     */
    private int currentIndex;


    transient String title;
    transient int lastIndex;
    transient boolean loading;
    private transient boolean busy;

    private void zoomIn2() {
        // Each step multiplies zoom by 1.5, capped at 500000. For example, 400000 becomes 600000
        // and is clamped to 500000. Once it is at the cap, the method does nothing.
        if (ViewSettings.zoom.value < 500000) {
            ViewSettings.zoom.value *= 1.5;
            // Clamp at the maximum zoom and disable the controls that zoom in further
            if (ViewSettings.zoom.value >= 500000) {
                ViewSettings.zoom.value = 500000;
                controller.toolBar.zoomInButton.setEnabled(false);
                controller.toolBar.zoomInStepButton.setEnabled(false);
                controller.toolBar.zoomInLargeButton.setEnabled(false);
                controller.toolBar.zoomInMaxButton.setEnabled(false);
                toolbar.zoomInItem.setEnabled(false);
                toolbar.zoomInStepItem.setEnabled(false);
                toolbar.zoomInLargeItem.setEnabled(false);
                toolbar.zoomInMaxItem.setEnabled(false);
            }
            // Zoom-out controls are re-enabled only if currently disabled. Zoom-in controls are
            // disabled only when the cap is reached.
            if (!controller.toolBar.zoomOutButton.isEnabled()) {
                controller.toolBar.zoomOutButton.setEnabled(true);
                toolbar.zoomOutItem.setEnabled(true);
            }
            // The view is repositioned around the cursor at the new zoom before scroll state and
            // the window are refreshed.
            this.editor.scrollToCursor(1, true);
            updateScrollFromView();
            MidiSupport.mainWindow.refresh(false, null);
            // The editor redraw runs on a separate, newly started thread.
            Thread thread = new Thread(new EdtRunner(this.editor));
            thread.setName((new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})).toString());
            thread.start();
        }

    }
    private void zoomOut2() {
        if (ViewSettings.zoom.value < 500000) {
            ViewSettings.zoom.value *= 1.5;
            if (ViewSettings.zoom.value >= 500000) {
                ViewSettings.zoom.value = 500000;
                controller.toolBar.zoomInButton.setEnabled(false);
                controller.toolBar.zoomInStepButton.setEnabled(false);
                controller.toolBar.zoomInLargeButton.setEnabled(false);
                controller.toolBar.zoomInMaxButton.setEnabled(false);
                toolbar.zoomInItem.setEnabled(false);
                toolbar.zoomInStepItem.setEnabled(false);
                toolbar.zoomInLargeItem.setEnabled(false);
                toolbar.zoomInMaxItem.setEnabled(false);
            }
            if (!controller.toolBar.zoomOutButton.isEnabled()) {
                controller.toolBar.zoomOutButton.setEnabled(true);
                toolbar.zoomOutItem.setEnabled(true);
            }
            this.editor.scrollToCursor(3, true);
            updateScrollFromView();
            MidiSupport.mainWindow.refresh(false, null);
            Thread thread = new Thread(new EdtRunner(this.editor));
            thread.setName((new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})).toString());
            thread.start();
        }

    }

    private void setTool1() {
        this.editor.setNormalMode();
        this.controller.toolSelector.selectNormalTool();
    }

    private void setTool2() {
        this.editor.setDrawMode();
        this.controller.toolSelector.selectDrawTool();
    }

    private void setTool3() {
        this.editor.setMoveMode();
        this.controller.toolSelector.selectMoveTool();
    }

    private void setTool4() {
        this.editor.setAutomationMode();
        this.controller.toolSelector.selectAutomationTool();
    }



    @Override
    public final void mouseClicked(final MouseEvent ev) {
        // Clicks are ignored during playback, so the start time cannot move while playing.
        if (project.playing) {
            return;
        }

        if (ev.getSource() == this.editor.layers) {
            this.advance(this.editor.cursor.value);
            project.setStartTime(this.editor.cursor.value);
            return;
        }

        // A hit on a track or its header skips that track's clip checks, but the remaining tracks
        // are still scanned.
        for (int track = 0; track < MidiSupport.trackCount; ++track) {
            if (ev.getSource() == this.getTrack(track) || ev.getSource() == this.getTrack(track).header) {
                this.advance(this.editor.cursor.value);
                project.setStartTime(this.editor.cursor.value);
                continue;
            }

            for (int clip = 0; clip < this.getTrack(track).clips.size(); ++clip) {
                if (ev.getSource() == this.getTrack(track).getClip(clip)) {
                    this.advance(this.editor.cursor.value);
                    project.setStartTime(this.editor.cursor.value);
                }
            }
        }

    }
    @Override
    public final void mouseEntered(final MouseEvent ev) {
    }
    @Override
    public final void mouseExited(final MouseEvent ev) {
    }
    @Override
    public final void mousePressed(final MouseEvent ev) {
        // Fast-forward and rewind stay on only while the button is held; mouseReleased turns them
        // off.
        if (ev.getSource() == controller.transportBar.fastForwardButton) {
            project.setFastForward(true);
        } else if (ev.getSource() == controller.transportBar.rewindButton) {
            project.setRewind(true);
        }

        if (!SwingUtilities.isRightMouseButton(ev)) {
            return;
        }

        // Cleared on every right-click, so a value from an earlier click cannot open the menu for
        // an unrelated control.
        this.automation = null;

        for (int track = 0; track < MidiSupport.trackCount; ++track) {
            if (ev.getSource() == this.trackPanel.getStrip(track).volumeControl || ev.getSource() == this.trackPanel.getStrip(track).volumeControl.valueField || ev.getSource() == this.trackPanel.getStrip(track).volumeControl.slider) {
                // Automation 0 is bound to the volume control and 1 to the pan control.
                this.automation = project.getChannel(track).getAutomation(0);
                break;
            } else if (ev.getSource() == this.trackPanel.getStrip(track).panControl || ev.getSource() == this.trackPanel.getStrip(track).panControl.valueField || ev.getSource() == this.trackPanel.getStrip(track).panControl.slider) {
                this.automation = project.getChannel(track).getAutomation(1);
                break;
            }
        }

        if (this.automation != null) {
            // Exactly one of the two items is visible, chosen by whether the automation is already
            // active.
            this.activateItem.setVisible(!this.automation.getIsActive());
            this.menuItem.setVisible(this.automation.getIsActive());
            this.popupMenu.show((Component) ev.getSource(), ev.getX(), ev.getY());
        }

    }
    @Override
    public final void mouseReleased(final MouseEvent ev) {
        if (ev.getSource() == controller.transportBar.fastForwardButton) {
            project.setFastForward(false);

        } else if (ev.getSource() == controller.transportBar.rewindButton) {
            project.setRewind(false);

        } else if (this.editor.selectStart != this.editor.selectEnd) {
            this.controller.toolBar.setSelectionActive(true);
            this.toolbar.setSelectionActive(true);
            updateMarkers();

        } else {
            this.controller.toolBar.setSelectionActive(false);
            this.toolbar.setSelectionActive(false);
            updateMarkers();
        }

        // Loop points are refreshed on every release, including transport buttons.
        updateLoopPoints();

    }

    @Override
    public final void componentMoved(final ComponentEvent ev) {
        // The cast throws if the source is not a JLayeredPane, so this listener must only be
        // attached to layered panes.
        if ((JLayeredPane) ev.getSource() == this.editor.layers) {
            Rectangle visible = this.editor.layers.getVisibleRect();
            int track;
            if (visible.getY() != super.position.y) {
                this.trackPanel.scrollPanel.scrollRectToVisible(new Rectangle(0, (int) visible.getY(), 1, (int) visible.getHeight()));

                for (track = 0; track < MidiSupport.trackCount; ++track) {
                    Rectangle trackRect = this.getTrack(track).getVisibleRect();
                    // Scrolling up: re-layout tracks whose bottom edge lies between the new top
                    // and the previous top, which is still held in position.y.
                    if (trackRect.getY() + trackRect.getHeight() < super.position.y && trackRect.getY() + trackRect.getHeight() >= visible.getY()) {
                        this.getTrack(track).layoutClips(false, true, false);
                    }

                    // Scrolling down: re-layout tracks whose top edge lies between the previous
                    // bottom and the new bottom.
                    if (trackRect.getY() > super.position.y + visible.getHeight() && trackRect.getY() < visible.getY() + visible.getHeight()) {
                        this.getTrack(track).layoutClips(false, true, false);
                    }
                }

                // The stored y is updated only after the loop, because both checks above compare
                // against the previous top.
                super.position.y = (int) visible.getY();
            }

            if (visible.getX() != super.position.x) {
                // Re-layout every track only when the view has jumped more than one view width
                // away from the x of the last full re-layout. With width 800 and currentIndex
                // 1000, moving to x 1900 triggers it, but x 1500 does not.
                if (visible.getX() > currentIndex + visible.getWidth() || visible.getX() < currentIndex - visible.getWidth()) {
                    for (track = 0; track < MidiSupport.trackCount; ++track) {
                        this.getTrack(track).layoutClips(false, true, false);
                    }

                    this.currentIndex = (int) visible.getX();
                }

                super.position.x = (int) visible.getX();
                // Pixel offset divided by zoom gives the offset in timeline units. For example, x
                // 3000 at zoom 1500 gives 2.0.
                this.editor.footerBar.offset = visible.getX() / ViewSettings.zoom.value;
                this.editor.footerBar.revalidate();
                this.editor.footerBar.repaint();
                this.editor.headerBar.offset = visible.getX() / ViewSettings.zoom.value;
                this.editor.headerBar.revalidate();
                this.editor.headerBar.repaint();
                this.editor.infoBar.offset = visible.getX() / ViewSettings.zoom.value;
                this.editor.infoBar.revalidate();
                this.editor.infoBar.repaint();
                this.updateScrollFromView();
            }

            // Render clips that have no waveform yet and overlap the visible area
            for (track = 0; track < MidiSupport.trackCount; ++track) {
                for (int clip = 0; clip < this.getTrack(track).clips.size(); ++clip) {
                    if (this.getTrack(track).getClip(clip).getWaveform() == null) {
                        Rectangle bounds = ((JComponent) this.getTrack(track).getClip(clip)).getBounds();
                        // A clip overlaps the view if its left edge is inside it, its right edge
                        // is inside it, or it spans the whole view. The comparisons are strict, so
                        // an edge exactly on the view boundary does not count as inside.
                        if (bounds.getX() > visible.getX() && bounds.getX() < visible.getX() + visible.getWidth() || bounds.getX() + bounds.getWidth() > visible.getX() && bounds.getX() + bounds.getWidth() < visible.getX() + visible.getWidth() || bounds.getX() <= visible.getX() && bounds.getX() + bounds.getWidth() >= visible.getX() + visible.getWidth()) {
                            this.getTrack(track).getClip(clip).renderWaveform();
                        }
                    }
                }
            }

            // Set the pause flag before starting the redraw thread.
            TaskRunner.paused = true;
            Thread thread = new Thread(new EdtRunner(this.editor));
            thread.setName((new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})).toString());
            thread.start();
        }

    }
    @Override
    public final void componentResized(final ComponentEvent ev) {
    }
    @Override
    public final void componentShown(final ComponentEvent ev) {
    }
    @Override
    public final void componentHidden(final ComponentEvent ev) {
    }

    @Override
    public final void focusGained(final FocusEvent ev) {
        for (int track = 0; track < MidiSupport.trackCount; ++track) {
            if (ev.getSource() == this.trackPanel.getStrip(track).nameField || ev.getSource() == this.trackPanel.getStrip(track).volumeControl.slider || ev.getSource() == this.trackPanel.getStrip(track).volumeControl.valueField || ev.getSource() == this.trackPanel.getStrip(track).panControl.slider || ev.getSource() == this.trackPanel.getStrip(track).panControl.valueField || ev.getSource() == this.trackPanel.getStrip(track).muteButton || ev.getSource() == this.trackPanel.getStrip(track).soloButton || ev.getSource() == this.trackPanel.getStrip(track).armButton || ev.getSource() == this.trackPanel.getStrip(track).inputSelector || ev.getSource() == this.trackPanel.getStrip(track).outputSelector || ev.getSource() == this.trackPanel.getStrip(track).effectsButton || ev.getSource() == this.trackPanel.getStrip(track).sendControl.slider || ev.getSource() == this.trackPanel.getStrip(track).sendControl.valueField) {
                if (ev.getSource() instanceof Component) {
                    this.trackPanel.firstComponent = (Component) ev.getSource();
                }

                // Selection runs only when focus moves to a different track.
                if (this.editor.selectedTrackIndex != track) {
                    this.select(track);
                }
                // Scroll the arrangement so the focused control is visible
                if (ev.getSource() instanceof JComponent) {
                    int trackY = this.editor.getTrack(this.editor.selectedTrackIndex).getBounds().y;
                    int viewX = (int) this.editor.layers.getVisibleRect().getX();
                    int viewWidth = (int) this.editor.layers.getVisibleRect().getWidth();
                    int sourceY = ((JComponent) ev.getSource()).getBounds().y;
                    int sourceHeight = ((JComponent) ev.getSource()).getBounds().height;
                    Rectangle sourceVisible = ((JComponent) ev.getSource()).getVisibleRect();
                    // Scroll when the control starts above the visible area or is entirely hidden
                    // (zero visible height).
                    if (sourceY < sourceVisible.y || sourceVisible.height == 0) {
                        Rectangle target = new Rectangle(viewX, trackY + sourceY, viewX + viewWidth, sourceHeight);
                        this.editor.layers.scrollRectToVisible(target);
                    }

                    // Scroll when the control's bottom edge extends below the visible area.
                    if (sourceY + sourceHeight > sourceVisible.y + sourceVisible.height) {
                        Rectangle target = new Rectangle(viewX, trackY + sourceY + sourceHeight, viewX + viewWidth, sourceHeight);
                        this.editor.layers.scrollRectToVisible(target);
                    }
                }
            }
        }

    }
    @Override
    public final void focusLost(final FocusEvent ev) {
        for (int track = 0; track < MidiSupport.trackCount; ++track) {
            if (ev.getSource() == this.trackPanel.getStrip(track).nameField) {
                // If the name is unchanged, the method returns without an undo entry or refresh.
                if (this.trackPanel.getStrip(track).lastName.equals(this.trackPanel.getStrip(track).nameField.getText())) {
                    return;
                }

                // The undo entry is pushed before the new name is applied.
                UndoHistory.pushEntry(new Object[]{this.trackPanel.getStrip(track)}, StringDecoder.decode((new PackedString(new long[]{-4343105727931097611L, 3386462923423202500L, -2080857247184902602L})).toString()), (byte) 0, 0, null);
                this.trackPanel.getStrip(track).setTrackName(this.trackPanel.getStrip(track).nameField.getText());
                this.select(track);
                MidiSupport.mainWindow.refresh(false, null);
                // Only one name field can be the focus source, so the scan stops at the first
                // match.
                break;
            }
        }

    }

    /**
     * Sections are written in a fixed order: engine, base timeline, track panel, editor,
     * currentIndex, then automation groups. Any reader must follow the same order. The first
     * failing section returns false, and nothing after it is written.
     */
    public final boolean writeState(final WriteInterface stream, final File file) {
        if (!project.writeTo(stream)) {
            return false;
        } else if (!super.writeState(stream)) {
            return false;
        } else if (!this.trackPanel.write(stream)) {
            return false;
        } else if (!this.editor.save(stream, file)) {
            return false;
        } else {
            try {
                stream.writeInt(this.currentIndex);
            } catch (IOException e) {
                // A write failure is logged and reported as false rather than thrown.
                Logger.log((new PackedString(new long[]{5928536634120847321L, -748716298629259803L, 1965489372855900151L, -5493714507105224486L, 3356921294728951087L, 6609229216887272760L})).toString() + e);
                return false;
            }

            return (this.editor.automationGroups.write(stream)) ? true : false;
        }
    }

}
