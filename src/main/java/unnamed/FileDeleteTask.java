/*
 * Runs a mix export on a worker thread. If the export reports success, it opens the project's
 * output file; otherwise it deletes any output file left behind. The caller must set fileName and
 * options before the task runs.
 */
package unnamed;

import java.io.File;

final class FileDeleteTask implements Runnable
   {
   public String fileName;
   public ProgressDialog2 options;
   private EffectCallback owner;

   public FileDeleteTask(EffectCallback owner)
     {
     this.owner = owner;
     fileName = null;
     options = null;
     }

   @Override
   public final void run()
     {
     boolean result = owner.project.exportMix(fileName, false, true, false, 0.0, false, options, true, null);
     File testFile = new File(owner.project.outputFile.getPath());

     if (result)
       EffectCallback.openFile(testFile);
     else if (testFile.exists())
       FileCleaner.deleteFile(testFile, false);
     }
   }
