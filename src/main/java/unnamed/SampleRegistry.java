/*
 * Keeps a process-wide ordered list of SampleEntry objects and a deduplicated list of files, all
 * in static fields. Entries are found by matching a File's path against each entry's source or
 * target path. addEntry fills in defaults and stamps a serial, moveToFront and removeFile reorder
 * or drop entries through that lookup, and setDisplayName and applyFlags link an entry's save
 * state to a WaveEditor. Every method uses the static vectors without null checks, so they must be
 * assigned before any call.
 */
package unnamed;

import com.evdelor.oreffect.Automation;

import java.io.File;
import java.util.Vector;

public final class SampleRegistry {
   /**
    * Ordered SampleEntry list. Index 0 is the front, where insertAtFront and moveToFront place
    * entries.
    */
   public static Vector entries;
   /**
    * File list that addFile keeps free of duplicate paths.
    */
   public static Vector files;
   public static EntryStore current;
   /**
    * Next serial to hand out; each addEntry assigns it and then increments it.
    */
   public static int nextSerial;
   public static CommandHandler pending;

   public static SampleEntry getEntry(int index) {
      // Out-of-range indexes, negative ones included, are logged and give null instead of
      // throwing.
      if(index >= 0 && index < entries.size()) {
         return (SampleEntry)entries.get(index);
      } else {
         Logger.log((new PackedString(new long[]{-981432175099400964L, 8307486559317008628L, 6760091774059463508L, 8253604914959586115L, -1847301260291791266L, -8585634768894410009L})).toString());
         return null;
      }
   }

   public static void addEntry(File source, File original, Vector items, float minLevel, float maxLevel, Automation volumeAutomation, Automation panAutomation, boolean insertAtFront, double timeEnd, boolean unsaved, String label, InfoTags settings, Vector effects) {
      SampleEntry entry = new SampleEntry();
      entry.source = source;
      entry.original = original;
      // An unsaved entry gets no target, so its isSameFile depends on dirty alone and copy cannot
      // save it.
      if(!unsaved) {
         entry.target = source;
      }

      // A null items argument becomes an empty Vector, so entry.items is not null when set here.
      if(items == null) {
         Vector emptyItems = new Vector(0);
         entry.items = emptyItems;
      } else {
         entry.items = items;
      }

      entry.minLevel = minLevel;
      entry.maxLevel = maxLevel;
      // The default volume curve spans -60 to 20 dB, has its first and last points set to Y 0.5,
      // and ends at timeEnd.
      if(volumeAutomation == null) {
         Automation volume;
         (volume = new Automation()).setMinimum(-60.0F);
         volume.setMaximum(20.0F);
         volume.setDisplayLabel("dB");
         volume.setDisplayDecimals(1);
         volume.get(0).setY(0.5F);
         volume.get(volume.size() - 1).setY(0.5F);
         volume.setTimeEnd(timeEnd);
         entry.volumeAutomation = volume;
      } else {
         entry.volumeAutomation = volumeAutomation;
      }

      // The default pan spans -100 to 100 percent. Unlike volume, its points keep whatever Y a new
      // Automation gives them.
      if(panAutomation == null) {
         Automation pan;
         (pan = new Automation()).setMinimum(-100.0F);
         pan.setMaximum(100.0F);
         pan.setDisplayLabel("%");
         pan.setDisplayDecimals(1);
         pan.setTimeEnd(timeEnd);
         entry.panAutomation = pan;
      } else {
         entry.panAutomation = panAutomation;
      }

      entry.label = label;
      // settings and effects are stored as given, null included, replacing the entry's own
      // InfoTags.
      entry.settings = settings;
      entry.effects = effects;
      // Serials rise by one per added entry and are not reused when entries are removed.
      entry.serial = nextSerial;
      ++nextSerial;
      if(insertAtFront) {
         entries.insertElementAt(entry, 0);
      } else {
         entries.add(entry);
      }

   }

   public static boolean containsFile(File file) {
      if(entries.size() <= 0) {
         return false;
      } else {
         int index;
         for(index = 0; index < entries.size(); ++index) {
            SampleEntry entry = (SampleEntry)entries.get(index);
            // A file matches when its path equals the source path, or the target path when a
            // target exists. Paths are compared as plain strings.
            if(file.getPath().equals(entry.source.getPath()) || entry.target != null && file.getPath().equals(entry.target.getPath())) {
               break;
            }
         }

         // The loop breaks on the first match, so an index below size means a match was found.
         return index < entries.size();
      }
   }

   public static int indexOfFile(File file) {
      if(entries.size() <= 0) {
         return -1;
      } else {
         int index;
         for(index = 0; index < entries.size(); ++index) {
            SampleEntry entry = (SampleEntry)entries.get(index);
            if(file.getPath().equals(entry.source.getPath()) || entry.target != null && file.getPath().equals(entry.target.getPath())) {
               break;
            }
         }

         // Returns the first matching index, or -1 when nothing matches or the list is empty.
         if(index >= entries.size()) {
            return -1;
         } else {
            return index;
         }
      }
   }

   public static void moveToFront(File file) {
      int index;
      if((index = indexOfFile(file)) < 0) {
         return;
      }

      // Inserting at 0 shifts every later element one place right, hence index + 1: an entry at 2
      // is copied to 0, then its old slot, now 3, is removed.
      entries.insertElementAt((SampleEntry)entries.get(index), 0);
      entries.removeElementAt(index + 1);
   }

   public static void removeFile(File file) {
      int index;
      if((index = indexOfFile(file)) < 0) {
         return;
      }

      entries.remove(index);
   }

   /**
    * Linear search by path; a file that is already present is ignored.
    */
   public static void addFile(File file) {
      for(int index = 0; index < files.size(); ++index) {
         if(file.getPath().equals(((File)files.get(index)).getPath())) {
            return;
         }
      }

      files.add(file);
   }

   // Titles the editor with the file name, marked with "*" when the entry has unsaved changes
   public static void setDisplayName(File file, WaveEditor editor) {
      String name;
      // When the name ends with the suffix held in the packed string, its last four characters are
      // dropped.
      if((name = file.getName()).endsWith((new PackedString(new long[]{1129121478453484369L, 9011898258552628788L})).toString())) {
         name = name.substring(0, name.length() - 4);
      }

      // A file not in the registry keeps its stripped name with no marker.
      if(containsFile(file)) {
         int index;
         // With a target, the title is the target's own name, suffix kept, with "*" unless
         // isSameFile holds. An entry with no target shows the stripped name plus "*".
         if((index = indexOfFile(file)) >= 0 && getEntry(index).target != null) {
            if(getEntry(index).isSameFile()) {
               name = getEntry(index).target.getName();
            } else {
               name = getEntry(index).target.getName() + "*";
            }
         } else {
            name = name + "*";
         }
      }

      editor.setTitle(name);
   }

   public static boolean applyFlags(WaveEditor editor) {
      int index;
      // Flags change only for an entry that has a target; editor.isReady is returned either way.
      if((index = indexOfFile(editor.getOutputFile())) >= 0 && getEntry(index).target != null) {
         getEntry(index).dirty = false;
         getEntry(index).applied = true;
      }

      return editor.isReady();
   }
}
