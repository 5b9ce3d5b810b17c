package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Main view that wires the track panel, arrangement editor, toolbar and context menu to one shared
 * AudioEngine, and listens to automation, progress, mouse, focus, window and control events.
 */
public final class EffectCallback extends TimelineBase implements ItemList, AutomationListener, ProgressSink, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, ControlListener {
   private static int bufferSize = 10;
   EffectPanel trackPanel;
   ArrangementPanel editor;
   MainMenuBar2 toolbar;
   ContextMenu contextMenu;
   private JPopupMenu popupMenu;
   private JMenuItem activateItem;
   private JMenuItem menuItem;
   private Automation automation;
   AudioEngine project = new AudioEngine(MidiSupport.defaultLevel, this, false);
   private int currentIndex;
   transient String decodedTitle;
   transient int newIndex;
   transient boolean ignoreProjectUpdates;
   private transient boolean waiting;

   /**
    * The engine's buffers must be set up before the panels are built, because every panel gets
    * this same project.
    */
   public EffectCallback(Envelope appController) {
      super(appController);
      this.project.initBuffers(AppSettings.zoomLevel, AppSettings.bufferSize, AppSettings.maxBufferSize);
      this.toolbar = new MainMenuBar2(this, appController);
      this.toolbar.setController(appController);
      this.contextMenu = new ContextMenu(this, appController);
      this.trackPanel = new EffectPanel(this.project, this, this, this);
      this.editor = new ArrangementPanel(this.toolbar, this.contextMenu, this.project, this, this, super.controller, this, this);
      this.editor.layers.addComponentListener(this);
      super.controller.startPanel.fastForwardButton.addMouseListener(this);
      super.controller.startPanel.rewindButton.addMouseListener(this);
      this.currentIndex = 0;
      this.decodedTitle = null;
      this.newIndex = 3;
      MidiSupport.mainView = this;
      this.popupMenu = new JPopupMenu();
      // Both popup labels are stored packed and only decoded at runtime.
      PackedString packed = new PackedString(new long[]{3720558625982527877L, -3361174590141574611L, 3647760405578211799L, 3294173601558235260L});
      this.activateItem = this.popupMenu.add(StringDecoder.decode(packed.toString()));
      this.activateItem.addActionListener(this);
      packed = new PackedString(new long[]{-3202405859760565003L, -4575813896447106108L, 2142888747109202360L, -4362761942056329817L});
      this.menuItem = this.popupMenu.add(StringDecoder.decode(packed.toString()));
      this.menuItem.addActionListener(this);
      this.automation = null;

      // Only automation slots 0 and 1 are watched, and only on channels where they are not null.
      for(int index = 0; index < MidiSupport.defaultLevel; ++index) {
         if (this.project.getChannel(index).getAutomation(0) != null) {
            this.project.getChannel(index).getAutomation(0).addAutomationListener(this);
         }

         if (this.project.getChannel(index).getAutomation(1) != null) {
            this.project.getChannel(index).getAutomation(1).addAutomationListener(this);
         }
      }

      // The constructor always leaves ignoreProjectUpdates true.
      this.ignoreProjectUpdates = true;
      this.waiting = false;
   }

