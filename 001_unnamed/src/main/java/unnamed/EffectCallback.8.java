package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import sound.vst.VSTSystem;

public final class EffectCallback extends TimelineBase
        implements ItemList, AutomationListener, ProgressSink,
        ActionListener, ComponentListener, FocusListener, MouseListener,
        WindowListener, ControlListener {

    EffectPanel trackPanel;
    
    ArrangementPanel editor;
    MainMenuBar2 toolbar;
    
    private JPopupMenu popupMenu;
    private JMenuItem menuItem;
    
    private Automation automation;
    
    /**
     * Built during field initialisation with this passed in, so the callback object is not yet
     * fully constructed when the engine receives it. The loops over channels 0 to defaultLevel
     * minus 1 assume it has that many channels.
     */
    AudioEngine          project = new AudioEngine(
    		MidiSupport.defaultLevel, this, false
    );
	transient boolean   loading;
	private transient boolean   busy;
	transient String title;
	
	transient int lastIndex;
	
	private	static int bufferSize = 10;

	/**
	 * Without a selected clip only a message is shown and nothing is added.
	 */
	private void configureAudio(){
		
		WaveEditor clip=editor.getSelectedClip();
		if(clip == null) Dialogs.showMessage(
				StringDecoder.translate(new PackedString(new long[]{-4879987878037315308L, 5409244758430952116L,
						4302080733582191003L, -7837720393180985972L, 1613428640211107566L}).toString()),
				StringDecoder.translate(new PackedString(new long[]{1945092317093644164L, -2076155995362453535L})
						.toString()),
				0);
		else {
			SettingsDialog dlg = new SettingsDialog(MidiSupport.mainWindow);
	        dlg.setBufferSize(bufferSize);
	        dlg.setLocationRelativeTo(dlg.getOwner());
	        // Modal before visible, so setVisible blocks until the dialog closes and confirmed and
	        // value can be read right after.
	        dlg.setModal(true);
	        dlg.setVisible(true);
	            if(dlg.confirmed){
	                // bufferSize is static, starting at 10, so the last confirmed value is offered
	                // again on the next call in any instance.
	                bufferSize=dlg.value;
	            	 editor.addAudioClip(dlg.value, project.format.getSampleRate(),project.format.getSampleSizeInBits(),this);
	                updateLoopPoints();
	                // After a clip is added, the master and every channel are stretched to the
	                // longest length so all share one length.
	                project.master.setLength(project.getLongestLength());
	                for (int i = 0; i < MidiSupport.defaultLevel; i++) {
	                	project.getChannel(i).setLength(
	                		project.getLongestLength()
	                	);
	                }
	                MidiSupport.stateTracker.update(false,new int[]{editor.selectedTrackIndex});
	            }
		}
	}

	private void startSelected(){
		int index=editor.getSelectedClipTrack();
		// An index outside 0 to defaultLevel minus 1, such as a negative value, is ignored.
		if(index >= 0 && index < MidiSupport.defaultLevel )editor.getTrack(index).bringSelectedToFront();
	}
	
	private void stopSelected(){
		int index=editor.getSelectedClipTrack();
		if(index >= 0 && index < MidiSupport.defaultLevel )editor.getTrack(index).sendSelectedToBack();
	}

	private void exportSelected(){
		WaveEditor clip =editor.getSelectedClip();
		// Does nothing when no clip is selected.
		if(clip != null) {
		
			SampleRegistry.current.addEntry(clip.getOutputFile(), new File(clip.getPreset().getPath()),
			null, 0f, 0f, null,null,true,true, false,false,true);
		}
	}
    
    private void editRouting(int channel){
        // A channel with a tempo map opens track selection instead of routing, and none of the
        // checks below run.
        if(project.getChannel(channel).tempoMap != null){
            selectTracks();
            return;
        }
        
        // Both this case and a missing mainParams show the same message and return without changes
        // or an undo entry.
        if(project.outputDevices.length <= 0){
            Dialogs.showMessage(
            	StringDecoder.translate(new PackedString(new long[]{8597406594811339339L, 6780413135147663359L,
            			-1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()),
            	StringDecoder.translate(new PackedString(new long[]{-9110401924018145114L, 6873667554807211643L})
            			.toString()),
            	0
            );
            return;
            
        } else {
        	
            if(project.getChannel(channel).mainParams == null){
                Dialogs.showMessage(
                	StringDecoder.translate(new PackedString(new long[]{8597406594811339339L, 6780413135147663359L,
                			-1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()),
                	StringDecoder.translate(new PackedString(new long[]{-9110401924018145114L, 6873667554807211643L})
                			.toString()),
                	0
                );
                return;
                
            } else {
                ChoiceDialog dlg =
                        new ChoiceDialog(
                                project.outputDevices,project.getChannel(channel).mainParams,
                                project.midiOutputs,project.getChannel(channel).sidechainParams,
                                project.getChannel(channel).mainParams.mode,MidiSupport.mainWindow,true
                        );
                
                dlg.setLocationRelativeTo(trackPanel.getStrip(channel));
                dlg.setModal(true);
                dlg.setVisible(true);
                if(dlg.confirmed){
                   
                    // The undo entry is pushed before any channel is changed, so it captures the
                    // routing as it was before the dialog's choice.
                    UndoHistory.pushEntry(new Object[]{(Object)project,trackPanel.getStrip(channel)}, 
	                		   StringDecoder.translate(new PackedString(new long[]{4855480410686137375L,
	                				   -6819654548695340440L, 414672383458349926L, 3060265039729357311L}).toString()),
	                		   (byte)0, 0, null);
                	
                	// The right list sets sidechainParams only; with the box checked it goes to
                	// every channel, otherwise to this channel, and a negative rightIndex leaves
                	// everything unchanged.
                	if (dlg.usesRightList){
                		if (dlg.checked){
                			if (dlg.rightIndex >= 0){
                				for(int rx = 0; rx < MidiSupport.defaultLevel; rx++)
                					project.getChannel(rx).sidechainParams = project.midiOutputs[dlg.rightIndex];
                			}
                		}
                		else if(dlg.rightIndex >= 0)
                			project.getChannel(channel).sidechainParams  = project.midiOutputs[dlg.rightIndex];
                	}
                    else if(dlg.checked) {
                        for(int ix = 0; ix < MidiSupport.defaultLevel; ix++){
                            project.getChannel(ix).mainParams.copyFrom(project.outputDevices[dlg.firstIndex]);
                            project.getChannel(ix).mainParams.setIndex(dlg.firstIndex);
                            project.getChannel(ix).mainParams.setMode(dlg.mode);
                            project.getChannel(ix).sidechainParams = null;
                        }
                    }
                    else {
                        project.getChannel(channel).mainParams.copyFrom(project.outputDevices[dlg.firstIndex]);
                        project.getChannel(channel).mainParams.setIndex(dlg.firstIndex);
                        project.getChannel(channel).mainParams.setMode(dlg.mode);
                        project.getChannel(channel).sidechainParams = null;
                    }
                    select(channel);
                    MidiSupport.stateTracker.update( false,null);
                }
            }
        }
    }
    
    private void applyMute(int index, boolean mute){
        // The toggle is synced to the strip before the undo snapshot, so the snapshot records the
        // pre-toggle state.
        toolbar.toolOneToggle.setState(
        		trackPanel.getStrip(index).firstEnabled
        	);
        // The flag only decides whether an undo entry is pushed; the toggle below happens either
        // way.
        if(mute){
        	// undo entry: the strip, its toggle and one state per clip of the track
        	Object[] states= new Object[2+ (getTrack(index)).clips.size()];
        	states[0]=trackPanel.getStrip(index);
        	states[1]=toolbar.toolOneToggle;
        	
        	for(int t=0;t < (getTrack(index)).clips.size(); t++ ){
        		ProjectState etP = new ProjectState();
        		etP.addItem(getTrack(index).getClip(t));
        		etP.addListener(project.getChannel(index));
        		states[2+t]=etP;        		
        	}
            UndoHistory.pushEntry(states, StringDecoder.translate(new PackedString(new long[]{-967211779553708672L,
            		7821457061142743414L, 436079770730332244L}).toString()), (byte)0, 0, null);
		}
        // The strip is the source of truth: it flips first, then editor and toolbar copy its new
        // value.
        trackPanel.getStrip(index).toggleFirst();
        
        editor.setTrackMuted(index, trackPanel.getStrip(index).firstEnabled);
        toolbar.toolOneToggle.setState(
        		trackPanel.getStrip(index).firstEnabled
       	);
        
        select(index);
        MidiSupport.stateTracker.update( false,null);
    }
    
    /**
     * Unlike mute and monitor, the undo entry here records only the selection by index, not strip
     * or clip states.
     */
    private void applySolo(int index, boolean mute){

        toolbar.toolTwoToggle.setState(
        		trackPanel.getStrip(index).secondEnabled
        	);
        if(mute){
        	// Undo
        	UndoHistory.pushEntry(new Object[]{(Object)new IndexSelectionState(this,index)}, 
        		StringDecoder.translate(new PackedString(new long[]{3648759235098286557L, 4392414758128415221L,
        				1949307229409764731L}).toString()), (byte)0, 0, null);
		}
        trackPanel.getStrip(index).toggleSecond();

        editor.setTrackSoloed(index, trackPanel.getStrip(index).secondEnabled);
        toolbar.toolTwoToggle.setState(
        		trackPanel.getStrip(index).secondEnabled
       	);
        select(index);
        MidiSupport.stateTracker.update(false,null);
    }
    
    private void applyMonitor(int index, boolean mute){

        toolbar.toolThreeToggle.setState(
        		trackPanel.getStrip(index).thirdEnabled
        	);
        // Same undo layout as applyMute: strip, toolbar toggle, then one state per clip of the
        // track.
        if(mute){
        	Object[] states= new Object[2+ (getTrack(index)).clips.size()];
        	states[0]=trackPanel.getStrip(index);
        	states[1]=toolbar.toolThreeToggle;
        	
        	for(int t=0;t < (getTrack(index)).clips.size(); t++ ){
        		ProjectState etP = new ProjectState();
        		etP.addItem(getTrack(index).getClip(t));
        		etP.addListener(project.getChannel(index));
        		states[2+t]=etP;        		
        	}
            UndoHistory.pushEntry(states, StringDecoder.translate(new PackedString(new long[]{6616207108771127727L,
            		4448544937591432574L, -2637477436641695826L, -8375690423201142218L}).toString()), (byte)0, 0, null);
        }
        trackPanel.getStrip(index).toggleThird();
        editor.setTrackArmed(index, trackPanel.getStrip(index).thirdEnabled);
        toolbar.toolThreeToggle.setState(
        		trackPanel.getStrip(index).thirdEnabled
       	);
        select(index);
        MidiSupport.stateTracker.update(false,null);
    }

    
    /**
     * The selected index is read before any reordering because the old index is mapped through the
     * permutation afterwards: with order {2,0,1} and track 1 selected, track 0 becomes selected.
     */
    private void applyTrackOrder(int[] order){
    	int index = editor.selectedTrackIndex;
    	editor.reorderTracks(order);
        trackPanel.reorder(order);
        
        project.reorderChannels(order);
        // Runs only after editor, strip panel and project channels have all been reordered, so the
        // selection, toggles and channel lookups in select agree on one order.
        select(order[index]);
        MidiSupport.stateTracker.update(false,null);
        trackPanel.stripLayer.revalidate();
        trackPanel.stripLayer.repaint();
        for(int t = 0; t < MidiSupport.defaultLevel; t++)editor.getTrack(t).layoutClips(true, true,false);
		 // Set before the thread below is started, so the flag is already true when that thread
		 // begins.
		 TaskRunner.paused =true;
        new Thread(
                           
                           new EdtRunner(editor)
                        
                        , new PackedString(new long[]{8967234724563901505L, -8022312406308478877L,
                        		-8393402045431097378L}).toString()).start();
    }

	@Override
	public final void setTitle(String newTitle) {
		title=newTitle;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final void setIndex(int i) {
		lastIndex=i;
	}

	@Override
	public final int getIndex() {
		return lastIndex;
	}

	@Override
	public final int getCount() {
		// Reports the selected track index, not a size.
		return editor.selectedTrackIndex;
	}

	@Override
	public final void select(int index) {
		// Every track is deselected, but clips lose normalization only on tracks other than the
		// new selection.
		for(int t=0; t < MidiSupport.defaultLevel;t++){
			getTrack(t).setSelected(false);
			if(t != index )for(int c = 0; c < getTrack(t).clips.size(); c++) getTrack(t).getClip(c).setNormalized(false);
			
			}
		getTrack(index).setSelected(true);
		editor.selectedTrackIndex = index;
        
        toolbar.toolOneToggle.setSelected(
        		getTrack(index).project.muted
        	);
        toolbar.toolTwoToggle.setSelected(
        		getTrack(index).project.forceRender
        	);
        toolbar.toolThreeToggle.setSelected(
        		getTrack(index).project.armed
        	);
        // getCount returns selectedTrackIndex, which was set to index just above, so this reads
        // the same channel as index; moving that assignment below this line would read the
        // previously selected channel.
        toolbar.toolSevenToggle.setState(project.getChannel(getCount()).automated);
        if(project.getChannel(index).effects.size() > 0){
        	int sel = trackPanel.getStrip(index).automationList.getSelectedIndex();
        	// Only logs when the selected automation row is at or past the channel's effect count;
        	// nothing is corrected.
        	if(sel >=0 && sel >= project.getChannel(index).effects.size())Logger.log(new PackedString(new long[]{
        			6342509646991505496L, -4519072199210496099L, 7326204233708686818L, -4864970012176149530L,
        			-2010810985234357635L, 5525482544276953235L, 6233112683413259512L, -168359364781243231L,
        			1789735452281281974L}).toString());
        }
	}


	public final Timeline getTrack(int index) {
		return editor.getTrack(index);
	}

	@Override
	public final void windowOpened(WindowEvent event){}

	@Override
	public final void windowClosing(WindowEvent event){}

	@Override
	public final void windowClosed(WindowEvent event) {
		// Only a details window copies its settings back; other windows are ignored.
		if(event.getSource() instanceof EffectDetailsWindow ){
			AppSettings.vstPath = ((EffectDetailsWindow)event.getSource()).settings.vstPath;
			// Every plugin path VSTSystem reports is added to exportHistory each time such a
			// window closes.
			for(int vi = 0; vi < VSTSystem.getCount(); vi++){
				AppSettings.exportHistory.add(VSTSystem.getPluginFile(vi).getPath());
			}
			AppSettings.debugMode = ((EffectDetailsWindow)event.getSource()).settings.vstFlag;
		}
		
	}

	@Override
	public final void windowIconified(WindowEvent event){}

	@Override
	public final void windowDeiconified(WindowEvent event){}

	@Override
	public final void windowActivated(WindowEvent event){}

	@Override
	public final void windowDeactivated(WindowEvent event){}

	/**
	 * Returns true at once when not busy; in compact mode it also returns true but leaves busy
	 * unchanged.
	 */
	public final boolean confirmProceed() {
		if(!busy) return true;
		int bindex = 0;
		if(!AppSettings.compactMode){
			JCheckBox cb = new JCheckBox(StringDecoder.translate(new PackedString(new long[]{4044677760826010873L,
					-4735831591219758928L, -3243087220615561262L, 8919771839344493764L, -9208676466159256950L})
					.toString()));
		       Object[] options = {
		    		    StringDecoder.translate(new PackedString(new long[]{-6973961826780481760L, -7353604403595495909L,
		    		    		1924229685617182491L, 4856619756251336692L, -2119973849062535442L,
		    		    		-1994106361162302027L, -679891394304766232L}).toString())
		        		+ ". " +
		        		StringDecoder.translate(new PackedString(new long[]{1785610238270516969L, -890501793142608241L,
		        				790140059601257136L, -1699031344300456548L}).toString()),
		        		cb
		        		};
		       Object[] buttons = {
		    		   StringDecoder.translate(new PackedString(new long[]{-972924845913759717L, -6258372186853372170L})
		    				   .toString()),
		    		   StringDecoder.translate(new PackedString(new long[]{911022056432634413L, -2957946584167187280L})
		    				   .toString())
		       };
		    
		    bindex = Dialogs.showOptionDialog(
		    		options, 
		    		StringDecoder.translate(new PackedString(new long[]{-7525344184502062765L, -8637445110714145663L})
		    				.toString()), 
		    		0, 
		    		2, 
		    	    null, 
		    	    buttons, 
		    	    buttons[1]
		    		);
		    // The checkbox is stored before the choice is checked, so ticking it and then picking
		    // the second button still enables compact mode.
		    AppSettings.compactMode = cb.isSelected();
		    
		    // The second button refuses; any other result leaves busy mode before returning true.
		    if (bindex == 1) return false;
		    toggleEditMode();
		    }
		return true;
	}


	/**
	 * One flag drives the toolbar text, the controller and all tracks, so they always switch
	 * together.
	 */
	private void toggleEditMode(){
        busy = !busy;
        toolbar.setToggleText(busy);
        super.controller.setEnabled(busy);
        editor.setAllTracksEnabled(busy);
	}
	
	/** Applies the current theme colours and borders to the track strips and panels. */
	public final void applyTheme() {
		trackPanel.setBackground(Theme.backgroundColor);
        trackPanel.headerPanel.setBackground(Theme.backgroundColor);
        for(int t=0; t < trackPanel.strips.length; t++){
        	
            trackPanel.strips[t].setBackground(Theme.backgroundColor);
            trackPanel.strips[t].titleField.setBackground(Theme.highlightColor);
            trackPanel.strips[t].titleField.setForeground(Theme.textColor);
            trackPanel.strips[t].fineSlider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].fineSlider.slider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].fineSlider.label.setBackground(Theme.highlightColor);
            trackPanel.strips[t].fineSlider.label.setForeground(Theme.textColor);
            trackPanel.strips[t].coarseSlider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].coarseSlider.slider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].coarseSlider.label.setBackground(Theme.highlightColor);
            trackPanel.strips[t].coarseSlider.label.setForeground(Theme.textColor);
            trackPanel.strips[t].selectButton.setBackground(Theme.borderColor);
            
            // Modes 1 and 4 use the strip's own toggle colours; every other mode uses the default
            // and red pair.
            if(Theme.themeMode == 1 || Theme.themeMode == 4){
                trackPanel.strips[t].firstToggle.background=ChannelStrip.OFF_GREEN;
                trackPanel.strips[t].firstToggle.activeBackground=ChannelStrip.FIRST_TOGGLE_COLOR;
                trackPanel.strips[t].secondToggle.background=ChannelStrip.SECOND_TOGGLE_COLOR;
                trackPanel.strips[t].secondToggle.activeBackground=ChannelStrip.SECOND_ON_COLOR;
                trackPanel.strips[t].thirdToggle.background=ChannelStrip.THIRD_TOGGLE_COLOR;
                trackPanel.strips[t].thirdToggle.activeBackground=ChannelStrip.THIRD_ON_COLOR;
            }
            else {
                trackPanel.strips[t].firstToggle.activeBackground=HighlightButton.DEFAULT_RED_COLOR;
                trackPanel.strips[t].firstToggle.background=HighlightButton.DEFAULT_COLOR;
                trackPanel.strips[t].secondToggle.activeBackground=HighlightButton.DEFAULT_RED_COLOR;
                trackPanel.strips[t].secondToggle.background=HighlightButton.DEFAULT_COLOR;
                trackPanel.strips[t].thirdToggle.activeBackground=HighlightButton.DEFAULT_RED_COLOR;
                trackPanel.strips[t].thirdToggle.background=HighlightButton.DEFAULT_COLOR;
            }
            
            // Each toggle is re-set to its own current highlight after its colour fields were
            // replaced above.
            trackPanel.strips[t].firstToggle.setHighlighted(trackPanel.strips[t].firstToggle.highlighted);
            trackPanel.strips[t].secondToggle.setHighlighted(trackPanel.strips[t].secondToggle.highlighted);
            trackPanel.strips[t].thirdToggle.setHighlighted(trackPanel.strips[t].thirdToggle.highlighted);
            trackPanel.strips[t].spectrumPanel.setBackground(Theme.backgroundColor);
            // Only mode 0 gets matte selection borders; every other mode removes them.
            if(Theme.themeMode == 0){
	            trackPanel.strips[t].selectButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].firstToggle.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].secondToggle.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].thirdToggle.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].arrowButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].applyButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].loopControls.leftClip.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].loopControls.rightClip.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            }
            else {
            trackPanel.strips[t].selectButton.setBorder(null);
            trackPanel.strips[t].firstToggle.setBorder(null);
            trackPanel.strips[t].secondToggle.setBorder(null);
            trackPanel.strips[t].thirdToggle.setBorder(null);
            trackPanel.strips[t].arrowButton.setBorder(null);
            trackPanel.strips[t].applyButton.setBorder(null);
            trackPanel.strips[t].loopControls.leftClip.setBorder(null);
            trackPanel.strips[t].loopControls.rightClip.setBorder(null);
            }
            
            trackPanel.strips[t].captionLabel.setForeground(Theme.textColor);
            trackPanel.strips[t].automationList.setBackground(Theme.buttonHoverColor);
            trackPanel.strips[t].automationList.setForeground(Theme.textColor);
            trackPanel.strips[t].automationList.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            trackPanel.strips[t].selectButton.setBackground(Theme.borderColor);
            trackPanel.strips[t].arrowButton.setBackground(Theme.borderColor);
            trackPanel.strips[t].listLabel.setForeground(Theme.textColor);
            trackPanel.strips[t].applyButton.setBackground(Theme.borderColor);	
            trackPanel.strips[t].automationCombo.setBackground(Theme.buttonHoverColor);
            trackPanel.strips[t].automationCombo.setForeground(Theme.textColor);
            trackPanel.strips[t].automationCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            trackPanel.strips[t].loopControls.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].loopControls.leftClip.setBackground(LoopControls.blackColor);
            ((HighlightButton) trackPanel.strips[t].loopControls.leftClip).activeBackground=LoopControls.redColor;
            trackPanel.strips[t].loopControls.rightClip.setBackground(LoopControls.blackColor);
            ((HighlightButton) trackPanel.strips[t].loopControls.rightClip).activeBackground=LoopControls.redColor;
        }
        trackPanel.topPanel.setBackground(Theme.backgroundColor);
        Theme.setMatteBorder(trackPanel.topPanel,0,0,1,0
    			);
        trackPanel.topLabel.setForeground(Theme.textColor);
        
        trackPanel.midPanel.setBackground(Theme.backgroundColor);
        Theme.setMatteBorder(trackPanel.midPanel,0,0,1,0
    			);
        trackPanel.midLabel.setForeground(Theme.textColor);
        trackPanel.bottomPanel.setBackground(Theme.backgroundColor);
        Theme.setMatteBorder(trackPanel.bottomPanel,0,0,1,0
    			);
        trackPanel.bottomLabel.setForeground(Theme.textColor);
        trackPanel.spacerPanel.setBackground(Theme.backgroundColor);
        editor.setBackground(Theme.backgroundColor);
        editor.scrollPane.setBackground(Theme.backgroundColor);
        editor.headerBar.setBackground(Theme.backgroundColor);
        editor.headerBar.setForeground(Theme.textColor);
        editor.infoBar.setBackground(Theme.backgroundColor);
        editor.infoBar.setForeground(Theme.textColor);
        editor.footerBar.setBackground(Theme.backgroundColor);
        editor.footerBar.setForeground(Theme.textColor);
        super.controller.refresh();
	}

	@Override
	public final Object getItem(int i) {
		return getTrack(i);
	}
}
