/*
 * Builds the application's Swing menu bar and wires every item to one of the two action listeners
 * passed to the constructor. It has seven top-level menus: file, edit, view, tools, help, and two
 * language menus. Every label comes from StringDecoder applied to PackedString data. The item
 * fields are public, so other code can enable, disable or query them directly. rebuildRecentMenu
 * refills the recent submenu from AppSettings and keeps the new items in recentItems, which
 * getRecentItem indexes and setBusy and setIdle walk. setBusy and setIdle are used as a pair and
 * share undoWasEnabled, so undo only comes back enabled when setBusy ran first and saw it enabled.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * A JMenuBar subclass whose constructor builds every menu and item. After construction, only
 * rebuildRecentMenu changes which items exist; setBusy and setIdle change only their enabled
 * states.
 */
public final class MainMenuBar extends JMenuBar {
/*** Data Members ************************************************************/

	// The main menu bar holds seven top-level menus. Each one of these organizes
	// its own set of items and sub menus.
	
	private JMenu fileMenu;
	/**
	 * File menu items. They are assigned in the constructor from fileMenu.add, and each gets its
	 * listener there, so outside code only needs to toggle or read them.
	 */
	public JMenuItem newItem;
	public JMenuItem openItem;
	public JMenuItem closeItem;
	public JMenuItem saveItem;
	public JMenuItem saveAsItem;
	/**
	 * Submenu nested in fileMenu. rebuildRecentMenu clears and refills it, so its entries are only
	 * ever the placeholder below or the items stored in recentItems.
	 */
	private JMenu recentMenu;
	/**
	 * Disabled placeholder that is the recent submenu's only entry until the first
	 * rebuildRecentMenu with a positive count removes it. No shown code adds it back.
	 */
	private JMenuItem emptyRecentItem;
	/**
	 * Raw Vector of the JMenuItems that rebuildRecentMenu adds to recentMenu, in the same order.
	 * Index i here is the entry labelled with the number i + 1.
	 */
	private Vector recentItems;
	public JMenuItem exitItem;
	
	/**
	 * Going by the constructor, this menu holds the session, wave and MIDI view items, a separator
	 * and the add-marker item.
	 */
	private JMenu editMenu;
	public JMenuItem sessionViewItem;
	public JMenuItem waveViewItem;
	public JMenuItem midiViewItem;
	public JMenuItem addMarkerItem;
	
	/**
	 * Going by the constructor, this menu holds undo, the file list, stop, play and record, the
	 * output and play mode submenus, mixdown, save tracks, input device, the marker submenu, tempo
	 * and description.
	 */
	private JMenu viewMenu;
	public JMenuItem undoItem;
	public JMenuItem fileListItem;
	public JMenuItem stopItem;
	public JMenuItem playItem;
	public JMenuItem recordItem;
	
	private JMenu outputMenu;
	/**
	 * Check boxes in the output submenu. The constructor selects stereo and clears mono, and both
	 * report to the first listener.
	 */
	public PersistentCheckBoxMenuItem stereoItem;
	public PersistentCheckBoxMenuItem monoItem;
	/**
	 * Submenu of viewMenu holding three check box items. The constructor never selects any of
	 * them, so all three start cleared.
	 */
	private JMenu playModeMenu;
	public PersistentCheckBoxMenuItem firstModeItem;
	public PersistentCheckBoxMenuItem secondModeItem;
	public PersistentCheckBoxMenuItem thirdModeItem;
	
	/**
	 * Although declared after the output items, mixdown, save tracks and input device are added
	 * straight to viewMenu rather than to a submenu.
	 */
	public JMenuItem mixdownItem;
	public JMenuItem saveTracksItem;
	public JMenuItem inputDeviceItem;
	/**
	 * Submenu of viewMenu holding the edit, remove and clear marker items that follow.
	 */
	private JMenu markerMenu;
	public JMenuItem editMarkerItem;
	public JMenuItem removeMarkerItem;
	public JMenuItem clearMarkersItem;
	public JMenuItem tempoItem;
	public JMenuItem descriptionItem;
	
	/**
	 * Holds pan, level, the mute and solo check boxes, move up and down, clear track and show
	 * file, split by separators.
	 */
	private JMenu toolsMenu;
	public JMenuItem panItem;
	public JMenuItem levelItem;
	public PersistentCheckBoxMenuItem muteItem;
	public PersistentCheckBoxMenuItem soloItem;
	public JMenuItem moveUpItem;
	public JMenuItem moveDownItem;
	public JMenuItem clearTrackItem;
	public JMenuItem showFileItem;

	/**
	 * Holds the track file, audio format, waveform and track info items, then a separator and the
	 * clip properties item.
	 */
	private JMenu helpMenu;
	public JMenuItem trackFileItem;
	public JMenuItem audioFormatItem;
	public JMenuItem waveformItem;
	public JMenuItem trackInfoItem;
	public JMenuItem clipPropertiesItem;

	/**
	 * Two separate top-level menus. The header holds only aboutItem, and languageMenu holds the
	 * ten language items, all of which report to the second listener.
	 */
	private JMenu languageMenuHeader, languageMenu;
	public JMenuItem aboutItem;
	public JMenuItem englishItem, frenchItem, germanItem,
		spanishItem, italianItem, japaneseItem, chineseItem,
		russianItem, portugueseItem, koreanItem;
	
