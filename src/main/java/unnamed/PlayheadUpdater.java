/*
 * Applies one playhead time on the Swing thread. It moves the scrub position, moves the footer
 * highlight to the cell under that time, shows the CPU load and refreshes the level indicators of
 * all 20 channels.
 */
package unnamed;

final class PlayheadUpdater implements Runnable
{
  private AppContext host;
  private long timeMillis;

  PlayheadUpdater(AppContext g, long timeMillis)
  // lifecycle
  {
    this.host = g;
    this.timeMillis = timeMillis;
  }

  @Override
  public final void run()
  {
    KeyHandler keys;
    StripPanel trackTable;
    CellPanel footer;
    ChannelPanel channel;
    double secs;
    int i;

    secs = (double)timeMillis / 1000.0;

    this.host.controller.setScrubPosition(secs);

    trackTable = this.host.timelinePanel.trackTable;
    footer = trackTable.footer;
    secs = (double)this.timeMillis / 1000.0;
    // Converts seconds to a cell index by dividing microseconds by the model's cell length; for example
    // 2.0 s with a count of 500000 gives cell 4.
    i = (int)(secs * 1000000.0 / footer.model.getCellLength());
    // A time before zero or past the last cell leaves the current highlight unchanged.
    if (i < footer.count && i >= 0)
    {
      // The old cell is unhighlighted and repainted before the index moves, so only one cell stays
      // lit.
      CellView.setHighlighted(footer.selectedCell, false);
      footer.selectedCell.repaint();
      footer.selectedIndex = i;
      footer.selectedCell = (CellView) footer.cells.get(footer.selectedIndex);
      CellView.setHighlighted(footer.selectedCell, true);
      footer.selectedCell.repaint();
    }

    MidiSupport.valueDisplay.setValue(this.host.project.cpuLoadPercent);

    keys = this.host.timelinePanel;
    for (i = 0; i < 20; i++)
    {
      channel = keys.sidePanel.channels[i];
      channel.levelIndicator.update(secs, this.host.project, i, false);
    }
  }
}
