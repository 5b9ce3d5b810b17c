/*
 * Builds the transport row from six sub-panels laid side by side with GridBagLayout and routes
 * time values to the time display. The button panels share one action listener, and the volume
 * toolbar takes its own. refreshPanels, resetPanels and componentResized fan each call out to the
 * sub-panels. Below 1120 px of width the four button panels switch to compact mode, and at or
 * above it they switch back to normal.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

public final class ControlPanel2 extends JPanel implements ComponentListener {

    public PlayerControls startPanel;
    public ToolbarPanel stopPanel;
    public ToolBar volumePanel;
    private TimePanel scrubber;
    private TimePanel2 timeDisplay;
    public ControlPanel recordPanel;

    public ControlPanel2(ActionListener listener, ActionListener toolBarListener) {
        GridBagLayout layout = new GridBagLayout();
        // One constraints object is reused for every column, so each add inherits all settings
        // left by the ones before it. Only the fields changed before a given add differ.
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        startPanel = new PlayerControls(listener);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        // 18 is GridBagConstraints.NORTHWEST and 1 is BOTH, so each panel fills its cell and leans
        // to the top-left. weighty 1 lets all of them stretch vertically.
        constraints.anchor = 18;
        constraints.fill = 1;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(startPanel, constraints);
        add(startPanel);
        stopPanel = new ToolbarPanel(listener);
        constraints.gridx = 1;
        // From here on, every later column keeps a 10 px left gap; only the first column has 5.
        constraints.insets.left = 10;
        layout.setConstraints(stopPanel, constraints);
        add(stopPanel);
        scrubber = new TimePanel();
        constraints.gridx = 2;
        // The scrubber is the only column with horizontal weight, so it takes all extra width.
        // weightx must be reset to 0 for the next column, or that column would stretch too.
        constraints.weightx = 1.0;
        layout.setConstraints(scrubber, constraints);
        add(scrubber);
        volumePanel = new ToolBar(toolBarListener);
        constraints.gridx = 3;
        constraints.weightx = 0.0;
        layout.setConstraints(volumePanel, constraints);
        add(volumePanel);
        recordPanel = new ControlPanel(listener);
        constraints.gridx = 4;
        // The 5 px right inset set here also carries over to the time display in column 5.
        constraints.insets.right = 5;
        layout.setConstraints(recordPanel, constraints);
        add(recordPanel);
        timeDisplay = new TimePanel2();
        constraints.gridx = 5;
        // The time display takes the last column of the row.
        layout.setConstraints(timeDisplay, constraints);
        add(timeDisplay);
        // The time setters write to timeDisplay, so they can only run after it is created above.
        // These calls zero seven of the nine time fields; setTimeOffset and setElapsedTime are not
        // called here.
        long startTime = 0;
        setDurationTime(startTime);
        startTime = 0;
        setRemainingTime(startTime);
        startTime = 0;
        setSelectionTime(startTime);
        startTime = 0;
        setCurrentTime(startTime);
        startTime = 0;
        setLoopStartTime(startTime);
        startTime = 0;
        setLoopEndTime(startTime);
        startTime = 0;
        setMarkerTime(startTime);
    }

    public final PlayerControls getStartPanel() {
        return startPanel;
    }

    public final ToolbarPanel getStopPanel() {
        return stopPanel;
    }

    public final ControlPanel getRecordPanel() {
        return recordPanel;
    }

    public final void setScrubPosition(double d) {
        scrubber.setTime(d);
    }

    /**
     * These setters map one to one onto TimePanel2's numbered time slots: current 1, loop start 2,
     * loop end 3, marker 4, offset 5, elapsed 6, duration 7, remaining 8, selection 9.
     */
    public final void setCurrentTime(long l) {
        timeDisplay.setTime1(l);
    }

    public final void setLoopStartTime(long l) {
        timeDisplay.setTime2(l);
    }

    public final void setLoopEndTime(long l) {
        timeDisplay.setTime3(l);
    }

    public final void setTimeLabel(String s) {
        timeDisplay.setStatus(s);
    }

    public final void setMarkerTime(long l) {
        timeDisplay.setTime4(l);
    }

    public final void setTimeOffset(long l) {
        timeDisplay.setTime5(l);
    }

    public final void setElapsedTime(long l) {
        timeDisplay.setTime6(l);
    }

    public final void setDurationTime(long l) {
        timeDisplay.setTime7(l);
    }

    public final void setRemainingTime(long l) {
        timeDisplay.setTime8(l);
    }

    public final void setSelectionTime(long l) {
        timeDisplay.setTime9(l);
    }

    public final void refreshPanels() {
        startPanel.updateButtonStates();
        recordPanel.updateButtonStates();
        volumePanel.updateButtonStates();
        stopPanel.refreshButtons();
        timeDisplay.updateForMode();
    }

    public final void setStartPanelEnabled(boolean bool) {
        startPanel.setControlsEnabled(bool);
    }

    /**
     * Re-applies the current theme to every sub-panel, then takes Theme.backgroundColor for this
     * panel itself.
     */
    public final void resetPanels() {
        PlayerControls player = startPanel;
        player.setPlayingState();
        recordPanel.applyTheme();
        TimePanel scrubPanel = scrubber;
        scrubPanel.refreshColors();
        timeDisplay.applyTheme();
        volumePanel.applyTheme();
        ToolbarPanel toolbar = stopPanel;
        toolbar.applyTheme();
        Color color = Theme.backgroundColor;
        setBackground(color);
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        Object source = e.getSource();
        // Events from other components are ignored, so only this panel's own resizes change the
        // compact state.
        if (source == this) {
            Rectangle bounds = getBounds();
            double width = bounds.getWidth();
            double compactWidth = 1120.0;
            // At exactly 1120 px the panels go back to normal mode. The scrubber and time display
            // are never switched.
            boolean bool = width < compactWidth;
            if (bool) {
                PlayerControls player = startPanel;
                boolean compact = true;
                player.setCompact(compact);
                ControlPanel recorder = recordPanel;
                compact = true;
                recorder.setCompact(compact);
                ToolBar volume = volumePanel;
                compact = true;
                volume.setCompact(compact);
                ToolbarPanel toolbar = stopPanel;
                compact = true;
                toolbar.setCompactMode(compact);
            } else {
                PlayerControls player = startPanel;
                boolean playerCompact = false;
                player.setCompact(playerCompact);
                ControlPanel recorder = recordPanel;
                boolean recorderCompact = false;
                recorder.setCompact(recorderCompact);
                ToolBar volume = volumePanel;
                boolean volumeCompact = false;
                volume.setCompact(volumeCompact);
                ToolbarPanel toolbar = stopPanel;
                boolean toolbarCompact = false;
                toolbar.setCompactMode(toolbarCompact);
            }
        }
    }

    @Override
    public final void componentShown(ComponentEvent e) {
    }

}
