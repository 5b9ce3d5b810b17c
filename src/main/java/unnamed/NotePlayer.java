/*
 * Plays either a scale or a chord on MIDI channel 1 from the shared ChordData selections, on
 * whichever thread runs it. The preview flag picks the chord panel's scale walk or the practice
 * panel's chord. Each branch raises that panel's ready flag, swaps its button text through one of
 * the Show tasks, sounds one note at a time, then restores the button and lowers the flag.
 * Clearing ready from elsewhere between notes stops playback after the current note. Button
 * updates run directly on the event dispatch thread and are queued with invokeLater otherwise.
 */
package unnamed;

import javax.sound.midi.MidiChannel;
import javax.swing.SwingUtilities;

public final class NotePlayer implements Runnable {
   /**
    * Chosen at construction: true plays the chord panel's scale, false the practice panel's chord.
    */
   private boolean preview;
   /**
    * Owner dialog whose chordPanel and practicePanel provide the ready flags and buttons; it is
    * package-visible so the Show tasks can reach it.
    */
   final MainDialog panel;

   public NotePlayer(MainDialog panel, boolean preview) {
      this.panel = panel;
      this.preview = preview;
   }

   public final void run() {
      if(this.preview) {
         // Set before playback begins. The loop below treats it as a continue flag, so another
         // thread clearing it acts as a stop request.
         this.panel.chordPanel.ready = true;
         Runnable task;
         // Swing components must be touched on the event dispatch thread, so the update runs at
         // once when already there and is queued otherwise.
         if(SwingUtilities.isEventDispatchThread()) {
            task = new ShowPlayingTask(this);
            task.run();
         } else {
            task = new ShowPlayingTask(this);
            SwingUtilities.invokeLater(task);
         }

         ChordPanel chordPanel = this.panel.chordPanel;

         try {
            // Checked again because another thread may have cleared the flag since it was set
            // above.
            if(chordPanel.ready) {
               MidiChannel[] channels;
               // Notes are played on channel 1, so a synthesizer with one channel or none is
               // reported through a message instead.
               if((channels = MidiSupport.synthesizer.getChannels()).length <= 1) {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{5733467943864150444L, -3939756293609163656L, 3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L})).toString()), StringDecoder.decode((new PackedString(new long[]{3916156572715260266L, -117013211047237468L})).toString()), 0);
               } else if(channels[1] != null) {
                  // Selects the instrument's program from the current instrument index before any
                  // note sounds.
                  channels[1].programChange(ChordData.instrumentPrograms[ChordData.instrument]);
                  // Base pitch is MIDI note 57 shifted by whole octaves and the root offset; for
                  // example octave 0 with root 3 gives note 60, and octave 1 with root 3 gives 72.
                  int baseNote = 57 + ChordData.instrumentOctaves[ChordData.instrument] * 12 + ChordData.rootNote;
                  // modeIndex picks which interval of the scale row the walk starts from, so
                  // different start points reuse one row.
                  int step = ChordData.modeIndex;
                  int offset = 0;

                  // Walks the scale intervals cyclically from the start step, one note at a time
                  for(int played = 0; played < ChordData.scaleNotes.length + 1; ++played) {
                     channels[1].noteOn(baseNote + offset, 250);
                     // noteDuration is in seconds: 0.5 becomes a 500 ms hold, and any fraction of
                     // a millisecond is truncated.
                     Thread.sleep((long)((int)(ChordData.noteDuration * 1000.0F)));
                     channels[1].noteOff(baseNote + offset);
                     // Stop requests are polled only between notes, so a cleared flag still lets
                     // the current note finish.
                     if(!chordPanel.ready) {
                        break;
                     }

                     // The offset accumulates semitones from the base; with a row starting {2,2,1}
                     // at step 0, offsets run 0, 2, 4, 5.
                     offset += ChordData.scaleIntervals[ChordData.scaleIndex][step];
                     ++step;
                     // Wraps the step so the walk continues from the row's first interval. The
                     // loop plays one more note than scaleNotes has.
                     if(step >= ChordData.scaleIntervals[ChordData.scaleIndex].length) {
                        step = 0;
                     }
                  }
               } else {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{5733467943864150444L, -3939756293609163656L, 3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L})).toString()), StringDecoder.decode((new PackedString(new long[]{3916156572715260266L, -117013211047237468L})).toString()), 0);
               }
            }
         } catch (InterruptedException e) {
            // An interrupted sleep ends playback early and is reported with the same message used
            // for a missing channel.
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{5733467943864150444L, -3939756293609163656L, 3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L})).toString()), StringDecoder.decode((new PackedString(new long[]{3916156572715260266L, -117013211047237468L})).toString()), 0);
         }

         // Restores the button text on the dispatch thread, then the flag is lowered so the panel
         // can tell playback has ended.
         if(SwingUtilities.isEventDispatchThread()) {
            task = new ShowStoppedTask(this);
            task.run();
         } else {
            task = new ShowStoppedTask(this);
            SwingUtilities.invokeLater(task);
         }

         this.panel.chordPanel.ready = false;
      } else {
         // Chord branch: the same flag and button protocol as above, applied to the practice
         // panel.
         this.panel.practicePanel.ready = true;
         Runnable task;
         if(SwingUtilities.isEventDispatchThread()) {
            task = new ShowSecondaryPlayingTask(this);
            task.run();
         } else {
            task = new ShowSecondaryPlayingTask(this);
            SwingUtilities.invokeLater(task);
         }

         ChordSelectorPanel practicePanel = this.panel.practicePanel;

         try {
            if(practicePanel.ready) {
               MidiChannel[] channels;
               if((channels = MidiSupport.synthesizer.getChannels()).length <= 1) {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{5733467943864150444L, -3939756293609163656L, 3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L})).toString()), StringDecoder.decode((new PackedString(new long[]{3916156572715260266L, -117013211047237468L})).toString()), 0);
               } else if(channels[1] != null) {
                  // Here selectedTuning indexes the program and octave tables, and selectedRoot
                  // supplies the semitone offset.
                  channels[1].programChange(ChordData.instrumentPrograms[ChordData.selectedTuning]);
                  int rootNote = 57 + ChordData.instrumentOctaves[ChordData.selectedTuning] * 12 + ChordData.selectedRoot;
                  channels[1].noteOn(rootNote, 250);
                  Thread.sleep((long)((int)(ChordData.noteDuration * 1000.0F)));
                  channels[1].noteOff(rootNote);
                  // The root sounds alone first; the other tones follow only if no stop was
                  // requested meanwhile.
                  if(practicePanel.ready) {
                     // Plays the remaining chord tones relative to the root
                     for(int index = 0; index < ChordData.selectedNotes.length - 1; ++index) {
                        // Each tone is an absolute interval from the root, not a running sum; a
                        // selectedNotes of length 3 plays the first two intervals of the
                        // selectedQuality row.
                        int note = rootNote + ChordData.chordIntervals[ChordData.selectedQuality][index];
                        channels[1].noteOn(note, 250);
                        Thread.sleep((long)((int)(ChordData.noteDuration * 1000.0F)));
                        channels[1].noteOff(note);
                        if(!practicePanel.ready) {
                           break;
                        }
                     }
                  }
               } else {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{5733467943864150444L, -3939756293609163656L, 3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L})).toString()), StringDecoder.decode((new PackedString(new long[]{3916156572715260266L, -117013211047237468L})).toString()), 0);
               }
            }
         } catch (InterruptedException e) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{5733467943864150444L, -3939756293609163656L, 3772581346002654558L, 2195588762886731586L, 8729383038802699110L, 2231891536276462117L})).toString()), StringDecoder.decode((new PackedString(new long[]{3916156572715260266L, -117013211047237468L})).toString()), 0);
         }

         if(SwingUtilities.isEventDispatchThread()) {
            task = new ShowSecondaryStoppedTask(this);
            task.run();
         } else {
            task = new ShowSecondaryStoppedTask(this);
            SwingUtilities.invokeLater(task);
         }

         // Cleared right after the stop task is queued, so that task may run after the flag is
         // already false.
         this.panel.practicePanel.ready = false;
      }

   }
}
