/*
 * Modal progress dialog that starts a background job when it is shown and displays that job's
 * progress. In windowOpened it launches a ModeDispatchTask thread with its mode and registers
 * itself as the listener of the editor's clipboard. The ProgressListener methods drive the bar.
 * The cancel button, the bound keystroke action and any close of the window all set the
 * package-visible cancelled flag. windowClosing also unregisters the listener.
 */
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
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;

public final class ProgressDialog extends JDialog implements ProgressListener, ActionListener, WindowListener
   {
   private JProgressBar progressBar;
   private JButton cancelButton;
   /**
    * Package-visible so CancelAction2 and the running job can see it; it starts as false in the
    * constructor.
    */
   boolean cancelled;
   private byte mode;
   private EffectCallback owner;

   public ProgressDialog(EffectCallback owner, byte mode)
     {
     super();
     this.owner = owner;
     // Created before the button so it can be registered in the button's action map further down.
     CancelAction2 cancelAction = new CancelAction2(this, owner);

     setTitle(StringDecoder.decode(new PackedString(new long[] {5973917268354122601L, 2000171746484450148L, 3140674052666234919L}).toString()));
     setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
     // Because the dialog is modal, setVisible blocks the caller until the dialog is disposed,
     // while the work runs on the thread started in windowOpened.
     setModal(true);

     GridBagLayout gridBag = new GridBagLayout();
     GridBagConstraints c = new GridBagConstraints();

     getContentPane().setLayout(gridBag);
     JLabel label = new JLabel(StringDecoder.decode(new PackedString(new long[] {7885889288611556700L, 5548430299220609117L, -3969678864880741188L, 3437612066242236694L, 8321919798701643556L}).toString()));

     // One constraints object is reused for every row: the label goes in row 0, the bar in row 1
     // and the button in row 2, with gridy incremented between them.
     c.gridx = 0;
     c.gridy = 0;
     c.weightx = 1.0;
     c.weighty = 1.0;
     c.fill = GridBagConstraints.NONE;
     c.anchor = GridBagConstraints.NORTHWEST;
     c.insets.left = 5;
     c.insets.top = 5;
     c.insets.right = 5;
     gridBag.setConstraints(label, c);
     getContentPane().add(label);
     progressBar = new JProgressBar();
     // Preferred size is 380 by 20; the HORIZONTAL fill set next lets the bar stretch when the
     // window is wider.
     progressBar.setPreferredSize(new Dimension(380, 20));
     c.gridy++;
     c.fill = GridBagConstraints.HORIZONTAL;
     gridBag.setConstraints(progressBar, c);
     getContentPane().add(progressBar);
     cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[] {884941433773073512L, 7470830372337462977L}).toString()));
     cancelButton.addActionListener(this);
     // The keystroke is bound in the window-wide input map, so it fires while any component of the
     // dialog has focus. The next line registers cancelAction in the button's action map.
     cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[] {5752676778351642036L, -9002083497790395147L}).toString()), new PackedString(new long[] {-5236590567325600755L, -6088259877088820190L, -8498210908055241732L}).toString());
     cancelButton.getActionMap().put(new PackedString(new long[] {-5033116330221955259L, 7104403037794114063L, -860525484473938520L}).toString(), cancelAction);
     c.gridy++;
     // Weight and fill are reset so the button keeps its preferred size and is centered, and a
     // bottom inset is added for the last row.
     c.weightx = 0.0;
     c.fill = GridBagConstraints.NONE;
     c.insets.bottom = 5;
     c.anchor = GridBagConstraints.CENTER;
     gridBag.setConstraints(cancelButton, c);
     getContentPane().add(cancelButton);
     this.mode = mode;
     cancelled = false;
     addWindowListener(this);
     // pack sizes the dialog to the preferred sizes of its three rows.
     this.pack(); 
     }

   @Override
   public final void actionPerformed(ActionEvent ace)
     {
     if (ace.getSource() == cancelButton)
       {
       cancelled = true;
       this.dispose();
       }
     }
   
   @Override
   public final void windowOpened(WindowEvent e)
     {
     // Starting the work here, not in the constructor, means it begins only once the modal dialog
     // is actually shown.
     ModeDispatchTask dispatchTask = new ModeDispatchTask(owner);

     dispatchTask.mode = mode;
     dispatchTask.dialog = this;
     Thread dispatchThread = new Thread(dispatchTask);

     dispatchThread.setName(new PackedString(new long[] {-8554482744015488377L, 4338018834285621002L}).toString());
     dispatchThread.start();
     owner.editor.clipboard.listener = this;
     }

   @Override
   public final void windowClosing(WindowEvent e)
     {
     // Unregistering here stops the editor's clipboard from reporting to this dialog after the
     // user closes it.
     owner.editor.clipboard.listener = null;
     }

   @Override
   public final void windowClosed(WindowEvent e)
     {
     // dispose fires this event, so any close, including a normal one, leaves cancelled set.
     cancelled = true;
     }

   @Override
   public final void windowIconified(WindowEvent e)
     {
     }

   @Override
   public final void windowDeiconified(WindowEvent e)
     {
     }

   @Override
   public final void windowActivated(WindowEvent e)
     {
     }

   @Override
   public final void windowDeactivated(WindowEvent e)
     {
     }

   @Override
   public final void setRange(int begin, int end)
     {
     // The begin argument is not used; setRange(10, 200), for example, gives a bar running from 0
     // to 200.
     progressBar.setMinimum(0);
     progressBar.setMaximum(end);
     }

   @Override
   public final int getValue()
     {
     return progressBar.getValue();
     }

   @Override
   public final void setIndex(int value)
     {
     progressBar.setValue(value);
     }
   }
