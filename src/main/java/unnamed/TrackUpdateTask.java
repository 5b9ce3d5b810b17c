/*
 * Moves a registry entry from sourceFile to targetFile, copies the file, registers the target, and
 * resets channel 0 of the editor's project to the target entry's automation and levels. The
 * registry is updated before the copy, and the editor layout and clip are refreshed last, while
 * callback receives cleared automation items.
 */
package unnamed;

import com.evdelor.oreffect.Automation;

import java.io.File;
import java.util.Vector;

    final class TrackUpdateTask implements Runnable {
      private File sourceFile,
                   targetFile;

      /**
       * Receives the cleared automation list and a null automation refresh once the target entry
       * is found.
       */
      private GainControlPanel callback;

      private AutomationEditor editor;

      TrackUpdateTask(AutomationEditor editor,
                      File sourceFile,
                      File targetFile,
                      GainControlPanel callback) {
        this.editor = editor;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.callback = callback;
      }

      @Override
      public final void run() {
        int idx;

        idx = SampleRegistry.indexOfFile(sourceFile);

        if (idx >= 0) {
          // The old source is handed to addFile only when a target exists whose path differs from
          // it.
          if (SampleRegistry.getEntry(idx).target != null &&
              !SampleRegistry.getEntry(idx).source.getPath().equals(SampleRegistry.getEntry(idx).target.getPath())) {
            /* Add remaining source file to trash */

            SampleRegistry.addFile(SampleRegistry.getEntry(idx).source);
          }


          /* Set filename on item */

          SampleRegistry.getEntry(idx).source = targetFile;

          SampleRegistry.getEntry(idx).original = targetFile;

          // dirty makes MidiClip.isReady skip reusing the entry's original and render afresh.
          SampleRegistry.getEntry(idx).dirty = true;
        }
        SampleRegistry.current.copyFile(sourceFile,
                                        targetFile);


        /* Register the target file */

        SampleRegistry.current.addEntry(targetFile,
                                        targetFile,
                                        null,
                                        0.0f,
                                        0.0f,
                                        null,
                                        null,
                                        true,
                                        true,
                                        false,
                                        true,
                                        true);

        // The target's own entry is found by path; without one, the channel keeps its effects and
        // automation.
        idx = SampleRegistry.indexOfFile(targetFile);

        if (idx >= 0) {
          /* Entry found, reset effects and automation data */

          SampleRegistry.getEntry(idx).items =
                            new Vector<>(0);

          // Removing from the last index down keeps the remaining indices valid while the list
          // shrinks.
          for (int i = editor.project.getChannel(0).effects.size() - 1; i >= 0; i--) {
            /* Remove effect slot */

            editor.project.getChannel(0).effects.remove(i);
          }

          editor.project.getChannel(0).setAutomation(0,
              SampleRegistry.getEntry(idx).volumeAutomation);

          editor.project.getChannel(0).setAutomation(1,
              SampleRegistry.getEntry(idx).panAutomation);

          editor.project.getChannel(0).setTimeEnd2(editor.getClipEnd());

          // Level takes the entry's minLevel and pan its maxLevel, both with true as second
          // argument.
          editor.project.getChannel(0).setLevel(SampleRegistry.getEntry(idx).minLevel,
                                              true);

          editor.project.getChannel(0).setPan(SampleRegistry.getEntry(idx).maxLevel,
                                            true);


          editor.automationLane.setVisible(false);

          callback.setAutomationItems(null,
                                      0);
          callback.refreshAutomations((Automation) null);
        }

        editor.canvas.getLayout().layoutContainer(editor.canvas);

        /* Update track and force refresh of
         * layer display
         */

        if (editor.clip != null) {
          // The clip is reset only when one is open, and then TaskRunner.paused is set.
          editor.clip.reset();

          TaskRunner.paused = true;
        }
      }
    }
