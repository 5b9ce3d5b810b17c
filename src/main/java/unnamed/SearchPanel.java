/*
 * Builds a search side panel with a search button, a single-selection result list, a button that
 * opens a non-modal find dialog, a multi-selection list of note names, and a column holding a
 * highlight button and a GripButton. The panel itself listens only to the find-dialog button and
 * the dialog's controls; search-button clicks and result selections go to the SequenceEditor
 * handlers passed in. A find request walks the result list in a circle from the last hit, then
 * selects, scrolls to and remembers in lastIndex the next entry that FindDialog.matches accepts.
 * Every repaint also notifies the refresh handler, and a ControlFocusPolicy fixes the Tab order.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public final class SearchPanel extends JPanel implements ActionListener
{
	// Konstruktor
	public SearchPanel(SequenceEditor refreshHandler, SequenceEditor actionHandler, SequenceEditor selectionHandler)
	{
		super();

		GridBagLayout       gridBag;
		GridBagConstraints  constraints;
		GridBagLayout       optionsBag;
		GridBagConstraints  optionsConstraints;
		JScrollPane         resultSP;
		JScrollPane         optionSP;
		JPanel              optionsPanel;

		// Grundeinstellungen
		gridBag     = new GridBagLayout();
		// One GridBagConstraints object is reused for every cell, so each setting stays in force
		// until it is changed. The 5-pixel top and left insets set below apply to all cells, and
		// later cells inherit anchor, fill and weights from earlier ones.
		constraints = new GridBagConstraints();
		setLayout(gridBag);

		// Such-Button
		searchButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-187030572890729440L, 5207058537115197654L}).toString()));
		searchButton.addActionListener(actionHandler);
		constraints.gridx   = 0;
		constraints.gridy   = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor  = GridBagConstraints.NORTHWEST;
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		// setConstraints stores a copy, so changing the shared object afterwards does not disturb
		// cells already placed.
		gridBag.setConstraints(searchButton, constraints);
		add(searchButton);

		// Ergebnisliste
		resultList = new JList<>();
		resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The prototype value sizes every cell from this one string instead of measuring each
		// entry.
		resultList.setPrototypeCellValue(new PackedString(new long[]{9158916885185086704L, -3397579648912366733L, -3562227132652582196L}).toString());
		resultList.addListSelectionListener(selectionHandler);
		resultList.setToolTipText(StringDecoder.decode(new PackedString(new long[]{9177877067399419638L, 3377997766720927431L, -7377437198656294615L, 6369354358505748163L}).toString()));
		resultSP = new JScrollPane();
		resultSP.getViewport().setView(resultList);
		constraints.gridy       = 1;
		// The result list takes row 1 of column 0 with weighty 2.0, twice the option list's 1.0,
		// so it gets two thirds of the spare height. It also adds a 5-pixel bottom inset that
		// carries on to every later cell.
		constraints.weighty = 2.0;
		constraints.fill        = GridBagConstraints.BOTH;
		constraints.insets.bottom = 5;
		gridBag.setConstraints(resultSP, constraints);
		add(resultSP);

		// Such-Button
		dialogButton = new JButton(new ImageIcon(getClass().getResource(new PackedString(new long[]{-3731393742377051396L, -7281603084627464144L, -7151799764062251054L, -5400159684034980116L, -2263448485256373188L, -1744994017215564902L}).toString()))); //$NON-NLS-1$
		dialogButton.setPreferredSize(new Dimension(32, 32));
		// Only this button reports to the panel itself; actionPerformed uses it to open the find
		// dialog.
		dialogButton.addActionListener(this);
		dialogButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{7069433595392532118L, 2598653566484646041L, 5488378297263296254L, -7395408587050838420L, 7477533170656940251L}).toString()));
		dialogButton.setBackground(Theme.buttonColor);
		// The dialog button stays in row 1 but moves to column 1, with no stretch, a 5-pixel right
		// inset and the NORTH anchor.
		constraints.gridx       = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill        = GridBagConstraints.NONE;
		constraints.insets.right = 5;
		constraints.anchor      = GridBagConstraints.NORTH;
		gridBag.setConstraints(dialogButton, constraints);
		add(dialogButton);

		// Optionsliste
		optionList = new JList<>(NoteNames.names);
		optionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Entries 0 to 15 start selected; if NoteNames.names is shorter, JList skips the indices
		// past the end.
		int[] indices = new int[16];
		for(int i = 0; i < indices.length; i++)
		{
			indices[i] = i;
		}
		optionList.setSelectedIndices(indices);
		optionList.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-2474159107913585098L, -3588631948698183251L, -6803617494217325948L}).toString()));
		optionSP = new JScrollPane();
		optionSP.getViewport().setView(optionList);
		constraints.gridx       = 0;
		constraints.gridy       = 2;
		constraints.fill        = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		// The right inset is cleared for the option list and set back to 5 for the options panel
		// beside it.
		constraints.insets.right = 0;
		gridBag.setConstraints(optionSP, constraints);
		add(optionSP);

		// Panel für die Zusatz-Knöpfe
		optionsPanel       = new JPanel();
		optionsBag         = new GridBagLayout();
		optionsConstraints = new GridBagConstraints();
		optionsPanel.setLayout(optionsBag);

		// Highlight-Knopf
		highlightButton = new JButton(new ImageIcon(getClass().getResource(new PackedString(new long[]{-1225627889291026188L, 2673869937561403203L, -5847157528870355098L, 9018011129512851642L, -7056436386805675058L, 521751392147473695L}).toString()))); //$NON-NLS-1$
		highlightButton.setPreferredSize(new Dimension(32, 32));
		highlightButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-7880495300086286854L, 5965338305896266107L, 861374134498181550L, -4511366913770939665L, 678647971855557343L}).toString()));
		highlightButton.setOpaque(false);
		highlightButton.setBackground(Theme.buttonColor);
		optionsConstraints.gridx       = 0;
		optionsConstraints.gridy       = 0;
		optionsConstraints.weightx = 1.0;
		optionsConstraints.weighty = 0.0;
		optionsConstraints.anchor      = GridBagConstraints.NORTHWEST;
		optionsConstraints.fill        = GridBagConstraints.BOTH;
		optionsBag.setConstraints(highlightButton, optionsConstraints);
		optionsPanel.add(highlightButton);

		// Griphandle
		gripButton = new GripButton(this);
		gripButton.setPreferredSize(new Dimension(32, 32));
		gripButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-4446608355311465714L, 8706311968660969621L, 4430604180497867016L, 8445515807700367094L, -5374858018104823079L, 1137401175647896437L}).toString()));
		gripButton.setBackground(Theme.buttonColor);
		optionsConstraints.gridy       = 1;
		optionsConstraints.insets.top  = 5;
		optionsBag.setConstraints(gripButton, optionsConstraints);
		optionsPanel.add(gripButton);

		// Leeres Panel unten
		JPanel dummyPanel = new JPanel();
		optionsConstraints.gridy    = 2;
		// Only the filler has vertical weight, so it takes the spare height and keeps both buttons
		// at the top. The BOTH fill set for the highlight button carries over to the grip button.
		optionsConstraints.weighty  = 1.0;
		optionsBag.setConstraints(dummyPanel, optionsConstraints);
		optionsPanel.add(dummyPanel);

		// Zusatz-Panel anhängen
		constraints.gridx   = 1;
		constraints.weightx = 0.0;
		constraints.fill    = GridBagConstraints.VERTICAL;
		constraints.insets.right = 5;
		gridBag.setConstraints(optionsPanel, constraints);
		add(optionsPanel);

		// Fokus-Management
		setFocusTraversalPolicyProvider(true);
		setFocusTraversalPolicy(new ControlFocusPolicy(this));

		// Interne Daten initialisieren
		highlighted     = false;
		findDialog      = null;
		lastIndex       = 0;

		// Refresh-Handler speichern
		repaintListener = refreshHandler;
	}

	// Repaint-Methode
	@Override
	public final void repaint()
	{
		super.repaint();
		// repaintListener is stored only at the end of the constructor, so a repaint issued before
		// then skips the refresh. After that, every repaint request also calls refresh.
		if(repaintListener != null)
		{
			repaintListener.refresh();
		}
	}

	// Färbungs-Option setzen
	public final void setHighlighted(boolean h)
	{
		this.highlighted = h;
		if(highlighted)
		{
			this.highlightButton.setBackground(ThemeManager.highlightColor);
		}
		else
		{
			// A null background lets the button show its parent's background instead of the
			// Theme.buttonColor set in the constructor.
			this.highlightButton.setBackground(null);
		}
	}

	// Reaktion auf Dialog-Button
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == dialogButton)
		{
			// A dialog that is still showing is left alone; one that was closed or never built is
			// replaced by a new FindDialog.
			if(findDialog == null || !findDialog.isVisible())
			{
				// Keine Ergebnisse vorhanden
				if(resultList.getModel().getSize() <= 0)
				{
					// The dialog is refused while the result list is empty, so a search only
					// starts from a list that had entries when the dialog opened.
					String warningText = StringDecoder.decode(new PackedString(new long[]{-1866561193599784389L, -6644696923914800349L, 8543687200585206805L, -7811608790023476163L, -4003111428034931983L, 6737441571626734294L}).toString()) +
							                     new PackedString(new long[]{-4618153574147648487L, 6762808579278960059L}).toString() +
							                     StringDecoder.decode(new PackedString(new long[]{502555523399500320L, 1461651515283067127L, 6932248868458179299L, 4902549908672694255L, 2188580994586783721L, 391683594681644054L}).toString());
					Dialogs.showMessage(warningText, StringDecoder.decode(new PackedString(new long[]{3440168357620953620L, -1444469389856221989L}).toString()), JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Dialog neu aufbauen
				findDialog = new FindDialog(MidiSupport.mainWindow);
				// The dialog is non-modal, so the rest of the window stays usable between
				// searches; OK and Enter in the search field both run findNext.
				findDialog.setModal(false);
				findDialog.okButton.addActionListener(this);
				findDialog.cancelButton.addActionListener(this);
				findDialog.searchField.addActionListener(this);
				findDialog.setLocationRelativeTo(this);
				// After Cancel disposes the dialog, findDialog still refers to it, but because it
				// is no longer visible the next dialog-button click builds a new one.
				findDialog.setVisible(true);
			}
		}
		else if(findDialog != null)
		{
			// Abbrechen-Button
			if(e.getSource() == findDialog.cancelButton)
			{
				// Dialog schließen
				findDialog.dispose();
			}

			// Neue Suche starten
			else if(e.getSource() == findDialog.okButton)
			{
				findNext();
			}

			// Enter im Suchfeld: wie beim OK-Button verhalten
			else if(e.getSource() == findDialog.searchField)
			{
				findNext();
			}
		}
	}

	// Nächsten zutreffenden Wert besorgen
	private void findNext()
	{
		boolean found;

		// Sicherheitscheck: Dialog ist vorhanden
		if(findDialog == null)
		{
			Logger.log(new PackedString(new long[]{1008642344513020635L, -3983580865650645417L, 5570148937100428465L, 8992345411832521144L, 3876242746603482561L, -4396467143205008291L, -6795311237025313830L, 5729506764599515228L, 4404537714232068390L, 6512474646035205860L, -7877759904868207997L}).toString());
			return;
		}

		// Suche starten
		found = findMatch(findDialog.searchField.getText(), findDialog.wholeWordBox.isSelected(), findDialog.downRadio.isSelected(), findDialog.matchCaseBox.isSelected());

		// Keine Übereinstimmung gefunden
		if(!found)
		{
			// A selected downRadio means a forward search. On a miss only this warning appears,
			// and the selection and lastIndex stay as they were.
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3045020699030042446L, 6069234724427081631L, 1528429487703713898L, -5828222891418750331L, 8433357031726214070L, -3872663511343814769L}).toString()), StringDecoder.decode(new PackedString(new long[]{23013446167542881L, -304403378439787243L}).toString()), JOptionPane.WARNING_MESSAGE);
		}
	}

	// Vergleich
	private boolean matchesAt(int index, String value, boolean wholeWord, boolean matchCase)
	{
		String entry;

		// Wert besorgen und mit Find-Funktion vergleichen
		entry = (String)resultList.getModel().getElementAt(index);
		// The cast requires the result list's model to hold Strings; the search text goes to
		// FindDialog.matches first and the entry second.
		return FindDialog.matches(value, entry, wholeWord, matchCase);
	}

	// Nächsten zutreffenden Wert besorgen
	private boolean findMatch(String value, boolean wholeWord, boolean forward, boolean matchCase)
	{
		int index;
		boolean found;
		boolean fullyChecked;

		// Endlosschleife vermeiden, wenn kein Wert passt
		fullyChecked = false;

		// A last hit past the end of a list that has since shrunk counts as the last entry.
		if(lastIndex >= resultList.getModel().getSize())
		{
			// Example: lastIndex 7 with a list that now has 5 entries becomes 4, and an empty list
			// gives 0.
			lastIndex = Math.max(resultList.getModel().getSize() - 1, 0);
		}

		// Startpunkt je nach Suchrichtung festlegen
		if(forward)
		{
			// A forward search starts just after the last hit and wraps from the end to 0; a
			// backward search starts just before it and wraps to the last entry.
			index = lastIndex + 1;
			if(index >= resultList.getModel().getSize())
			{
				index = 0;
			}
		}
		else
		{
			index = lastIndex - 1;
			// An index before the first entry wraps to the last entry.
			if(index < 0 || index >= resultList.getModel().getSize())
			{
				index = resultList.getModel().getSize() - 1;
			}
		}

		// Nach passendem Wert suchen
		found = false;
		// The loop checks each entry once and ends on lastIndex itself, so the previous hit is
		// found again when it is the only match. With 5 entries and lastIndex 2, forward checks 3,
		// 4, 0, 1, 2 and backward checks 1, 0, 4, 3, 2. With one entry the start wraps to 0, which
		// is lastIndex, so a single check decides.
		while(!found && !fullyChecked)
		{
			found = matchesAt(index, value, wholeWord, matchCase);

			if(!found)
			{
				// Einmal durchgecheckt (letzter Treffer eingeschlossen)? -> Schleife stoppen
				if(index == lastIndex)
				{
					fullyChecked = true;
				}
				else if(forward)
				{
					index++;
					if(index >= resultList.getModel().getSize())
					{
						index = 0;
					}
				}
				else
				{
					index--;
					if(index < 0)
					{
						index = resultList.getModel().getSize() - 1;
					}
				}
			}
		}

		// Treffer in der Liste sichtbar machen
		if(found)
		{
			// A hit is selected, scrolled into view and stored, so the next search continues from
			// it.
			resultList.setSelectedIndex(index);
			resultList.ensureIndexIsVisible(index);
			lastIndex = index;
		}

		return found;
	}

	// Öffentliche Variablen
	public transient JButton  searchButton;
	/**
	 * ControlFocusPolicy reads these public component fields on every traversal, so replacing one
	 * after construction changes the Tab order it returns.
	 */
	public transient JList    resultList;
	public transient JButton  dialogButton;
	public transient JList    optionList;
	public transient JButton  highlightButton;
	/**
	 * Writing this field directly skips setHighlighted, so the button colour is then left
	 * unchanged.
	 */
	public transient boolean  highlighted;         // Highlight-Einstellung
	public transient GripButton gripButton;

	// Interne Variablen
	private transient Refreshable repaintListener;
	/**
	 * findMatch clamps this to the current list size before using it as the starting point.
	 */
	private transient int      lastIndex;          // Letztes Ergebnis
	private transient FindDialog findDialog;       // Such-Dialog
}
