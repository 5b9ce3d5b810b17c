/*
 * Holds one sample's file state and editing data: a source path, an optional target path, an
 * original path, a dirty flag, levels, and volume and pan automation. isSameFile decides whether
 * anything must be written. copy writes source to target through file channels and can then adopt
 * the target as the new source. setTarget tries a copy to a new file and keeps it only on success.
 * Fields are public and set directly by other code such as SampleRegistry.
 */
package unnamed;

import com.evdelor.oreffect.Automation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Vector;

public final class SampleEntry {
   public File source = null;
   public File target = null;
   public File original = null;
   public boolean dirty = false;
   public boolean applied = false;
   public int serial = 0;
   public Vector items = null;
   public float minLevel = 0.0F;
   public float maxLevel = 0.0F;
   public Automation volumeAutomation = null;
   public Automation panAutomation = null;
   public Vector effects;
   public String label;
   public InfoTags settings;
   /**
    * Sixteen flags, all set true by the constructor.
    */
   private boolean[] enabledChannels = new boolean[16];

   public SampleEntry() {
      for(int index = 0; index < 16; ++index) {
         this.enabledChannels[index] = true;
      }

      this.effects = null;
      this.label = null;
      // settings starts as a fresh InfoTags, but SampleRegistry.addEntry overwrites it with
      // whatever it is given, null included.
      this.settings = new InfoTags();
   }

   public final int getSerial() {
      return this.serial;
   }

   // True when nothing is left to write: no separate target and no pending changes
   public final boolean isSameFile() {
      // With no target, the answer depends only on dirty.
      if(this.target == null) {
         return this.dirty?false:true;
      } else if(this.source.getPath().equals(this.target.getPath())) {
         return this.dirty?false:true;
      } else {
         // Reached only when the two paths differ, so this always returns false, whatever dirty
         // is.
         return this.source.getPath().equals(this.target.getPath());
      }
   }

   // Copies the source file to the target; optionally switches to the target and deletes the old source
   public final boolean copy(boolean removeSource) {
      // Nothing is copied when isSameFile holds, and this counts as success.
      if(this.isSameFile()) {
         return true;
      } else if(this.target == null) {
         Logger.log((new PackedString(new long[]{3395656444152674047L, -6454716020396950757L, 2388672534227980732L, 2545588769102110212L, 5207760514775091153L, 5288338557825576381L, 9012159505158023964L, 5312448694523358946L})).toString());
         return false;
      } else {
         // try-with-resources closes both streams and both channels even when the transfer throws.
         try (FileInputStream input = new FileInputStream(this.source); FileOutputStream output = new FileOutputStream(this.target); FileChannel inputChannel = input.getChannel(); FileChannel outputChannel = output.getChannel()) {
            // Copies from position 0 for the source's full size; the output stream was opened
            // without append, so existing target contents are replaced.
            outputChannel.transferFrom(inputChannel, 0L, inputChannel.size());
         } catch (IOException e) {
            Logger.log((new PackedString(new long[]{-4495994602604701328L, 1783334678840755798L, -2917308187888790633L, -6874530603309902538L, -6704410860122529115L, 1763735460750087567L})).toString() + e);
            return false;
         }

         if(removeSource) {
            File oldSource = this.source;
            // The source becomes a new File for the target path before the old file is deleted.
            this.source = new File(this.target.getPath());
            // A failed delete is only logged; the copy still counts as successful.
            if(!FileCleaner.deleteFile(oldSource, false)) {
               Logger.log((new PackedString(new long[]{-2552386431238038698L, 4343043272970978573L, -3596920242797041243L, -2345439834223631861L, 3268365999871864759L, -6359340605535485192L, 6578388591916697209L})).toString());
            }
         }

         // Cleared only on the success path; failures leave dirty as it was.
         this.dirty = false;
         return true;
      }
   }

   /**
    * Copies toward the new file, then makes it both source and target when the copy worked;
    * the return reports whether the copy worked.
    */
   public final boolean setTarget(File file) {
      // Kept so that a failed copy leaves the entry pointing at its previous target.
      File oldTarget = this.target;
      this.target = file;
      boolean copied = this.copy(false);
      if(copied) {
         // On success, source and target are the same file, so isSameFile is true until dirty is
         // set again.
         this.target = file;
         this.source = file;
         this.dirty = false;
      } else {
         this.target = oldTarget;
      }
      return copied;
   }
}
