/*
 * Runs on the Swing thread to move the playhead to a time in milliseconds. It sets the timeline's
 * zoom model in seconds and scrolls the canvas if that pixel lies right of the visible area. It
 * then updates the scrub position, the CPU load display and the loop meter.
 */
package unnamed;

import java.awt.Rectangle;

final class PlayheadUpdate implements Runnable {

    private CommandHandler owner;
    private long timeMillis;

    PlayheadUpdate(CommandHandler handler, long time) {
        owner = handler;
        timeMillis = time;
    }

    @Override
    public final void run() {
        AutomationEditor editor = owner.timeline;
        long time = timeMillis;
        AutomationEditor view = editor;
        // The value is given in seconds, and getPixels then reads back its pixel position.
        editor.zoomModel.setValue(time / 1000.0);
        int position = view.zoomModel.getPixels();
        Rectangle visible = view.canvas.getVisibleRect();
        // scroll when the playhead has moved past the visible area
        if (position > visible.x + visible.width) {
            int width = position + visible.width - 5;
            Rectangle rect = new Rectangle(position, visible.y, width, visible.height);
            view.canvas.scrollRectToVisible(rect);
        }
        CommandHandler handler = owner;
        double seconds = timeMillis / 1000.0;
        ((TimelineBase) handler).controller.setScrubPosition(seconds);
        AudioEngine engine = owner.session;
        MidiSupport.valueDisplay.setValue(engine.cpuLoadPercent);
        SettingsPanel2 panel = owner.views;
        double d = timeMillis / 1000.0;
        GainControlPanel controller = panel.controller;
        LoopControls meter = controller.meter;
        AudioEngine project = owner.session;
        boolean bool = false;
        meter.update(d, project, 0, bool);
    }

}
