/*
 * Builds a Swing menu bar with seven top-level menus and connects each item, except the empty
 * recent placeholder, to one of the two ActionListeners passed to the constructor. The constructor
 * creates every menu, item, separator, accelerator and submenu. It also sets mnemonics, but only
 * when a system property does not start with a given prefix. Most items are public fields that
 * callers can read or toggle. The recent-files submenu is rebuilt by populateRecentMenu, and its
 * entries are kept in recentItems, which getItem, setPlayingState and setStoppedState all read.
 * setPlayingState and setStoppedState form a pair that shares undoStateFlag to carry the undo
 * item's state across playback, while setSelectionEnabled toggles the selection-dependent items on
 * its own.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Extends JMenuBar, so an instance is installed directly as a window's menu bar. All state lives
 * in instance fields set by the constructor. After construction, the only structural change is the
 * recent submenu, which populateRecentMenu rebuilds.
 */
public final class MainMenuBar3 extends JMenuBar {
	private JMenu fileMenu;
	/**
	 * These items are public, so code outside this class can read or change them, for example to
	 * match an ActionEvent source against a field. Reassigning one of these fields after
	 * construction does not change the menu, because the menu keeps the component that was added
	 * in the constructor.
	 */
	public JMenuItem newItem, openItem, closeItem, saveItem, saveAsItem;
	private JMenu recentMenu;

	/**
	 * A disabled placeholder that fills the recent submenu until populateRecentMenu runs with at
	 * least one recent project. It is not kept in recentItems, so getItem and the play-state
	 * methods never touch it.
	 */
	private JMenuItem emptyRecentItem;
	/**
	 * A raw Vector of the JMenuItem entries currently in the recent submenu, in menu order; index
	 * j holds the entry labelled j + 1. Every read casts back to JMenuItem, so only JMenuItem
	 * objects may be added.
	 */
	private Vector recentItems;

	public JMenuItem exitItem;
	private JMenu formatMenu;
	public JMenuItem sessionViewItem, waveViewItem, loopViewItem;
	public JMenuItem zoomInItem, zoomOutItem, zoomInVerticallyItem, zoomOutVerticallyItem;
	public JMenuItem zoomInToSelectionStartItem, zoomInToSelectionMiddleItem, zoomInToSelectionEndItem, clearMarkersItem;
	private JMenu gridMenu;
	/**
	 * Six grid division check boxes inside the grid submenu. The constructor checks only the
	 * quarter note entry. Nothing in this class unchecks the others when one is chosen, so any
	 * exclusivity is left to the listener.
	 */
	public PersistentCheckBoxMenuItem wholeNoteGridOption, halfNoteGridOption, quarterNoteGridOption, eighthNoteGridOption, sixteenthNoteGridOption, thirtySecondNoteGridOption;
	private JMenu editMenu;
	/**
	 * Besides undo and the registered file item, this group holds the transport controls stop,
	 * play, play to view end, play selection and rewind. setPlayingState and setStoppedState flip
	 * their enabled states in opposite directions, except rewind, which both methods leave
	 * enabled.
	 */
	public JMenuItem undoItem, openRegisteredFileItem, stopItem, playItem, playToViewEndItem, playSelectionItem, rewindItem;
	private JMenu findMenu;
	public PersistentCheckBoxMenuItem monoOutputOption, inputDeviceOption;
	public JMenuItem editMarkerItem;
	public PersistentCheckBoxMenuItem showSelectedChannelsOption;
	private JMenu insertMenu;
	public JMenuItem addMarkerItem, removeMarkerItem, tempoAndMeterItem, exportMixItem, outputDeviceItem;


	private JMenu toolsMenu;
	public JMenuItem audioFormatItem;
	public JMenuItem recordToWaveItem;
	public JMenuItem stereoOutputItem;
	private JMenu helpMenu;
	/**
	 * These four note items are added to the help menu, not the edit menu. They are disabled while
	 * playing and re-enabled on stop.
	 */
	public JMenuItem editNoteItem, addNoteItem, deleteNoteItem, splitNoteItem;


	/**
	 * Unlike most items, these are private, so only this class can reach them. The constructor
	 * hides them right after adding them.
	 */
	private JMenuItem updateItem, checkUpdatesItem, releaseNotesItem;
	public JMenuItem editTextEventItem;
	private JMenu windowMenu;
	public JMenuItem aboutItem;
	private JMenu languageMenu;
	/**
	 * Ten language items, all wired to mainWindow, so choosing one is handled there rather than by
	 * the editor.
	 */
	public JMenuItem englishItem, frenchItem, germanItem, spanishItem, japaneseItem, chineseItem, russianItem, portugueseItem, italianItem, koreanItem;
	/**
	 * The three playing flags below are only ever written as a set, and at most one of them is true
	 * at a time. undoStateFlag keeps the undo item's enabled state across a setPlayingState /
	 * setStoppedState pair.
	 */
	private boolean playingToEndFlag, playingToViewEndFlag, playingSelectionFlag, undoStateFlag;

