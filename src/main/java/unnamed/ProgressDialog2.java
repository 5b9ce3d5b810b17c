package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public final class ProgressDialog2 extends JDialog implements ActionListener, WindowListener	{
	JProgressBar progressBar;
	JLabel messageLabel;
	private JButton cancelButton;
	public boolean cancelled;
	private Runnable task;
	private boolean started;
	
	public ProgressDialog2(Runnable runTask, JFrame parent) {
		super(parent);
		CancelAction9 myCancelAction = new CancelAction9(this);
		this.setTitle(StringDecoder.translate(new PackedString(new long[]{1571917541693262335L, -9087903468115390884L}).toString()) + new PackedString(new long[]{3679229856496652028L, 8485948226974570910L}).toString());
		// The close box does nothing, so the dialog only goes away through dispose.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Because the dialog is modal, setVisible(true) blocks the caller; the task therefore
		// starts from windowActivated rather than before showing.
		setModal(true);
		addWindowListener(this);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		messageLabel = new JLabel(StringDecoder.translate(new PackedString(new long[]{1571917541693262335L, -9087903468115390884L}).toString()) + new PackedString(new long[]{3679229856496652028L, 8485948226974570910L}).toString());
		// we force a readable preferred size for the info label
		// before we lay it out in the content pane
		messageLabel.setPreferredSize(new Dimension(380, 20));
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1;
		c.weighty = 1;
		c.insets.top = 5;
		c.insets.left = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(messageLabel, c);
		getContentPane().add(messageLabel);
		// The default range is 0 to 10 until setRange changes it.
		progressBar = new JProgressBar(0, 10);
		progressBar.setPreferredSize(new Dimension(380, 20));
		progressBar.setToolTipText(StringDecoder.translate(new PackedString(new long[]{5462525600618247325L, 8636567894944641561L, 8067225889568005020L, 8387389915467804204L, 3507480073529656796L}).toString()));
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets.bottom = 5;
		c.insets.right = 5;
		gridbag.setConstraints(progressBar, c);
		getContentPane().add(progressBar);
		cancelButton = new JButton(StringDecoder.translate(new PackedString(new long[]{1809079123531451693L, -4885805400218167835L}).toString()));
		cancelButton.addActionListener(this); // register to get notified about button pushes
		cancelButton.setToolTipText(StringDecoder.translate(new PackedString(new long[]{-125682583050958934L, 7377817309059487522L, 5267426531128327555L}).toString()));
		// A key in the focused window triggers the cancel action by name; the name must match the
		// action-map entry.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(new PackedString(new long[]{-6679888174526584220L, -289728728245665018L}).toString()), 
				new PackedString(new long[]{-5475429134481723475L, 9136448590907106303L, 479847344985886641L}).toString());
		cancelButton.getActionMap().put(new PackedString(new long[]{-5475429134481723475L, 9136448590907106303L, 479847344985886641L}).toString(), myCancelAction);
		c.gridx = 1;
		c.weightx = 0;
		// The right inset is already 5 from the progress bar; the left inset is reset so the
		// button sits flush.
		c.insets.right = 5;
		c.insets.left = 0;
		gridbag.setConstraints(cancelButton, c);
		getContentPane().add(cancelButton);
		cancelled = false;
		task = runTask;
		started = false; // we'll only let the task start when the window is actually shown (onActivated)
		pack(); //since we laid things out manually, pack
	}
	
	// manually sets the displayed progress message. if the current thread isn't the event thread,
	// invokeLater will be used
	public final void setMessage(String newMessage) {
		Runnable newMessageTask = new SetMessageTask(this, newMessage);

		if (SwingUtilities.isEventDispatchThread()) {
			newMessageTask.run();
		} else {
			// Calls from a worker thread are queued onto the event thread because Swing components
			// may only be changed there.
			SwingUtilities.invokeLater(newMessageTask);
		}
	}
	
	// manually sets the current status. the default range is 0-10. if the current thread isn't the event thread,
	// invokeLater will be used
	public final void setProgress(int newProgress) {
		SetProgressTask newProgressTask = new SetProgressTask(this, newProgress);
		if (SwingUtilities.isEventDispatchThread()) {
			newProgressTask.run();
		} else {
			SwingUtilities.invokeLater(newProgressTask);
		}
	}
	
	// manually sets the range of the JProgressBar; the minimum is always 0 and 'start' is ignored.
	// if the current thread isn't the event thread, invokeLater will be used
	public final void setRange(int start, int end) {
		// The minimum is always forced to 0, whatever start is.
		SetRangeTask newRangeTask = new SetRangeTask(this, 0, end);
		if (SwingUtilities.isEventDispatchThread()) {
			newRangeTask.run();
		} else {
			SwingUtilities.invokeLater(newRangeTask);
		}
	}
	// manually hides the cancel button; the argument is ignored
	public final void hideCancelButton(boolean dummy) {
		cancelButton.setVisible(false);
	}
	public final void actionPerformed(ActionEvent e) {
		// Cancelling only sets a flag; the running task has to poll cancelled and stop on its own.
		if (e.getSource() == cancelButton)	cancelled = true; // user has clicked the cancel button
	}
	public final void windowDeactivated(WindowEvent event) {}
	// on the first activation, the Runnable task (if any) is run() in a separate thread
	public final void windowActivated(WindowEvent event) {
		// The started flag makes the task run once, even though the window is activated again
		// after each refocus.
		if (!started) {
			started = true;
			if (task != null) {
				// this is sort of like spawning a child thread
				Thread derp;
				(derp = new Thread(task)).setName(new PackedString(new long[]{-6580955838506528126L, -5004869884259991772L, -7079451960490212974L}).toString());
				derp.start();
			}
		}
	}
	public final void windowDeiconified(WindowEvent event) {}
	public final void windowIconified(WindowEvent event) {}
	public final void windowClosed(WindowEvent event) {}
	public final void windowClosing(WindowEvent event) {}
	public final void windowOpened(WindowEvent event) {}
	
	// overrides the 'dispose' method of the superclass; see DisposeTask
	public final void dispose() {
		// Dispose can be called from the task thread; the real dispose is routed onto the event
		// thread.
		Runnable newDisposeTask = new DisposeTask(this);
		if (SwingUtilities.isEventDispatchThread()) {
			newDisposeTask.run();
		} else {
			SwingUtilities.invokeLater(newDisposeTask);
		}
	}
	
	// called from DisposeTask. simply runs 'dispose' of the superclass
	final void superDispose() {
		super.dispose();
	}
}
