/*
 * Settings panel that builds three right-aligned header labels, a gain control panel and a bottom
 * spacer, and passes itself as three of that panel's constructor arguments. It handles the panel's
 * gain and pan fields and sliders. Each value is pushed both to the controller's display and to
 * channel 0 of the audio engine. Committing a field by Enter or by leaving it range-checks the
 * value, may push an undo entry when the value differs from the stored gainValue or panValue, and
 * then stores it there. Live typing and slider moves apply clamped values without updating those
 * stored values, so a later commit compares against the last committed value. Pan is shown as -100
 * to 100 in the field and slider but handled as -1 to 1.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class SettingsPanel2 extends JPanel
                                 implements ActionListener,
                                            FocusListener,
                                            ChangeListener,
                                            DocumentListener{
    public GainControlPanel controller;
    public JLabel topLabel;
    public JLabel middleLabel;
    public JLabel bottomLabel;
    public JPanel spacer;

    /**
     * Marked transient, so Java serialization of this Swing panel skips the engine reference.
     */
    public transient AudioEngine project;

    public SettingsPanel2(AudioEngine project,
                         CommandHandler gainHandler,
                         CommandHandler beforeHandler,
                         CommandHandler afterHandler){
        // Each header label joins a decoded string with a shared packed suffix, then gets a matte
        // border and the theme's medium font.
        topLabel =  new JLabel(StringDecoder.decode(new PackedString(new long[]{8249208349217181039L, -1378372469777257942L}).toString()) +
                               new PackedString(new long[]{-1868500551469291655L, 8644491291451880170L}).toString());
        topLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Theme.setMatteBorder(topLabel, 0, 0, 1, 0);
        topLabel.setFont(Theme.mediumFont);
        middleLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{-8189990431215216537L, 6741140711513536518L, 13932591177297401L}).toString()) +
                                 new PackedString(new long[]{-1868500551469291655L, 8644491291451880170L}).toString());
        middleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Theme.setMatteBorder(middleLabel, 0, 0, 1, 0);
        middleLabel.setFont(Theme.mediumFont);
        bottomLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{-2947850061113727314L, -4492079606226742888L}).toString()) +
                                                 new PackedString(new long[]{-1868500551469291655L, 8644491291451880170L}).toString());
        bottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        Theme.setMatteBorder(bottomLabel, 0, 0, 1, 0);
        bottomLabel.setFont(Theme.mediumFont);
        controller = new GainControlPanel(project,
                                          gainHandler,
                                          this,
                                          this,
                                          this,
                                          beforeHandler,
                                          afterHandler);
        spacer = new JPanel();
        // The 16-pixel minimum matches the bottom row SettingsLayout reserves for the spacer.
        spacer.setMinimumSize(new Dimension(0, 16));

        // Children are added in the order SettingsLayout relies on: it reads child 0's position
        // and sizes children from index 1 onward.
        setLayout(new SettingsLayout(this));
        add(topLabel);
        add(middleLabel);
        add(bottomLabel);
        add(controller);
        add(spacer);

        // The engine field stays null until the controller has been built, so nothing in this
        // panel may read it during that construction.
        this.project = project;
    }

    public final GainControlPanel getController(){
        return controller;
    }

    public final void focusGained(FocusEvent e){
    }
    /**
     * Commits a gain or pan field when it loses focus; out-of-range or unparsable text shows a
     * dialog and puts focus back on the field.
     */
    public final void focusLost(FocusEvent e){
        float value;
        if(e.getSource() == controller.gainField){
            try{
                // Accepted gain runs from -40 to 40 inclusive; the message text includes both
                // bounds.
                if((value = Float.parseFloat(controller.gainField.getText()))
                   < -40f ||
                   value > +40f){
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{8279486077826314365L, 7769719012778672423L, -6473038283408239759L,
                                                                   -597755928727692764L, 8238633905100918931L}).toString()) +
                              new PackedString(new long[]{-696840597346279342L, -644423714466691153L}).toString() + "-40" +
                              new PackedString(new long[]{-696840597346279342L, -644423714466691153L}).toString() +
                              StringDecoder.decode(new PackedString(new long[]{-5704042498057241523L, -2489691458886968456L}).toString()) +
                              new PackedString(new long[]{-696840597346279342L, -644423714466691153L}).toString() + "40",
                              StringDecoder.decode(new PackedString(new long[]{5796583602717069584L, 6384923441572981077L}).toString()),
                              0);
                    // Resets the field from channel 0's current gain and returns focus so the
                    // entry must be corrected.
                    controller.setGain(project.getChannel(0).gain, true);
                    controller.gainField.grabFocus();
                }
                else{
                    // An undo entry is attempted only when the typed value differs from the last
                    // committed gainValue and channel 0 has at least one sub-channel; that first
                    // sub-channel is cast to AudioClip to get its file path.
                    if(controller.gainValue != value &&
                       project.getChannel(0).channels.size() > 0){
                        // Re-applies the old committed gain first, so the controller and channel
                        // hold it when the undo entry is pushed; the new value is applied just
                        // below.
                        controller.setGain(controller.gainValue, false);
                        project.getChannel(0).setLevel(controller.gainValue,
                                                       false);
                        File file = new File(((AudioClip) project.getChannel(0).
                                                getChannel(0)).getPath());
                        // Entries are pushed only for files the sample registry knows, tagged with
                        // that registry entry's serial.
                        if(SampleRegistry.containsFile(file)){
                            int index = SampleRegistry.indexOfFile(file);
                            if(index >= 0){
                                int serial = SampleRegistry.getEntry(index).
                                                                    serial;
                                UndoHistory.pushEntry(new Object[]{
                                                        controller,
                                                        project.getChannel(0)},
                                                      StringDecoder.decode(new PackedString(new long[]{-2873127788118666328L, 3149765363969982367L,
                                                              -8709559457823240784L, 6986080478591262224L}).toString()),
                                                      (byte)1,
                                                      serial,
                                                      null);
                            }
                        }
                    }
                    // Runs whether or not an entry was pushed, so an unchanged value or an
                    // unregistered file still ends up applied and stored as committed.
                    controller.setGain(value, false);
                    project.getChannel(0).setLevel(value, false);
                    controller.gainValue = value;
                }
            }
            catch(NumberFormatException exc){
                // Unparsable text, including an empty field, shows an error and resets the field
                // from channel 0's gain.
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3201448173033354814L, -4413635570740297404L, -2220662398284964973L,
                                                               632284105716565719L, -7304553460564437354L}).toString()),
                          StringDecoder.decode(new PackedString(new long[]{-7687904985430825702L, 9045624215304264872L}).toString()),
                          0);
                controller.setGain(project.getChannel(0).gain, false);
                controller.gainField.grabFocus();
            }
        }
        else if(e.getSource() == controller.panValueField){
            try{
                // The field holds pan as a percentage: 50 means 0.5, and anything outside -100 to
                // 100 is rejected.
                if((value = Float.parseFloat(controller.panValueField.getText()))/ 100f
                   < -1f ||
                   value/100f > +1f){
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-3373411070299215042L, -1588073941788576403L, -109588416915705850L,
                                                                   -6126234010466452493L, 7118635909840657003L}).toString()) +
                              new PackedString(new long[]{-2197873826902982597L, -5480893656913853023L}).toString() + "-100" +
                              new PackedString(new long[]{-2197873826902982597L, -5480893656913853023L}).toString() +
                              StringDecoder.decode(new PackedString(new long[]{-7396939496867648696L, 7385845255889702336L}).toString()) +
                              new PackedString(new long[]{-2197873826902982597L, -5480893656913853023L}).toString() + "100",
                              StringDecoder.decode(new PackedString(new long[]{5149027830498593857L, 6124199680087703970L}).toString()),
                              0);
                    controller.setPan(project.getChannel(0).pan, true);
                    controller.panValueField.grabFocus();
                }
                else{
                    // The comparison uses the -1 to 1 scale, because panValue is stored already
                    // divided by 100.
                    if(controller.panValue != value / 100f &&
                       project.getChannel(0).channels.size() > 0){
                        // Same order as for gain: restore the old committed pan, push the entry,
                        // then apply the new value.
                        controller.setPan(controller.panValue, false);
                        project.getChannel(0).setPan(controller.panValue, false);
                        File file = new File(((AudioClip) project.getChannel(0).
                                             getChannel(0)).getPath());
                        if(SampleRegistry.containsFile(file)){
                            int index = SampleRegistry.indexOfFile(file);
                            if(index >= 0){
                                int serial = SampleRegistry.getEntry(index).
                                                                    serial;
                                UndoHistory.pushEntry(new Object[]{
                                                        controller,
                                                        project.getChannel(0)},
                                                      StringDecoder.decode(new PackedString(new long[]{4781011047571195726L, 839259956803713081L,
                                                              -8073379955903530031L}).toString()),
                                                      (byte)1,
                                                      serial,
                                                      null);
                            }
                        }
                    }
                    // For example, typing -25 applies and stores -0.25.
                    controller.setPan(value / 100f, false);
                    project.getChannel(0).setPan(value / 100f, false);
                    controller.panValue = value / 100f;
                }
            }
            catch(NumberFormatException exc){
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3201448173033354814L, -4413635570740297404L, -2220662398284964973L,
                                                               632284105716565719L, -7304553460564437354L}).toString()),
                          StringDecoder.decode(new PackedString(new long[]{-7687904985430825702L, 9045624215304264872L}).toString()),
                          0);
                // Unlike the gain case, the reset here passes true, as the out-of-range branch
                // does.
                controller.setPan(project.getChannel(0).pan, true);
                controller.panValueField.grabFocus();
            }
        }
    }

    /**
     * Attribute-only changes leave the text the same, so there is nothing to apply.
     */
    public final void changedUpdate(DocumentEvent d){
    }
    public final void removeUpdate(DocumentEvent d){
        applyDocumentChange(d);
    }
    public final void insertUpdate(DocumentEvent d){
        applyDocumentChange(d);
    }
    /**
     * Applies the field's text live on every insert or removal, clamped to range, without touching
     * the committed gainValue or panValue and without any undo entry.
     */
    private void applyDocumentChange(DocumentEvent d){
        float value;
        if(d.getDocument() == controller.gainField.getDocument()){
            // While the slider has focus, text changes are ignored, so only the slider drives the
            // channel during a drag.
            if(controller.gainSlider.hasFocus()){
                return;
            }
            try{
                // Clamps instead of rejecting: typing 55 applies 40 and typing -60 applies -40,
                // while a lone minus sign or an empty field fails to parse and changes nothing.
                value = Math.max(Float.parseFloat(controller.gainField.getText()),
                                 -40F);
                value = Math.min(40F, value);
                controller.setGain(value, false);
                project.getChannel(0).setLevel(value, false);
                // The registry is updated only when channel 0 has a sub-channel and its file is in
                // the registry; an index below zero is skipped.
                if(project.getChannel(0).channels.size() > 0){
                    int index = SampleRegistry.indexOfFile(
                                new File(((AudioClip) project.getChannel(0).
                                         getChannel(0)).getPath()));
                    if(index >= 0){
                        // The clamped gain is written to the registry entry's minLevel field.
                        SampleRegistry.getEntry(index).minLevel = value;
                    }
                }
            }
            catch(NumberFormatException exc){
            }
        }
        else if(d.getDocument() == controller.panValueField.getDocument()){
            if(controller.panSlider.hasFocus()){
                return;
            }
            try{
                value = Float.parseFloat(controller.panValueField.getText());
                // Need to divide by 100 to get it back to the [-1, 1] range
                value = Math.max(value / 100F, -1F);
                // For example, 150 becomes 1.5 and is capped at 1, and -20 becomes -0.2.
                value = Math.min(1F, value);
                controller.setPan(value, false);
                project.getChannel(0).setPan(value, false);
                if(project.getChannel(0).channels.size() > 0){
                    int index = SampleRegistry.indexOfFile(
                                new File(((AudioClip) project.getChannel(0).
                                         getChannel(0)).getPath()));
                    if(index >= 0){
                        // The clamped pan is written to the registry entry's maxLevel field.
                        SampleRegistry.getEntry(index).maxLevel = value;
                    }
                }
            }
            catch(NumberFormatException exc){
            }
        }
    }

    /**
     * Enter commits a field the same way focusLost does, but out-of-range or unparsable text only
     * moves focus to the other field, with no dialog and no change here.
     */
    public final void actionPerformed(ActionEvent e){
        float value;
        if(e.getSource() == controller.gainField){
            try{
                if((value = Float.parseFloat(controller.gainField.getText()))
                   < -40f ||
                   value > +40f){
                    // Invalid gain text sends focus to the pan field.
                    controller.panValueField.grabFocus();
                }
                else{
                    // Same undo sequence as focusLost: restore the old committed gain, push the
                    // entry if the file is registered, then apply the new value.
                    if(controller.gainValue != value &&
                       project.getChannel(0).channels.size() > 0){
                        controller.setGain(controller.gainValue, false);
                        project.getChannel(0).setLevel(controller.gainValue,
                                                       false);
                        File file = new File(((AudioClip) project.getChannel(0).
                                             getChannel(0)).getPath());
                        if(SampleRegistry.containsFile(file)){
                            int index = SampleRegistry.indexOfFile(file);
                            if(index >= 0){
                                int serial = SampleRegistry.getEntry(index).
                                                                    serial;
                                UndoHistory.pushEntry(new Object[]{
                                                        controller,
                                                        project.getChannel(0)},
                                                      StringDecoder.decode(new PackedString(new long[]{4569516608916799482L, -3451556383380770956L,
                                                              5357173468031542951L, 4671650689320323515L}).toString()),
                                                      (byte)1,
                                                      serial,
                                                      null);
                            }
                        }
                    }
                    // The new gain is applied and stored as committed even when no entry was
                    // pushed.
                    controller.setGain(value, false);
                    project.getChannel(0).setLevel(value, false);
                    controller.gainValue = value;
                }
            }
            catch(NumberFormatException exc){
                controller.panValueField.grabFocus();
            }
        }
        else if(e.getSource() == controller.panValueField){
            try{
                if((value = Float.parseFloat(controller.panValueField.getText()))/ 100f
                   < -1f ||
                   value/100f > +1f){
                    // Invalid pan text sends focus back to the gain field.
                    controller.gainField.grabFocus();
                }
                else{
                    // Compares in the -1 to 1 scale, like focusLost.
                    if(controller.panValue != value / 100f &&
                       project.getChannel(0).channels.size() > 0){
                        controller.setPan(controller.panValue, false);
                        project.getChannel(0).setPan(controller.panValue, false);
                        File file = new File(((AudioClip) project.getChannel(0).
                                             getChannel(0)).getPath());
                        if(SampleRegistry.containsFile(file)){
                            int index = SampleRegistry.indexOfFile(file);
                            if(index >= 0){
                                int serial = SampleRegistry.getEntry(index).
                                                                    serial;
                                UndoHistory.pushEntry(new Object[]{
                                                        controller,
                                                        project.getChannel(0)},
                                                      StringDecoder.decode(new PackedString(new long[]{-515134041978385395L, 364950801209035592L,
                                                              5070570469543242308L}).toString()),
                                                      (byte)1,
                                                      serial,
                                                      null);
                            }
                        }
                    }
                    // For example, entering 80 applies and stores 0.8.
                    controller.setPan(value / 100f, false);
                    project.getChannel(0).setPan(value / 100f, false);
                    controller.panValue = value / 100f;
                }
            }
            catch(NumberFormatException exc){
                controller.gainField.grabFocus();
            }
        }
    }

    /**
     * Slider moves apply at once with no undo entry and leave the committed values alone. Gain is
     * the slider value in tenths and pan in hundredths; for example, 125 gives a gain of 12.5 and
     * -30 gives a pan of -0.3.
     */
    public final void stateChanged(ChangeEvent e){
        float value;
        if(e.getSource() == controller.gainSlider){
            value = controller.gainSlider.getValue() / 10F;
            // The flag is true only while the slider has focus, the same condition that makes
            // applyDocumentChange ignore edits to the field.
            controller.setGain(value, controller.gainSlider.hasFocus());
            project.getChannel(0).setLevel(value, false);
        }
        else if(e.getSource() == controller.panSlider){
            value = controller.panSlider.getValue() / 100F;
            controller.setPan(value, controller.panSlider.hasFocus());
            project.getChannel(0).setPan(value, false);
        }
    }

    /**
     * Only the meter is reset; gain, pan and the committed values stay as they are.
     */
    public final void reset(){
        controller.meter.resetMeters();
    }
}
