/*
 * A dialog that edits one automation point's value through a text field and a vertical slider that
 * are kept in step. The slider works in integer ticks of 1/scale, where scale is 10 raised to the
 * display decimals. The constructor fills the field from the point's y value, mapped onto the
 * automation range. Typing pushes a clamped value into the slider, and moving the slider writes
 * back to the field only while the slider has focus. commitValue and focusLost both check the text
 * against the range: commitValue disposes on success, and focusLost reports a bad entry and
 * restores the text from the slider.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class AutomationPointDialog extends JDialog
    implements ActionListener, FocusListener, ChangeListener, DocumentListener
{

    /**
     * Read and written directly by the key actions (DecrementAction and others), so it must exist
     * before any of them fires.
     */
    JTextField valueField;
    JSlider slider;
    Automation automation;
    private AutomationPoint point;
    /**
     * Factor from display units to slider ticks; with 2 display decimals it is 100, so a value of
     * 0.37 sits at tick 37.
     */
    float scale;

    public AutomationPointDialog(Automation automation1, AutomationPoint autopoint, JFrame jframe)
    {
        super(jframe);
        CloseAction3 closeAction = new CloseAction3(this);
        CommitAction2 commitAction = new CommitAction2(this);
        DecrementAction decrementAction = new DecrementAction(this);
        StepUpAction stepUpAction = new StepUpAction(this);
        StepDownAction stepDownAction = new StepDownAction(this);
        StepUpTenthAction stepUpTenthAction = new StepUpTenthAction(this);
        setTitle(StringDecoder.decode((new PackedString(new long[]{
            962064662242002436L, 8857591310084390327L, -7427411606567801919L
        })).toString()));
        // 2 is DISPOSE_ON_CLOSE, so closing the window frees the dialog instead of hiding it.
        setDefaultCloseOperation(2);
        scale = (float)Math.pow(10D, automation1.getDisplayDecimals());
        GridBagLayout gridbaglayout = new GridBagLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        getContentPane().setLayout(gridbaglayout);
        valueField = new JTextField(5);
        // Enter in the field commits, leaving the field validates, and every text edit re-syncs
        // the slider; those three listeners drive all updates.
        valueField.addActionListener(this);
        valueField.addFocusListener(this);
        valueField.getDocument().addDocumentListener(this);
        valueField.setToolTipText(StringDecoder.decode((new PackedString(new long[]{
            -4393387462678387856L, -5906608099063234494L, 4173892531435687727L, -1257633800510565541L
          })).toString()));

        // Keyboard bindings of the value field
        valueField.getInputMap(2).
            put(
            KeyStroke.getKeyStroke((new PackedString(new long[] {
                630658445984872178L, -1286127638141137815L })).toString()),
            (new PackedString(new long[] {
                1946093301870009961L, 2620314498826985125L, 224816230578902265L
              })).toString());
        // The action-map key is built from the same packed value as the input-map entry above; the
        // two must stay equal or the keystroke finds no action.
        valueField.getActionMap().
            put(
            (new PackedString(new long[] {
                1946093301870009961L, 2620314498826985125L, 224816230578902265L
              })).toString(), closeAction);

        // Condition 2 (WHEN_IN_FOCUSED_WINDOW) makes this key and the close key work wherever
        // focus sits in the dialog, not only in the field.
        valueField.getInputMap(2).
            put(
            KeyStroke.getKeyStroke(
                (new PackedString(new long[] {
                    3056321961748962639L, 4771334500291951109L })).toString()),
            (new PackedString(new long[] {
                -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
              })).toString());
        valueField.getActionMap().
            put(
            (new PackedString(new long[] {
                -5902346023845788558L, 2495689099169058954L, -8213126741647803254L
              })).toString(), commitAction);

        // Key codes 40, 38, 34 and 33 are the down arrow, up arrow, page down and page up;
        // condition 0 (WHEN_FOCUSED) limits them to when the field has focus.
        valueField.getInputMap(0).
            put(
            KeyStroke.getKeyStroke(40, 0),
            (new PackedString(new long[] {
                -2536706265681023650L, -226430614924279848L, 4067090462614064425L
              })).toString());
        valueField.getActionMap().
            put(
            (new PackedString(new long[] {
                -2536706265681023650L, -226430614924279848L, 4067090462614064425L
              })).toString(), decrementAction);

        valueField.getInputMap(0).
            put(
            KeyStroke.getKeyStroke(38, 0),
            (new PackedString(new long[] {
                -275791298890896809L, -1738560464233200921L, -5070598148902011948L })).toString());
        valueField.getActionMap().
            put(
            (new PackedString(new long[] {
                -275791298890896809L, -1738560464233200921L, -5070598148902011948L })).toString(), stepUpAction);

        valueField.getInputMap(0).
            put(
            KeyStroke.getKeyStroke(34, 0),
            (new PackedString(new long[] {
                -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L
              })).toString());
        valueField.getActionMap().
            put(
            (new PackedString(new long[] {
                -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L
              })).toString(), stepDownAction);

        valueField.getInputMap(0).
            put(
            KeyStroke.getKeyStroke(33, 0),
            (new PackedString(new long[] {
                9004577576717985088L, 596606188649921962L, 5382470062628699376L
              })).toString());
        valueField.getActionMap().
            put(
            (new PackedString(new long[] {
                9004577576717985088L, 596606188649921962L, 5382470062628699376L
              })).toString(), stepUpTenthAction);

        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 0.0D;
        // 11 is NORTH, which pins the field to the top of its cell.
        gridbagconstraints.anchor = 11;
        gridbagconstraints.insets.top = 5;
        gridbagconstraints.insets.left = 5;
        gridbagconstraints.insets.right = 5;
        gridbaglayout.setConstraints(valueField, gridbagconstraints);
        getContentPane().add(valueField);
        // Labels go only at the two ends, keyed by tick and showing the bounds truncated to
        // integers; for a range of -1 to 1 at 2 decimals they sit at ticks -100 and 100 and read
        // "-1" and "1".
        java.util.Hashtable hashtable = new Hashtable();
        hashtable.put(Integer.valueOf((int)(automation1.getMinimum() * scale)), new SliderLabel(Integer.toString((int)automation1.getMinimum())));
        hashtable.put(Integer.valueOf((int)(automation1.getMaximum() * scale)), new SliderLabel(Integer.toString((int)automation1.getMaximum())));
        // Orientation 1 is VERTICAL. The slider starts at the minimum; the setText further down
        // moves it to the point's value through the document listener.
        slider = new JSlider(1, (int)(automation1.getMinimum() * scale), (int)(automation1.getMaximum() * scale), (int)(automation1.getMinimum() * scale));
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        slider.setLabelTable(hashtable);
        slider.addChangeListener(this);
        slider.setToolTipText(StringDecoder.decode((new PackedString(new long[]{
            -5244816213831477329L, 3055853893636358516L, -3108428097670204566L, 811237238220911586L
          })).toString()));

        gridbagconstraints.gridy = 1;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets.bottom = 5;
        // 3 is VERTICAL fill, so the slider takes the spare height given by weighty 1.
        gridbagconstraints.fill = 3;
        gridbaglayout.setConstraints(slider, gridbagconstraints);
        getContentPane().add(slider);
        // These assignments must come before the setText below, because that setText runs
        // syncSlider, which reads automation.
        automation = automation1;
        point = autopoint;
        // Map the point's normalized y value onto the automation range
        double f;
        // f is the midpoint of the range, and y is scaled by half the span, so y = -1 gives the
        // minimum and y = 1 the maximum; with a range of 0 to 100, y = 0.5 gives 50 + 0.5 * 50 =
        // 75.
        f = (automation.getMaximum() + automation.getMinimum()) / 2.0F;
        double d = RoundingUtil.round(f + (point.getY() * (automation.getMaximum() - automation.getMinimum())) / 2.0F, automation.getDisplayDecimals());
        // With no decimals the text is "75" rather than "75.0".
        if(automation.getDisplayDecimals() == 0){
        	valueField.setText(Integer.toString((int)d));
        }else{
        	valueField.setText(Double.toString(d));
        }
        pack();
    }

	/**
	 * Unparsable text yields 0, which callers cannot tell apart from a real 0.
	 */
	public final float getValue()
    {
        try
        {
            return Float.parseFloat(valueField.getText());
        }
        catch(NumberFormatException numberformatexception)
        {
            return 0.0F;
        }
    }

    public final void stateChanged(ChangeEvent changeevent)
    {
        if(changeevent.getSource() == slider)
        {
            float f = (float)slider.getValue() / scale;
            // Only slider-driven moves reach the field; a text edit also moves the slider, and
            // without this check that would rewrite the text while it is being typed. With scale
            // 100, tick 37 shows "0.37".
            if(slider.isFocusOwner())
            {
                valueField.setText(String.valueOf(f));
            }
        }
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == valueField)
        {
            commitValue();
        }
    }

    /**
     * A bad or out-of-range entry only moves focus to the slider, which fires focusLost on the
     * field; that handler shows the message and restores the text. A valid entry is stored as a
     * truncated tick: with scale 10, "2.57" becomes tick 25.
     */
    public final void commitValue()
    {
        try
        {
            float f = Float.parseFloat(valueField.getText());
            if(f < automation.getMinimum() || f > automation.getMaximum())
            {
                slider.grabFocus();
                return;
            }
            slider.setValue((int)(f * scale));
            dispose();
            return;
        }
        catch(NumberFormatException numberformatexception)
        {
            slider.grabFocus();
        }
    }

    public final void focusGained(FocusEvent focusevent)
    {
    }

    /**
     * Valid text moves the slider. Out-of-range or unparsable text shows a message with the
     * integer bounds, resets the field to the slider's current value and keeps focus in the field.
     */
    public final void focusLost(FocusEvent focusevent)
    {
        if(focusevent.getSource() == valueField)
        {
            try
            {
                float f = Float.parseFloat(valueField.getText());
                if(f < automation.getMinimum() || f > automation.getMaximum())
                {
                    Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{
                    		3857860455300568001L, -574932662016489959L, -5296428426153355780L,
                    		-6985943981710117159L, -1980019781813427550L
                      })).toString()) + " "
			    		+ (int)automation.getMinimum() + " "
			    		+ StringDecoder.decode((new PackedString(new long[]{
			    				8005607674963014582L, 4848454379925495751L
			    		  })).toString()) + " " + (int)automation.getMaximum(),
			    		  StringDecoder.decode((new PackedString(new long[]{
				        		1971837697465557468L, 1916316090010442137L
				        	  })).toString()), 0);
                    valueField.setText(String.valueOf((float)(slider.getValue() / scale)));
                    valueField.grabFocus();
                    return;
                }
                slider.setValue((int)(f * scale));
                return;
            }
            catch(NumberFormatException numberformatexception)
            {
                Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{
                		9154236605971932732L, 2286231739990361308L, 6860206055730265394L,
                		-4732140310287179196L, 1286792495191512769L
                  })).toString()),
                	StringDecoder.decode((new PackedString(new long[]{
                		4183666933010538902L, 3385605752420567986L
                	  })).toString()), 0);
                valueField.setText(String.valueOf((float)(slider.getValue() / scale)));
                valueField.grabFocus();
                return;
            }
        }
    }

    /**
     * Attribute changes leave the text as it is, so there is nothing to sync.
     */
    public final void changedUpdate(DocumentEvent documentevent)
    {
    }

    public final void removeUpdate(DocumentEvent documentevent)
    {
        syncSlider(documentevent);
    }

    public final void insertUpdate(DocumentEvent documentevent)
    {
        syncSlider(documentevent);
    }

    /**
     * Clamps the typed value into range before setting the slider; with a range of 0 to 10 and
     * scale 10, typing "12" puts the slider at tick 100 while the field still shows "12". Partial
     * input such as "-" or an empty field fails to parse, and the slider keeps its last value.
     */
    private void syncSlider(DocumentEvent documentevent)
    {
        if(documentevent.getDocument() == valueField.getDocument())
        {
            try
            {
                float f = Float.parseFloat(valueField.getText());
                float f1 = Math.min(automation.getMaximum(), Math.max(f, automation.getMinimum()));
                slider.setValue((int)(f1 * scale));
                return;
            }
            catch(NumberFormatException numberformatexception)
            {
                return;
            }
        }
    }
}