	/**
	 * Set by setBusy according to its argument, and set back to false by setIdle and by the
	 * constructor.
	 */
	private boolean inRunState;

	/**
	 * Paired with inRunState. setBusy sets exactly one of the two to true, while setIdle and the
	 * constructor set both to false.
	 */
	private boolean paused;
	
	/**
	 * Holds undoItem's enabled state from the last setBusy call.
	 */
	private boolean undoWasEnabled;

/*** Methods *****************************************************************/

public MainMenuBar (AppContext c, ActionListener l)
{
	/* File menu items */
	fileMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 7056116853781326521L, -7920620703675033882L }).toString()));
	// JMenu.add(String) creates a JMenuItem with that text, appends it and returns it, which is
	// how each public field gets its reference.
	newItem = fileMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 2386556173693750748L, -5535678749046805654L }).toString()));
	// The accelerator uses the platform's menu shortcut modifier from the default Toolkit, so the
	// same key maps to the usual shortcut key on each system. The same pattern is used for open,
	// save and undo.
	newItem.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_N, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMaskEx ()));
	openItem = fileMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 3862426765264559837L, -7680195777435347151L }).toString()));
	openItem.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_O, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMaskEx ()));
	// Close, like save as, gets no accelerator. In the whole bar, only new, open, save and undo
	// have one.
	closeItem = fileMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -229031369907424309L, 4300451939009058020L }).toString()));
	saveItem = fileMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -5132587060167758562L, 2945764322101821571L }).toString()));
	saveItem.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_S, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMaskEx ()));
	saveAsItem = fileMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 4901513227165183538L, 3509689450118340419L, -4313720048158279723L }).toString()));
	// The recent submenu sits inside the file menu between save as and exit, because it is added
	// here, before exit.
	recentMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { -1813705269089733606L, 7781638199927426725L, -3053567583343106934L }).toString()));
	fileMenu.add (recentMenu);
	// The placeholder is disabled so it shows as text but cannot fire. It has no listener.
	emptyRecentItem = recentMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 7959829083890545284L, -223084652517539949L }).toString()));
	emptyRecentItem.setEnabled (false);
	// Starts with capacity zero and grows as rebuildRecentMenu adds items.
	recentItems = new Vector (0);
	exitItem = fileMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -4296968607699668129L, -2403518243359555076L }).toString()));
	// The order of these add calls on the bar fixes the left-to-right order of the top-level
	// menus.
	add (fileMenu);

	/* Edit menu items */
	editMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { -2597084554144304604L, -7347982226928055029L }).toString()));
	// The three view-switching items go to the second listener, l, not to c, as the wiring near
	// the end of the constructor shows.
	sessionViewItem = editMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 6711139904727818581L, 7826096553965253534L, -3706514972238686785L, 1359831698955240454L }).toString()));
	waveViewItem = editMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 2665450471886699773L, 1049888585756015588L, -6258799651320853149L, -80891809748978799L }).toString()));
	midiViewItem = editMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -3857212390598388272L, 2252484983605546452L, 5643375016734627970L, -5730530084396620105L }).toString()));
	// Each separator is a new JSeparator because a Swing component can have only one parent, and
	// adding one instance to a second menu would remove it from the first. Every separator in the
	// bar gets the Theme.white background.
	JSeparator separator1 = new JSeparator ();
	separator1.setBackground (Theme.white);
	editMenu.add (separator1);
	addMarkerItem = editMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 61474858919067770L, 1408186778444354287L, 5858133654184335289L }).toString()));
	add (editMenu);
	
	/* View menu items */
	viewMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 759247015190359671L, -2628245586928708919L }).toString()));
	undoItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -1152153589598581690L, 7984384906004336077L }).toString()));
	undoItem.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_Z, Toolkit.getDefaultToolkit ().getMenuShortcutKeyMaskEx ()));
	// Undo starts disabled. Its state is saved and restored across setBusy and setIdle through
	// undoWasEnabled.
	undoItem.setEnabled (false);
	JSeparator separator2 = new JSeparator ();
	separator2.setBackground (Theme.white);
	viewMenu.add (separator2);
	fileListItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString()));
	JSeparator separator3 = new JSeparator ();
	separator3.setBackground (Theme.white);
	viewMenu.add (separator3);
	stopItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -1873286192298823449L, 2061216353436443654L }).toString()));
	// Stop starts disabled. setBusy enables it, and setIdle disables it again, so it is the one
	// item whose state is the reverse of the others.
	stopItem.setEnabled (false);
	playItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 8155732440762987932L, -2534893992116731740L }).toString()));
	recordItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -1666707094285248926L, 3094754850891237128L, 5338581308020728823L }).toString()));
	JSeparator separatorX = new JSeparator ();
	separatorX.setBackground (Theme.white);
	viewMenu.add (separatorX);
	// A nested submenu. Adding the JMenu to viewMenu makes it open as a cascade from the view
	// menu.
	outputMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 6290111901596169431L, -2595763720909843438L, 2668540727277381318L }).toString()));
	viewMenu.add (outputMenu);
	// Check box items are constructed first and then added, unlike the plain items built by
	// add(String). That is why the fields hold the object created here.
	stereoItem = new PersistentCheckBoxMenuItem (StringDecoder.decodeString (new PackedString (new long[] { 6290111901596169431L, -2595763720909843438L, 2668540727277381318L }).toString()));
	// Starts with the stereo item selected and the mono item cleared. Nothing shown here
	// keeps the two exclusive when the user clicks one.
	stereoItem.setSelected (true);
	outputMenu.add (stereoItem);
	monoItem = new PersistentCheckBoxMenuItem (StringDecoder.decodeString (new PackedString (new long[] { -2346031140855017785L, -6483301611473801975L }).toString()));
	monoItem.setSelected (false);
	outputMenu.add (monoItem);
	// The play mode submenu comes after the output submenu in viewMenu, and its three check boxes
	// are added in the order first, second, third.
	playModeMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 6672438238018713227L, -707365420211694897L, -384468302866056093L, 3765907538930646030L }).toString()));
	viewMenu.add (playModeMenu);
	firstModeItem = new PersistentCheckBoxMenuItem (StringDecoder.decodeString (new PackedString (new long[] { -6476660874819841850L, -4274554000720604755L, 7984764974747668345L, 6605405382860996873L }).toString()));
	playModeMenu.add (firstModeItem);
	secondModeItem = new PersistentCheckBoxMenuItem (StringDecoder.decodeString (new PackedString (new long[] { -4096372382246326695L, -335734416773049120L, 3518872382450705990L, 773778820225488350L }).toString()));
	playModeMenu.add (secondModeItem);
	thirdModeItem = new PersistentCheckBoxMenuItem (StringDecoder.decodeString (new PackedString (new long[] { -4168046005598272905L, 2249801914507508447L, -440559554793493065L, -3786158496332484988L }).toString()));
	playModeMenu.add (thirdModeItem);
	mixdownItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 3056241002429377178L, 3758919354528368123L }).toString()));
	saveTracksItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -1494637330148022007L, -1028451388371255592L }).toString()));
	JSeparator separator4 = new JSeparator ();
	separator4.setBackground (Theme.white);
	viewMenu.add (separator4);
	inputDeviceItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -8318575989148077351L, 1639149742002331497L, -4201243686702990731L }).toString()));
	// The marker submenu goes into viewMenu after the input device item, and its items are added
	// through markerMenu.add(String).
	markerMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 315382848569541383L, 2666439202457623734L, 922005911568382589L }).toString()));
	viewMenu.add (markerMenu);
	editMarkerItem = markerMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -3273873738616000658L, -1819948153178827301L, -9113508041197070312L }).toString()));
	removeMarkerItem = markerMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 6725606215209523550L, -5269164777858229306L }).toString()));
	clearMarkersItem = markerMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -5453921706715812937L, 2500274201506438002L, -599445105082332198L }).toString()));
	// Tempo and description are plain viewMenu items added after the marker submenu, so they
	// appear below it.
	tempoItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 2924245131210940688L, 9016444762985134527L, -5252968013670391837L, -1346356207544185050L, 2191463777483204691L }).toString()));
	descriptionItem = viewMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 8108545698259437185L, 8073570672737728405L, 8788085899906613109L, 6858465471999900501L }).toString()));
	add (viewMenu);
	
	/* Tools menu items */
	toolsMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 5121620490661692052L, -2468816091231384200L }).toString()));
	panItem = toolsMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -8005032735322147057L, 94940890174790112L, -8911865909842033423L }).toString()));
	levelItem = toolsMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -8139272665588539402L, -2456047613134990473L }).toString()));
	// Mute and solo are never selected here, so both start cleared. setBusy and setIdle also leave
	// them as they are.
	muteItem = new PersistentCheckBoxMenuItem (StringDecoder.decodeString (new PackedString (new long[] { -8734686498898347420L, -2489089035549864352L }).toString()));
	toolsMenu.add (muteItem);
	soloItem = new PersistentCheckBoxMenuItem (StringDecoder.decodeString (new PackedString (new long[] { 6157611856714092415L, -3023997153631385669L }).toString()));
	toolsMenu.add (soloItem);
	JSeparator separator5 = new JSeparator ();
	separator5.setBackground (Theme.white);
	toolsMenu.add (separator5);
	moveUpItem = toolsMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 2925425033104599598L, -6558639235442320223L, -2455853182031032365L }).toString()));
	moveDownItem = toolsMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -7682223325397210826L, 5127592668723246659L, 2840765866905776886L, -664360636920039643L }).toString()));
	// Both separators take the same Theme.white background as the rest. The variable name has no
	// effect.
	JSeparator separatorASDF = new JSeparator ();
	separatorASDF.setBackground (Theme.white);
	toolsMenu.add (separatorASDF);
	clearTrackItem = toolsMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -1802147257601222396L, 7281250426054335117L, 6670211819909554061L, 3838224596467604173L }).toString()));
	JSeparator separator6 = new JSeparator ();
	separator6.setBackground (Theme.white);
	toolsMenu.add (separator6);
	showFileItem = toolsMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 9046659694756872278L, 2222521795904091647L }).toString()));
	add (toolsMenu);

	/* Help menu items */
	helpMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 9052977095613702033L, -5223565727712780918L }).toString()));
	trackFileItem = helpMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -5970049884652824398L, 2081509399562442114L, -5427109389933172958L }).toString()));
	audioFormatItem = helpMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 3177303476490851651L, -4345433263087406222L, 2689960447134006870L, 8249678048292515283L }).toString()));
	waveformItem = helpMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString()));
	trackInfoItem = helpMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -8482667416014071473L, -4444782672862518041L, -2462187334486036832L }).toString()));
	JSeparator separator7 = new JSeparator ();
	separator7.setBackground (Theme.white);
	helpMenu.add (separator7);
	clipPropertiesItem = helpMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 5808980178272740386L, 8873799684957521668L, -8219481691078482349L }).toString()));
	add (helpMenu);

	/* Create the language menu and its items */
	languageMenuHeader = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { -7403389032374441529L, -4527208025072979160L }).toString()));
	// The about item is this menu's only entry and reports to the second listener, l.
	aboutItem = languageMenuHeader.add (StringDecoder.decodeString (new PackedString (new long[] { -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString()));
	add (languageMenuHeader);
	// Built and added last, so it is the rightmost top-level menu.
	languageMenu = new JMenu (StringDecoder.decodeString (new PackedString (new long[] { 5462387398547640423L, -3669483165001377589L, -711158467808368244L }).toString()));
	englishItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L }).toString()));
	frenchItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 3226923511986455656L, -996867706743196588L, -6597049920214625002L }).toString()));
	germanItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 991914587043380724L, 3901037713796970655L, 586447449983270757L }).toString()));
	spanishItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -2046220779587098006L, 5060505710426897816L, 5100228772751721917L, 4668819515815285942L }).toString()));
	italianItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 1857224502116328056L, -5170437676709415524L, 7385932440113115407L }).toString()));
	japaneseItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 7193761909009255944L, 1563658335151962166L, -7199817256929657784L, 2746383823812194226L }).toString()));
	chineseItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 6010988363899740507L, 7655624827795305310L }).toString()));
	russianItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -2728261930655666289L, -6141522241455049906L, -2055447230697932268L }).toString()));
	portugueseItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { -733850580960812810L, -1393193786437470042L, 3252034588369214765L }).toString()));
	koreanItem = languageMenu.add (StringDecoder.decodeString (new PackedString (new long[] { 938948108057200681L, -2238975593396673485L }).toString()));
	add (languageMenu);

	/* Mnemonics are skipped when the lower-cased system property starts
	 * with the given prefix. */
	String osr = System.getProperty (new PackedString (new long[] { -7789904898453391661L, -6169851388109219915L }).toString(), "").toLowerCase ();
	// The property is read once, with a default value so the call cannot return null. It is
	// lower-cased before the prefix check, so case in the property value makes no difference. When
	// the test fails, no mnemonic in the bar is set, but labels, accelerators and listeners are
	// unaffected.
	if (!osr.startsWith (new PackedString (new long[] { 2597238699653974531L, -7137761371652493216L }).toString())) {
		/* Mnemonics - alt + <letter> to activate the drop-down menu. */
		/* File menu mnemonics */
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4371725846505688497L, -1272483322469049116L}).toString())))
			fileMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4371725846505688497L, -1272483322469049116L }).toString()));
		
		// Every mnemonic below follows the same pattern. The char returned by
		// StringDecoder.decodeChar is tested with Character.isLetter and passed to setMnemonic
		// only if it is a letter, so a digit, symbol or space leaves that item without one. The
		// same packed data is decoded twice, once for the test and once for the call.
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-8637792609559444267L, 1800819817426246132L}).toString()))) {
			newItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -8637792609559444267L, 1800819817426246132L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-4904472852813462589L, 4399340410624339942L}).toString()))) {
			openItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -4904472852813462589L, 4399340410624339942L }).toString()));
		}

		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{8182016481986972076L, 8193197119720897595L}).toString()))) {
			closeItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 8182016481986972076L, 8193197119720897595L }).toString()));
		}

		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-4207057267511408005L, -4742958911813200288L}).toString()))) {
			saveItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -4207057267511408005L, -4742958911813200288L }).toString()));
		}

		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5801336604187647665L, -9062659459600078177L, 6758757667185525574L}).toString()))) {
			saveAsItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -5801336604187647665L, -9062659459600078177L, 6758757667185525574L }).toString()));
		}

		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4262917483046393497L, -6815155781096938007L, -5367292117487915333L}).toString())))  {
			// The mnemonic here belongs to the recent submenu itself, not to its entries.
			// rebuildRecentMenu gives each entry a digit mnemonic of its own.
			recentMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4262917483046393497L, -6815155781096938007L, -5367292117487915333L }).toString()));
		}

		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-3159171286006847940L, -678336905434365900L}).toString())))  {
			exitItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -3159171286006847940L, -678336905434365900L }).toString()));
		}
		
		/* Edit menu mnemonics */
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{5438550546075065575L, 997347216846390537L}).toString())))  {
			// Edit menu mnemonics follow the same letter test. The top-level menu's mnemonic lets
			// Alt plus that letter open the menu.
			editMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 5438550546075065575L, 997347216846390537L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6477796417043078426L, -5115879768515874269L, -7004174502092806638L, 8020680073783018730L}).toString())))  {
			sessionViewItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -6477796417043078426L, -5115879768515874269L, -7004174502092806638L, 8020680073783018730L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{6276073528579087472L, -4979041081287105898L, -4601926152762741732L, 6158771512277927598L}).toString())))  {
			waveViewItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 6276073528579087472L, -4979041081287105898L, -4601926152762741732L, 6158771512277927598L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2005060259604786162L, -5720481688171865872L, 7168103970261636875L, 1593910159113708870L}).toString())))  {
			midiViewItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 2005060259604786162L, -5720481688171865872L, 7168103970261636875L, 1593910159113708870L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{868179502609828727L, 5734820177071544179L, -6402891668818612869L}).toString())))  {
			addMarkerItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 868179502609828727L, 5734820177071544179L, -6402891668818612869L }).toString()));
		}
		
		/* View menu mnemonics */
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7613469135306546236L, -5782433025743825897L}).toString())))  {
			// View menu mnemonics, including those of the output, play mode and marker submenus
			// and their items.
			viewMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -7613469135306546236L, -5782433025743825897L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{106257031272746885L, 8252644427075573885L}).toString())))  {
			undoItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 106257031272746885L, 8252644427075573885L }).toString()));
		}
		
		// This mnemonic is decoded from the same packed data as this item's label.
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1759380676934686908L, -8925416733584129058L, -8794502429491592614L}).toString())))  {
			fileListItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4540363441255887364L, 8310136842211991482L}).toString())))  {
			stopItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4540363441255887364L, 8310136842211991482L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{8045158553414288978L, 6727164994909550695L}).toString())))  {
			playItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 8045158553414288978L, 6727164994909550695L }).toString()));
		}
		
		// The check boxes take mnemonics through the same AbstractButton.setMnemonic call as plain
		// items.
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6637579440272022617L, -7348065029305001099L, 2074907981337305817L}).toString())))  {	
			recordItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -6637579440272022617L, -7348065029305001099L, 2074907981337305817L }).toString()));
		}
		
		// The mnemonic for the stereo check box uses the same packed data as its label.
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{6290111901596169431L, -2595763720909843438L, 2668540727277381318L}).toString())))  {
			stereoItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 6290111901596169431L, -2595763720909843438L, 2668540727277381318L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2346031140855017785L, -6483301611473801975L}).toString())))  {
			monoItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -2346031140855017785L, -6483301611473801975L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{153683092917624098L, 6687814033228686678L, 7853455095305033775L, -3224451923063863629L}).toString())))  {
			firstModeItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 153683092917624098L, 6687814033228686678L, 7853455095305033775L, -3224451923063863629L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{872766605594622985L, -4530152027164943546L, -3127479052638319102L, 4670599063337425117L}).toString())))  {
			secondModeItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 872766605594622985L, -4530152027164943546L, -3127479052638319102L, 4670599063337425117L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5119068797682776357L, -8188829860905347777L, 1700449199552557978L, 375894325834879170L}).toString())))  {
			thirdModeItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -5119068797682776357L, -8188829860905347777L, 1700449199552557978L, 375894325834879170L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3620900258891188931L, 4717417556145575078L}).toString())))  {
			mixdownItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 3620900258891188931L, 4717417556145575078L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1494637330148022007L, -1028451388371255592L}).toString())))  {
			saveTracksItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -1494637330148022007L, -1028451388371255592L }).toString()));
		}
		
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-3896446657079738219L, -2283434306439784950L, -1405529964953788909L}).toString())))  {
			inputDeviceItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -3896446657079738219L, -2283434306439784950L, -1405529964953788909L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4026678169358057073L, 2174132410358826966L, 911393742425931755L}).toString())))  {
			// Setting a mnemonic on a nested JMenu lets that key open the submenu once its parent
			// menu is showing.
			markerMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4026678169358057073L, 2174132410358826966L, 911393742425931755L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1849058886223909053L, 4757714278959440573L, -1191109742352416092L}).toString())))  {
			editMarkerItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -1849058886223909053L, 4757714278959440573L, -1191109742352416092L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{1752627418885233345L, 1566521691064934603L}).toString())))  {
			removeMarkerItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 1752627418885233345L, 1566521691064934603L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-365958095861321719L, 6685627342287096582L, -1267594541562749209L}).toString())))  {
			clearMarkersItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -365958095861321719L, 6685627342287096582L, -1267594541562749209L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{7678721024171862399L, 88657701681251076L, 2793073840133638839L, 6304902376555115207L, 4288538674783559736L}).toString())))  {
			tempoItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 7678721024171862399L, 88657701681251076L, 2793073840133638839L, 6304902376555115207L, 4288538674783559736L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{8108545698259437185L, 8073570672737728405L, 8788085899906613109L, 6858465471999900501L}).toString())))  {
			descriptionItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 8108545698259437185L, 8073570672737728405L, 8788085899906613109L, 6858465471999900501L }).toString()));
		}
		
		/* Tools menu mnemonics */
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2126193741769342386L, 6878732557859546552L}).toString())))  {
			// Tools menu mnemonics, including the mute and solo check boxes.
			toolsMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 2126193741769342386L, 6878732557859546552L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{8075232422168814762L, -1451221164231479751L, -5981481826907168001L }).toString()))) {
			panItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 8075232422168814762L, -1451221164231479751L, -5981481826907168001L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7095982738690892400L, 408699574769510751L}).toString())))  {
			levelItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -7095982738690892400L, 408699574769510751L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2947243144848200363L, -5901138949236273627L}).toString())))  {
			muteItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 2947243144848200363L, -5901138949236273627L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4174781136561163993L, -6661518329701600554L}).toString())))  {
			soloItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4174781136561163993L, -6661518329701600554L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5833502347303018965L, -9177569285373352024L, 1053685163669388554L}).toString())))  {
			moveUpItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -5833502347303018965L, -9177569285373352024L, 1053685163669388554L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{420860009571045682L, -7449038099102572847L, 894508091242649915L, -1755294002805157699L}).toString())))  {
			moveDownItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 420860009571045682L, -7449038099102572847L, 894508091242649915L, -1755294002805157699L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7255158432433482993L, -851623448675700940L, 3650500347304671727L, -5719016427240366006L}).toString())))  {
			clearTrackItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -7255158432433482993L, -851623448675700940L, 3650500347304671727L, -5719016427240366006L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2231012685827404197L, -6203360522126139348L}).toString())))  {
			showFileItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -2231012685827404197L, -6203360522126139348L }).toString()));
		}
		
		/* Help menu mnemonics */
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 5768044645109563110L, -5333428674390424589L }).toString())))  {
			// Help menu mnemonics.
			helpMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 5768044645109563110L, -5333428674390424589L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5330173636456354581L, -5738697908604958023L, 2091392241129145814L}).toString())))  {
			trackFileItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -5330173636456354581L, -5738697908604958023L, 2091392241129145814L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1992467306153822084L, -3239378469277553139L, 8803283042576786223L, 6703895969935803173L}).toString())))  {
			audioFormatItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -1992467306153822084L, -3239378469277553139L, 8803283042576786223L, 6703895969935803173L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L}).toString())))  {
			waveformItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6660591345313818773L, -2260173640930388274L, -6420129523414918174L}).toString())))  {
			trackInfoItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -6660591345313818773L, -2260173640930388274L, -6420129523414918174L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2120412566024183954L, -5562464735145887470L, 645791429880119966L}).toString())))  {
			clipPropertiesItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -2120412566024183954L, -5562464735145887470L, 645791429880119966L }).toString()));
		}
		
		/* Language menu mnemonics */
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7403389032374441529L, -4527208025072979160L}).toString()))) {
			// The header menu's mnemonic uses the same packed data as its label, as does the about
			// item's below.
			languageMenuHeader.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -7403389032374441529L, -4527208025072979160L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6479801529408293628L, 2715611939382615733L, -2815715277987519108L}).toString())))  {
			aboutItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString()));
		}
		
		// The language menu's mnemonic comes from packed data that differs from the data its label
		// was built from.
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-8294248485911138242L, -124924281973082666L, -7490552906768119374L}).toString())))  {
			languageMenu.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -8294248485911138242L, -124924281973082666L, -7490552906768119374L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L}).toString())))  {
			// Language item mnemonics. Each is applied only when it decodes to a letter, so items
			// whose char fails the test simply have none.
			englishItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4197374809201955635L, 523785114307408913L, -6084309880951186483L}).toString())))  {
			frenchItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4197374809201955635L, 523785114307408913L, -6084309880951186483L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4602379220525163494L, -9132741633523472582L, 5087103613624083888L}).toString())))  {
			germanItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4602379220525163494L, -9132741633523472582L, 5087103613624083888L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4683284467063044307L, -8398397874109645004L, -8949191161590947631L, 8567513642647083125L}).toString())))  {
			spanishItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 4683284467063044307L, -8398397874109645004L, -8949191161590947631L, 8567513642647083125L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{7639878370202072605L, -7269938150782151207L, 4455891713938492707L}).toString())))  {
			italianItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 7639878370202072605L, -7269938150782151207L, 4455891713938492707L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L}).toString())))  {
			japaneseItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{8117390162134446534L, -4967505236313972096L}).toString())))  {
			chineseItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 8117390162134446534L, -4967505236313972096L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-8604655760833843623L, -4926457705891136444L, -7536626430250071465L}).toString())))  {
			russianItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -8604655760833843623L, -4926457705891136444L, -7536626430250071465L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-733850580960812810L, -1393193786437470042L, 3252034588369214765L}).toString())))  {
			portugueseItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { -733850580960812810L, -1393193786437470042L, 3252034588369214765L }).toString()));
		}
		
		if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{8791093668662989884L, -8565506229739342719L}).toString())))  {
			koreanItem.setMnemonic (StringDecoder.decodeChar (new PackedString (new long[] { 8791093668662989884L, -8565506229739342719L }).toString()));
		}
	}
	
	// Items are split between the two listeners. File open/save/close, add marker, the view, tools and
	// help items go to c. Exit, the three view items, the about item and all language items
	// go to l. Recent items made later also go to the AppContext passed to rebuildRecentMenu.
	newItem.addActionListener (c);
	openItem.addActionListener (c);
	closeItem.addActionListener (c);
	saveItem.addActionListener (c);
	saveAsItem.addActionListener (c);
	// Exit goes to l, so closing the application is handled by the second constructor argument,
	// not by the AppContext.
	exitItem.addActionListener (l);
	sessionViewItem.addActionListener (l);
	waveViewItem.addActionListener (l);
	midiViewItem.addActionListener (l);
	addMarkerItem.addActionListener (c);
	undoItem.addActionListener (c);
	fileListItem.addActionListener (c);
	stopItem.addActionListener (c);
	playItem.addActionListener (c);
	recordItem.addActionListener (c);
	// Both output check boxes and all three play mode check boxes report to c. Nothing in this
	// class clears one box when another is chosen.
	stereoItem.addActionListener (c);
	monoItem.addActionListener (c);
	firstModeItem.addActionListener (c);
	secondModeItem.addActionListener (c);
	thirdModeItem.addActionListener (c);
	mixdownItem.addActionListener (c);
	saveTracksItem.addActionListener (c);
	inputDeviceItem.addActionListener (c);
	tempoItem.addActionListener (c);
	descriptionItem.addActionListener (c);
	editMarkerItem.addActionListener (c);
	removeMarkerItem.addActionListener (c);
	clearMarkersItem.addActionListener (c);
	panItem.addActionListener (c);
	levelItem.addActionListener (c);
	moveUpItem.addActionListener (c);
	moveDownItem.addActionListener (c);
	muteItem.addActionListener (c);
	soloItem.addActionListener (c);
	clearTrackItem.addActionListener (c);
	showFileItem.addActionListener (c);
	trackFileItem.addActionListener (c);
	audioFormatItem.addActionListener (c);
	waveformItem.addActionListener (c);
	trackInfoItem.addActionListener (c);
	clipPropertiesItem.addActionListener (c);
	// The about item and every language item go to l, so both language menus are handled entirely
	// by the second listener.
	aboutItem.addActionListener (l);
	englishItem.addActionListener (l);
	frenchItem.addActionListener (l);
	germanItem.addActionListener (l);
	spanishItem.addActionListener (l);
	italianItem.addActionListener (l);
	japaneseItem.addActionListener (l);
	chineseItem.addActionListener (l);
	russianItem.addActionListener (l);
	portugueseItem.addActionListener (l);
	koreanItem.addActionListener (l);
	
	// These resets repeat the field defaults and match the state setIdle leaves behind.
	this.inRunState = false;
	this.paused = false;
	this.undoWasEnabled = false;
}

