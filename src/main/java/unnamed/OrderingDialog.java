package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Dialog for choosing which items are enabled in a channel routing,
 * and which are disabled.
 */
public final class OrderingDialog
	extends JDialog
	implements ActionListener, MouseListener
{
	/**
	 * Builds the dialog around a private copy of theStore. Each element of theItems is cast to
	 * String when the lists are built, and its position in theItems is the model index used
	 * throughout.
	 */
	public OrderingDialog( ChannelRouting theStore, Vector theItems, JFrame owner )
	{
		super(owner);

		// Bound below to a key in the OK button's input map. It only disposes the dialog, so
		// confirmed keeps its false value, as with Cancel.
		CloseAction4   closeAction = new CloseAction4(this);

		// Assign title
		this.setTitle(StringDecoder.localize(new PackedString( new long[] {4969693491430331759L, -8204306188652674796L, -5898160569948558L, -8517393776220665439L } ).toString()));

		// Assign action for when the user hits the standard window-close button
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// -------------------------------------------------------------------------------------
		// Create layout constraints
		// -------------------------------------------------------------------------------------
		GridBagLayout       layout = new GridBagLayout();
		GridBagConstraints  gbc = new GridBagConstraints();
		GridBagLayout       layout2;
		GridBagConstraints  gbc2;
		GridBagLayout       layout3;
		GridBagConstraints  gbc3;
		JPanel              m, m2;
		JLabel              label;

		// Assign gridbag layout to the dialog
		this.getContentPane().setLayout(layout);

		// -------------------------------------------------------------------------------------
		// Create the enabled and disabled lists
		// -------------------------------------------------------------------------------------
			m = new JPanel();

			// Assign gridbag layout to the panel
			layout2 = new GridBagLayout();
			// Each panel gets its own constraints object, because gbc2 is changed step by step and
			// reused for every component in this panel.
			gbc2 = new GridBagConstraints();
			m.setLayout(layout2);

			label = new JLabel(StringDecoder.localize(new PackedString( new long[] {-3305267357834975030L, 2329692294086809143L } ).toString()));
			gbc2.gridx = 0;
			gbc2.gridy = 0;
			gbc2.weightx = 1;
			gbc2.weighty = 0;
			// Later components inherit every field set here unless it is overwritten, since the
			// same gbc2 instance is reused.
			gbc2.insets.right = 0;
			gbc2.anchor = GridBagConstraints.NORTHWEST;
			gbc2.fill = GridBagConstraints.BOTH;
			layout2.setConstraints(label, gbc2);
			m.add(label);

			// The lists must exist before refreshLists runs, because it reads their selection and
			// replaces their data.
			enabledList = new JList();
			// A prototype value fixes the cell size, so the list width does not change as items
			// move between lists.
			enabledList.setPrototypeCellValue(new PackedString( new long[] {9140052107030211195L, -8756142267597304383L, 5048029940002653274L, 1995570728785838774L, -4661740270665362736L } ).toString());
			enabledList.setToolTipText(StringDecoder.localize(new PackedString( new long[] {-8880761870213011970L, 5286928220402137115L, -1289793707894927780L, 3294398979237355367L, -541916889345613442L } ).toString()));
			enabledList.addMouseListener(this);
			enabledList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane   s1 = new JScrollPane();
			s1.setViewportView(enabledList);
			gbc2.gridy = 1;
			gbc2.weighty = 1;
			// This top inset and weighty 1 stay in gbc2 and so also apply to the button column and
			// the second list, which share row 1.
			gbc2.insets.top = 5;
			layout2.setConstraints(s1, gbc2);
			m.add(s1);

			m2 = new JPanel();

			// Assign gridbag layout to the panel
			layout3 = new GridBagLayout();
			// Separate constraints for the button column, so its settings do not leak into the
			// list panel.
			gbc3 = new GridBagConstraints();
			m2.setLayout(layout3);

			enableButton = new JButton(StringDecoder.localize(new PackedString( new long[] {-7919546788509232339L, -2180755376991798359L } ).toString()));
			enableButton.addActionListener(this);
			enableButton.setToolTipText(StringDecoder.localize(new PackedString( new long[] {-5905817855632412243L, 1715747804421775604L, -6133731156393553464L, 7294047210337203515L, 7053970648053184996L, -508054398476698856L, 5494775898361400740L, 7902241157843284573L, -1608839054483968879L } ).toString()));
			gbc3.gridx = 0;
			gbc3.gridy = 0;
			gbc3.weightx = 1;
			gbc3.weighty = 0;
			gbc3.fill = GridBagConstraints.BOTH;
			gbc3.anchor = GridBagConstraints.NORTHWEST;
			layout3.setConstraints(enableButton, gbc3);
			m2.add(enableButton);

			enableAllButton = new JButton(StringDecoder.localize(new PackedString( new long[] {-2171827479749518599L, -7627668296053087949L } ).toString()));
			enableAllButton.addActionListener(this);
			enableAllButton.setToolTipText(StringDecoder.localize(new PackedString( new long[] {-8476187766889965693L, -940509269952024312L, 8307844021938054979L, 4422428915906070302L, 797685065577667653L, -6720740298787990137L, 5810705297111692825L, 2854258149863878148L, 5217007462647923648L, -2032067399657318781L, 8528164954660724441L } ).toString()));
			gbc3.gridy = 1;
			gbc3.insets.top = 5;
			layout3.setConstraints(enableAllButton, gbc3);
			m2.add(enableAllButton);

			disableButton = new JButton(StringDecoder.localize(new PackedString( new long[] {4474903711662993933L, -3240464883943801505L } ).toString()));
			disableButton.addActionListener(this);
			disableButton.setToolTipText(StringDecoder.localize(new PackedString( new long[] {-8362969630550866275L, 1736885793877062096L, -8114088740504538106L, 796334604151723814L, -2547238591613257543L, 1080269634030905361L, 2084846344684299834L, 5482156337887840232L } ).toString()));
			gbc3.gridy = 2;
			layout3.setConstraints(disableButton, gbc3);
			m2.add(disableButton);

			// This empty filler takes all extra height (weighty 1), which keeps the three buttons
			// packed at the top of the column.
			JPanel   dummy = new JPanel();
			gbc3.gridy = 3;
			gbc3.weighty = 1;
			layout3.setConstraints(dummy, gbc3);
			m2.add(dummy);

		// The button column sits between the two lists. With weightx 0 only the lists grow when
		// the dialog widens.
		gbc2.gridx = 1;
		gbc2.weightx = 0;
		gbc2.insets.left = 5;
		layout2.setConstraints(m2, gbc2);
		m.add(m2);

			disabledList = new JList();
			disabledList.setPrototypeCellValue(new PackedString( new long[] {9140052107030211195L, -8756142267597304383L, 5048029940002653274L, 1995570728785838774L, -4661740270665362736L } ).toString());
			disabledList.setToolTipText(StringDecoder.localize(new PackedString( new long[] {-3928728494640745557L, -7928954458963002867L, -4495263837729576638L, 2377474311668805601L, 9177290702144563429L } ).toString()));
			disabledList.addMouseListener(this);
			disabledList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane   s2 = new JScrollPane();
			s2.setViewportView(disabledList);
			// Only gridx and weightx change here, so this list keeps row 1, weighty 1 and the
			// insets set for the first list.
			gbc2.gridx = 2;
			gbc2.weightx = 1;
			layout2.setConstraints(s2, gbc2);
			m.add(s2);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets.left = 5;
		gbc.insets.top = 5;
		gbc.insets.bottom = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		layout.setConstraints(m, gbc);
		this.getContentPane().add(m);

		// -------------------------------------------------------------------------------------
		// Create OK and Cancel buttons
		// -------------------------------------------------------------------------------------
			m = new JPanel();

			// Assign gridbag layout to the panel
			layout2 = new GridBagLayout();
			gbc2 = new GridBagConstraints();
			m.setLayout(layout2);

			okButton = new JButton(StringDecoder.localize(new PackedString( new long[] {7076516214448507249L, -1952638776096701387L } ).toString()));
			okButton.addActionListener(this);
			// WHEN_IN_FOCUSED_WINDOW makes the key binding fire whichever component in the dialog
			// has focus.
			okButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(new PackedString( new long[] {3700062194316641867L, -3815917610716496849L } ).toString()),
					new PackedString( new long[] {-2337106505028913755L, 9210424080541017957L, 3210233759021085128L } ).toString());
			okButton.getActionMap()
				.put(new PackedString( new long[] {-2337106505028913755L, 9210424080541017957L, 3210233759021085128L } ).toString(), closeAction);
			gbc2.gridx = 0;
			gbc2.gridy = 0;
			gbc2.weightx = 1;
			gbc2.weighty = 0;
			gbc2.anchor = GridBagConstraints.NORTHWEST;
			gbc2.fill = GridBagConstraints.HORIZONTAL;
			layout2.setConstraints(okButton, gbc2);
			m.add(okButton);

			cancelButton = new JButton(StringDecoder.localize(new PackedString( new long[] {-5180005803693742337L, 7168022984839402704L } ).toString()));
			cancelButton.addActionListener(this);
			gbc2.gridy = 1;
			gbc2.insets.top = 5;
			layout2.setConstraints(cancelButton, gbc2);
			m.add(cancelButton);

			// Filler below OK and Cancel, with the same role as the filler in the button column.
			dummy = new JPanel();
			gbc2.gridy = 2;
			gbc2.weighty = 1;
			layout2.setConstraints(dummy, gbc2);
			m.add(dummy);

		// The OK/Cancel column has weightx 0, so only the list panel takes extra width.
		gbc.gridx = 1;
		gbc.weightx = 0;
		gbc.insets.right = 5;
		layout.setConstraints(m, gbc);
		this.getContentPane().add(m);

		// -------------------------------------------------------------------------------------
		// Create custom focus policy
		// -------------------------------------------------------------------------------------
		setFocusTraversalPolicy(new DialogFocusPolicy3(this));

		// -------------------------------------------------------------------------------------
		// Initialize state variables
		// -------------------------------------------------------------------------------------
		items = theItems;
		// These vectors must exist before refreshLists, which clears them and rebuilds them from
		// store.
		enableAllIndices = new Vector(0);
		disabledIndices = new Vector(0);
		confirmed = false;

		// -------------------------------------------------------------------------------------
		// Copy channel routing data
		// Note: this dialog only edits its own copy of 'theStore'; 'theStore' itself is left
		// unchanged.
		// -------------------------------------------------------------------------------------
        store = new ChannelRouting();
		// All edits go to this copy; callers read store only when confirmed is true.
		store.copyFrom(theStore);

		// -------------------------------------------------------------------------------------
		// Initialize list box contents
		// -------------------------------------------------------------------------------------
		refreshLists();

		// -------------------------------------------------------------------------------------
		// Finish
		// -------------------------------------------------------------------------------------
		pack();
	}

	/**
	 * Notification that one of the buttons has been clicked
	 */
	@Override
	public final void actionPerformed( ActionEvent e )
	{
		int      index;

		if ( e.getSource() == enableButton )
		{
			// This is a display position in the disabled list, not a model index.
			index = disabledList.getSelectedIndex();
			if ( index < 0 )
			{
				// User didn't select an item
				Dialogs.showMessage(
					StringDecoder.localize(new PackedString( new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L } ).toString()),
					StringDecoder.localize(new PackedString( new long[] {4818021518588704039L, -5224522943420409815L } ).toString()),
				0);

				// Stop processing of this action
				return;
			}

			// Retrieve model index of this item in the disabled list
			int timeIndex = ((Integer)(disabledIndices.get(index))).intValue();

			// Find where to insert this item into the enabled list
			// Note: we keep the enabled list ordered by ascending model index, in order to present
			// channels to the user in a sensible order.
			int   p = 0;
			// This finds the first enabled entry with a larger model index. For example, with
			// enabled [1,4,7] and timeIndex 5, p ends at 2, so the list stays ascending.
			while ( p < enableAllIndices.size() && timeIndex > ((Integer)(enableAllIndices.get(p))).intValue() )
				p++;

			// Insert it
			disabledIndices.remove(index);
			enableAllIndices.insertElementAt(Integer.valueOf(timeIndex), p);

			// The route entry is inserted at the same position p as in enableAllIndices, which
			// keeps store entries in the same order as the enabled list. The flag is false here
			// and true for the enable-all button, and refreshLists uses it to choose the label
			// suffix.
			store.addRoute(timeIndex, false, p);

			// Refresh the list boxes, to reflect the new contents
			refreshLists();

			// Keep the selection near the moved item in the disabled list
			if ( index >= disabledList.getModel().getSize() )
				index--;
			if ( index >= 0 && index < disabledList.getModel().getSize() )
				disabledList.setSelectedIndex(index);
		} else
		if ( e.getSource() == enableAllButton )
		{
			index = disabledList.getSelectedIndex();
			if ( index < 0 )
			{
				// User didn't select an item
				Dialogs.showMessage(
					StringDecoder.localize(new PackedString( new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L } ).toString()),
					StringDecoder.localize(new PackedString( new long[] {4818021518588704039L, -5224522943420409815L } ).toString()),
				0);

				// Stop processing of this action
				return;
			}

			// Retrieve model index of this item in the disabled list
			int timeIndex = ((Integer)(disabledIndices.get(index))).intValue();

			// Find where to insert this item into the enabled list
			// Note: we keep the enabled list ordered by ascending model index, in order to present
			// channels to the user in a sensible order.
			int   p = 0;
			while ( p < enableAllIndices.size() && timeIndex > ((Integer)(enableAllIndices.get(p))).intValue() )
				p++;

			// Insert it
			disabledIndices.remove(index);
			enableAllIndices.insertElementAt(Integer.valueOf(timeIndex), p);

			// This is the same move as the enable button, but the flag is stored as true.
			store.addRoute(timeIndex, true, p);

			// Refresh the list boxes, to reflect the new contents
			refreshLists();

			// Keep the selection near the moved item in the disabled list
			if ( index >= disabledList.getModel().getSize() )
				index--;
			if ( index >= 0 && index < disabledList.getModel().getSize() )
				disabledList.setSelectedIndex(index);
		} else
		if ( e.getSource() == disableButton )
		{
			index = enabledList.getSelectedIndex();
			if ( index < 0 )
			{
				// User didn't select an item
				Dialogs.showMessage(
					StringDecoder.localize(new PackedString( new long[] {3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L } ).toString()),
					StringDecoder.localize(new PackedString( new long[] {4818021518588704039L, -5224522943420409815L } ).toString()),
				0);

				// Stop processing of this action
				return;
			}

			// Retrieve model index of this item in the enabled list
			int timeIndex = ((Integer)(enableAllIndices.get(index))).intValue();

			// Find where to insert this item into the disabled list
			// Note: we keep these lists ordered by ascending model index, in order to present
			// channels to the user in a sensible order.
			int   p = 0;
			// This keeps the disabled list ascending by model index, in the same way as the
			// insertion search above.
			while ( p < disabledIndices.size() && timeIndex > ((Integer)(disabledIndices.get(p))).intValue() )
				p++;

			// Insert it
			enableAllIndices.remove(index);
			disabledIndices.insertElementAt(Integer.valueOf(timeIndex), p);

			// Remove this entry from the edited routing
			store.removeRoute(index);

			// Refresh the list boxes, to reflect the new contents
			refreshLists();
		} else
		if ( e.getSource() == okButton )
		{
			// The caller reads confirmed after dispose to decide whether to take the edited store.
			confirmed = true;
			dispose();
		} else
		if ( e.getSource() == cancelButton )
		{
			confirmed = false;
			dispose();
		}
	}

	/**
	 * Rebuilds both lists and both index maps from items and store. Any item with no route entry
	 * is shown as disabled. The cost is items × route entries.
	 */
	private void refreshLists()
	{
		Vector  enableAllList = new Vector(0);
		Vector  disabledList = new Vector(0);
		int     selectedEnabledIndex;

		// Remember the current selection in the enabled list
		selectedEnabledIndex = enabledList.getSelectedIndex();

		// Reset our mapping from enable list indices to model indices
		enableAllIndices.removeAllElements();
		disabledIndices.removeAllElements();

		// Build all list
		for ( int p = 0;  p < items.size();  p++ )
		{
			boolean   found;
			int       routeIndex;

			found = false;
			routeIndex = -1;

			// Only the first route entry that refers to item p is used.
			for ( int i = 0;  i < store.routes.size() && !found;  i++ )
			{
				if ( p == store.getTarget(i) )
				{
					found = true;
					routeIndex = i;
				}
			}

			if ( routeIndex >= 0 )
			{
				// The route flag only chooses which suffix is appended to the item's name.
				if ( store.isDirect(routeIndex) )
				{
					String   s = (String)items.get(p);
					s += " (" + StringDecoder.localize(new PackedString( new long[] {-2251845561368095481L, 8321443001495838161L } ).toString()) + ")";
					enableAllList.add(s);
				} else
				{
					String   s = (String)items.get(p);
					s += " (" + StringDecoder.localize(new PackedString( new long[] {853983200487951512L, -1233835336857424382L } ).toString()) + ")";
					enableAllList.add(s);
				}

				enableAllIndices.add(Integer.valueOf(p));
			} else
			{
				disabledList.add((String)items.get(p));
				disabledIndices.add(Integer.valueOf(p));
			}
		}

		// Display item lists
		enabledList.setListData(enableAllList);
		// this. is needed because the local disabledList hides the field.
		this.disabledList.setListData(disabledList);

		// Restore selected item in the enabled list
		if ( selectedEnabledIndex >= 0 && selectedEnabledIndex < enableAllList.size() )
			enabledList.setSelectedIndex(selectedEnabledIndex);
		else
		if ( enableAllList.size() >= 0 )
			enabledList.setSelectedIndex(0);

		// Always reselect the first item in the disabled list
		if ( disabledList.size() >= 0 )
			this.disabledList.setSelectedIndex(0);
	}

	/**
	 * Notification that an item in one of the lists has been clicked;
	 * double-clicks enable or disable the item
	 */
	@Override
	public final void mouseClicked( MouseEvent ev )
	{
		int   p, index;

		if ( ev.getSource() == enabledList )
		{
			// Only respond to double-clicks
			if ( ev.getClickCount() <= 1 )
				return;

			// Determine index of the selected item in the list
			index = enabledList.locationToIndex(ev.getPoint());
			// locationToIndex returns -1 when the list is empty, so the click is ignored.
			if ( index < 0 )
				return;

			// Retrieve model index of this item in the enabled list
			int timeIndex = ((Integer)(enableAllIndices.get(index))).intValue();

			// Find where to insert this item into the disabled list
			// Note: we keep these lists ordered by ascending model index, in order to present
			// channels to the user in a sensible order.
			p = 0;
			while ( p < disabledIndices.size() && timeIndex > ((Integer)(disabledIndices.get(p))).intValue() )
				p++;

			// Insert it
			enableAllIndices.remove(index);
			disabledIndices.insertElementAt(Integer.valueOf(timeIndex), p);

			// Remove this entry from the edited routing
			store.removeRoute(index);

			// Refresh the list boxes
			refreshLists();

			return;
		} else
		if ( ev.getSource() == disabledList )
		{
			// Only respond to double-clicks
			if ( ev.getClickCount() <= 1 )
				return;

			// Determine index of the selected item in the list
			index = disabledList.locationToIndex(ev.getPoint());
			if ( index < 0 )
				return;

			// Retrieve model index of this item in the disabled list
			int timeIndex = ((Integer)(disabledIndices.get(index))).intValue();

			// Find where to insert this item into the enabled list
			// Note: we keep the enabled list ordered by ascending model index, in order to present
			// channels to the user in a sensible order.
			p = 0;
			while ( p < enableAllIndices.size() && timeIndex > ((Integer)(enableAllIndices.get(p))).intValue() )
				p++;

			// Insert it
			disabledIndices.remove(index);
			enableAllIndices.insertElementAt(Integer.valueOf(timeIndex), p);

			// A double-click enables with flag false, the same as the enable button and not
			// enable-all.
			store.addRoute(timeIndex, false, p);

			// Refresh the list boxes, to reflect the new contents
			refreshLists();

			return;
		}
	}

	/**
	 * Necessary event-response methods, that we don't bother with
	 */
        @Override
        public final void mousePressed( MouseEvent e ) {}
        @Override
        public final void mouseReleased( MouseEvent e ) {}
        @Override
        public final void mouseEntered( MouseEvent e ) {}
        @Override
        public final void mouseExited( MouseEvent e ) {}

	JList enabledList;
	JList disabledList;
	JButton enableButton;
	JButton enableAllButton;
	JButton disableButton;
	JButton okButton;
	JButton cancelButton;

	// Names of the items shown in the lists
	private Vector  items;

	// Mapping from displayed item indices to model indices into the
	// 'items' list
	private Vector  enableAllIndices, disabledIndices;

	/**
	 * This is false until OK is pressed. Cancel, the close key and the window-close button all
	 * leave it false.
	 */
	public boolean  confirmed;

	// Copy of the channel routing being edited by this dialog
    public ChannelRouting  store;
}
