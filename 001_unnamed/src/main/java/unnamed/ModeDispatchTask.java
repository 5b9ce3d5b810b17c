package unnamed;

public final class ModeDispatchTask implements Runnable
   {
   public ProgressDialog dialog;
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
     // The mode comes from ProgressDialog; 0 and 1 set volume automation, 2 and 3 set pitch
     // automation, and 4 only finishes the dialog.
     if (mode == 0)
       EffectCallback.setMasterVolumeAutomation(owner, dialog);
     else if (mode == 1)
       EffectCallback.setSelectionVolumeAutomation(owner, dialog);
     else if (mode == 2)
       EffectCallback.setMasterPitchAutomation(owner, dialog);
     else if (mode == 3)
       EffectCallback.setSelectionPitchAutomation(owner, dialog);
     else if (mode == 4)
       owner.finishDialog(dialog);
     else
       Logger.log(new PackedString(new long[] {1526501895534807044L, -1863809522979201506L, 8295469895469747957L, -4014041215079140114L, 7557464788608432711L, -8546007592894619778L, -507275116036092797L, -4243476020892890696L, 2991744791487535134L}).toString());
     }
   }