/**
 * Returns the recent item stored at index i, which is the menu entry whose label begins with i +
 * 1. It returns null when i is out of range.
 */
public final JMenuItem getRecentItem (int i)
{
	// Rejects negative indexes and any index at or past the size, so with an empty vector every
	// index fails. For example, with three items, i = 2 returns the third item, while i = 3 or i =
	// -1 is logged and returns null.
	if (i >= 0 && i < recentItems.size())
		return ((JMenuItem)recentItems.get (i));
	
	// The logged message is the packed text with the bad index appended. The method then returns
	// null, so callers must check the result before using it.
	Logger.logError (new PackedString (new long[] { -6479403042906395238L, 8207356239140900527L, -8455000801137279292L, 
			2231995762355789664L, 6596776488683649328L, -8293087060397226333L }).toString() + i);
	return null;
}

/**
 * Replaces the recent submenu with one item per entry that AppSettings reports, attaching the
 * given AppContext to each. It can be called repeatedly; each call discards the items from the
 * previous call.
 */
public final void rebuildRecentMenu (AppContext c)
{
	// When the count is zero or less, the method returns before clearing anything, so the submenu
	// keeps whatever it held: the disabled placeholder at first, or the items from the last
	// rebuild.
	if (AppSettings.getRecentExportCount() <= 0)
		return;
	
	// The menu and the vector are cleared together so index i in the vector keeps matching menu
	// entry i. removeAll also drops the placeholder, which is not added back.
	recentMenu.removeAll();
	recentItems.removeAllElements();

	JMenuItem recent;
	// The initial empty value is never read. Each pass of the loop overwrites it.
	String text = new String();
	
	// The loop bound calls AppSettings.getRecentExportCount on every pass, so the count is read
	// again each time rather than held in a local variable.
	for (int i = 0; i < AppSettings.getRecentExportCount(); i++) {
		// The label is the 1-based position, then a packed separator string, then the stored name.
		// For i = 0 it starts with 1, and for i = 4 it starts with 5.
		text = Integer.toString (i + 1) + new PackedString (new long[] { -6649425975741999117L, -7687732987397538124L }).toString() + AppSettings.getRecentExportName (i);
		
		// New items start enabled, even if setBusy has just disabled the recent entries. They stay
		// enabled until the next setBusy call.
		recent = recentMenu.add (text);
		
		/* Mnemonics are skipped when the lower-cased system property starts
		 * with the given prefix. */
		String osr = System.getProperty (new PackedString (new long[] { -3682218746055161873L, -7565306012175146503L }).toString(), "").toLowerCase ();
		// The same property-and-prefix test as in the constructor, repeated on each pass, so the
		// decision is made per item.
		if (!osr.startsWith (new PackedString (new long[] { -1854778365616872217L, -2231722253130704492L }).toString())) {
			// The mnemonic is the first digit of the 1-based position. Entries 1 to 9 get their
			// own digit, but entry 10 (i = 9) gets 1, the same as the first entry.
			recent.setMnemonic (Integer.toString (i + 1).charAt (0));
		}
		
		// Each item reports to the AppContext given to this call, which need not be the one given
		// to the constructor.
		recent.addActionListener (c);
		// Storing the item is what lets getRecentItem return it and setBusy and setIdle change its
		// state. The order matches the menu.
		recentItems.add (recent);
	}
}

