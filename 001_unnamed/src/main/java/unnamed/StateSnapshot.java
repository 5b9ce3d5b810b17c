package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;

/**
 * Snapshot of one channel's clips, effects, level, pan and toggles, so the channel can be rebuilt
 * later.
 */
public class StateSnapshot implements Persistable
   {
   public int selectedIndex;
   private WaveEditor[] entries;
   private float zoomX;
   private float zoomY;
   private boolean gridEnabled;
   private boolean axesEnabled;
   private boolean labelsEnabled;
   private EffectRecord[] segments;
   private int selectedTab;
   private PointPairVector startPoint;
   private PointPairVector endPoint;
   private ChannelRouting extras;
   private EffectCallback owner;
   
   public StateSnapshot(EffectCallback owner)
     {
     super();
     this.owner = owner;
     }

   /**
    * Call this before writeTo, readFrom or validate; until then the arrays are null.
    */
   public final void loadFromIndex(int index)
     {
     selectedIndex = index;
     // zoomX and zoomY hold the channel's gain and pan, and the three flags hold muted,
     // forceRender and armed.
     zoomX = owner.project.getChannel(index).gain;
     zoomY = owner.project.getChannel(index).pan;
     gridEnabled = owner.project.getChannel(index).muted;
     axesEnabled = owner.project.getChannel(index).forceRender;
     labelsEnabled = owner.project.getChannel(index).armed;

     entries = new WaveEditor[owner.arrangement.getTrack(index).clips.size()];
     for (int i = 0; i < owner.arrangement.getTrack(index).clips.size(); i++)
       entries[i] = owner.arrangement.getTrack(index).getClip(i);
     segments = new EffectRecord[owner.project.getChannel(index).effects.size()];
     for (int i = 0; i < owner.project.getChannel(index).effects.size(); i++)
       segments[i] = new EffectRecord(index, i, (EffectSetting)owner.project.getChannel(index).effects.get(i));
     selectedTab = owner.settingsPanels.getPanel(index).automationList.getSelectedIndex();
     if (owner.project.getChannel(index).tempoMap != null)
       {
       extras = new ChannelRouting();
       extras.copyFrom(owner.project.getChannel(index).tempoMap);
       }
     }

   @Override
   public boolean writeTo(WriteInterface out)
     {
     // Only the effect records are written; clips and levels stay in memory.
     for (int index = 0; index < segments.length; index++)
       if (!segments[index].writeTo(out))
         return false;
     return true;
     }

   @Override
   public boolean readFrom(ReadInterface in)
     {
     for (int index = 0; index < entries.length; index++)
       {
       // Clips are added back from the references held in memory, not read from the stream.
       owner.arrangement.getTrack(selectedIndex).addClip(entries[index]);
       owner.project.getChannel(selectedIndex).addChannel(entries[index].getPreset());
       SampleRegistry.current.addEntry(new File(entries[index].getOutputFile().getPath()), new File(entries[index].getPreset().getFile()), null, 0.0F, 0.0F, null, null, false, false, false, false, true);
       }
     for (int index = 0; index < segments.length; index++)
       {
       if (!segments[index].readFrom(in))
         return false;
       // Each effect goes back into the slot it was taken from; snapshot order is ascending, so
       // earlier slots exist first.
       owner.project.getChannel(selectedIndex).effects.insertElementAt(segments[index].effect, segments[index].slot);
       }
     owner.settingsPanels.getPanel(selectedIndex).setAutomationList(owner.project.getChannel(selectedIndex).effects, selectedTab);
     owner.settingsPanels.getPanel(selectedIndex).setLevel(zoomX, true);
     owner.settingsPanels.getPanel(selectedIndex).lastLevelA = zoomX;
     owner.project.getChannel(selectedIndex).setLevel(zoomX, false);
     owner.settingsPanels.getPanel(selectedIndex).setLevelB(zoomY, true);
     owner.settingsPanels.getPanel(selectedIndex).lastLevelB = zoomY;
     owner.project.getChannel(selectedIndex).setPan(zoomY, false);
     // Toggles are only switched on, never off, so a state already on is kept.
     if (gridEnabled && !owner.settingsPanels.getPanel(selectedIndex).firstEnabled)
       {
       owner.settingsPanels.getPanel(selectedIndex).toggleFirst();
       owner.arrangement.setTrackMuted(selectedIndex, owner.settingsPanels.getPanel(selectedIndex).firstEnabled);
       owner.menuBar.toolOneToggle.setState(owner.settingsPanels.getPanel(selectedIndex).firstEnabled);
       }
     if (axesEnabled && !owner.settingsPanels.getPanel(selectedIndex).secondEnabled)
       {
       owner.settingsPanels.getPanel(selectedIndex).toggleSecond();
       owner.arrangement.setTrackSoloed(selectedIndex, owner.settingsPanels.getPanel(selectedIndex).secondEnabled);
       owner.menuBar.toolTwoToggle.setState(owner.settingsPanels.getPanel(selectedIndex).secondEnabled);
       }
     if (labelsEnabled && !owner.settingsPanels.getPanel(selectedIndex).thirdEnabled)
       {
       owner.settingsPanels.getPanel(selectedIndex).toggleThird();
       owner.arrangement.setTrackArmed(selectedIndex, owner.settingsPanels.getPanel(selectedIndex).thirdEnabled);
       owner.menuBar.toolThreeToggle.setState(owner.settingsPanels.getPanel(selectedIndex).thirdEnabled);
       }
     // This uses the channel's current tempoMap; if extras was never loaded it stays null.
     if (owner.project.getChannel(selectedIndex).tempoMap != null)
       owner.project.getChannel(selectedIndex).tempoMap.copyFrom(extras);
     return true;
     }

   @Override
   public boolean release()
     {
     // Releases the held clips; this throws if loadFromIndex was never called.
     for (int index = 0; index < entries.length; index++)
       {
       entries[index].release();
       entries[index] = null;
       }
     entries = null;
     segments = null;
     startPoint = null;
     endPoint = null;
     extras = null;
     return true;
     }
   }