   /**
    * Resets to an empty 50-track project. The static track count is set first because resize,
    * resetStrips and the lane loops all read it.
    */
   public final void resetProject() {
      MidiSupport.defaultLevel = 50;
      super.reset();
      this.project.resize(MidiSupport.defaultLevel);
      this.toolbar.toolOneToggle.setState(false);
      this.toolbar.toolTwoToggle.setState(false);
      this.toolbar.toolThreeToggle.setState(false);
      this.toolbar.pluginToggle.setState(false);
      this.toolbar.pluginSecondToggle.setState(false);
      this.trackPanel.resetStrips(this, this, this);

      // Runs only after resetStrips so that one strip exists for each channel.
      for(int index = 0; index < MidiSupport.defaultLevel; ++index) {
         EffectTrack track = this.project.getChannel(index);
         this.trackPanel.getStrip(index).addEffectAt(track.effects, 0);
      }

      // Bring the arrangement panel back to an empty layout sized for the new track count
      ArrangementPanel panel = this.editor;
      panel.selectedIndex = 0;
      // Old lanes are reused where possible. With 60 old lanes, lanes 0 to 49 are kept and 50 to
      // 59 are dropped. With 40 old lanes, all 40 are kept and 10 new ones are added.
      TrackLane[] oldLanes = panel.lanes;
      panel.lanes = new TrackLane[MidiSupport.defaultLevel];

      for(int index = 0; index < Math.min(oldLanes.length, MidiSupport.defaultLevel); ++index) {
         panel.lanes[index] = oldLanes[index];
         TrackLane lane = panel.lanes[index];

         for(int item = 0; item < lane.items.size(); ++item) {
            lane.getItem(item).dispose();
            lane.remove((Component)lane.getItem(item));
         }

         lane.items.setSize(0);
         lane.selectedItem = null;
         lane.hoverItem = null;
         lane.dragItem = null;
         lane.highlighted = false;
         lane.setBackground(TrackLane.defaultBackground);
         lane.dragStart = 0;
         lane.dragEnd = 0;
         lane.automationView.setVisible(false);
         lane.automationView.automation = null;
         TrackLane.focusedLane = null;
         lane.modified = false;
      }

      // Runs zero times when the track count did not grow.
      for(int index = oldLanes.length; index < MidiSupport.defaultLevel; ++index) {
         panel.lanes[index] = new TrackLane(panel, panel, this.project.getChannel(index), this, this);
         panel.layers.add(panel.lanes[index], JLayeredPane.DEFAULT_LAYER);
         panel.lanes[index].addMouseListener(panel);
         panel.lanes[index].addMouseMotionListener(panel);
      }

      // Lanes past the new count are only taken off the layered pane.
      for(int index = MidiSupport.defaultLevel; index < oldLanes.length; ++index) {
         panel.layers.remove(oldLanes[index]);
      }

      // Needs at least one lane, which the fixed count of 50 provides.
      panel.lanes[0].setSelected(true);
      ((ItemList)MidiSupport.mainView).selectTrack(0);
      panel.dragging = false;
      panel.offsetX = 0.0;
      panel.offsetY = 0.0;
      panel.selection.count = 0;
      panel.markers.clear();
      panel.scrolling = false;
      panel.scrollSpeed = 0.0;
      panel.resizing = false;
      panel.resizeTrack = 0;
      panel.dragSource = null;
      panel.dragTarget = null;
      panel.dragMode = 0;
      panel.playhead.setPosition(0.0);
      // Scrolls to the origin while keeping the current visible size.
      Rectangle rectangle = new Rectangle(0, 0, (int)panel.layers.getVisibleRect().getWidth(), (int)panel.layers.getVisibleRect().getHeight());
      panel.layers.scrollRectToVisible(rectangle);
      panel.header.position = 0.0;
      panel.updateLayout();
      panel.header.removeAll();
      panel.header.revalidate();
      panel.header.repaint();
      panel.timeAxis.offset = 0.0;
      panel.timeAxis.revalidate();
      panel.timeAxis.repaint();
      panel.overview.offset = 0.0;
      panel.overview.cache.clear();
      panel.overview.revalidate();
      panel.overview.repaint();

      // Covers both the reused lanes and the newly created ones.
      for(int index = 0; index < panel.lanes.length; ++index) {
         panel.lanes[index].revalidate();
         panel.lanes[index].repaint();
      }

      panel.activeItem = null;
      MidiSupport.statusDisplay.refresh(true, null);
      this.currentIndex = 0;
      this.editor.pendingEdits.removeAllElements();
      this.refreshTracks();
      this.repaintAll();
      this.refreshDisplay();
   }
}