/**
 * Puts the menu into its busy state. File, edit and most view and tools items are disabled, and
 * only the stop item is enabled. The items left untouched (add marker, pan, level, the mute, solo,
 * stereo, mono and play mode check boxes, and most language items) keep whatever state they had. Calling
 * this twice before setIdle overwrites the saved undo state with false, so setIdle would then
 * leave undo disabled.
 */
public final void setBusy (boolean running)
{
	newItem.setEnabled (false);
	openItem.setEnabled (false);
	closeItem.setEnabled (false);
	saveItem.setEnabled (false);
	saveAsItem.setEnabled (false);
	// Both the submenu and each stored item are disabled. setIdle re-enables both.
	recentMenu.setEnabled (false);
	for (int i = 0; i < recentItems.size(); i++)
		((JMenuItem)recentItems.get (i)).setEnabled (false);	
	sessionViewItem.setEnabled (false);
	waveViewItem.setEnabled (false);
	midiViewItem.setEnabled (false);
	// Records undoItem's enabled state in undoWasEnabled before disabling it, so setIdle can
	// restore it rather than force it on. undoItem starts disabled in the constructor, so a
	// blanket enable in setIdle would change its state.
	undoWasEnabled = undoItem.isEnabled();
	// This must come after the isEnabled read above; reversing the two lines would always save
	// false and undo would never come back.
	undoItem.setEnabled (false);
	fileListItem.setEnabled (false);
	mixdownItem.setEnabled (false);
	saveTracksItem.setEnabled (false);
	inputDeviceItem.setEnabled (false);
	tempoItem.setEnabled (false);
	moveUpItem.setEnabled (false);
	moveDownItem.setEnabled (false);
	clearTrackItem.setEnabled (false);
	showFileItem.setEnabled (false);
	// French and German are the only language items this method touches.
	frenchItem.setEnabled (false);
	germanItem.setEnabled (false);
	// Stop is the only item this method enables.
	stopItem.setEnabled (true);
	playItem.setEnabled (false);
	recordItem.setEnabled (false);
	
	// With running true, inRunState ends false and paused true. With running false, inRunState
	// ends true and paused false.
	if (running == true) {
		this.inRunState = false;
		this.paused = true;
	}
	else {
		this.inRunState = true;
		this.paused = false;
	}
}

