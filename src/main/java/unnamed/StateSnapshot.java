/*
 * Captures one track's state so that it can be put back later. loadFromIndex copies the channel's
 * gain, pan and three flags, the track's clips, the channel's effects as EffectRecords, the
 * strip's selected automation index and a copy of any tempo map. writeTo writes only the effect
 * records. readFrom re-adds the clips, reads each record back and reinserts its effect, then
 * restores the strip, editor, toolbar and channel settings. loadFromIndex must run before the
 * other methods, and release disposes the captured clips, so readFrom cannot follow it.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;

public class StateSnapshot implements Persistable
   {
   public int selectedIndex;
   private WaveEditor[] entries;
   /**
    * Holds the channel's gain; zoomY below holds its pan.
    */
   private float zoomX;
   private float zoomY;
   /**
    * These three hold the channel's muted, forceRender and armed flags, in that order.
    */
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

   public final void loadFromIndex(int index)
     {
     selectedIndex = index;
     zoomX = owner.project.getChannel(index).gain;
     zoomY = owner.project.getChannel(index).pan;
     gridEnabled = owner.project.getChannel(index).muted;
     axesEnabled = owner.project.getChannel(index).forceRender;
     labelsEnabled = owner.project.getChannel(index).armed;

     entries = new WaveEditor[owner.editor.getTrack(index).clips.size()];
     for (int i = 0; i < owner.editor.getTrack(index).clips.size(); i++)
       entries[i] = owner.editor.getTrack(index).getClip(i);
     segments = new EffectRecord[owner.project.getChannel(index).effects.size()];
     for (int i = 0; i < owner.project.getChannel(index).effects.size(); i++)
       segments[i] = new EffectRecord(index, i, (EffectSetting)owner.project.getChannel(index).effects.get(i));
     selectedTab = owner.trackPanel.getStrip(index).automationList.getSelectedIndex();
     // extras stays null when the channel had no tempo map.
     if (owner.project.getChannel(index).tempoMap != null)
       {
       extras = new ChannelRouting();
       extras.copyFrom(owner.project.getChannel(index).tempoMap);
       }
     }

   @Override
   public boolean writeTo(WriteInterface out)
     {
     // Only the effect records go to the stream; the clips, levels and flags stay in this object's
     // fields.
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
       // Each clip is added back to the editor track, its preset to the channel, and its output
       // and preset files are registered with SampleRegistry.current.
       owner.editor.getTrack(selectedIndex).addClip(entries[index]);
       owner.project.getChannel(selectedIndex).addChannel(entries[index].getPreset());
       SampleRegistry.current.addEntry(new File(entries[index].getOutputFile().getPath()), new File(entries[index].getPreset().getFile()), null, 0.0F, 0.0F, null, null, false, false, false, false, true);
       }
     for (int index = 0; index < segments.length; index++)
       {
       if (!segments[index].readFrom(in))
         return false;
       // Inserting in ascending slot order puts each effect back at its captured index, provided
       // the earlier slots are already filled; for example, slots 0, 1 and 2 land in order as the
       // list grows.
       owner.project.getChannel(selectedIndex).effects.insertElementAt(segments[index].effect, segments[index].slot);
       }
     owner.trackPanel.getStrip(selectedIndex).setAutomationList(owner.project.getChannel(selectedIndex).effects, selectedTab);
     // Gain is applied to the strip with true and to the channel with false, and is also kept in
     // lastLevelA; pan follows the same pattern with lastLevelB.
     owner.trackPanel.getStrip(selectedIndex).setLevel(zoomX, true);
     owner.trackPanel.getStrip(selectedIndex).lastLevelA = zoomX;
     owner.project.getChannel(selectedIndex).setLevel(zoomX, false);
     owner.trackPanel.getStrip(selectedIndex).setPan(zoomY, true);
     owner.trackPanel.getStrip(selectedIndex).lastLevelB = zoomY;
     owner.project.getChannel(selectedIndex).setPan(zoomY, false);
     // A flag is restored only when it was captured as on and the strip is now off, so this step
     // only switches flags on. After toggling, the editor and the toolbar toggle are synced to the
     // strip's new state.
     if (gridEnabled && !owner.trackPanel.getStrip(selectedIndex).firstEnabled)
       {
       owner.trackPanel.getStrip(selectedIndex).toggleFirst();
       owner.editor.setTrackMuted(selectedIndex, owner.trackPanel.getStrip(selectedIndex).firstEnabled);
       owner.toolbar.toolOneToggle.setState(owner.trackPanel.getStrip(selectedIndex).firstEnabled);
       }
     if (axesEnabled && !owner.trackPanel.getStrip(selectedIndex).secondEnabled)
       {
       owner.trackPanel.getStrip(selectedIndex).toggleSecond();
       owner.editor.setTrackSoloed(selectedIndex, owner.trackPanel.getStrip(selectedIndex).secondEnabled);
       owner.toolbar.toolTwoToggle.setState(owner.trackPanel.getStrip(selectedIndex).secondEnabled);
       }
     if (labelsEnabled && !owner.trackPanel.getStrip(selectedIndex).thirdEnabled)
       {
       owner.trackPanel.getStrip(selectedIndex).toggleThird();
       owner.editor.setTrackArmed(selectedIndex, owner.trackPanel.getStrip(selectedIndex).thirdEnabled);
       owner.toolbar.toolThreeToggle.setState(owner.trackPanel.getStrip(selectedIndex).thirdEnabled);
       }
     // The captured map is copied into the channel's existing tempo map only when the channel
     // currently has one.
     if (owner.project.getChannel(selectedIndex).tempoMap != null)
       owner.project.getChannel(selectedIndex).tempoMap.copyFrom(extras);
     return true;
     }

   @Override
   public boolean release()
     {
     // Every captured clip is disposed here, so the snapshot cannot be restored after release.
     for (int index = 0; index < entries.length; index++)
       {
       entries[index].dispose();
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
