/*
 * Runnable that runs the owner's process with the preset request and progress dialog, keeps the
 * boolean outcome in result, and then disposes the dialog.
 */
package unnamed;

final class ProcessTask implements Runnable {
    ProgressDialog2 dialog;
    boolean result;
    ObjectStringReader request;
    
    private Envelope mainWindow;
    
    private ProcessTask(Envelope parent) {
        mainWindow = parent;
    }
    
    public final void run() {
        result = mainWindow.runProcess(request, dialog);
        dialog.dispose();
    }
    
    ProcessTask(Envelope parent, byte marker) {
        this(parent);
    }
}