/**
 * Reverses setBusy. Every item setBusy disabled is enabled again, except undoItem, which gets
 * back the state saved in undoWasEnabled, and stopItem, which goes back to disabled. The recent
 * items are re-enabled by walking recentItems. Any item added to recentMenu without also being
 * stored in that vector would not be re-enabled.
 */
public final void setIdle()
{
	// Turns on the same items setBusy turned off, except undo and stop, which are handled
	// separately below.
	newItem.setEnabled (true);
	openItem.setEnabled (true);
	closeItem.setEnabled (true);
	saveItem.setEnabled (true);
	saveAsItem.setEnabled (true);
	// The submenu and the stored recent items are enabled together, mirroring setBusy.
	recentMenu.setEnabled (true);
	for (int i = 0; i < recentItems.size(); i++)
		((JMenuItem)recentItems.get (i)).setEnabled (true);
	sessionViewItem.setEnabled (true);
	waveViewItem.setEnabled (true);
	midiViewItem.setEnabled (true);
	// Restores the state saved by setBusy. If setIdle runs without an earlier setBusy,
	// undoWasEnabled is still false from the constructor, so undo stays disabled.
	undoItem.setEnabled (undoWasEnabled);
	fileListItem.setEnabled (true);
	mixdownItem.setEnabled (true);
	saveTracksItem.setEnabled (true);
	inputDeviceItem.setEnabled (true);
	tempoItem.setEnabled (true);
	moveUpItem.setEnabled (true);
	moveDownItem.setEnabled (true);
	clearTrackItem.setEnabled (true);
	showFileItem.setEnabled (true);
	frenchItem.setEnabled (true);
	germanItem.setEnabled (true);
	// Back to the state the constructor gave stop. It is disabled whenever the menu is not busy.
	stopItem.setEnabled (false);
	playItem.setEnabled (true);
	recordItem.setEnabled (true);
	
	// Both flags are cleared no matter which argument the last setBusy call received.
	this.inRunState = false;
	this.paused = false;
}

} // End class
