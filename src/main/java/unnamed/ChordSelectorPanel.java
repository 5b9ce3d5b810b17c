/*
 * Builds the chord chooser screen and keeps it in step with the static selection state held in
 * ChordData. The constructor uses GridBagLayout to lay out three columns: a left column of root,
 * quality, tuning and position combos above a result list; a middle column with the action button,
 * a text summary and a ScalePanel diagram; and an empty right column that takes spare width. Combo
 * changes arrive at actionPerformed, which writes the chosen index into ChordData and then, in
 * order, rebuilds the note set, refills the result list, rewrites the summary and repaints the
 * diagram. refreshResults fills the list rows and the entries vector side by side, so row i of the
 * list and entries element i describe the same chord.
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

// Panel showing a list of chord voicings, a chord scale diagram
// and controls for the chord being used
public final class ChordSelectorPanel extends JPanel implements
                                                        ActionListener
{
        // Constructor
        public ChordSelectorPanel(MainDialog mouseListener,
                                                MainDialog actionListener)
        {
                // JPanel starts with a FlowLayout, which is replaced by the GridBagLayout just
                // below.
                super();

                // Set up this panel's layout
                GridBagLayout gbl = new GridBagLayout();
                // One gbc object serves all three columns; GridBagLayout.setConstraints stores a
                // copy, so changing fields after a component is registered does not affect that
                // component.
                GridBagConstraints gbc = new GridBagConstraints();
                this.setLayout(gbl);

                //
                // Create the left-hand panel
                //
                JPanel leftPanel = new JPanel();
                GridBagLayout leftGBL = new GridBagLayout();
                // leftGBC is only overwritten field by field, so each row inherits the previous
                // row's settings unless a field is reset explicitly.
                GridBagConstraints leftGBC = new GridBagConstraints();
                leftPanel.setLayout(leftGBL);

                // Create the labeled root note combo box
                JLabel rootLabel = new JLabel(StringDecoder.decode((new PackedString(new long[] {
                                        928904390296980114L, -8348517269259802613L }))
                                                .toString()));
                leftGBC.gridx = 0;
                leftGBC.gridy = 0;
                leftGBC.weightx = 0.0;
                leftGBC.weighty = 0.0;
                leftGBC.anchor = GridBagConstraints.NORTHWEST;
                leftGBC.fill = GridBagConstraints.HORIZONTAL;
                // The 5 pixel top inset is set only once, so every row of the left column gets it.
                leftGBC.insets.top = 5;
                leftGBL.setConstraints(rootLabel, leftGBC);
                leftPanel.add(rootLabel);
                // Combo index equals the index into ChordData.rootNames, and actionPerformed
                // stores that index directly as selectedRoot.
                String[] rootStrings = new String[ChordData.rootNames.length];
                for (int rIndex = 0; rIndex < rootStrings.length; rIndex++)
                {
                        rootStrings[rIndex] = StringDecoder
                                .decode(ChordData.rootNames[rIndex]);
                }
                rootCombo = new JComboBox(rootStrings);
                // This panel listens to its own combos, and actionPerformed tells them apart by
                // event source.
                rootCombo.addActionListener(this);
                rootCombo
                        .setToolTipText(StringDecoder.decode((new PackedString(
                                new long[] { -2959119524751288606L,
                                        3767211193217664978L,
                                        -1910599066704630055L,
                                        8975141725726963473L,
                                        -43379701053801158L }))
                                .toString()));
                // The combo sits in column 1 of the same row with weightx 1.0, so combos widen
                // while labels in column 0 keep weight 0; the 5 pixel left inset is reset to 0 on
                // the next label row.
                leftGBC.gridx = 1;
                leftGBC.weightx = 1.0;
                leftGBC.insets.left = 5;
                leftGBL.setConstraints(rootCombo, leftGBC);
                leftPanel.add(rootCombo);

                // Create the labeled chord quality combo box
                JLabel qualityLabel = new JLabel(StringDecoder
                        .decode((new PackedString(new long[] {
                                        5929751320395123575L, -5498904491061358713L }))
                                .toString()));
                leftGBC.gridx = 0;
                leftGBC.gridy = 1;
                leftGBC.weightx = 0.0;
                leftGBC.insets.left = 0;
                leftGBL.setConstraints(qualityLabel, leftGBC);
                leftPanel.add(qualityLabel);
                String[] qualityStrings = new String[ChordData.qualityNames.length];
                for (int qIndex = 0; qIndex < qualityStrings.length; qIndex++)
                {
                        // An empty quality name and "m" get display text from packed strings
                        // (toString, no StringDecoder); other names appear unchanged. Combo index
                        // still equals the quality index, and updateSummary shows the raw name,
                        // not this display text.
                        if (ChordData.qualityNames[qIndex].equals(""))
                         {
                                  qualityStrings[qIndex] =
                                          (new PackedString(new long[] {
                                                  -4357549214527791467L, 5582418066391819206L}))
                                          .toString();
                         }
                        else if (ChordData.qualityNames[qIndex].equals("m"))
                         {
                                  qualityStrings[qIndex] =
                                     (new PackedString(new long[] {
                                     -2919574714985743065L, 5395843896005165385L}))
                                     .toString();
                        }
                        else
                         {
                                 qualityStrings[qIndex] =
                                         ChordData.qualityNames[qIndex];
                         }
                }
                qualityCombo = new JComboBox(qualityStrings);
                qualityCombo.addActionListener(this);
                qualityCombo.setToolTipText(StringDecoder.decode((new PackedString(
                        new long[] { -3765568016109524357L,
                                -8455927994090969347L, 6348134831721969182L,
                                -6840915384589750872L }).toString())));
                leftGBC.gridx = 1;
                leftGBC.weightx = 1.0;
                leftGBC.insets.left = 5;
                leftGBL.setConstraints(qualityCombo, leftGBC);
                leftPanel.add(qualityCombo);

                // Create the labeled tuning combo box
                JLabel tuningLabel = new JLabel(StringDecoder.decode((new PackedString(
                        new long[] { -8540507682157876996L,
                                -5816268522027441843L, -3094922366650539368L }).toString())));
                leftGBC.gridx = 0;
                leftGBC.gridy = 2;
                leftGBC.weightx = 0.0;
                leftGBC.insets.left = 0;
                leftGBL.setConstraints(tuningLabel, leftGBC);
                leftPanel.add(tuningLabel);
                // Tuning names are decoded for display; the combo index becomes
                // ChordData.selectedTuning.
                String[] tuningStrings = new String[ChordData.tuningNames.length];
                for (int gIndex = 0; gIndex < tuningStrings.length; gIndex++)
                {
                        tuningStrings[gIndex] = StringDecoder
                                .decode(ChordData.tuningNames[gIndex]);
                }
                tuningCombo = new JComboBox(tuningStrings);
                tuningCombo.addActionListener(this);
                tuningCombo.setToolTipText(StringDecoder.decode((new PackedString(
                        new long[] { -3443904337145477677L,
                                7971172490472649325L, -8987703946156121398L,
                                -3926304655703051328L }).toString())));
                leftGBC.gridx = 1;
                leftGBC.weightx = 1.0;
                leftGBC.insets.left = 5;
                leftGBL.setConstraints(tuningCombo, leftGBC);
                leftPanel.add(tuningCombo);

                // Create the labeled position combobox
                JLabel posLabel = new JLabel(StringDecoder
                        .decode((new PackedString(new long[] {
                                        -9051238443861389008L, 7395535775620483456L }))
                                .toString()));
                leftGBC.gridx = 0;
                leftGBC.gridy = 3;
                leftGBC.weightx = 0.0;
                leftGBC.insets.left = 0;
                leftGBL.setConstraints(posLabel, leftGBC);
                leftPanel.add(posLabel);
                // Offers 22 items, "0" to "21"; the selected index is stored as selectedPosition,
                // so the stored value equals the text shown.
                String posStrings[] = new String[22];
                for (int pIndex = 0; pIndex < posStrings.length; pIndex++)
                {
                        posStrings[pIndex] = Integer.toString(pIndex);
                }
                positionCombo = new JComboBox(posStrings);
                positionCombo.addActionListener(this);
                positionCombo.setToolTipText(StringDecoder
                        .decode((new PackedString(new long[] { 4334285840049339048L,
                                1703219650524722317L, -4104687242768404905L,
                                7526958122876156570L, 3691979848957238095L,
                                8849972344817498652L }).toString())));

                // If we're using a tuning that doesn't have
                // positions, disable the position combo
                if (ChordData.tuningHasPositions[ChordData.selectedTuning] == 0)
                {
                        // A zero flag in tuningHasPositions for the current tuning disables the
                        // combo; actionPerformed repeats the same test whenever the tuning
                        // changes.
                        positionCombo.setEnabled(false);
                }
                else
                {
                        positionCombo.setEnabled(true);
                }

                leftGBC.gridx = 1;
                leftGBC.weightx = 1.0;
                leftGBC.insets.left = 5;
                leftGBL.setConstraints(positionCombo, leftGBC);
                leftPanel.add(positionCombo);

                // Add the result list
                JLabel resultLabel = new JLabel(StringDecoder
                        .decode((new PackedString(new long[] {
                                        9002709905340071064L, 8849944601620765573L }))
                                .toString()));
                leftGBC.gridx = 0;
                leftGBC.gridy = 4;
                leftGBC.weightx = 0.0;
                // weighty 1.0 on row 4 gives the result list all spare vertical space, while the
                // rows above keep weight 0 and stay at preferred height.
                leftGBC.weighty = 1.0;
                leftGBC.insets.left = 0;
                leftGBL.setConstraints(resultLabel, leftGBC);
                leftPanel.add(resultLabel);
                resultList = new JList();
                resultList
                        .setToolTipText(StringDecoder.decode((new PackedString(
                                new long[] { 1075301510200784706L,
                                        1584616998345627045L,
                                        -8835711540086233598L,
                                        6207547150669932304L,
                                        -6306582747718255619L }))
                                .toString()));
                // Mouse events on the list go to the MainDialog passed as mouseListener; list rows
                // line up with entries by index.
                resultList.addMouseListener(mouseListener);
                JScrollPane resultScroll;
                leftGBC.gridx = 1;
                leftGBC.weightx = 1.0;
                leftGBC.insets.left = 5;
                (resultScroll = new JScrollPane())
                        .setViewportView(resultList);
                // The scroll pane, not the list itself, is registered with the row 4 constraints
                // and added to the panel.
                leftGBL.setConstraints(resultScroll, leftGBC);
                leftPanel.add(resultScroll);

                // Add the left panel
                gbc.gridx = 0;
                gbc.gridy = 0;
                // Left column keeps weightx 0 so it stays at preferred width, while weighty 1 and
                // fill BOTH stretch it to full height.
                gbc.weightx = 0.0;
                gbc.weighty = 1.0;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.BOTH;
                gbl.setConstraints(leftPanel, gbc);
                this.add(leftPanel);

                //
                // Create the middle panel
                //
                JPanel middlePanel = new JPanel();
                GridBagLayout middleGBL = new GridBagLayout();
                GridBagConstraints middleGBC = new GridBagConstraints();
                middlePanel.setLayout(middleGBL);

                // Create the action button
                actionButton = new JButton(StringDecoder
                        .decode((new PackedString(new long[] { -6748445321844672812L,
                                7454922600929383006L })).toString()));
                // Button clicks go to the MainDialog passed as actionListener; this panel's
                // actionPerformed checks only the four combos.
                actionButton.addActionListener(actionListener);
                middleGBC.gridx = 0;
                middleGBC.gridy = 0;
                middleGBC.weightx = 1.0;
                middleGBC.weighty = 0.0;
                middleGBC.anchor = GridBagConstraints.NORTHWEST;
                middleGBC.fill = GridBagConstraints.NONE;
                middleGBL.setConstraints(actionButton, middleGBC);
                middlePanel.add(actionButton);

                // Now add a little summary of the current chord
                summaryLabel = new JLabel();
                middleGBC.gridy = 1;
                middleGBC.weighty = 0.0;
                // A 20 pixel gap separates the summary from the button; the diagram below lowers
                // the top inset back to 5.
                middleGBC.insets.top = 20;
                middleGBC.fill = GridBagConstraints.HORIZONTAL;
                middleGBL.setConstraints(summaryLabel, middleGBC);
                middlePanel.add(summaryLabel);

                // Add the scale diagram
                diagram = new ScalePanel(this);
                diagram.setPreferredSize(new Dimension(300, 300));
                diagram.setToolTipText(StringDecoder
                        .decode((new PackedString(new long[] { 2451066796355170723L,
                                5758498552183405501L, -5425586181892476183L,
                                -8238422423514615324L, 7947078854036503030L,
                                4995280678043423066L }).toString())));
                middleGBC.gridy = 2;
                middleGBC.weighty = 1.0;
                middleGBC.fill = GridBagConstraints.BOTH;
                middleGBC.insets.top = 5;
                middleGBL.setConstraints(diagram, middleGBC);
                middlePanel.add(diagram);

                // Add the middle panel
                gbc.gridx = 1;
                // The middle column inherits gridy 0, weightx 0, weighty 1 and fill BOTH from the
                // left column's settings; only the column and a 20 pixel left inset change, and
                // that inset also carries into the right column.
                gbc.insets.left = 20;
                gbl.setConstraints(middlePanel, gbc);
                this.add(middlePanel);

                //
                // Create the right-hand panel
                //
                JPanel rightPanel = new JPanel();
                // The empty right panel with weightx 1.0 absorbs all extra width, so the left and
                // middle columns keep their preferred widths and stay pinned to the left.
                gbc.gridx = 2;
                gbc.weightx = 1.0;
                gbl.setConstraints(rightPanel, gbc);
                this.add(rightPanel);

                // Set up the starting result list
                ready = false;
                // entries must exist before refreshResults runs, because refreshResults clears it
                // and adds to it.
                entries = new Vector(0);
                // The constructor does not call buildNoteSet, so ChordData.selectedNotes must
                // already hold a note array; both refreshResults and updateSummary read it.
                refreshResults();
                updateSummary();
        }

        // Update the result list to show all possible
        // selections
        public final void refreshResults()
        {
                // List texts collected here run parallel to the ChordSelection objects added to
                // entries.
                Vector resultStrings;
                resultStrings = new Vector(0);
                // setSize(0) empties the existing vector in place, so the object in the public
                // entries field stays the same across refreshes.
                entries.setSize(0);

                // Figure out the most inversions we have available
                int maxPositions = ChordData.patterns[0].length;
                for (int pIndex = 0; pIndex < ChordData.patterns.length; pIndex++)
                {
                        if (maxPositions < ChordData.patterns[pIndex].length)
                        {
                                maxPositions = ChordData.patterns[pIndex].length;
                        }
                }

                // For each possible root note
                for (int rIndex = 0; rIndex < 12; rIndex++)
                {
                        // The root loop is fixed at 12 values and indexes rootNames with each, so
                        // rootNames needs at least 12 entries. The loop order (root, then
                        // inversion, then quality) groups result rows by root and then by
                        // inversion.
                        short rootNote = (short)rIndex;

                        // For each possible voicing
                        for (int iIndex = 0; iIndex < maxPositions; iIndex++)
                        {
                                for (int qIndex = 0; qIndex<ChordData.patterns.length;
                                     qIndex++)
                                {
                                        // Does this voicing exist?
                                        if (iIndex>=ChordData.patterns[qIndex].length)
                                        {
                                                // This quality has no pattern step at this inversion
                                                // index, so it cannot match here.
                                                continue;
                                        }

                                        // Is this a match with our currently selected notes?
                                        short testScale[] = ChordData.patterns[qIndex];
                                        // matchOK starts true, and any selected note not found
                                        // clears it and ends the note loop early; an empty
                                        // selectedNotes matches every pattern.
                                        boolean matchOK = true;
                                        for (int tIndex = 0; tIndex < ChordData.selectedNotes.length && matchOK; tIndex++)
                                        {

                                                // Look for the note in this chord's pattern
                                                short scaleNote =
                                                     ChordData.selectedNotes[tIndex];
                                                // A single subtraction brings a note from 12..23
                                                // into 0..11, for example 14 becomes 2.
                                                if (scaleNote >= 12)
                                                {
                                                        scaleNote -= 12;
                                                }
                                                boolean found = false;
                                                // The walk starts at the root and adds pattern steps
                                                // from position iIndex onward, wrapping around, and
                                                // compares only after each addition. With steps
                                                // {4,3,5} and root 0, inversion 0 visits 4, 7, then
                                                // 12 wrapped to 0, and inversion 1 visits 3, 8, 0,
                                                // so the root matches only when the steps sum back
                                                // to it.
                                                short sIndex = rootNote;
                                                for (int pIndex = iIndex; (pIndex < testScale.length + iIndex) &&
                                                          !found; pIndex++)
                                                {
                                                        // Wrap around the pattern
                                                        int lookupIndex = pIndex;
                                                        if (pIndex>=testScale.length)
                                                        {
                                                                // pIndex stays below length plus iIndex and iIndex
                                                                // below length, so one subtraction always lands
                                                                // inside the pattern.
                                                                lookupIndex -= testScale.length;
                                                        }
                                                        sIndex += testScale[lookupIndex];
                                                        // One subtraction returns a sum from 12..23 to
                                                        // 0..11.
                                                        if (sIndex >= 12)
                                                        {
                                                                sIndex -= 12;
                                                        }

                                                        // Match?
                                                        if (scaleNote == sIndex)
                                                        {
                                                                found = true;
                                                        }
                                                }

                                                // We need all the selected notes in this chord
                                                if (!found)
                                                {
                                                        matchOK = false;
                                                }
                                        }

                                        // Only add matches that have at least one voicing
                                        if (matchOK && ChordData.voicings[qIndex][iIndex].length > 0)
                                        {
                                                // Row text is the decoded root name, ": ", then the
                                                // decoded first voicing string for this quality and
                                                // inversion. Notes that match are still skipped when
                                                // no voicing exists at this inversion.
                                                String nameString =
                                                    StringDecoder.decode(
                                                        ChordData.rootNames[rIndex]) + ": ";
                                                nameString += StringDecoder.decode(
                                                   ChordData.voicings[qIndex][iIndex][0]);


                                                // Add it to the results
                                                resultStrings.add(nameString);
                                                // The selection records root, quality and inversion
                                                // indexes and is added right after its text, so list
                                                // row and entries index stay equal.
                                                ChordSelection cSelect = new
                                                          ChordSelection(this);
                                                cSelect.root = (short)rIndex;
                                                cSelect.quality = (short)qIndex;
                                                cSelect.inversion = (short)iIndex;
                                                entries.add(cSelect);
                                        }
                                }
                        }
                }

                // Show the results
                if (resultList != null)
                {
                        // setListData replaces the whole model; selecting index 0 highlights the
                        // first row and has no effect on an empty list, since JList ignores
                        // indexes past the end.
                        resultList.setListData(resultStrings);
                        resultList.setSelectedIndex(0);
                }
        }

        // Handle user interaction with controls
        public final void actionPerformed(ActionEvent e)
        {
                // Is it the root note combo?
                if (e.getSource() == rootCombo)
                {
                        // The index is cast to short and written to shared ChordData state before
                        // anything is recalculated.
                        ChordData.selectedRoot = (short)rootCombo.getSelectedIndex();
                        // buildNoteSet must come first because refreshResults and updateSummary
                        // both read selectedNotes; repaint comes last so the diagram draws the
                        // updated state.
                        buildNoteSet();
                        refreshResults();
                        updateSummary();
                        diagram.repaint();
                }
                else if (e.getSource() == qualityCombo)
                {
                        ChordData.selectedQuality = (short)qualityCombo.getSelectedIndex();
                        buildNoteSet();
                        refreshResults();
                        updateSummary();
                        diagram.repaint();
                }
                else if (e.getSource() == tuningCombo)
                {
                        // A tuning change neither rebuilds notes nor results, since matching in
                        // refreshResults never reads the tuning; only the position combo state,
                        // summary and diagram change.
                        ChordData.selectedTuning = (short)tuningCombo.getSelectedIndex();

                        // If we're using a tuning that doesn't have
                        // positions, disable the position combo
                        if (ChordData.tuningHasPositions[ChordData.selectedTuning] == 0)
                        {
                                positionCombo.setEnabled(false);
                        }
                        else
                        {
                                positionCombo.setEnabled(true);
                        }

                        updateSummary();
                        diagram.repaint();
                }
                else if (e.getSource() == positionCombo)
                {
                        // The position is stored straight from the combo index, and the result
                        // list is left as is.
                        ChordData.selectedPosition = (short)positionCombo.getSelectedIndex();
                        updateSummary();
                        diagram.repaint();
                }
        }

        /**
         * Builds text as root name, raw quality name, ": ", note names joined by commas without
         * spaces, " - ", then tuning name; three selected notes give three names separated by two
         * commas.
         */
        private void updateSummary()
        {
                // Show a summary of the current settings
                String summary = StringDecoder.decode(
                   ChordData.rootNames[ChordData.selectedRoot]) +
                   ChordData.qualityNames[ChordData.selectedQuality];
                summary += ": ";
                for (int sIndex = 0; sIndex<ChordData.selectedNotes.length;
                     sIndex++)
                {
                        // Each note value indexes rootNames directly, so notes must stay below its
                        // length; buildNoteSet keeps them in 0..11.
                        summary += StringDecoder.decode(
                          ChordData.rootNames[ChordData.selectedNotes[sIndex]]);

                        // Add commas between notes
                        if (sIndex<ChordData.selectedNotes.length-1)
                        {
                                summary += ",";
                        }
                }
                summary += " - ";
                summary += StringDecoder.decode(
                  ChordData.tuningNames[ChordData.selectedTuning]);
                summaryLabel.setText(summary);
        }

        // Calculate an array of note codes corresponding to
        // the selected root and chord quality
        private static void buildNoteSet()
        {
                // Root note of the chord
                short absRoot = ChordData.selectedRoot;
                short noteValue;

                // A new array replaces ChordData.selectedNotes, one slot longer than the quality's
                // interval list: slot 0 holds the root, and the remaining slots hold root plus
                // each interval.
                ChordData.selectedNotes = new short[ChordData.qualityIntervals[
                   ChordData.selectedQuality].length + 1];
                ChordData.selectedNotes[0] = ChordData.selectedRoot;

                // Step through the absolute notes for our chord pattern
                for (int aIndex=0; aIndex<ChordData.selectedNotes.length-1; aIndex++)
                {
                        // Current note value
                        noteValue = (short)(absRoot + ChordData.qualityIntervals[
                                ChordData.selectedQuality][aIndex]);

                        // Wrap values into a single octave
                        while (noteValue >= 12)
                        {
                                // The loop reduces any sum into 0..11; root 9 with intervals {4,7}
                                // gives 13 to 1 and 16 to 4, so the notes become {9,1,4}.
                                noteValue -= 12;
                        }
                        ChordData.selectedNotes[aIndex+1] = noteValue;
                }
        }

        // Variables
        public JComboBox rootCombo;
        public JComboBox qualityCombo;
        public JComboBox tuningCombo;
        /**
         * Enabled only while the selected tuning's tuningHasPositions flag is nonzero.
         */
        public JComboBox positionCombo;
        public JList resultList;
        private int selection = 0;
        private JLabel summaryLabel;
        /**
         * Repainted after every combo change so it reflects the current ChordData selection.
         */
        public ScalePanel diagram;
        public JButton actionButton;

        /**
         * Rebuilt by each refreshResults call; element i belongs to row i of resultList.
         */
        public Vector entries;  // List of ChordSelection objects

        public boolean ready;
}
