/*
 * Shows the plugin files held by VSTSystem beside the presets of the selected file, lets the user
 * add, remove and reorder those files, and records the final choice in public fields. The
 * constructor builds four grid columns: the file list, the add/remove/move buttons, the preset
 * list, and OK/Cancel with a logo. Button clicks reach actionPerformed, which edits the plugin
 * order in VSTSystem and then rebuilds the file list with refreshFileList. Changes to the file
 * selection reach valueChanged, which asks the two native methods for that file's preset count and
 * names. accept copies both selected indices and sets accepted before disposing, so the getters
 * report the user's choice after the dialog closes.
 */
package sound.vst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.CloseDialogAction;
import unnamed.Dialogs;
import unnamed.HiddenFilesListener;
import unnamed.Logger;
import unnamed.PackedString;
import unnamed.RefreshDialogAction;
import unnamed.StringDecoder;
import unnamed.VstFileFilter;

/**
 * This is a dialog that can be used to manage a list of VST plugins.
 */
public class VSTDialog extends JDialog implements ActionListener, 
                                                  ListSelectionListener {
	
	private JList         fileList;
	private JList         presetList;
	/**
	 * Names of the presets of the currently selected plugin file; valueChanged refills it and
	 * presetList shows it, so getPresetCount and getPresetName read the same entries the user
	 * sees.
	 */
	public Vector         presetNames;
	
	private JButton       addButton;
	private JButton       removeButton;
	private JButton       moveUpButton;
	private JButton       moveDownButton;
		
	private JButton       okButton;
	private JButton       cancelButton;
	
	/**
	 * Starting folder for the add file chooser; it becomes the parent folder of each file added.
	 */
	public  File			directory;
	/**
	 * Set from the empty initial selection in the constructor and again by accept, not while the
	 * user clicks around, so it stays -1 until the dialog is confirmed.
	 */
	public  int          	selectedFileIndex;
	public  int          	selectedPresetIndex;
	/**
	 * True only after accept runs; the cancel button and clearAccepted set it back to false.
	 */
	public  boolean      	accepted;
	public  boolean			enabled;
	
	/** Creates a new VST plugin list dialog. */
	public VSTDialog(JFrame window, String directoryStr, boolean enable) {
		super(window);
		
		//  keyboard actions bound to the cancel button
		CloseDialogAction closeDialog = new CloseDialogAction(this);
		// Both actions are bound to keystrokes on the cancel button further down, so those keys
		// work anywhere in the window.
		RefreshDialogAction refreshDialog = new RefreshDialogAction(this);
		// Starts empty; the first presets are loaded when the constructor selects entry 0 at its
		// end.
		presetNames=new Vector(0);
		
		// set window title
		setTitle(StringDecoder.decode(new PackedString(new long[]{-5275415601091440520l, 349748635518227073l, 338543332285373097l}).toString()));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
    	GridBagLayout      layout;
    	GridBagConstraints c;
		layout = new GridBagLayout();
		c = new GridBagConstraints();
		getContentPane().setLayout(layout);

    	// file list label
    	JLabel fileListLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{6718085830527949124l, -3197081832393919804l}).toString()));
    	// c is reused for every top-level cell, so each later block sets only the fields it
    	// changes and inherits the rest, including the insets.
    	c.gridx      = 0;
    	c.gridy      = 0;
    	c.weightx    = 1.0f;
    	c.weighty    = 0.0f;
    	c.insets.left = 5;
    	c.insets.top = 5;
    	c.fill       = GridBagConstraints.BOTH;
    	c.anchor     = GridBagConstraints.NORTHWEST;
    	layout.setConstraints(fileListLabel, c);
    	getContentPane().add(fileListLabel);

    	// plugin list   
        Vector       items   = new Vector(0);
        // Entries are bare file names in VSTSystem order, so a list index is the same plugin index
        // that VSTSystem calls expect.
        for (int i = 0; i < VSTSystem.getCount(); i++) { // create a list of all plugin names
	    	items.add(VSTSystem.getPluginFile(i).getName());
        }
		fileList = new JList(items);
	    fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   		fileList.addListSelectionListener(this);
   		fileList.setToolTipText(new PackedString(new long[]{5140403920594733994l, 4751962127730992209l, -8177301866461866927l, 1589972947643021404l}).toString());
    	JScrollPane fileListScroll = new JScrollPane();
    	fileListScroll.getViewport().setView(fileList);
    	// weighty 1 lets the list row take all spare height; insets.bottom stays 5 for later cells
    	// until it is reset.
    	c.gridy      = 1;
    	c.weighty    = 1.0f;
    	c.insets.bottom=5;
    	layout.setConstraints(fileListScroll, c);
    	getContentPane().add(fileListScroll);

    	// sub panel for add, delete and order buttons
    	JPanel buttonPanel = new JPanel();
    	GridBagLayout      buttonLayout;
    	GridBagConstraints buttonConstraints;
  		buttonLayout = new GridBagLayout();
  		buttonConstraints = new GridBagConstraints();
    	buttonPanel.setLayout(buttonLayout);

    	// add button
    	addButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-3131753949730453490l, 8825715958608118678l}).toString()));
    	addButton.addActionListener(this);
    	addButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5728449162892602960l, 3413062171204894439l, -1796642159582849560l, -6544318472601909321l}).toString()));
    	buttonConstraints.gridx      = 0;
    	buttonConstraints.gridy      = 0;
    	buttonConstraints.weightx    = 1.0f;
    	buttonConstraints.weighty    = 0.0f;
    	buttonConstraints.fill       = GridBagConstraints.HORIZONTAL;
    	buttonConstraints.anchor     = GridBagConstraints.NORTHWEST;
    	buttonLayout.setConstraints(addButton, buttonConstraints);
    	buttonPanel.add(addButton);

    	// delete button
    	removeButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-168205778029169028l, -3081686625242140076l}).toString()));
    	removeButton.addActionListener(this);
    	removeButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{137067395172745473l, 7710692661685939781l, 4936752761313258619l, -2628530511085967060l, 7764211079886392164l}).toString()));
    	// buttonConstraints is shared too, so this top inset also applies to the spacer and both
    	// move buttons.
    	buttonConstraints.gridy      = 1;
    	buttonConstraints.insets.top = 5;
    	buttonLayout.setConstraints(removeButton, buttonConstraints);
    	buttonPanel.add(removeButton);

    	// filler
    	JPanel spacerPanel = new JPanel();
    	// The spacer takes all spare height in the panel, which pushes the move buttons to the
    	// bottom of the column.
    	buttonConstraints.gridy      = 2;
    	buttonConstraints.weighty    = 1.0f;
    	buttonLayout.setConstraints(spacerPanel, buttonConstraints);
    	buttonPanel.add(spacerPanel);
		
		// move up button
    	moveUpButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-4167659581082899316l, -4630088722826374070l}).toString()));
    	moveUpButton.addActionListener(this);
    	moveUpButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{8840832720815375490l, 5815293316865171899l, -4435739054381382794l, -3508053923894450580l}).toString()));
    	buttonConstraints.gridy      = 3;
    	buttonConstraints.weighty    = 0.0f;
    	buttonLayout.setConstraints(moveUpButton, buttonConstraints);
    	buttonPanel.add(moveUpButton);
		
		// move down button
    	moveDownButton = new JButton(StringDecoder.decode(new PackedString(new long[]{2698910134503446672l, 9104944565029532574l}).toString()));
    	moveDownButton.addActionListener(this);
    	moveDownButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-1793789374687341168l, 3584701892037812748l, 7531260415431976003l, 3643793099019658248l}).toString()));
    	buttonConstraints.gridy      = 4;
    	buttonLayout.setConstraints(moveDownButton, buttonConstraints);
    	buttonPanel.add(moveDownButton);

    	// The button column sits in row 1 beside the file list and gets no extra width when the
    	// dialog grows.
    	c.gridx      = 1;
    	c.gridy      = 1;
    	c.weightx    = 0.0f;
    	c.weighty    = 1.0f;
    	layout.setConstraints(buttonPanel, c);
    	getContentPane().add(buttonPanel);

    	// preset list label
    	JLabel presetListLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{-6390526682087140856l, -7092179252028329604l}).toString()));
    	c.gridx      = 2;
    	c.gridy      = 0;
    	c.weightx    = 1.0f;
    	c.weighty    = 0.0f;
    	// The label row needs no bottom gap, so the 5 carried over from the file list is cleared
    	// here and restored for the preset list below.
    	c.insets.bottom = 0;
    	layout.setConstraints(presetListLabel, c);
    	getContentPane().add(presetListLabel);

    	// list of presets of the selected plugin
		presetList = new JList();
	    // No listener is attached; the preset choice is read only when accept runs.
	    presetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		presetList.setToolTipText(new PackedString(new long[]{3423195733736451672l, 5899351008499252668l, 1661105518325057230l, 4761196140306210864l, 2910200351676202540l}).toString());
  	  	JScrollPane presetListScroll = new JScrollPane();
  	  	presetListScroll.getViewport().setView(presetList);
    	c.gridy      = 1;
    	c.weighty    = 1.0f;
    	c.insets.bottom=5;
    	layout.setConstraints(presetListScroll, c);
    	getContentPane().add(presetListScroll);

  		// subpanel for ok, cancel and logo
    	JPanel dialogButtonPanel = new JPanel();
    	GridBagLayout      dialogButtonLayout;
    	GridBagConstraints dialogButtonConstraints;
  		dialogButtonLayout = new GridBagLayout();
  		dialogButtonConstraints = new GridBagConstraints();
    	dialogButtonPanel.setLayout(dialogButtonLayout);
    	
    	// ok button
    	okButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-7471871263090106155l, 8887614803893874213l}).toString()));
    	okButton.addActionListener(this);
    	dialogButtonConstraints.gridx      = 0;
    	dialogButtonConstraints.gridy      = 0;
    	dialogButtonConstraints.weightx    = 1.0f;
    	dialogButtonConstraints.weighty    = 0.0f;
    	dialogButtonConstraints.fill       = GridBagConstraints.HORIZONTAL;
    	dialogButtonConstraints.anchor     = GridBagConstraints.NORTHWEST;
    	dialogButtonLayout.setConstraints(okButton, dialogButtonConstraints);
    	dialogButtonPanel.add(okButton);

    	// cancel button
    	cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-5791370589935261791l, 6136191526567908962l}).toString()));
    	cancelButton.addActionListener(this);
        // Each keystroke maps to an action key in the input map, and that key maps to the action
        // in the action map, so the same key text must appear in both calls;
        // WHEN_IN_FOCUSED_WINDOW fires them whichever component has focus.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{-5451402336825044413l, 4375901555379323379l}).toString()), new PackedString(new long[]{-1981554076726211707l, -8403154045957619536l, -1430574696096679256l}).toString());
        cancelButton.getActionMap().put( new PackedString(new long[]{-1981554076726211707l, -8403154045957619536l, -1430574696096679256l}).toString(), closeDialog );
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new PackedString(new long[]{3056321961748962639l, 4771334500291951109l}).toString()), new PackedString(new long[]{-5902346023845788558l, 2495689099169058954l, -8213126741647803254l}).toString());
        cancelButton.getActionMap().put( new PackedString(new long[]{-5902346023845788558l, 2495689099169058954l, -8213126741647803254l}).toString(), refreshDialog );
    	dialogButtonConstraints.gridy      = 1;
    	dialogButtonConstraints.insets.top = 5;
    	dialogButtonLayout.setConstraints(cancelButton, dialogButtonConstraints);
    	dialogButtonPanel.add(cancelButton);
    	
    	// filler
    	spacerPanel = new JPanel();
    	dialogButtonConstraints.gridy      = 2;
    	dialogButtonConstraints.weighty    = 1.0f;
    	dialogButtonLayout.setConstraints(spacerPanel, dialogButtonConstraints);
    	dialogButtonPanel.add(spacerPanel);

    	// logo
    	ImageIcon logo = new ImageIcon( getClass().getResource(new PackedString(new long[]{1414864818115865736l, -7284495826587968966l, -5705096636426160238l, -5036804970148592630l, 5864800175824438824l, 5888342604105131330l, -5973937762556925181l, 6242567113053832823l}).toString()));
    	// The icon is scaled to half its width and height before being shown.
    	JLabel logoLabel = new JLabel(new ImageIcon(logo.getImage().getScaledInstance(logo.getIconWidth()/2, logo.getIconHeight()/2, java.awt.Image.SCALE_SMOOTH)));
    	dialogButtonConstraints.gridy      = 2;
    	dialogButtonConstraints.weighty    = 0.0f;
    	dialogButtonLayout.setConstraints(logoLabel, dialogButtonConstraints);
    	dialogButtonPanel.add(logoLabel);

    	// gridy is still 1 from the preset list, so this panel lines up with both lists;
    	// insets.right adds a margin at the right edge of the window.
    	c.gridx      = 3;
    	c.weightx    = 0.0f;
    	c.insets.right = 5;
    	layout.setConstraints(dialogButtonPanel, c);
    	getContentPane().add(dialogButtonPanel);
		
		// set members and properties of the dialog.
		accepted            = false;
		// Nothing is selected yet, so both indices start at -1 and keep that value until accept
		// runs.
		selectedFileIndex   = fileList.getSelectedIndex();
		selectedPresetIndex = presetList.getSelectedIndex();
		directory           = new File(directoryStr);
		enabled				= enable;
		
		// pack dialog and ensure that first entry in the file list is selected. this
		// is crucial because otherwise no presets will be available.
		pack();
		// Selecting entry 0 fires valueChanged, which loads the presets; with no plugins in the
		// list the call selects nothing.
		fileList.setSelectedIndex(0);
	}
	
	/**
	 * Returns true if the dialog has been confirmed by the user.
	 */
	public final boolean getAccepted() { return accepted; }

	/**
	 * Returns the index of the selected effect (-1 is returned when none is selected).
	 */
	public final int getSelectedFileIndex() { return selectedFileIndex; }
	
	/**
	 * Returns the index of the selected preset (-1 is returned when none is selected).
	 */
	public final int getSelectedPresetIndex() { return selectedPresetIndex; }

	/** Returns the number of presets of the selected plugin. */
	public final int getPresetCount() {
		return presetNames.size();
	}
	
	/** Returns the name of the specified preset. */
	public final String getPresetName(int index) {
	   // An out-of-range index is logged and yields an empty string instead of throwing.
	   if ((index < 0) || (index >= presetNames.size())) {
  		 Logger.log(new PackedString(new long[]{-8064875409773265952l, -5970210051242863411l, -5245724015931046460l, 221929534745781312l, 5962812789361176330l, 5687891301971284709l, -4213095035435259633l, -6564403562812823747l}).toString());
 		 return "";
 	  }
	  return (String)presetNames.get(index);
	}
	
	public final File getDirectory() { return directory; }
	
	/**
	 * Returns true if plugins should be used.
	 */
	public final boolean getEnabled() { return enabled; }
	
	/**
	 * Handles the actions sent by the buttons.
	 */	
	@Override
	public void actionPerformed(ActionEvent e) {
		// did user cancel the dialog?
		if (e.getSource() == cancelButton) {
			// The selected indices keep their last accepted values, which are -1 if the dialog was
			// never confirmed.
			accepted = false;
			dispose();
			return;
		}
		
		// did user confirm the dialog?
		if (e.getSource() == okButton) {
		    accept();
			return;
		}
			
		// did user hit add button?
		if (e.getSource() == addButton) {
		    JFileChooser   chooser;
		    JCheckBox      showHidden;
			
			// create and configure dialog
		    chooser = new JFileChooser();
		    // The chooser opens in the folder of the last added plugin, or in the folder given to
		    // the constructor.
		    chooser.setCurrentDirectory(directory);
		    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		    chooser.setFileFilter(new VstFileFilter(this, (byte) 0));

			// prepare the checkbox shown as accessory of the file chooser
		    GridBagLayout      accessoryLayout;
		    GridBagConstraints accessoryConstraints;
		    JPanel             accessoryPanel;
		    JPanel             spacerPanel;

		    showHidden = new JCheckBox(StringDecoder.decode(new PackedString(new long[]{6311018813287345353l, 2990387812739563397l, 7365841465738588840l, -5501400137838359498l, 4833703382528693944l}).toString()));
		    showHidden.addActionListener(new HiddenFilesListener(this, showHidden, chooser));

			accessoryLayout      = new GridBagLayout();
			accessoryConstraints = new GridBagConstraints();
			accessoryPanel         = new JPanel();
			accessoryPanel.setLayout(accessoryLayout);
			
			accessoryConstraints.gridx      = 0;
			accessoryConstraints.gridy      = 0;
			accessoryConstraints.weightx    = 1.0f;
			accessoryConstraints.weighty    = 0.0f;
			accessoryConstraints.anchor     = GridBagConstraints.NORTHWEST;
			accessoryConstraints.insets.left  = 5;
			accessoryConstraints.insets.right = 5;

			accessoryLayout.setConstraints(showHidden, accessoryConstraints);
			accessoryPanel.add(showHidden);

			spacerPanel = new JPanel();
			accessoryConstraints.gridy    = 1;
			accessoryConstraints.weighty  = 1.0f;
			accessoryLayout.setConstraints(spacerPanel, accessoryConstraints);
			accessoryPanel.add(spacerPanel);
		    chooser.setAccessory(accessoryPanel);

			// show dialog to user and add file if OK was hit
			int         result;
			File        file;
            int         filesBeforeLoad;
			
			result      = chooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				// obtain selected file
				file   				  = chooser.getSelectedFile();
				String extension;
				String name 		  = file.getName();
   				int lastDotPosition = name.lastIndexOf('.');
           		extension = null;
           		
           		// The dot must be neither the first nor the last character: 'plug.EXT' gives
           		// 'ext', while '.ext' or 'plug.' leave extension null and are rejected below.
           		if ((lastDotPosition > 0) && (lastDotPosition < (name.length() - 1)))
        	   		extension = name.substring(lastDotPosition + 1).toLowerCase();
        		
				if (extension == null) {
					Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4277054732635653525l, -7167724400187683414l, 1379940504433190084l, 3355011191943315943l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6275031527996981762l, -1537449072669915175l}).toString()), 0);
					return;
				} else if (!extension.equals(new PackedString(new long[]{-3364304477071721430l, -1673880140204251878l}).toString())) {
					Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4277054732635653525l, -7167724400187683414l, 1379940504433190084l, 3355011191943315943l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6275031527996981762l, -1537449072669915175l}).toString()), 0);
					return;
				}

				// The index equal to the old count is selected afterwards: a list of 3 grows to 4
				// and index 3 is selected, which fires valueChanged for that entry.
				filesBeforeLoad = VSTSystem.getCount();
				VSTSystem.addPlugin(file);
				directory = file.getParentFile();
				// The list is rebuilt before selecting, because setListData replaces the model and
				// drops the selection.
				refreshFileList();
				fileList.setSelectedIndex(filesBeforeLoad);
			}
			
			return;			
		}
		
		// did users hit the delete button?
		if (e.getSource() == removeButton) {
            int selectedIndex = fileList.getSelectedIndex();

			if (selectedIndex < 0) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4057411043108383487l, 1326784389872396340l, -3356600162174775046l, 123978501212912657l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6275031527996981762l, -1537449072669915175l}).toString()), 0);
				return;
			}
			
			// refreshFileList then clamps the old index, so removing the last of 3 entries (index
			// 2) leaves index 1 selected.
			VSTSystem.removePlugin(selectedIndex);
			refreshFileList();
			return;
		}
		
		// did users hit the move up button?
		if (e.getSource() == moveUpButton) {
            int  selectedIndex = fileList.getSelectedIndex();

			if (selectedIndex < 0) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4057411043108383487l, 1326784389872396340l, -3356600162174775046l, 123978501212912657l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6275031527996981762l, -1537449072669915175l}).toString()), 0);
				return;
			}
			if (selectedIndex == 0) // cannot move this plugin up any further
				return;

			// A move is a remove followed by an insert at the neighbouring index: moving index 2
			// up reinserts the file at 1, and the former entry 1 shifts to 2.
			File selectedFile = VSTSystem.getPluginFile(selectedIndex);
			VSTSystem.removePlugin(selectedIndex);
			VSTSystem.insertPlugin(selectedFile, selectedIndex - 1);

			refreshFileList();
			fileList.setSelectedIndex(selectedIndex - 1);
			return;
		}
		
		// did users hit the move down button?
		if (e.getSource() == moveDownButton) {
			int  selectedIndex = fileList.getSelectedIndex();

			if (selectedIndex < 0) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4057411043108383487l, 1326784389872396340l, -3356600162174775046l, 123978501212912657l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6275031527996981762l, -1537449072669915175l}).toString()), 0);
				return;
			}
			// The last index comes from VSTSystem's count, which matches the list after every
			// refresh.
			if (selectedIndex == (VSTSystem.getCount() - 1)) // cannot move this plugin down any further 
				return;

			File selectedFile = VSTSystem.getPluginFile(selectedIndex);
			VSTSystem.removePlugin(selectedIndex);
			// Removing first shortens the list by one, so from index 1 in [a,b,c], b is removed to
			// give [a,c] and inserted at 2 to give [a,c,b].
			VSTSystem.insertPlugin(selectedFile, selectedIndex + 1);
			
			refreshFileList();
			// Keeps the moved file selected, which reloads its presets through valueChanged.
			fileList.setSelectedIndex(selectedIndex + 1);						
			return;
		}
	}
	
	/**
	 * Accepts the currently selected settings.
	 */
	private void accept() {
		// Takes both list selections at the moment of confirmation; a list with nothing selected
		// gives -1.
		accepted            = true;
		selectedFileIndex   = fileList.getSelectedIndex();
		selectedPresetIndex = presetList.getSelectedIndex();
		dispose();
	}
	
	/**
	 * Both native calls take the plugin file path; valueChanged uses getCount as the loop bound
	 * and asks getName for each index from 0 to count - 1.
	 */
	private native int getCount(String fileName);
	private native String getName(String filename, int index);
	
	/**
	 * Handles the actions sent by the file list.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// did user select a file from the file list?
		if (e.getSource() == fileList) {
		    int selectedIndex = fileList.getSelectedIndex();
		    File selectedFile;
	  	    String filenameStr;
	  	    
			// An empty selection, as right after setListData, returns early and leaves the
			// previous preset names in place.
			if (selectedIndex < 0) { 
				fileList.grabFocus(); // set the focus on the file list
				return;
			}
			
			selectedFile = VSTSystem.getPluginFile(selectedIndex);
			filenameStr = selectedFile.getPath(); 
			int count = getCount(filenameStr);
			
			// report a plugin without presets
			if (count<=0) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-129631008282500123l, -7812031120288091577l, 2164160431856909705l, 7562689030797065503l, -4764261212677573881l, 7391296936416154771l}).toString()),
							 StringDecoder.decode(new PackedString(new long[]{-1400513724734829085l, 8701183255654315752l}).toString()), 0);
			}

			// presetNames is refilled in place, so getPresetCount and getPresetName reflect the
			// newly selected file as soon as this loop ends.
			presetNames.removeAllElements();
			for (int i=0; i<count; i++) {
				String name = getName(filenameStr, i);
				presetNames.add(name);
			}
			presetList.removeAll();
			presetList.setListData(presetNames);
			// The first preset is preselected, so accept reports 0 rather than -1 whenever the
			// plugin has presets.
			if (presetNames.size()>0) presetList.setSelectedIndex(0);
		}
	}
	
	/** Refreshes the list of files displayed. */
	private void refreshFileList() {
        // Read before setListData, which replaces the model and drops the selection.
        int selectedIndex = fileList.getSelectedIndex();
	    Vector items = new Vector(0);

        for (int i = 0; i < VSTSystem.getCount(); i++) { // create a list of all plugin names
	    	items.add(VSTSystem.getPluginFile(i).getName());
        }       

		fileList.removeAll();
		fileList.setListData(items);
		
		// restore selection (all plugin entries might have moved around)
		if (items.size() > 0) {
			// Clamps into 0..size-1: -1 becomes 0 and an index past the end becomes the last
			// entry; the selection fires valueChanged and reloads the presets.
			selectedIndex = Math.min(items.size() - 1, Math.max(0, selectedIndex)); 
			fileList.setSelectedIndex(selectedIndex);
		}
	}

	/** Clears the accepted flag of the given dialog; the value argument is ignored. */
	public static boolean clearAccepted(VSTDialog dialog, boolean value) {
		// Returns false in every case, the same value it has just stored.
		dialog.accepted = false;
		return false;
	}

	/** Accepts the current settings of the given dialog. */
	public static void acceptDialog(VSTDialog dialog) {
		// Lets code outside the dialog confirm it, taking the same path as the OK button,
		// including dispose.
		dialog.accept();
	}

	/** Sets whether plugins should be used and returns the new value. */
	public static boolean setPluginsEnabled(VSTDialog dialog, boolean enable) {
		// Writes the field that the constructor's enable argument set and that getEnabled and
		// isPluginsEnabled read.
		dialog.enabled = enable;
		return enable;
	}

	/** Returns true if plugins should be used. */
	public static boolean isPluginsEnabled(VSTDialog dialog) {
		return dialog.enabled;
	}
}
