/*
 * Builds a three-column Swing panel whose combo boxes write selections into shared static
 * ChordData fields, then rebuild the dependent views from those fields. Changing the root or the
 * scale/mode calls updateNoteList, which recomputes ChordData.scaleNotes and fills the note and
 * pattern lists, then updateChordList, which reads those scale notes to list every chord whose
 * tones all lie in the scale. The instrument and offset boxes only update the title and repaint
 * the fretboard. chordEntries is kept index-parallel to chordList's rows so a clicked row can be
 * mapped back to its root and type.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ChordPanel extends JPanel implements ActionListener {
    public JComboBox rootBox, chordBox, typeBox, offsetBox;
    /**
     * One row per chordBox entry, holding the scaleNames first and second indexes that produced
     * that name; read in actionPerformed to set scaleIndex and modeIndex.
     */
    public short[][] positions = null;
    public JList chordList;
    private JList noteList, patternList;
    private JLabel titleLabel;
    public NoteGridPanel fretboard;
    public JButton resetButton;
    /**
     * Rebuilt by updateChordList so element k describes row k of chordList.
     */
    public Vector chordEntries;

    /**
     * Localized names from every level of ChordData.scaleNames, in ascending isGreater order; also
     * the chordBox model.
     */
    Vector rootNames;
    public boolean ready;

    public ChordPanel(MainDialog mouseListener, MainDialog buttonListener) {
	GridBagLayout gbl0 = new GridBagLayout();
	GridBagConstraints gbc0 = new GridBagConstraints();
	setLayout(gbl0);

	JPanel left = new JPanel();

	GridBagLayout gbl1 = new GridBagLayout();
	GridBagConstraints gbc1 = new GridBagConstraints();
	left.setLayout(gbl1);

	JLabel label = new JLabel(StringDecoder.localize(new PackedString(new long[] {928904390296980114L, -8348517269259802613L}).toString()));
	// gbc1 is reused for every component, so each later block changes only the fields that differ;
	// insets.top = 5 set here stays on for every row.
	gbc1.gridx = 0; gbc1.gridy = 0; gbc1.weightx = 0.0; gbc1.weighty = 0.0;
	gbc1.anchor = GridBagConstraints.NORTHWEST;
	gbc1.fill = GridBagConstraints.BOTH;
	gbc1.insets.top = 5;
	gbl1.setConstraints(label, gbc1);
	left.add(label);

	String[] rootLabels = new String[ChordData.noteNames.length];
	for (int i = 0; i < rootLabels.length; i++) rootLabels[i] = StringDecoder.localize(ChordData.noteNames[i]);
	rootBox = new JComboBox<String>(rootLabels);
	rootBox.addActionListener(this);
	rootBox.setToolTipText(StringDecoder.localize(new PackedString(new long[] {3316348868628932005L, 2901250160952194153L, -2084045551467565345L, 8277971515919799004L, -3798539782994408973L}).toString()));
	gbc1.gridx = 1; gbc1.weightx = 1.0; gbc1.insets.left = 5;
	gbl1.setConstraints(rootBox, gbc1);
	left.add(rootBox);

	label = new JLabel(StringDecoder.localize(new PackedString(new long[] {1019371215772148334L, 6776932163237722344L}).toString()));
	gbc1.gridx = 0; gbc1.gridy = 1; gbc1.weightx = 0.0; gbc1.insets.left = 0;
	gbl1.setConstraints(label, gbc1);
	left.add(label);

	rootNames = new Vector(0);
	String[][][] rootNotes = ChordData.scaleNames;
	// insert every name in sorted order
	for (int i = 0; i < rootNotes.length; i++) {
	    for (int j = 0; j < rootNotes[i].length; j++) {
		for (int k = 0; k < rootNotes[i][j].length; k++) {
		    String name = StringDecoder.localize(rootNotes[i][j][k]);
		    int l = 0;
		    while (l < rootNames.size() && isGreater(name, (String)rootNames.elementAt(l))) l++;
		    rootNames.insertElementAt(name, l);
		}
	    }
	}

	// The field starts null, so this always allocates one two-short row per sorted name.
	if (positions == null) {
	    positions = new short[rootNames.size()][2];
	}
	if (positions.length != rootNames.size()) {
	    positions = new short[rootNames.size()][2];
	}
	// For each name, a linear search finds its sorted slot l and records the scale and mode
	// indexes it came from; duplicate names share a slot, so the last one visited wins.
	for (int i = 0; i < rootNotes.length; i++) {
	    for (int j = 0; j < rootNotes[i].length; j++) {
		if (rootNotes[i][j].length > 0) {
		    for (int k = 0; k < rootNotes[i][j].length; k++) {
			int l = 0;
			while (l < rootNames.size() && !StringDecoder.localize(rootNotes[i][j][k]).equals(rootNames.elementAt(l))) l++;
			positions[l][0] = (short)i;
			positions[l][1] = (short)j;
		    }
		}
	    }
	}
	chordBox = new JComboBox(rootNames);
	chordBox.setToolTipText(StringDecoder.localize(new PackedString(new long[] {-4126521506917234248L, -2040699905141210077L, 7300939874504220731L}).toString()));
	// The prototype sets the box's width from that string rather than from its longest item.
	chordBox.setPrototypeDisplayValue(new PackedString(new long[] {7424651945630464503L, -5916179017319706010L, 5251453988078110036L, 5935437713239143253L, 6894414683238346261L}).toString());
	chordBox.addActionListener(this);
	gbc1.gridx = 1; gbc1.weightx = 1.0; gbc1.insets.left = 5;
	gbl1.setConstraints(chordBox, gbc1);
	left.add(chordBox);

	label = new JLabel(StringDecoder.localize(new PackedString(new long[] {-8540507682157876996L, -5816268522027441843L, -3094922366650539368L}).toString()));
	gbc1.gridx = 0; gbc1.gridy = 2; gbc1.weightx = 0.0; gbc1.insets.left = 0;
	gbl1.setConstraints(label, gbc1);
	left.add(label);

	String[] typeNames = new String[ChordData.typeNames.length];
	for (int i = 0; i < typeNames.length; i++) typeNames[i] = StringDecoder.localize(ChordData.typeNames[i]);
	typeBox = new JComboBox<String>(typeNames);
	typeBox.addActionListener(this);
	typeBox.setToolTipText(StringDecoder.localize(new PackedString(new long[] {-3443904337145477677L, 7971172490472649325L, -8987703946156121398L, -3926304655703051328L}).toString()));
	gbc1.gridx = 1; gbc1.weightx = 1.0; gbc1.insets.left = 5;
	gbl1.setConstraints(typeBox, gbc1);
	left.add(typeBox);

	label = new JLabel(StringDecoder.localize(new PackedString(new long[] {-9051238443861389008L, 7395535775620483456L}).toString()));
	gbc1.gridx = 0; gbc1.gridy = 3; gbc1.weightx = 0.0; gbc1.insets.left = 0;
	gbl1.setConstraints(label, gbc1);
	left.add(label);

	// Offsets 0 to 21; the selected index is stored as ChordData.fretOffset.
	String[] offsetNames = new String[22];
	for (int i = 0; i < offsetNames.length; i++) offsetNames[i] = Integer.toString(i);
	offsetBox = new JComboBox<String>(offsetNames);
	offsetBox.addActionListener(this);
	offsetBox.setToolTipText(StringDecoder.localize(new PackedString(new long[] {4334285840049339048L, 1703219650524722317L, -4104687242768404905L, 7526958122876156570L, 3691979848957238095L, 8849972344817498652L}).toString()));
	// The offset box is usable only when the current instrument's typeFlags entry is nonzero;
	// actionPerformed repeats this check on every instrument change.
	if (ChordData.typeFlags[ChordData.instrument] == 0) {
	    offsetBox.setEnabled(false);
	} else {
	    offsetBox.setEnabled(true);
	}
	gbc1.gridx = 1; gbc1.weightx = 1.0; gbc1.insets.left = 5;
	gbl1.setConstraints(offsetBox, gbc1);
	left.add(offsetBox);

	label = new JLabel(StringDecoder.localize(new PackedString(new long[] {6543061666925436392L, 1695499286734834966L}).toString()));
	// weighty = 1.0 on this last row lets the chord list take the column's spare height.
	gbc1.gridx = 0; gbc1.gridy = 4; gbc1.weightx = 0.0; gbc1.weighty = 1.0;
	gbc1.insets.left = 0;
	gbl1.setConstraints(label, gbc1);
	left.add(label);

	chordList = new JList();
	chordList.setToolTipText(StringDecoder.localize(new PackedString(new long[] {5325772658467452780L, -1160726778096585834L, 4556569180016352015L, 1955783521392857087L, -7896212998731859370L}).toString()));
	chordList.addMouseListener(mouseListener);
	gbc1.gridx = 1; gbc1.weightx = 1.0; gbc1.insets.left = 5;
	JScrollPane sp;
	sp = new JScrollPane();
	sp.setViewportView(chordList);
	gbl1.setConstraints(sp, gbc1);
	left.add(sp);


	// Outer grid has three columns; only the right one gets weightx 1.0, so it takes spare width,
	// and gbc0's weighty and the 20-pixel left inset carry over to the middle and right columns.
	gbc0.gridx = 0; gbc0.gridy = 0; gbc0.weightx = 0.0; gbc0.weighty = 1.0;
	gbc0.anchor = GridBagConstraints.NORTHWEST;
	gbc0.fill = GridBagConstraints.BOTH;
	gbl0.setConstraints(left, gbc0);
	add(left);

	JPanel middle = new JPanel();
	GridBagLayout gbl2 = new GridBagLayout();
	GridBagConstraints gbc2 = new GridBagConstraints();
	middle.setLayout(gbl2);

	// Padding the label to 40 characters widens the middle column to at least that text width.
	String str1 = StringDecoder.localize(new PackedString(new long[] {-8965052789099983515L, -6730090469418036572L}).toString());
	while (str1.length() < 40) str1 = str1 + " ";
	JLabel notesLabel = new JLabel(str1);
	gbc2.gridx = 0; gbc2.gridy = 0; gbc2.weightx = 1.0; gbc2.weighty = 0.0;
	gbc2.anchor = GridBagConstraints.NORTHWEST;
	gbc2.fill = GridBagConstraints.BOTH;
	gbl2.setConstraints(notesLabel, gbc2);
	middle.add(notesLabel);

	noteList = new JList();
	noteList.setCellRenderer(new EnabledCellRenderer(this));
	noteList.setEnabled(false);
	// The disabled lists borrow the label's foreground and the panel's background colours.
	noteList.setForeground(notesLabel.getForeground());
	noteList.setBackground(middle.getBackground());
	noteList.setToolTipText(StringDecoder.localize(new PackedString(new long[] {5660942300803975369L, 3975483288503235460L, 4215902575197485610L, -6173973895218235751L}).toString()));
	sp = new JScrollPane();
	sp.setViewportView(noteList);
	gbc2.gridy = 1; gbc2.weighty = 1.0;
	gbl2.setConstraints(sp, gbc2);
	middle.add(sp);


	label = new JLabel(StringDecoder.localize(new PackedString(new long[] {4510244306106605165L, 6002120190304057054L}).toString()));
	gbc2.gridy = 2; gbc2.weighty = 0.0;
	gbl2.setConstraints(label, gbc2);
	middle.add(label);

	patternList = new JList();
	patternList.setCellRenderer(new EnabledCellRenderer(this));
	patternList.setEnabled(false);
	patternList.setForeground(notesLabel.getForeground());
	patternList.setBackground(middle.getBackground());
	patternList.setToolTipText(StringDecoder.localize(new PackedString(new long[] {4413064230232874578L, 4118869371895590943L, -500120075012235069L, 4334177262472401878L}).toString()));
	sp = new JScrollPane();
	sp.setViewportView(patternList);
	gbc2.gridy = 3; gbc2.weighty = 1.0;
	gbl2.setConstraints(sp, gbc2);
	middle.add(sp);


	gbc0.gridx = 1; 
	gbc0.insets.left = 20;
	gbl0.setConstraints(middle, gbc0);
	add(middle);


	JPanel right = new JPanel();
	GridBagLayout gbl3 = new GridBagLayout();
	GridBagConstraints gbc3 = new GridBagConstraints();
	right.setLayout(gbl3);

	resetButton = new JButton(StringDecoder.localize(new PackedString(new long[] {-6748445321844672812L, 7454922600929383006L}).toString()));
	resetButton.addActionListener(buttonListener);
	gbc3.gridx = 0; gbc3.gridy = 0; gbc3.weightx = 1.0; gbc3.weighty = 0.0;
	gbc3.anchor = GridBagConstraints.NORTHWEST;
	gbc3.fill = GridBagConstraints.NONE;
	gbl3.setConstraints(resetButton, gbc3);
	right.add(resetButton);

	titleLabel = new JLabel();
	gbc3.gridy = 1; gbc3.weighty = 0.0;
	gbc3.fill = GridBagConstraints.HORIZONTAL;
	gbc3.insets.top = 20;
	gbl3.setConstraints(titleLabel, gbc3);
	right.add(titleLabel);


	fretboard = new NoteGridPanel(this);
	fretboard.setPreferredSize(new Dimension(300, 300));
	fretboard.setToolTipText(StringDecoder.localize(new PackedString(new long[] {-5898739608304424176L, 8432048859800688894L, 5096384267327306934L, -6184026313787169578L, -3608297593605659654L, 4913982164454149589L}).toString()));
	gbc3.gridy = 2; gbc3.weighty = 1.0;
	gbc3.fill = GridBagConstraints.BOTH;
	gbc3.insets.top = 5;
	gbl3.setConstraints(fretboard, gbc3);
	right.add(fretboard);


	gbc0.gridx = 2; gbc0.weightx = 1.0;
	gbl0.setConstraints(right, gbc0);
	add(right);

	// chordEntries must exist before updateChordList, which resizes it; updateChordList runs
	// before updateNoteList here, so it reads whatever ChordData.scaleNotes already holds.
	ready = false;
	chordEntries = new Vector(0);
	updateChordList();
	updateNoteList();
	updateTitle();
    }

    /**
     * Compares character codes from the start; if one string is a prefix of the other, the longer
     * is greater, so "Ab" vs "A" gives true and equal strings give false.
     */
    public static boolean isGreater(String str1, String str2) {
	int len1 = str1.length();
	int len2 = str2.length();
	int loop = Math.min(len1, len2);
	for (int i = 0; i < loop; i++) {
	    if (str1.charAt(i) > str2.charAt(i)) return true;
	    else if (str1.charAt(i) < str2.charAt(i)) return false;
	}
	if (len1 > len2) return true;
	return false;    
    }

    /**
     * Starts from ChordData.scaleNotes, or, when useChordScale is set and the current scale has
     * chordScales rows, rebuilds the notes from the interval row and starting position those rows
     * name.
     */
    public final void updateChordList() {
	short[] baseNotes = new short[ChordData.scaleNotes.length];
	for (int i = 0; i < baseNotes.length; i++) {
	    baseNotes[i] = ChordData.scaleNotes[i];
	}
	if (ChordData.useChordScale && ChordData.chordScales[ChordData.scaleIndex].length > 0) {
	    // i selects the interval row and x the interval to start from; e.g. with rootNote 2,
	    // intervals {2,2,1,2,2,2,1} and x = 1, the notes become 2,4,5,7,9,11,0.
	    int i = ChordData.chordScales[ChordData.scaleIndex][ChordData.modeIndex][0];
	    int x = ChordData.chordScales[ChordData.scaleIndex][ChordData.modeIndex][1];
	    int curNote = ChordData.rootNote;
	    int n = 0;
	    int l = ChordData.intervals[i].length;
	    if (baseNotes.length != l) baseNotes = new short[l];
	    baseNotes[0] = (short)curNote; n++;
	    for (int j = 1; j < l; j++) {
		curNote += ChordData.intervals[i][x];
		// Adding one interval to a value below 12 is assumed to exceed 11 by less than 12, so a
		// single subtraction wraps it.
		if (curNote >= 12) curNote -= 12;
		baseNotes[n] = (short)curNote; n++;
		x++;
		if (x >= l) x -= l;
	    }
	}

	Vector newChords = new Vector(0);
	// Cleared in place, so chordEntries rebuilds in step with newChords.
	chordEntries.setSize(0);
	// Each base note is tried with every chord type; the chord is kept only if each of its
	// intervals, added mod 12 to the root, gives a note in baseNotes, e.g. root 0 with intervals
	// {4,7} needs 4 and 7 present.
	for (int i = 0; i < baseNotes.length; i++) {
	    for (int j = 0; j < ChordData.chordSuffixes.length; j++) {
		boolean match = true;
		short curNote = baseNotes[i];
		for (int k = 0; k < ChordData.chordIntervals[j].length && match; k++) {
		    short note = (short)(curNote + ChordData.chordIntervals[j][k]);
		    if (note >= 12) note -= 12;
		    boolean noteMatch = false;
		    for (int m = 0; m < baseNotes.length && !noteMatch; m++) {
			if (note == baseNotes[m]) noteMatch = true;
		    }
		    if (!noteMatch) match = false;
		}
		if (match) {
		    // Row text is root name plus suffix, then a colon and the root followed by each chord
		    // note, comma-separated.
		    String str = StringDecoder.localize(ChordData.noteNames[baseNotes[i]])+ChordData.chordSuffixes[j]+": "+StringDecoder.localize(ChordData.noteNames[baseNotes[i]]);
		    for (int k = 0; k < ChordData.chordIntervals[j].length; k++) {
			short note = (short)(curNote + ChordData.chordIntervals[j][k]);
			if (note >= 12) note -= 12;
			str = str+","+StringDecoder.localize(ChordData.noteNames[note]);
		    }
		    newChords.add(str);
		    ChordEntry newEntry = new ChordEntry(this);
		    newEntry.root = baseNotes[i]; newEntry.type = (short)j;
		    chordEntries.add(newEntry);
		}
	    }
	}
	// The guard lets this run before the list exists; selecting index 0 on an empty list leaves
	// nothing selected.
	if (chordList != null) {
	    chordList.setListData(newChords);
	    chordList.setSelectedIndex(0);
	}
    }

    /**
     * Joins root note name, the first name of the current scale and mode, and the instrument name;
     * reads ChordData only.
     */
    private void updateTitle() {
	String str = StringDecoder.localize(ChordData.noteNames[ChordData.rootNote])+" ";
	str += StringDecoder.localize(ChordData.scaleNames[ChordData.scaleIndex][ChordData.modeIndex][0])+" - ";
	str += StringDecoder.localize(ChordData.typeNames[ChordData.instrument]);
	titleLabel.setText(str);
    }

    /**
     * Walks the scale's intervals from root, starting at the modeIndex interval and wrapping,
     * storing the result in the shared ChordData.scaleNotes that updateChordList later reads.
     */
    public final void updateNoteList() {
	int curNote = ChordData.rootNote;
	int n = 0;
	int x = ChordData.modeIndex;
	int l = ChordData.intervals[ChordData.scaleIndex].length;

	// Reallocated only when the scale's note count changed; otherwise the existing array is
	// overwritten.
	if (ChordData.scaleNotes == null) ChordData.scaleNotes = new short[l];
	if (ChordData.scaleNotes.length != l) ChordData.scaleNotes = new short[l];
	ChordData.scaleNotes[0] = (short)curNote; n++;
	for (int j = 1; j < l; j++) {
	    curNote += ChordData.intervals[ChordData.scaleIndex][x];
	    if (curNote >= 12) curNote -= 12;
	    ChordData.scaleNotes[n] = (short)curNote; n++;
	    x++;
	    if (x >= l) x -= l;
	}


	String[] newNotes = new String[ChordData.scaleNames[ChordData.scaleIndex][ChordData.modeIndex].length];
	for (int i = 0; i < newNotes.length; i++) {
	    newNotes[i] = StringDecoder.localize(ChordData.scaleNames[ChordData.scaleIndex][ChordData.modeIndex][i]);
	}
	noteList.setListData(newNotes);

	// k counts modes with at least one name, and start becomes the mode whose name matches
	// chordBox's selection, the last match if several do.
	int k = 0;
	int start = 0;
	String str = (String)chordBox.getSelectedItem();
	for (int i = 0; i < ChordData.scaleNames[ChordData.scaleIndex].length; i++) {
	    if (ChordData.scaleNames[ChordData.scaleIndex][i].length > 0) {
		k++;
		for (int j = 0; j < ChordData.scaleNames[ChordData.scaleIndex][i].length; j++) {
		    if (ChordData.scaleNames[ChordData.scaleIndex][i][j] != null && str.equals(StringDecoder.localize(ChordData.scaleNames[ChordData.scaleIndex][i][j]))) {
			start = i;
		    }
		}
	    }
	}
	// With no named modes the pattern list keeps its previous contents.
	if (k > 0) {
	    String[] newPattern = new String[k];
	    n = 0;
	    // Row i shows degree i+1, scale note i, and the names of mode (i+start) wrapped around;
	    // e.g. with 7 modes and start 5, i = 3 lists mode 1.
	    for (int i = 0; i < ChordData.scaleNames[ChordData.scaleIndex].length; i++) {
		x = i+start;
		if (x >= ChordData.scaleNames[ChordData.scaleIndex].length) x -= ChordData.scaleNames[ChordData.scaleIndex].length;
		if (ChordData.scaleNames[ChordData.scaleIndex][x].length > 0) {
		    str = Integer.toString(i+1)+": "+StringDecoder.localize(ChordData.noteNames[ChordData.scaleNotes[i]])+" ";
		    for (int j = 0; j < ChordData.scaleNames[ChordData.scaleIndex][x].length; j++) {
			str += StringDecoder.localize(ChordData.scaleNames[ChordData.scaleIndex][x][j]);
			if (j < ChordData.scaleNames[ChordData.scaleIndex][x].length-1) str += ", ";
		    }
		    newPattern[n] = str;
		    n++;
		}
	    }
	    patternList.setListData(newPattern);
	}
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	// Root and scale changes recompute the scale notes before the chord list, because
	// updateChordList reads ChordData.scaleNotes.
	if (e.getSource() == rootBox) {
	    ChordData.rootNote = (short)rootBox.getSelectedIndex();
	    updateNoteList();
	    updateChordList();
	    updateTitle();
	    fretboard.repaint();
	} else if (e.getSource() == chordBox) {
	    short sel = (short)chordBox.getSelectedIndex();
	    // getSelectedIndex is -1 when nothing is selected, which would index outside positions.
	    if (sel < 0) return;
	    ChordData.scaleIndex = positions[sel][0];
	    ChordData.modeIndex = positions[sel][1];
	    updateNoteList();
	    updateChordList();
	    updateTitle();
	    fretboard.repaint();
	} else if (e.getSource() == typeBox) {
	    ChordData.instrument = (short)typeBox.getSelectedIndex();
	    if (ChordData.typeFlags[ChordData.instrument] == 0) {
		offsetBox.setEnabled(false);
	    } else {
		offsetBox.setEnabled(true);
	    }
	    updateTitle();
	    fretboard.repaint();
	} else if (e.getSource() == offsetBox) {
	    ChordData.fretOffset = (short)offsetBox.getSelectedIndex();
	    updateTitle();
	    fretboard.repaint();
	}
    }
}
