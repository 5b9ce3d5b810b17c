/*
 * Moves the editor's zoom position to the playhead time and scrolls the note grid once the
 * playhead passes the visible right edge. It then updates the scrub position and the CPU display.
 */
package unnamed;

import java.awt.Rectangle;

final class ScrollTask implements Runnable
{
  private SequenceEditor host;
  private long timeMillis;

  ScrollTask(SequenceEditor p, long l)
  {
    host = p;
    timeMillis = l;
  }
  
  @Override
  public final void run()
  {
    DesignPanel editor;
    Rectangle r1;
    int x;
    
    editor = host.editorView;
    editor.zoom.setValue((double)timeMillis / 1000.0);
    x = editor.zoom.getPixels();
    r1 = editor.noteGrid.getVisibleRect();
    if (x > r1.x + r1.width)
    {
      Rectangle r2 = new Rectangle(x, r1.y, x + r1.width - 5, r1.height);
      editor.noteGrid.scrollRectToVisible(r2);
    }

    // Both zoom and scrub take the time in seconds; for example, 2480 ms becomes 2.48.
    host.controller.setScrubPosition((double)timeMillis / 1000.0);

    MidiSupport.valueDisplay.setValue(host.noteGrid.cpuLoadPercent);
  }
}
