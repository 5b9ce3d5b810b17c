package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * AudioFormatDialog
 * 
 * a dialog to ask the user for the audio format of a file
 */
public final class AudioFormatDialog extends JDialog implements ActionListener {
    
    ////////////////////////
    // the dialog components
    ////////////////////////
    
    public JSpinner channelSpinner;
    public JComboBox sampleRateBox;
    public JComboBox bitDepthBox;
    
    //////////////////////////////
    // objects for internal use //
    //////////////////////////////
    
    //buttons
    private JButton okButton;
    private JButton cancelButton;
    
    //////////////////////////
    // the user's selection //
    //////////////////////////
    
    public boolean confirmed;
    public AudioFormat format;
    
    
    /**
     * Builds the format prompt: the filename row, the OK and cancel column on the right, and
     * channel, sample rate and bit depth pickers preselected from defaultFormat.
     */
    public AudioFormatDialog(String filename, AudioFormat defaultFormat, JFrame parent) {
    	// The parent frame owns the dialog, so it stays tied to that window.
    	super(parent);
        
        setTitle(StringDecoder.decode(new PackedString(new long[]{6632077325722635130L, 8634337529090374692L, 8039445896999799419L}).toString()));
        
        //set the default close operation
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        //boolean
        confirmed = false;
        
        //layouts
        GridBagLayout mainLayout = new GridBagLayout();
        GridBagConstraints mainConstraints = new GridBagConstraints();
        // One shared constraints object is reused for every panel, so each placement only
        // overrides the fields it changes and inherits the rest from earlier placements.
        getContentPane().setLayout(mainLayout);
        
        
        ////////
        // the filename
        ////////
        
        JPanel filenamePanel = new JPanel();
        
        //make a layout for its components
        GridBagLayout filenamePanelLayout = new GridBagLayout();
        GridBagConstraints filenamePanelConstraints = new GridBagConstraints();
        filenamePanel.setLayout(filenamePanelLayout);
        
        //create the filename prompt
        JLabel filenamePromptLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{2716407868210073368L, -4555628260962691893L}).toString())+new PackedString(new long[]{-4559198036493918514L, -4319117491227084497L}).toString());
        
        //set its initial constraints
        filenamePanelConstraints.gridx = 0;
        filenamePanelConstraints.gridy = 0;
        filenamePanelConstraints.weightx = 0;
        filenamePanelConstraints.weighty = 1;
        filenamePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        filenamePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        //apply the constraints
        filenamePanelLayout.setConstraints(filenamePromptLabel, filenamePanelConstraints);
        filenamePanel.add(filenamePromptLabel);
        
        
        //create a direct label for the filename
        File f = new File(filename);
        // Only the last path element is shown, so directories in the path are never displayed.
        JLabel filenameLabel = new JLabel(f.getName());
        
        //set tooltip text
        filenameLabel.setToolTipText(StringDecoder.decode(new PackedString(new long[]{2988474434336610145L, -3529123865800524457L, -8382308503008244321L, 3220294802044394774L}).toString()));
        
        //set its constraints
        filenamePanelConstraints.gridx = 1;
        filenamePanelConstraints.weightx = 1;
        filenamePanelConstraints.insets.left = 5;
        
        //apply those constraints
        filenamePanelLayout.setConstraints(filenameLabel, filenamePanelConstraints);
        filenamePanel.add(filenameLabel);
        
        
        //set constraints for the filename panel
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 0;
        mainConstraints.weightx = 1;
        mainConstraints.weighty = 0;
        mainConstraints.anchor = GridBagConstraints.NORTHWEST;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainConstraints.insets.top = 5;
        mainConstraints.insets.left = 5; //define an inset
        
        //apply those constraints
        mainLayout.setConstraints(filenamePanel, mainConstraints);
        getContentPane().add(filenamePanel);
        
        
        ////////
        // "ok" and "cancel" buttons
        ////////
        
        JPanel buttonsPanel = new JPanel();
        
        //make a layout for the buttons
        GridBagLayout buttonsPanelLayout = new GridBagLayout();
        GridBagConstraints buttonsPanelConstraints = new GridBagConstraints();
        buttonsPanel.setLayout(buttonsPanelLayout);
        
        //create the button
        okButton = new JButton(StringDecoder.decode(new PackedString(new long[]{7618590185931730317L, 3160992849441801014L}).toString()));
        okButton.addActionListener(this);
        
        buttonsPanelConstraints.gridx = 0;
        buttonsPanelConstraints.gridy = 0;
        buttonsPanelConstraints.weightx = 1;
        buttonsPanelConstraints.weighty = 1;
        buttonsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonsPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        
        //apply those constraints
        buttonsPanelLayout.setConstraints(okButton, buttonsPanelConstraints);
        buttonsPanel.add(okButton);
        
        
        //now, set constraints for the buttons panel to put it in place
        mainConstraints.gridx = 1;
        // Zero horizontal weight keeps the button column at its preferred width while the filename
        // panel takes the extra space.
        mainConstraints.weightx = 0; //don't let it expand
        mainConstraints.anchor = GridBagConstraints.NORTHWEST;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        // This right inset carries over to the cancel panel below and is reset to zero before the
        // format panel is placed.
        mainConstraints.insets.right = 5;
        
        //write all these constraints to the layout controller
        mainLayout.setConstraints(buttonsPanel, mainConstraints);
        getContentPane().add(buttonsPanel);
        
        
        ////////
        // "cancel"
        ////////
        
        JPanel cancelPanel = new JPanel();
        
        //create a layout for it
        GridBagLayout cancelPanelLayout = new GridBagLayout();
        GridBagConstraints cancelPanelConstraints = new GridBagConstraints();
        cancelPanel.setLayout(cancelPanelLayout);
        
        //create the button
        cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-3794044074043908212L, -1104647249003408928L}).toString()));
        cancelButton.addActionListener(this);
        
        //register the "cancel" action listener within the JDialog, not just the JPane
        CancelAction8 c = new CancelAction8(this);
        OkAction4 o = new OkAction4(this);
        // The key bindings are attached to the cancel button but use WHEN_IN_FOCUSED_WINDOW, so
        // they fire wherever focus is inside the dialog.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{5221436855645163293L, 6072416541957051848L}).toString()), new PackedString(new long[]{4566719198787105714L, 3493709915654173763L, -2138916640037333232L}).toString());
        // The action map key must match the input map key exactly, or the key stroke does nothing.
        cancelButton.getActionMap().put(new PackedString(new long[]{4566719198787105714L, 3493709915654173763L, -2138916640037333232L}).toString(), c);
        
        //register the "ok" action listener
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{3056321961748962639L, 4771334500291951109L}).toString()), new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        // The OK key runs confirm through OkAction4, the same path as clicking the OK button.
        cancelButton.getActionMap().put(new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), o);
        
        //apply some constraints to it
        cancelPanelConstraints.gridx = 0;
        cancelPanelConstraints.gridy = 0;
        cancelPanelConstraints.weightx = 1;
        cancelPanelConstraints.weighty = 0;
        cancelPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        cancelPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        
        //apply those constraints
        cancelPanelLayout.setConstraints(cancelButton, cancelPanelConstraints);
        cancelPanel.add(cancelButton);
        
        
        //provide a blank panel to create some space
        JPanel blankPanel = new JPanel();
        // The blank panel takes all vertical weight in row one, pushing the cancel button up
        // against the top.
        cancelPanelConstraints.gridy = 1;
        cancelPanelConstraints.weighty = 1;
        
        //apply those constraints
        cancelPanelLayout.setConstraints(blankPanel, cancelPanelConstraints);
        cancelPanel.add(blankPanel);
        
        
        //now, apply constraints to the whole cancel panel
        mainConstraints.gridy = 1;
        // The cancel panel sits in column one, row one, beside the format panel and below the OK
        // button.
        mainConstraints.weighty = 1;
        mainConstraints.insets.bottom = 5; //define an inset
        mainConstraints.fill = GridBagConstraints.BOTH;
        
        //apply those constraints
        mainLayout.setConstraints(cancelPanel, mainConstraints);
        getContentPane().add(cancelPanel);
        
        
        ////////
        // edit the audio format
        ////////
        
        JPanel formatTweakPanel = new JPanel();
        
        //make a panel layout for the selection
        GridBagLayout formatTweakPanelLayout = new GridBagLayout();
        GridBagConstraints formatTweakPanelConstraints = new GridBagConstraints();
        formatTweakPanel.setLayout(formatTweakPanelLayout);
        
        
        //create the name tag for the channels spinner
        JLabel channelsLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{2520250816385018149L, 8388963591180620010L}).toString()) + new PackedString(new long[]{4277044781736136935L, -7429931655692038056L}).toString());
        
        //set some constraints
        formatTweakPanelConstraints.gridx = 0;
        formatTweakPanelConstraints.gridy = 0;
        formatTweakPanelConstraints.weightx = 0;
        formatTweakPanelConstraints.weighty = 1;
        formatTweakPanelConstraints.insets.left = 15;
        formatTweakPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        formatTweakPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        
        //apply those constraints
        formatTweakPanelLayout.setConstraints(channelsLabel, formatTweakPanelConstraints);
        formatTweakPanel.add(channelsLabel);
        
        
        //create a spinner model
        SpinnerNumberModel channelSpinnerModel = new SpinnerNumberModel(defaultFormat.getChannels(), 1, 2, 1);
        
        //create the channel picker
        channelSpinner = new JSpinner(channelSpinnerModel);
        channelSpinner.setPreferredSize(new Dimension(60, 20));
        
        //set a tooltip for the channel spinner
        channelSpinner.setToolTipText(StringDecoder.decode(new PackedString(new long[]{6378087314954508725L, -2870925276386726880L, -6346220517300859935L, 7076933364091717383L, 7650724831852927403L}).toString()));
        
        //apply some more constraints
        formatTweakPanelConstraints.gridx = 1;
        formatTweakPanelConstraints.gridy = 0;
        formatTweakPanelConstraints.weightx = 1;
        formatTweakPanelConstraints.insets.left = 5; //define an inset
        
        //apply those constraints
        formatTweakPanelLayout.setConstraints(channelSpinner, formatTweakPanelConstraints);
        formatTweakPanel.add(channelSpinner);
        
        
        //create a label for the sample rate selector
        JLabel sampleRateLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{1544963277942765740L, -5463826129736150410L, -6853804412974420998L}).toString()) + new PackedString(new long[]{-9024675844351545401L, 651839567954745954L}).toString());
        
        //apply some constraints
        formatTweakPanelConstraints.gridx = 0;
        formatTweakPanelConstraints.gridy = 1;
        formatTweakPanelConstraints.insets.left = 15; //another inset
        // This top inset is kept for every later row in the panel, giving rows two and three the
        // same spacing.
        formatTweakPanelConstraints.insets.top = 5; //pad the components
        formatTweakPanelConstraints.weightx = 0;
        
        //apply them
        formatTweakPanelLayout.setConstraints(sampleRateLabel, formatTweakPanelConstraints);
        formatTweakPanel.add(sampleRateLabel);
        
        
        //create a sample rate combo box
        sampleRateBox = new JComboBox(AudioFormatOptions.channelModes);
        sampleRateBox.setPrototypeDisplayValue(new PackedString(new long[]{7806385227877427203L, 6937227451553086243L, 205193482682326861L}).toString());
        
        //set the index
        int s = 0;
        // An exact float comparison is used, so a rate such as 44100.5 matches no entry and the
        // first label stays selected.
        double sampleRate = defaultFormat.getSampleRate();
        while (s < AudioFormatOptions.sampleRates.length && sampleRate != AudioFormatOptions.sampleRates[s])
            s++;
        
        //and select it
        if (s < sampleRateBox.getItemCount())
            sampleRateBox.setSelectedIndex(s);
        
        //set a tooltip
        sampleRateBox.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-2438638423646594453L, 1814658935624087109L, -409901690017462188L, 8542254769278121491L}).toString()));
        
        //apply some constraints
        formatTweakPanelConstraints.gridx = 1;
        formatTweakPanelConstraints.weightx = 1;
        formatTweakPanelConstraints.insets.left = 5;
        formatTweakPanelLayout.setConstraints(sampleRateBox, formatTweakPanelConstraints);
        formatTweakPanel.add(sampleRateBox);
        
        
        //add the bit depth
        JLabel bitDepthLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{6477679904932750619L, -6131020160096056502L, -8141198259422897592L}).toString()) + new PackedString(new long[]{-9024675844351545401L, 651839567954745954L}).toString());
        
        //set some constraints
        formatTweakPanelConstraints.gridx = 0;
        formatTweakPanelConstraints.gridy = 2;
        formatTweakPanelConstraints.weightx = 0;
        formatTweakPanelConstraints.insets.left = 15;
        formatTweakPanelLayout.setConstraints(bitDepthLabel, formatTweakPanelConstraints);
        formatTweakPanel.add(bitDepthLabel);
        
        //get the bit depth
        int bitDepth = defaultFormat.getSampleSizeInBits();
        
        //create the bit depth selector
        bitDepthBox = new JComboBox(AudioFormatOptions.encodingNames);
        bitDepthBox.setPreferredSize(new Dimension(70, 20));
        
        //set a tooltip for it
        bitDepthBox.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-1764176998468954159L, 9027292624594245429L, -566744145577891625L, 5855194116109508326L}).toString()));
        
        //select the default
        int b = 0;
        while (b < AudioFormatOptions.bitDepths.length && bitDepth != AudioFormatOptions.bitDepths[b])
            b++;
        
        //then select it
        if (b < bitDepthBox.getItemCount())
            bitDepthBox.setSelectedIndex(b);
        
        //apply some more constraints
        formatTweakPanelConstraints.gridx = 1;
        formatTweakPanelConstraints.weightx = 1;
        formatTweakPanelConstraints.insets.left = 5;
        formatTweakPanelLayout.setConstraints(bitDepthBox, formatTweakPanelConstraints);
        formatTweakPanel.add(bitDepthBox);
        
        
        //now pad the rest of the space
        JPanel formatTweakPanelPad1 = new JPanel();
        // Rows with zero weight below the pickers take up leftover height, so the pickers stay
        // packed at the top.
        formatTweakPanelConstraints.gridx = 0;
        formatTweakPanelConstraints.gridy = 3;
        formatTweakPanelConstraints.weightx = 0;
        formatTweakPanelConstraints.insets.left = 15;
        formatTweakPanelLayout.setConstraints(formatTweakPanelPad1, formatTweakPanelConstraints);
        formatTweakPanel.add(formatTweakPanelPad1);
        
        JPanel formatTweakPanelPad2 = new JPanel();
        formatTweakPanelConstraints.gridx = 1;
        formatTweakPanelConstraints.weightx = 1;
        formatTweakPanelConstraints.insets.left = 5;
        formatTweakPanelLayout.setConstraints(formatTweakPanelPad2, formatTweakPanelConstraints);
        formatTweakPanel.add(formatTweakPanelPad2);
        
        
        //place the panel appropriately
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 1;
        mainConstraints.weightx = 1;
        mainConstraints.weighty = 1;
        // This clears the right inset left over from the button panels; the bottom inset stays at
        // 5.
        mainConstraints.insets.right = 0; //reset some insets
        mainConstraints.insets.bottom = 5;
        mainConstraints.fill = GridBagConstraints.BOTH;
        mainConstraints.anchor = GridBagConstraints.NORTHWEST;
        
        //finally, apply these constraints
        mainLayout.setConstraints(formatTweakPanel, mainConstraints);
        getContentPane().add(formatTweakPanel);
        
        
        //and pack the dialog
        pack();
    }
    
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only the two buttons register this listener; the keyboard actions call confirm or
        // dispose directly.
        if (e.getSource() == okButton) {
            confirm();
        } else if (e.getSource() == cancelButton) {
            confirmed = false;
            dispose();
        }
    }
    
    //stores the selected format and closes the dialog
    public final void confirm() {
        //get the values
        int channels = ((Integer) channelSpinner.getValue()).intValue();
        // A selected index of -1 would throw here; the combo normally keeps a selection because
        // its index is set in the constructor.
        int sampleRate = AudioFormatOptions.sampleRates[sampleRateBox.getSelectedIndex()];
        int bitDepth = AudioFormatOptions.bitDepths[bitDepthBox.getSelectedIndex()];
        
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        
        //calculate the frame size in bytes and the pcm encoding
        int frameSize = channels;
        if (bitDepth == 8) {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        } else if (bitDepth == 16) {
            frameSize *= 2;
        } else if (bitDepth == 24) {
            frameSize *= 3;
        } else if (bitDepth == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            frameSize *= 4;
        }
        
        //create an audio format
        format = new AudioFormat(encoding, sampleRate, bitDepth, channels, frameSize, sampleRate, false);
        
        // Callers should read format only when confirmed is true; cancelling leaves format
        // unchanged.
        confirmed = true;
        dispose();
    }
}