	/**
	 * Builds the whole menu tree in one pass: each menu is filled and then added to the bar, so
	 * the left-to-right order on the bar follows the add calls, not the field order.
	 * addActionListener only stores the listeners and calls neither of them during construction.
	 */
	public MainMenuBar3(SequenceEditor editor, ActionListener mainWindow) {
		// Every visible label is the result of StringDecoder.decode applied to the text of a
		// PackedString built from a long array. The same pattern repeats for each menu and item
		// below, so changing a label means changing its long array.
		fileMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ -1281426787742658615L, -6732314708626118011L }).toString()));
		// JMenu.add(String) creates a JMenuItem, appends it and returns it, which is how each item
		// field is filled in a single step.
		newItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{ -4528885201627770687L, -1119535745700852672L }).toString()));
		// getMenuShortcutKeyMaskEx returns the toolkit's usual menu shortcut modifier, so this
		// line gives the native-style shortcut on each desktop. In this class only new, open, save
		// and undo get accelerators.
		newItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		openItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{ -1826631446866923279L, 2950186769289150468L }).toString()));
		openItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		// Close and save as get no accelerator. They can still get a mnemonic in the conditional
		// block further down.
		closeItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{ 6485638076554815837L, 8570709843132744951L }).toString()));
		saveItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{ -7261980438085612363L, 7507526326772762371L }).toString()));
		saveItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		saveAsItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{ -4748857030948484987L, 852924970785504790L, 8970081507992454250L }).toString()));
		// The recent submenu sits between save as and exit because it is added to fileMenu before
		// exitItem is.
		recentMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ 6177262913127678795L, -4243947032062474652L, 241245172288063335L }).toString()));
		fileMenu.add(recentMenu);
		emptyRecentItem = recentMenu.add(StringDecoder.decode(new PackedString(new long[]{ -4011713232356169729L, -6226701393297676744L }).toString()));
		// Disabled, so choosing it does nothing. It is also never given a listener.
		emptyRecentItem.setEnabled(false);
		// Starts empty with capacity zero. Until populateRecentMenu fills it, getItem rejects
		// every index and the loops in the play-state methods do nothing.
		recentItems = new Vector(0);
		// Exit is the last item in the file menu. It is wired to mainWindow rather than to editor.
		exitItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{ -5546291884654399639L, -9205926895776329556L }).toString()));
		// File is the first menu added to the bar, so it appears leftmost.
		add(fileMenu);
		formatMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ -2748691311724344115L, -4511560413489076431L }).toString()));
		sessionViewItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ -4314256302309383768L, -5947420640204734048L, 2973109890997345886L, 5895986215591313480L }).toString()));
		waveViewItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ 1020500437157027141L, -1920620989889520099L, -5247233287431759920L, -7894177884317624786L }).toString()));
		loopViewItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ -8077635984538366923L, -6139844540251719836L, 2469151329052103409L, -6081209783490415521L }).toString()));
		// Each separator is a new JSeparator because a Swing component can have only one parent.
		// Adding one instance twice would move it instead of drawing a second line.
		JSeparator separator = new JSeparator();
		separator.setBackground(Theme.white);
		formatMenu.add(separator);
		// No method in this class disables the four plain zoom items, so setPlayingState leaves
		// them usable during playback.
		zoomInItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ 2526667566739345754L, -3478237885955321446L, -215267613012875083L, -8257561825593728861L }).toString()));
		zoomOutItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ 1161601560171215065L, 1914764095556042540L, -667927668790901196L, 4824961695706354038L }).toString()));
		zoomInVerticallyItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ -1774822809073427398L, 743326122389496814L, 8729432531321151617L, -7007889159494596809L }).toString()));
		zoomOutVerticallyItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ -1034033771437036374L, 9187771335819147843L, 7876854836667104262L, -567098345765302176L }).toString()));
		zoomInToSelectionStartItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ -6260825742772172607L, 1143133004778126814L, 619421370521771406L, 5174078741020068227L, 8724880175116934683L }).toString()));
		// The three selection zoom entries start disabled. Only setSelectionEnabled switches
		// them on, together with play selection.
		zoomInToSelectionStartItem.setEnabled(false);
		zoomInToSelectionMiddleItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ -8855333382546297822L, 5455136664979023553L, 8968442555276599333L, -3946442844971766309L }).toString()));
		zoomInToSelectionMiddleItem.setEnabled(false);
		zoomInToSelectionEndItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ 9125453539161049820L, 4566403515898947518L, 966347870019363395L, -5006488663707563796L, -424316903756057670L, -2873860875029775994L }).toString()));
		zoomInToSelectionEndItem.setEnabled(false);
		JSeparator separator3 = new JSeparator();
		separator3.setBackground(Theme.white);
		formatMenu.add(separator3);
		// Clear markers is not touched by setPlayingState, and neither are the add and remove
		// marker items. All three keep whatever state they had.
		clearMarkersItem = formatMenu.add(StringDecoder.decode(new PackedString(new long[]{ 5748394370813029774L, -3149768641552325511L, -4302282726970258797L }).toString()));
		// The grid submenu is filled completely and then nested at the bottom of the format menu,
		// below clear markers.
		gridMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ -5390640874985210359L, -2232239472839775455L, -8378485704323308587L }).toString()));
		wholeNoteGridOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ 8752133730864812512L, 7995592739911606236L }).toString()));
		// Each grid division option gets an explicit starting state here. Only the quarter note
		// option starts checked.
		wholeNoteGridOption.setState(false);
		gridMenu.add(wholeNoteGridOption);
		halfNoteGridOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ -3385973249479540768L, 8110013954847051867L, -8644792505697222789L }).toString()));
		halfNoteGridOption.setState(false);
		gridMenu.add(halfNoteGridOption);
		quarterNoteGridOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ 7004172447460323105L, 7607566549627807799L, -1585595615300264689L }).toString()));
		// Quarter note is the only option checked at start. Changing the default means moving this
		// true to another option and setting quarter note to false.
		quarterNoteGridOption.setState(true);
		gridMenu.add(quarterNoteGridOption);
		eighthNoteGridOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ 1696334111020984825L, 5525859891377008099L, 8276511857389836873L }).toString()));
		eighthNoteGridOption.setState(false);
		gridMenu.add(eighthNoteGridOption);
		sixteenthNoteGridOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ -5447750376152144426L, -9092027092425378899L, -4852826239738518484L }).toString()));
		sixteenthNoteGridOption.setState(false);
		gridMenu.add(sixteenthNoteGridOption);
		thirtySecondNoteGridOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ -7565627366183420055L, -561504091490570284L, 7635273336508887382L }).toString()));
		thirtySecondNoteGridOption.setState(false);
		gridMenu.add(thirtySecondNoteGridOption);
		// The submenu is nested only after its six options are added, so it is complete before it
		// becomes reachable.
		formatMenu.add(gridMenu);
		add(formatMenu);
		// The edit menu holds undo, the registered file item, the transport controls, the find
		// submenu, edit marker, show selected channels, the insert submenu, export mix and output
		// device, in that order, with separators between groups.
		editMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ 4090550093268581760L, 402205843098621399L, 7304516606248697399L }).toString()));
		undoItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ 960463995844321228L, -4948394886882823155L }).toString()));
		undoItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		// Undo starts disabled. Within this class, only setStoppedState can enable it, by
		// restoring a saved state, so turning it on is left to code that holds the public field.
		undoItem.setEnabled(false);
		JSeparator separator4 = new JSeparator();
		separator4.setBackground(Theme.white);
		editMenu.add(separator4);
		openRegisteredFileItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString()));
		JSeparator editSeparator = new JSeparator();
		editSeparator.setBackground(Theme.white);
		editMenu.add(editSeparator);
		stopItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ -6760509710057309731L, 7970444177417696073L }).toString()));
		// Stop starts disabled and the play items start enabled, which is the same transport state
		// that setStoppedState produces.
		stopItem.setEnabled(false);
		playItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ -8833640182874604825L, 4013639834597397278L }).toString()));
		playToViewEndItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ -1767171466260022323L, 5054663658101979234L, -1169578326147732003L }).toString()));
		playSelectionItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ 4188665404597689672L, -6835506297123823364L, 2964665457768140338L }).toString()));
		rewindItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ -2907824885875369438L, 4267424286898949799L, 7430823295814622157L, -4777265359339861236L }).toString()));
		JSeparator editSeparator2 = new JSeparator();
		editSeparator2.setBackground(Theme.white);
		editMenu.add(editSeparator2);
		// This is a submenu inside the edit menu, not a top-level menu. It holds the mono output
		// and input device check boxes.
		findMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ 6290111901596169431L, -2595763720909843438L, 2668540727277381318L }).toString()));
		editMenu.add(findMenu);
		monoOutputOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ 6290111901596169431L, -2595763720909843438L, 2668540727277381318L }).toString()));
		// Mono starts selected and input device starts cleared. The code shown does not keep these two
		// options exclusive of each other.
		monoOutputOption.setSelected(true);
		findMenu.add(monoOutputOption);
		inputDeviceOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ -2346031140855017785L, -6483301611473801975L }).toString()));
		inputDeviceOption.setSelected(false);
		findMenu.add(inputDeviceOption);
		editMarkerItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ -9150459358029741608L, -259747676162749634L, 3741685454076657273L }).toString()));
		// No starting state is set for show selected channels, and neither play-state method
		// touches it.
		showSelectedChannelsOption = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{ -1114727354259555605L, 9185192583239718962L, 8527453442731796581L }).toString()));
		editMenu.add(showSelectedChannelsOption);
		// The insert submenu is nested inside the edit menu, right after show selected channels.
		insertMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ -8789263471175328416L, 3633465514261847851L, 6626592333141056740L }).toString()));
		editMenu.add(insertMenu);
		addMarkerItem = insertMenu.add(StringDecoder.decode(new PackedString(new long[]{ -2731626608436583952L, -7786531696928716993L, -2289069644454437821L }).toString()));
		removeMarkerItem = insertMenu.add(StringDecoder.decode(new PackedString(new long[]{ 1540488349267335607L, -6959847842701102693L }).toString()));
		tempoAndMeterItem = insertMenu.add(StringDecoder.decode(new PackedString(new long[]{ 6395207317471227187L, 5244397882418589932L, -1725540360967674673L }).toString()));
		// Added to editMenu rather than insertMenu, so export mix appears after the insert submenu
		// instead of inside it.
		exportMixItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ -8891589689988613092L, 2372702180830406357L, -4520348097463892111L, 6221118645028997938L, -147613598424496901L }).toString()));
		JSeparator insertSeparatorBar = new JSeparator();
		insertSeparatorBar.setBackground(Theme.white);
		editMenu.add(insertSeparatorBar);
		outputDeviceItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{ 1383573142493570205L, 5542869836787203886L, 8071641548247617111L, 2019767404126301030L }).toString()));
		// Tools is created after the edit menu is filled and added to the bar right after it, so
		// the bar reads file, format, edit, tools, help, window, language.
		toolsMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ 7898339346734510223L, -8647768198110291564L, 3340146242436331141L, -7853635027204260657L }).toString()));
		audioFormatItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[]{ 5031520985177471274L, 4863087388721245830L, -4550141197631516077L }).toString()));
		recordToWaveItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[]{ -1609332849706874385L, 3828320240261829967L, -7541253997742197999L }).toString()));
		stereoOutputItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[]{ 2876548293373540553L, 934935850909958565L, 1740969948242194291L }).toString()));
		add(editMenu);
		add(toolsMenu);
		// The help menu holds the four note items, a separator, the three hidden update items and
		// the text event item.
		helpMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ 4135374592351230531L, 5951551762926482216L }).toString()));
		editNoteItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ -6792604294822879760L, 4880745913572183314L, -7024134096859701402L, -2410560631479389474L }).toString()));
		addNoteItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ -8889310783482946817L, 6354018067985408295L, -1548626397494162855L }).toString()));
		deleteNoteItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ 1887701779111459529L, -4187983593187305600L, 7173100436664904907L }).toString()));
		splitNoteItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ 1339112635694779455L, 1382666908303433985L, 9060483147607900507L }).toString()));
		JSeparator helpSeparator = new JSeparator();
		helpSeparator.setBackground(Theme.white);
		helpMenu.add(helpSeparator);
		updateItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ 3113325866655705784L, 879275126537582826L, 2198540878702964962L, -7023558740154940129L }).toString()));
		checkUpdatesItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ -6735949752273259294L, -367123131643109883L, 3082976537518065027L }).toString()));
		releaseNotesItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ 2146601470134888822L, -2703596020397501004L, 3187420327366157112L, 2142488955098100186L }).toString()));
		// Hiding after adding keeps each item's position, so if they are made visible later they
		// appear after the separator and before the text event item.
		updateItem.setVisible(false);
		checkUpdatesItem.setVisible(false);
		releaseNotesItem.setVisible(false);
		editTextEventItem = helpMenu.add(StringDecoder.decode(new PackedString(new long[]{ 6063712741338804773L, -6045159174664615906L, 5624537387304701674L, 2560880522311841866L }).toString()));
		add(helpMenu);
		// The window menu has a single item, about, which is wired to mainWindow.
		windowMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ -7403389032374441529L, -4527208025072979160L }).toString()));
		aboutItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{ -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString()));
		add(windowMenu);
		// Language is the last menu added, so it is rightmost on the bar.
		languageMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{ -4416096585560954304L, 3396607629786903735L, 1833455587055387478L }).toString()));
		englishItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ 3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L }).toString()));
		frenchItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ 6861715915350544986L, -8471977560838280488L, -6763467543526826338L }).toString()));
		germanItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ 444078800075544242L, 6080651765931806659L, -6136573383371111216L }).toString()));
		spanishItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ -5517295320757834196L, 6312890545178499233L, 3534674165194085847L, -4029427037279199360L }).toString()));
		japaneseItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ 3710056125973078437L, -3184749193723535943L, 3952434057729153435L }).toString()));
		chineseItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ 7193761909009255944L, 1563658335151962166L, -7199817256929657784L, 2746383823812194226L }).toString()));
		russianItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ 4328377149402260902L, 348923589555175383L }).toString()));
		portugueseItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ 5628181923639272525L, -1494562070863082916L, -6742837196853492589L }).toString()));
		italianItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ -733850580960812810L, -1393193786437470042L, 3252034588369214765L }).toString()));
		koreanItem = languageMenu.add(StringDecoder.decode(new PackedString(new long[]{ -2153021551142236232L, 2727574325883872505L }).toString()));
		add(languageMenu);
		// Both the property key and the compared prefix are built from PackedString text. The
		// value is lowercased first, so letter case in the property does not matter. A missing
		// property returns the empty default instead of null, so toLowerCase cannot fail here.
		final String os = System.getProperty(new PackedString(new long[]{ 1567338517436872777L, 1910055095527897118L }).toString(), "").toLowerCase();
		// The mnemonic block runs only when the lowercased value does not start with the prefix;
		// otherwise no menu or item in the constructor gets a mnemonic. Accelerators and listeners
		// are set either way.
		if ( ! os.startsWith(new PackedString(new long[]{ -5999503947065750272L, 2110215203695336626L }).toString()) ) {
		// Each mnemonic is applied only if its decoded character is a letter. An entry that
		// decodes to a digit, space or punctuation mark is left without a mnemonic.
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 8259828521523960635L, -6683793555115316998L }).toString())))
		fileMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -7455862506283902943L, 8790766552629038372L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 1515865209904084077L, -4715894280317546538L }).toString())))
		newItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 2438386119127301292L, -3279418296691554078L }).toString()));
		// From here on, the guard and the setter decode the same long array, so the character that
		// is tested is the one that is set.
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -4130443212266854585L, 7429264579363151768L }).toString())))
		openItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -4130443212266854585L, 7429264579363151768L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -5617099442921276086L, 5632336552050449456L }).toString())))
		closeItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -5617099442921276086L, 5632336552050449456L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -8865614327040736165L, -3570759924529071526L }).toString())))
		saveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -8865614327040736165L, -3570759924529071526L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 2617259237666390582L, -4619557638921705433L, 8758702109539528577L }).toString())))
		saveAsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 2617259237666390582L, -4619557638921705433L, 8758702109539528577L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 5804282561148310881L, 399273700302004707L, 8468864203401827399L }).toString())))
		recentMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 5804282561148310881L, 399273700302004707L, 8468864203401827399L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 8429386439768433063L, -5476512794204794378L }).toString())))
		exitItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 8429386439768433063L, -5476512794204794378L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 2027684352621272756L, -5432532434857098783L }).toString())))
		formatMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 2027684352621272756L, -5432532434857098783L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 2507277246178552112L, -5805604622217826713L, -5388869578565888015L, 158961555525627811L }).toString())))
		sessionViewItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 2507277246178552112L, -5805604622217826713L, -5388869578565888015L, 158961555525627811L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -2045051353502209989L, 4147998781259918639L, -6637975113286552043L, 2492866015348709888L }).toString())))
		waveViewItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -2045051353502209989L, 4147998781259918639L, -6637975113286552043L, 2492866015348709888L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -8077635984538366923L, -6139844540251719836L, 2469151329052103409L, -6081209783490415521L }).toString())))
		loopViewItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -8077635984538366923L, -6139844540251719836L, 2469151329052103409L, -6081209783490415521L }).toString()));
		// setMnemonic(char) converts a to z to upper case and uses the result as a key code. Swing
		// underlines the first matching character in the label, if there is one.
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 5739983517858868871L, -7815909403842158211L, -5118158514903850930L, -8980266695855727598L }).toString())))
		zoomInItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 5739983517858868871L, -7815909403842158211L, -5118158514903850930L, -8980266695855727598L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 393730693037636438L, -4012164802725850184L, -7378189462922876882L, -6660722915606316058L }).toString())))
		zoomOutItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 393730693037636438L, -4012164802725850184L, -7378189462922876882L, -6660722915606316058L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 4850370547498696812L, -3296930229234817350L, -1095572360236111954L, -603253978896214347L }).toString())))
		zoomInVerticallyItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 4850370547498696812L, -3296930229234817350L, -1095572360236111954L, -603253978896214347L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -4265563223205924740L, -7615627556713456840L, 7634259414415132757L, 2833923530411458160L }).toString())))
		zoomOutVerticallyItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -4265563223205924740L, -7615627556713456840L, 7634259414415132757L, 2833923530411458160L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -2709216911914144282L, 1001449168941947563L, -469963068888055022L, -3667036435756741373L, 823758009288874910L }).toString())))
		zoomInToSelectionStartItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -2709216911914144282L, 1001449168941947563L, -469963068888055022L, -3667036435756741373L, 823758009288874910L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -8614414218161081411L, -1582489055993420329L, -1919478509871383849L, -1372195258600352504L }).toString())))
		zoomInToSelectionMiddleItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -8614414218161081411L, -1582489055993420329L, -1919478509871383849L, -1372195258600352504L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 125483582275048746L, 7108828516740523929L, 8796467405354760328L, 4714404053510805613L, -5714966299708961163L, 7737777245481246427L }).toString())))
		zoomInToSelectionEndItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 125483582275048746L, 7108828516740523929L, 8796467405354760328L, 4714404053510805613L, -5714966299708961163L, 7737777245481246427L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 1391315295325591248L, 2950410808168295746L, -2791822656423140025L }).toString())))
		clearMarkersItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 1391315295325591248L, 2950410808168295746L, -2791822656423140025L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -9101613021271767721L, 8494595555298636315L, 2817577940496581148L }).toString())))
		gridMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -9101613021271767721L, 8494595555298636315L, 2817577940496581148L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -1906319290467235711L, 7264464632833238974L, -8457530109382272888L }).toString())))
		editMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -1906319290467235711L, 7264464632833238974L, -8457530109382272888L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -2027461658029202236L, -5370638871690204605L }).toString())))
		undoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -2027461658029202236L, -5370638871690204605L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString())))
		openRegisteredFileItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -1759380676934686908L, -8925416733584129058L, -8794502429491592614L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 283048725952546903L, 7482538011826416555L }).toString())))
		stopItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 283048725952546903L, 7482538011826416555L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 5898857729184086178L, -26101567939634172L }).toString())))
		playItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 5898857729184086178L, -26101567939634172L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -2603194822797389910L, -1047463878680180648L, -1899606825763336039L }).toString())))
		playToViewEndItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -2603194822797389910L, -1047463878680180648L, -1899606825763336039L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 7958399027939820829L, -7217907773423739751L, -296972701186166497L }).toString())))
		playSelectionItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 7958399027939820829L, -7217907773423739751L, -296972701186166497L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 5783000416275840031L, -2332174253598490112L, -2640414317191676527L, 2613327288366781798L }).toString())))
		rewindItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 5783000416275840031L, -2332174253598490112L, -2640414317191676527L, 2613327288366781798L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 6290111901596169431L, -2595763720909843438L, 2668540727277381318L }).toString())))
		monoOutputOption.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 6290111901596169431L, -2595763720909843438L, 2668540727277381318L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -2346031140855017785L, -6483301611473801975L }).toString())))
		inputDeviceOption.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -2346031140855017785L, -6483301611473801975L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -9150459358029741608L, -259747676162749634L, 3741685454076657273L }).toString())))
		editMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -9150459358029741608L, -259747676162749634L, 3741685454076657273L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -838776500083625284L, 6852112246405205990L, 6311729704841793019L }).toString())))
		showSelectedChannelsOption.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -838776500083625284L, 6852112246405205990L, 6311729704841793019L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -7672442261584065522L, -931167644047768312L, -6737225403131955192L, -1005233328541927350L, -4331969768642729496L }).toString())))
		exportMixItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -7672442261584065522L, -931167644047768312L, -6737225403131955192L, -1005233328541927350L, -4331969768642729496L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 6098978582928044129L, 6320727860230682151L, -3686798115051733013L }).toString())))
		insertMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 6098978582928044129L, 6320727860230682151L, -3686798115051733013L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 6016106039253262785L, 7395132269096397443L, 3866570716071427989L }).toString())))
		addMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 6016106039253262785L, 7395132269096397443L, 3866570716071427989L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 1642248324574840115L, -869825853457999502L }).toString())))
		removeMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 1642248324574840115L, -869825853457999502L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 8238498289881627783L, -807780815871696353L, -8373033833606740572L }).toString())))
		tempoAndMeterItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 8238498289881627783L, -807780815871696353L, -8373033833606740572L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 1383573142493570205L, 5542869836787203886L, 8071641548247617111L, 2019767404126301030L }).toString())))
		outputDeviceItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 1383573142493570205L, 5542869836787203886L, 8071641548247617111L, 2019767404126301030L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 1896132555240103927L, 3859950564718266465L, -7445448749402843077L, -7690439473789083631L }).toString())))
		toolsMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 1896132555240103927L, 3859950564718266465L, -7445448749402843077L, -7690439473789083631L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 8014533862698839017L, -3082459151560966709L, 389171430371790469L }).toString())))
		audioFormatItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 8014533862698839017L, -3082459151560966709L, 389171430371790469L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -2038158515863989247L, 238288390069724325L, -6894350485532541711L }).toString())))
		recordToWaveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -2038158515863989247L, 238288390069724325L, -6894350485532541711L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -9142714272780511139L, -1001208923422638797L, -3048416948809853545L }).toString())))
		stereoOutputItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -9142714272780511139L, -1001208923422638797L, -3048416948809853545L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -8835419127361961051L, -4930134261752387886L }).toString())))
		helpMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -8835419127361961051L, -4930134261752387886L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -610142771729530312L, -8929366611536387679L, 1451107499544828641L, -8973734666484526071L }).toString())))
		editNoteItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -610142771729530312L, -8929366611536387679L, 1451107499544828641L, -8973734666484526071L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 1853197816093599313L, 9205376479823232144L, -6808254076751096881L }).toString())))
		addNoteItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 1853197816093599313L, 9205376479823232144L, -6808254076751096881L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 2365608914378787234L, -3470485630454944939L, 5258223955869449040L }).toString())))
		deleteNoteItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 2365608914378787234L, -3470485630454944939L, 5258223955869449040L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 1339112635694779455L, 1382666908303433985L, 9060483147607900507L }).toString())))
		splitNoteItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 1339112635694779455L, 1382666908303433985L, 9060483147607900507L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 6369091843505327942L, 3751655836385569835L, 2083487179576812107L, 3153857727731269479L }).toString())))
		updateItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 6369091843505327942L, 3751655836385569835L, 2083487179576812107L, 3153857727731269479L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -4013517936362402186L, -1130439489721052419L, -4131872109026064359L }).toString())))
		checkUpdatesItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -4013517936362402186L, -1130439489721052419L, -4131872109026064359L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 3130633033132304667L, 3164309001498268758L, 7145831019695677326L, -4127121465569643285L }).toString())))
		releaseNotesItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 3130633033132304667L, 3164309001498268758L, 7145831019695677326L, -4127121465569643285L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 6063712741338804773L, -6045159174664615906L, 5624537387304701674L, 2560880522311841866L }).toString())))
		editTextEventItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 6063712741338804773L, -6045159174664615906L, 5624537387304701674L, 2560880522311841866L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -7403389032374441529L, -4527208025072979160L }).toString())))
		windowMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -7403389032374441529L, -4527208025072979160L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString())))
		aboutItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -6479801529408293628L, 2715611939382615733L, -2815715277987519108L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 6162016570238300348L, -665790719171596437L, -6900699164003582402L }).toString())))
		languageMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 6162016570238300348L, -665790719171596437L, -6900699164003582402L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L }).toString())))
		englishItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -2474594990109795376L, 6408749502099393353L, -8551555963527079431L }).toString())))
		frenchItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -2474594990109795376L, 6408749502099393353L, -8551555963527079431L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 5368736152487073849L, 4823685044856990678L, -8852672928058214562L }).toString())))
		germanItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 5368736152487073849L, 4823685044856990678L, -8852672928058214562L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 4953857437349995985L, -5377255317070037372L, -2453993473464519515L, 2411629451437187911L }).toString())))
		spanishItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 4953857437349995985L, -5377255317070037372L, -2453993473464519515L, 2411629451437187911L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -4276869409888017132L, 1499191120162650260L, 2816400284362118294L }).toString())))
		japaneseItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -4276869409888017132L, 1499191120162650260L, 2816400284362118294L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L }).toString())))
		chineseItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -7630416138224693842L, -4569132979948550787L }).toString())))
		russianItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -7630416138224693842L, -4569132979948550787L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 7843358260820067624L, 6336032419133790318L, -1819993017238326427L }).toString())))
		portugueseItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 7843358260820067624L, 6336032419133790318L, -1819993017238326427L }).toString()));
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ -733850580960812810L, -1393193786437470042L, 3252034588369214765L }).toString())))
		italianItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ -733850580960812810L, -1393193786437470042L, 3252034588369214765L }).toString()));
		// Korean is the last mnemonic in the conditional block. The listener wiring below runs
		// whatever the property holds.
		if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{ 9070205793202053274L, -5841419090493086282L }).toString())))
		koreanItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{ 9070205793202053274L, -5841419090493086282L }).toString()));
		}
		// Register action listeners
		newItem.addActionListener(editor);
		// File commands other than exit share the editor listener, so its actionPerformed has to
		// tell them apart, for instance by comparing the event source with these public fields.
		openItem.addActionListener(editor);
		saveItem.addActionListener(editor);
		saveAsItem.addActionListener(editor);
		closeItem.addActionListener(editor);
		// exitItem, the three view items, the about item and the language
		// items go to mainWindow. Every other item goes to editor, so a new item must be added to
		// the matching listener's dispatch.
		exitItem.addActionListener(mainWindow);
		// The three view items go to mainWindow and are disabled during playback by
		// setPlayingState.
		sessionViewItem.addActionListener(mainWindow);
		waveViewItem.addActionListener(mainWindow);
		loopViewItem.addActionListener(mainWindow);
		// All zoom and selection zoom items go to editor. A disabled item raises no action event,
		// so the selection zooms fire only after setSelectionEnabled(true).
		zoomInItem.addActionListener(editor);
		zoomOutItem.addActionListener(editor);
		zoomInVerticallyItem.addActionListener(editor);
		zoomOutVerticallyItem.addActionListener(editor);
		zoomInToSelectionStartItem.addActionListener(editor);
		zoomInToSelectionMiddleItem.addActionListener(editor);
		zoomInToSelectionEndItem.addActionListener(editor);
		clearMarkersItem.addActionListener(editor);
		// Each grid option notifies editor on every toggle, including when the user unchecks the
		// option that is currently checked.
		wholeNoteGridOption.addActionListener(editor);
		halfNoteGridOption.addActionListener(editor);
		quarterNoteGridOption.addActionListener(editor);
		eighthNoteGridOption.addActionListener(editor);
		sixteenthNoteGridOption.addActionListener(editor);
		thirtySecondNoteGridOption.addActionListener(editor);
		undoItem.addActionListener(editor);
		openRegisteredFileItem.addActionListener(editor);
		stopItem.addActionListener(editor);
		playItem.addActionListener(editor);
		playToViewEndItem.addActionListener(editor);
		playSelectionItem.addActionListener(editor);
		rewindItem.addActionListener(editor);
		// The mono output and input device check boxes also go to editor. Neither play-state
		// method changes their enabled state.
		monoOutputOption.addActionListener(editor);
		inputDeviceOption.addActionListener(editor);
		editMarkerItem.addActionListener(editor);
		showSelectedChannelsOption.addActionListener(editor);
		addMarkerItem.addActionListener(editor);
		removeMarkerItem.addActionListener(editor);
		tempoAndMeterItem.addActionListener(editor);
		exportMixItem.addActionListener(editor);
		outputDeviceItem.addActionListener(editor);
		audioFormatItem.addActionListener(editor);
		recordToWaveItem.addActionListener(editor);
		stereoOutputItem.addActionListener(editor);
		editNoteItem.addActionListener(editor);
		addNoteItem.addActionListener(editor);
		deleteNoteItem.addActionListener(editor);
		splitNoteItem.addActionListener(editor);
		// The hidden update items are wired like visible ones, so showing them needs no extra
		// listener registration.
		updateItem.addActionListener(editor);
		checkUpdatesItem.addActionListener(editor);
		releaseNotesItem.addActionListener(editor);
		editTextEventItem.addActionListener(editor);
		aboutItem.addActionListener(mainWindow);
		englishItem.addActionListener(mainWindow);
		frenchItem.addActionListener(mainWindow);
		germanItem.addActionListener(mainWindow);
		spanishItem.addActionListener(mainWindow);
		japaneseItem.addActionListener(mainWindow);
		chineseItem.addActionListener(mainWindow);
		russianItem.addActionListener(mainWindow);
		portugueseItem.addActionListener(mainWindow);
		italianItem.addActionListener(mainWindow);
		koreanItem.addActionListener(mainWindow);
		// All flags start false, matching the state after setStoppedState, where nothing is
		// playing.
		playingToEndFlag = false;
		playingToViewEndFlag = false;
		playingSelectionFlag = false;
		undoStateFlag = false;
	}

	/**
	 * Returns the recent entry at index, counting from zero in menu order, so getItem(0) is the
	 * entry labelled 1. An out-of-range index, which includes every index before
	 * populateRecentMenu has filled the list, is logged with the index appended to a fixed
	 * message, and the method returns null, so callers must check for null. For example, with
	 * three recent projects, getItem(2) returns the third entry, while getItem(3) logs and returns
	 * null.
	 */
	public final JMenuItem getItem(int index) {
		if (index < 0 || index >= recentItems.size()){
			Logger.log(new PackedString(new long[]{ -814435771680920856L, 1658667695526392203L, -1585091344419401527L, 6712963540481075015L, -8438701090342990710L, 2753770863789650671L }).toString() + index);
			return null;
		}
		// The cast is needed because recentItems is a raw Vector. It holds because
		// populateRecentMenu adds only JMenuItem objects.
		return (JMenuItem) recentItems.get(index);
	}

	/**
	 * Rebuilds the recent menu from AppSettings. Each entry is labelled with its 1-based position,
	 * and l is attached to every entry.
	 */
	public final void populateRecentMenu(ActionListener l) {
		// Returns at once when the count is zero or less, leaving the submenu and recentItems
		// unchanged, so an earlier list or the empty placeholder stays in place.
		if (AppSettings.getRecentProjectCount() <= 0) return;
		// Clearing the submenu removes the empty placeholder along with the old entries.
		// recentItems is cleared on the next line so the two stay in step.
		recentMenu.removeAll();
		recentItems.removeAllElements();
		new String();
		// The count is read again on every pass, so the loop relies on AppSettings not changing
		// while it runs.
		for (int j = 0; j < AppSettings.getRecentProjectCount(); j++) {

			// Make recent file list
			String recentFile = Integer.toString(j + 1) + " " + AppSettings.getRecentProjectName(j);
			JMenuItem menuItem = recentMenu.add(recentFile);

			// Reads a system property, lowercased and with an empty default, as the constructor
			// does, but with its own PackedString data. It is evaluated once for each entry.
			final String os = System.getProperty(new PackedString(new long[]{ 8878047966987880055L, 297633014842768320L }).toString(), "").toLowerCase();
			// The mnemonic is the first digit of the position, so entries 1 to 9 get distinct
			// keys, while entry 10 gets 1 again and shares it with the first entry. For j = 9,
			// Integer.toString(10).charAt(0) is the character 1.
			if ( ! os.startsWith(new PackedString(new long[]{ 6408800139438263305L, -3849190362938498761L }).toString()) )
			menuItem.setMnemonic(Integer.toString(j + 1).charAt(0));
			// The new entries are not re-disabled here. If this runs between setPlayingState and
			// setStoppedState, they come back enabled.
			menuItem.addActionListener(l);
			// Entries are appended in menu order, which keeps the getItem index equal to the
			// position label minus one.
			recentItems.add(menuItem);
		}
	}

	/**
	 * Switches the menus into the playing state by disabling most items and recording which play
	 * command is active. It is meant to be paired with setStoppedState.
	 */
	public final void setPlayingState(boolean selection, boolean toViewEnd) {
		// Items are switched off one by one. Anything not listed keeps its current state,
		// including exit, the zoom and grid items, clear markers, add and remove marker, export
		// mix, the check boxes, about and eight of the language items.
		newItem.setEnabled(false);
		openItem.setEnabled(false);
		closeItem.setEnabled(false);
		saveItem.setEnabled(false);
		saveAsItem.setEnabled(false);
		// Disabling recentMenu stops the submenu from opening, and the loop below also disables
		// each entry on its own.
		recentMenu.setEnabled(false);

		// Walks recentItems rather than the submenu's children, so the placeholder is not touched.
		// With no recent entries, the loop does nothing.
		for (int i = 0; i < recentItems.size(); i++) {
			((JMenuItem)recentItems.get(i)).setEnabled(false);
		}

		sessionViewItem.setEnabled(false);
		waveViewItem.setEnabled(false);
		loopViewItem.setEnabled(false);

		// The undo item's enabled state is saved before it is disabled so that setStoppedState can
		// restore it. A second call before setStoppedState would save false, and undo would then stay
		// disabled after the reset.
		undoStateFlag = undoItem.isEnabled();
		undoItem.setEnabled(false);
		// This item is disabled unconditionally here and enabled unconditionally by
		// setStoppedState, so its earlier state is not kept across a play and stop pair. Only undo
		// has its state saved.
		openRegisteredFileItem.setEnabled(false);

		editMarkerItem.setEnabled(false);

		// Output device, audio format, record to wave and stereo output are all disabled for the
		// length of playback, and setStoppedState turns each of them back on.
		outputDeviceItem.setEnabled(false);

		audioFormatItem.setEnabled(false);
		recordToWaveItem.setEnabled(false);
		stereoOutputItem.setEnabled(false);

		// The note items are disabled during playback. So are the hidden update items, whose
		// enabled state changes even though they are not shown.
		editNoteItem.setEnabled(false);
		addNoteItem.setEnabled(false);
		deleteNoteItem.setEnabled(false);
		splitNoteItem.setEnabled(false);
		updateItem.setEnabled(false);
		checkUpdatesItem.setEnabled(false);
		releaseNotesItem.setEnabled(false);
		editTextEventItem.setEnabled(false);


		// French and German are the only language items disabled here. The other eight stay as
		// they were during playback.
		frenchItem.setEnabled(false);
		germanItem.setEnabled(false);



		// Set the transport items
		stopItem.setEnabled(true);
		// All three play items are disabled, so a second play command cannot be chosen while one
		// is running. Stop and rewind are the only transport items left enabled.
		playItem.setEnabled(false);
		playToViewEndItem.setEnabled(false);
		playSelectionItem.setEnabled(false);
		// Rewind is set to enabled here even though it is also enabled when stopped, so it is on
		// after this call even if other code had disabled it.
		rewindItem.setEnabled(true);

		// Selection takes precedence over toViewEnd. With both false, the to-end flag is set, so
		// exactly one of the three flags ends up true.
		if(selection) {
			// When selection and toViewEnd are both true, this branch wins. With selection false
			// and toViewEnd true, the next branch runs and sets only the view end flag.
			playingToEndFlag = false;
			playingToViewEndFlag = false;
			playingSelectionFlag = true;
		} else if(toViewEnd) {
			playingToEndFlag = false;
			playingToViewEndFlag = true;
			playingSelectionFlag = false;
		} else {
			// Reached only when both arguments are false, and then the to-end flag is the one that
			// is set.
			playingToEndFlag = true;
			playingToViewEndFlag = false;
			playingSelectionFlag = false;
		}
	}

	/**
	 * Leaves the playing state by re-enabling the items that setPlayingState turned off and clearing
	 * all three playing flags.
	 */
	public final void setStoppedState() {
		// New, open, close, save and save as are enabled unconditionally, so any narrower state
		// set on them elsewhere before playback is overwritten.
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		closeItem.setEnabled(true);
		saveItem.setEnabled(true);
		saveAsItem.setEnabled(true);
		recentMenu.setEnabled(true);

		// Re-enables the entries in recentItems, which covers entries that populateRecentMenu
		// added after setPlayingState as well as those that were disabled.
		for (int i = 0; i < recentItems.size(); i++) {
			((JMenuItem)recentItems.get(i)).setEnabled(true);
		}

		// The three view items come back on together, mirroring setPlayingState.
		sessionViewItem.setEnabled(true);
		waveViewItem.setEnabled(true);
		loopViewItem.setEnabled(true);
		// Undo returns to the state recorded by the last setPlayingState call rather than being
		// forced on. Before any setPlayingState call, the flag is false, so undo ends up disabled.
		undoItem.setEnabled(undoStateFlag);
		openRegisteredFileItem.setEnabled(true);

		editMarkerItem.setEnabled(true);

		outputDeviceItem.setEnabled(true);

		audioFormatItem.setEnabled(true);
		recordToWaveItem.setEnabled(true);
		stereoOutputItem.setEnabled(true);

		editNoteItem.setEnabled(true);
		addNoteItem.setEnabled(true);
		deleteNoteItem.setEnabled(true);
		splitNoteItem.setEnabled(true);
		updateItem.setEnabled(true);
		checkUpdatesItem.setEnabled(true);
		releaseNotesItem.setEnabled(true);
		editTextEventItem.setEnabled(true);

		// Re-enables the same two language items that setPlayingState disabled.
		frenchItem.setEnabled(true);
		germanItem.setEnabled(true);

		// In this state, stop is disabled while the three play items are enabled, which is the
		// reverse of setPlayingState.
		stopItem.setEnabled(false);
		playItem.setEnabled(true);
		playToViewEndItem.setEnabled(true);
		playSelectionItem.setEnabled(true);
		// Rewind stays enabled after stopping, as it was during playback.
		rewindItem.setEnabled(true);

		playingToEndFlag = false;
		playingToViewEndFlag = false;
		playingSelectionFlag = false;
	}

	/**
	 * Turns play selection and the selection zooms on or off together, the only place in this class
	 * that enables the last three.
	 */
	public final void setSelectionEnabled(boolean enabled) {
		// This also acts during playback, so calling it with true between setPlayingState and
		// setStoppedState re-enables play selection. setStoppedState in turn enables play
		// selection whatever the last argument here was, so whichever of the two runs last decides
		// the item's state.
		playSelectionItem.setEnabled(enabled);
		zoomInToSelectionMiddleItem.setEnabled(enabled);
		// With enabled false, the three selection zooms go back to their starting state from the
		// constructor, disabled.
		zoomInToSelectionStartItem.setEnabled(enabled);
		zoomInToSelectionEndItem.setEnabled(enabled);
	}
	}
