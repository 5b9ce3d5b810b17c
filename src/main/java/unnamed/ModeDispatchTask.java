/*
 * Runs on the worker thread that ProgressDialog starts when it opens. It calls the owner method
 * chosen by mode and passes the dialog, so the work can report progress to it. Both public fields
 * must be set before run.
 */
package unnamed;

public final class ModeDispatchTask implements Runnable
   {
   public ProgressDialog dialog;
   /**
    * Expected values are 0 to 4; any other value is only logged, and no work starts.
    */
   public byte mode;
   private EffectCallback owner;

   public ModeDispatchTask(EffectCallback owner)
     {
     this.owner = owner;
     dialog = null;
     }

   @Override
   public final void run()
     {
     // The mode comes from ProgressDialog, as in EffectCallback.openDialog: 0 to 2 start playback,
     // 3 records and 4 mixes down.
     if (mode == 0)
       owner.startPlayback(dialog);
     else if (mode == 1)
       owner.startPlaybackAtCursor(dialog);
     else if (mode == 2)
       owner.startPlaybackAtViewEnd(dialog);
     else if (mode == 3)
       owner.prepareTracks(dialog);
     else if (mode == 4)
       owner.showFileDialog(dialog);
     else
       Logger.log(new PackedString(new long[] {1526501895534807044L, -1863809522979201506L, 8295469895469747957L, -4014041215079140114L, 7557464788608432711L, -8546007592894619778L, -507275116036092797L, -4243476020892890696L, 2991744791487535134L}).toString());
     }
   }
