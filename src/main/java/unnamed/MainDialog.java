/*
 * Hosts three tabs, built from ChordPanel, ChordSelectorPanel and OptionsPanel, and is the shared
 * listener for all of them. The constructor reloads ChordData, builds the panels, and then copies
 * ChordData's saved fields back into their combos and checks, so the panels must exist before
 * those selections are restored. After that, ChordData's static fields are the state the tabs
 * share. Option checks write into it and rebuild the chord panel's sorted list. Double clicks copy
 * a chord from one tab's list into ChordData and switch tabs. The two buttons either start a
 * NotePlayer thread or clear the panels' ready flags.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public final class MainDialog extends JDialog implements ActionListener, ItemListener, MouseListener {
	JTabbedPane tabs;
	ChordSelectorPanel practicePanel;
	ChordPanel chordPanel;
	OptionsPanel optionsPanel;
	boolean result;

	public MainDialog(JFrame parentFrame) {
		super(parentFrame);		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		DismissAction shortcut = new DismissAction(this);
		setTitle(StringDecoder.decode((new PackedString(new long[] {-3332563667410990938L, 85619789890527150L, 1129988881311565355L, -4246943906859092036L})).toString()));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Reloads ChordData before anything else, since the selections restored below read its
		// fields.
		ChordData.refresh();
		practicePanel = new ChordSelectorPanel(this, this);
		chordPanel = new ChordPanel(this, this);
		optionsPanel = new OptionsPanel(this);
		practicePanel.rootCombo.setSelectedIndex(ChordData.selectedRoot);
		practicePanel.qualityCombo.setSelectedIndex(ChordData.selectedQuality);
		practicePanel.tuningCombo.setSelectedIndex(ChordData.selectedTuning);
		practicePanel.positionCombo.setSelectedIndex(ChordData.selectedPosition);
		chordPanel.rootBox.setSelectedIndex(ChordData.rootNote);
		// Selects the chord box row whose positions pair equals the stored scale and mode and
		// whose rootNames entry equals the stored variant's decoded name; when no row matches, the
		// box keeps its default selection.
		for (int i = 0; i < chordPanel.positions.length; i++) {
			if (chordPanel.positions[i][0] == ChordData.scaleIndex && chordPanel.positions[i][1] == ChordData.modeIndex) {
				if (((String)chordPanel.rootNames.elementAt(i)).equals(StringDecoder.decode(ChordData.chordNames[ChordData.scaleIndex][ChordData.modeIndex][ChordData.chordVariant]))) {
					chordPanel.chordBox.setSelectedIndex(i);
					break;
				}
			}
		}
		chordPanel.typeBox.setSelectedIndex(ChordData.instrument);
		chordPanel.offsetBox.setSelectedIndex(ChordData.fretOffset);
		optionsPanel.mirrorCheck.setSelected(ChordData.mirrorOption);
		optionsPanel.labelsCheck.setSelected(ChordData.labelsOption);
		// The spinner holds the zoom factor times 1000, so a stored factor of 1.25 shows as 1250;
		// apply() divides it back.
		optionsPanel.zoomSpinner.setValue(new Float(ChordData.zoomFactor * 1000.0f));
		optionsPanel.highlightCheck.setSelected(ChordData.leftToRight);
		getContentPane().setLayout(gbl);
		tabs = new JTabbedPane();
		tabs.addTab(StringDecoder.decode((new PackedString(new long[] {926133527391170728L, 8580857930188764435L})).toString()), chordPanel);
		tabs.addTab(StringDecoder.decode((new PackedString(new long[] {1737632442843180453L, 725220695753317553L})).toString()), practicePanel);
		tabs.addTab(StringDecoder.decode((new PackedString(new long[] {-6845527807010694622L, -7364481469557204497L})).toString()), optionsPanel);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		// A 5-pixel margin on every side; with both weights at 1 and fill BOTH, the tab pane takes
		// all spare space when the dialog is resized.
		gbc.insets.left = 5;
		gbc.insets.top = 5;
		gbc.insets.right = 5;
		gbc.insets.bottom = 5;
		gbl.setConstraints(tabs, gbc);
		getContentPane().add(tabs);
		// Binds a key stroke, active while any part of this window has focus, to an action key;
		// the next line maps that same key string to a DismissAction for this dialog, so both
		// strings must stay equal.
		practicePanel.rootCombo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke((new PackedString(new long[] {7625506593907189966L, -139938369106353515L})).toString()), (new PackedString(new long[] {-570606725046078558L, -526865960258903L, -1074875098398707194L})).toString());
		practicePanel.rootCombo.getActionMap().put((new PackedString(new long[] {-570606725046078558L, -526865960258903L, -1074875098398707194L})).toString(), shortcut);
		// pack() runs last so the preferred size covers all three tabs.
		setFocusTraversalPolicy(new TabFocusPolicy(this));
		pack();
	}

	final void setResult(boolean result) {
		this.result = result;
	}

	/** Takes the options tab's zoom into ChordData and redraws both diagrams. */
	final void apply() {
		// Example: a spinner value of 750 gives a zoom factor of 0.75.
		ChordData.zoomFactor = ((Number)optionsPanel.zoomSpinner.getValue()).floatValue() / 1000;
		chordPanel.fretboard.repaint();
		practicePanel.diagram.repaint();
	}

	//overridden method from java.awt.event.ItemListener
	public final void itemStateChanged(ItemEvent e) {
		int i;
		// After refresh() the chord names are read again and the chord box is rebuilt from them:
		// sorted, remapped in positions, and reselected by the old text.
		if (e.getSource() == optionsPanel.mirrorCheck) {
			ChordData.mirrorOption = optionsPanel.mirrorCheck.isSelected();
			ChordData.refresh();
			// Saved as text so the same chord can be found again after the rows are reordered.
			String oldString = (String)chordPanel.chordBox.getSelectedItem();
			Vector entries = new Vector(0);
			String[][][] chordverbs = ChordData.chordNames;
			for (int i1 = 0; i1 < chordverbs.length; i1++) {
				for (int j = 0; j < chordverbs[i1].length; j++) {
					for (int k = 0; k < chordverbs[i1][j].length; k++) {
						String successString = StringDecoder.decode(chordverbs[i1][j][k]);
						int l;
						// Insertion sort: the scan stops at the first entry the new name is not
						// greater than, per ChordPanel.isGreater, and inserts there; equal names
						// are each inserted, so a name can appear twice.
						for (l = 0; l < entries.size() && ChordPanel.isGreater(successString, (String)entries.elementAt(l)); l++) {
						}
						entries.insertElementAt(successString, l);
					}
				}
			}
			// Reallocated only when missing or of the wrong size, then filled below with one
			// scale/mode pair per sorted row.
			if (chordPanel.positions == null) {
				chordPanel.positions = new short[entries.size()][2];
			}
			if (chordPanel.positions.length != entries.size()) {
				chordPanel.positions = new short[entries.size()][2];
			}
			for (int i2 = 0; i2 < chordverbs.length; i2++) {
				for (int j = 0; j < chordverbs[i2].length; j++) {
					if (chordverbs[i2][j].length > 0) {
						for (int k = 0; k < chordverbs[i2][j].length; k++) {
							// Finds the first sorted row holding this decoded name and records the
							// name's first two array indices there, so positions[row] maps a box
							// row back to chordNames[scale][mode]; the search finds a row each
							// time because every name was inserted above.
							for (i = 0; i < entries.size() && !StringDecoder.decode(chordverbs[i2][j][k]).equals((String)entries.elementAt(i)); i++) {
							}
							chordPanel.positions[i][0] = (short)i2;
							chordPanel.positions[i][1] = (short)j;
						}
					}
				}
			}
			// i is reused to hold the row matching the saved text, or -1 when none does, which
			// then falls back to the first row.
			i = -1;
			chordPanel.chordBox.removeAllItems();
			for (int i2 = 0; i2 < entries.size(); i2++) {
				chordPanel.chordBox.addItem((String)entries.get(i2));
				if (((String)entries.get(i2)).equals(oldString)) {
					i = i2;
				}
			}
			if (i < 0) {
				i = 0;
			}
			chordPanel.chordBox.setSelectedIndex(i);
			// Refreshes the chord panel's lists and diagram first, then the selector's results and
			// diagram, so both tabs reflect the new option.
			chordPanel.updateChordList();
			chordPanel.fretboard.repaint();
			chordPanel.updateNoteList();
			practicePanel.refreshResults();
			practicePanel.diagram.repaint();
		} else if (e.getSource() == optionsPanel.highlightCheck) {
			// Only stores the direction flag; nothing is repainted in this branch.
			ChordData.leftToRight = optionsPanel.highlightCheck.isSelected();
		} else if (e.getSource() == optionsPanel.labelsCheck) {
			ChordData.labelsOption = optionsPanel.labelsCheck.isSelected();
			chordPanel.updateChordList();
			chordPanel.fretboard.repaint();
			chordPanel.updateNoteList();
		}
	}

	//overridden method from java.awt.event.MouseListener
	public final void mouseClicked(MouseEvent e) {
		int i;
		// Only double clicks act; a single click just changes the list selection.
		if (e.getClickCount() > 1) {
			if (e.getSource() == chordPanel.chordList) {
				i = chordPanel.chordList.getSelectedIndex();
				if (i < 0) {
					return;
				}
				// Copies the clicked entry's root and type into ChordData and the selector combos,
				// then switches to the selector tab.
				ChordData.selectedRoot = ((ChordEntry)chordPanel.chordEntries.get(i)).root;
				ChordData.selectedQuality = ((ChordEntry)chordPanel.chordEntries.get(i)).type;
				practicePanel.qualityCombo.setSelectedIndex(ChordData.selectedQuality);
				practicePanel.rootCombo.setSelectedIndex(ChordData.selectedRoot);
				tabs.setSelectedComponent(practicePanel);
			} else if (e.getSource() == practicePanel.resultList) {
				i = practicePanel.resultList.getSelectedIndex();
				if (i < 0) {
					return;
				}
				// Copies root, quality and inversion into ChordData, then selects the first chord
				// box row whose positions pair equals that scale and mode index; without a match
				// the box keeps its current row.
				ChordData.rootNote = ((ChordSelection)practicePanel.entries.get(i)).root;
				ChordData.scaleIndex = ((ChordSelection)practicePanel.entries.get(i)).quality;
				ChordData.modeIndex = ((ChordSelection)practicePanel.entries.get(i)).inversion;
				chordPanel.rootBox.setSelectedIndex(ChordData.rootNote);
				for (int j = 0; j < chordPanel.positions.length; j++) {
					if (chordPanel.positions[j][0] == ChordData.scaleIndex && chordPanel.positions[j][1] == ChordData.modeIndex) {
						chordPanel.chordBox.setSelectedIndex(j);
						break;
					}
				}
				tabs.setSelectedComponent(chordPanel);
			}
		}
	}

	//overridden method from java.awt.event.MouseListener
	public final void mouseEntered(MouseEvent e) {
	}

	//overridden method from java.awt.event.MouseListener
	public final void mouseExited(MouseEvent e) {
	}

	//overridden method from java.awt.event.MouseListener
	public final void mousePressed(MouseEvent e) {
	}

	//overridden method from java.awt.event.MouseListener
	public final void mouseReleased(MouseEvent e) {
	}

	//overridden method from java.awt.event.ActionListener
	public final void actionPerformed(ActionEvent e) {
		Runnable r;
		Thread t;
		if (e.getSource() == chordPanel.resetButton) {
			// Each button works as a toggle: while either panel's ready flag is set, a click
			// clears both flags and returns instead of starting another NotePlayer.
			if ((chordPanel.ready || practicePanel.ready)) {
				chordPanel.ready = false;
				practicePanel.ready = false;
				return;
			}
			// true marks a run started from the chord panel's button, and the selector's button
			// below passes false; both threads get the same name.
			r = new NotePlayer(this, true);
			t = new Thread(r);
			t.setName((new PackedString(new long[] {4601899271386719147L, 9124029801101558287L, -5856635022992686263L})).toString());
			t.start();
		} else if (e.getSource() == practicePanel.actionButton) {
			if ((chordPanel.ready || practicePanel.ready)) {
				chordPanel.ready = false;
				practicePanel.ready = false;
				return;
			}
			r = new NotePlayer(this, false);
			t = new Thread(r);
			t.setName((new PackedString(new long[] {4601899271386719147L, 9124029801101558287L, -5856635022992686263L})).toString());
			t.start();
		}
	}
}
