/*
 * Declares what a holder of sample entries must offer: adding an entry with its levels, automation
 * and update flags, plus removing, replacing and copying files, name lookup and the current file.
 */
package unnamed;

import com.evdelor.oreffect.Automation;

import java.io.File;
import java.util.Vector;

public interface EntryStore {
   void addEntry(File source, File original, Vector items, float minLevel, float maxLevel, Automation volumeAutomation, Automation panAutomation, boolean insertAtFront, boolean unsaved, boolean selectEntry, boolean updateView, boolean markModified);

   void removeFile(File file);

   boolean hasName(String name);

   File getFile();

   void replaceFile(File oldFile, File newFile);

   void copyFile(File source, File target);
}
