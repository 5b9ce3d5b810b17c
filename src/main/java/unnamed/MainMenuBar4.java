/*
 * Builds the program's main Swing menu bar, with eight top-level menus and their nested submenus,
 * and then switches groups of items on and off as the program changes state. The constructor
 * creates every item in one pass. It sets labels and mnemonics from StringDecoder output and wires
 * each item to one of the two ActionListeners it is given. After that, setDisplayMode disables
 * file, editing and processing commands, saves the undo state and records one of three mode flags.
 * enableAllItems reverses that and restores undo from the saved state. rebuildRecentMenu refills
 * the recent-file submenu from AppSettings, and getRecentItem hands its entries out by index.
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
 * The class is final, so the menu layout cannot be changed by subclassing. Every item is created
 * once in the constructor and never replaced, except the recent-file entries, which
 * rebuildRecentMenu recreates on each call.
 */
public final class MainMenuBar4 extends JMenuBar {
  private JMenu fileMenu;

  /**
   * The public item fields are assigned once in the constructor, so other classes can reach the
   * items directly and change their state outside the methods below.
   */
  public JMenuItem openItem;
  public JMenuItem newItem;
  public JMenuItem saveItem;
  public JMenuItem saveAsItem;
  /**
   * Submenu of fileMenu whose entries rebuildRecentMenu replaces. setDisplayMode and
   * enableAllItems switch it and each of its current entries together.
   */
  private JMenu recentMenu;
  /**
   * Disabled entry that fills the recent submenu before any rebuild. It gets no listener and no
   * mnemonic. The removeAll in rebuildRecentMenu drops it, and no code in this class adds it back.
   */
  private JMenuItem noRecentItem;
  /**
   * Raw Vector of JMenuItem kept in the same order as recentMenu's entries, so index i holds the
   * entry labelled i + 1. It starts empty, so getRecentItem returns null for every index until the
   * first rebuild with a positive count.
   */
  private Vector recentItems;

  public JMenuItem exitItem;

  private JMenu viewMenu;
  public JMenuItem sessionViewItem;
  public JMenuItem loopViewItem;
  public JMenuItem midiViewItem;
  public JMenuItem zoomInItem;
  public JMenuItem zoomOutItem;
  public JMenuItem zoomToStartItem;
  public JMenuItem zoomToMiddleItem;
  public JMenuItem zoomToEndItem;
  public JMenuItem clearMarkersItem;

  private JMenu peaksMenu;
  public JMenuItem showPeaksItem;
  public JMenuItem hidePeaksItem;

  private JMenu editMenu;
  public JMenuItem undoItem;
  public JMenuItem stopItem;
  public JMenuItem playItem;
  public JMenuItem playFromViewItem;
  public JMenuItem playSelectionItem;
  public JMenuItem rewindItem;

  private JMenu outputMenu;
  /**
   * Both are check box items placed in outputMenu, with stereo selected first. Nothing in this
   * class groups them, so selecting one does not clear the other unless their listener does so.
   */
  public PersistentCheckBoxMenuItem stereoItem;
  public PersistentCheckBoxMenuItem monoItem;
  public JMenuItem inputDeviceItem;

  private JMenu markerMenu;
  public JMenuItem addMarkerItem;
  public JMenuItem editMarkerItem;
  public JMenuItem removeMarkerItem;
  public JMenuItem tempoItem;

  private JMenu processMenu;
  public JMenuItem loadRegisteredFileItem;
  public JMenuItem cutItem;
  public JMenuItem channelItem;
  public JMenuItem regionItem;
  public JMenuItem fileInfoItem;

  public JMenuItem reverseItem;
  public JMenuItem fadeItem;
  public JMenuItem noiseReductionItem;
  public JMenuItem pitchShiftItem;
  public JMenuItem timeStretchItem;
  public JMenuItem pitchCorrectionItem;
  public JMenuItem volumeItem;
  public JMenuItem convertFormatItem;
  public JMenuItem clearAutomationPointsItem;

  private JMenu settingsMenu;
  public JMenuItem optionsItem;
  public JMenuItem workingFolderItem;

  private JMenu windowMenu;
  /**
   * One submenu per entry of ProfileMenu.knownNames, added to windowMenu in array order ahead of
   * the effect commands.
   */
  public JMenu[] panelMenus;
  /**
   * Same length as panelMenus. The constructor sets every entry to true as one of its last steps.
   */
  public boolean[] panelVisible;
  /**
   * panelPlaceholderItems[i] is the disabled first entry of panelMenus[i]. Both arrays are passed
   * together to SharedData.addMenuItems.
   */
  public JMenuItem[] panelPlaceholderItems;
  public JMenuItem addPluginItem;
  public JMenuItem moveEffectUpItem;
  public JMenuItem moveEffectDownItem;
  public JMenuItem effectAutomationItem;
  public JMenuItem effectModeItem;
  public JMenuItem editEffectItem;
  public JMenuItem removeEffectItem;

  /**
   * Public so other classes can reach the generator submenu. It holds only noGeneratorItem when
   * the constructor returns.
   */
  public JMenu generatorMenu;
  /**
   * False while the constructor runs and set to true only by its last statement. A true value
   * therefore means every field above has been assigned.
   */
  public boolean initialized;

  public JMenuItem noGeneratorItem;

  private JMenu aboutMenu;
  public JMenuItem aboutItem;

  private JMenu pluginMenu;
  /**
   * Ten items in pluginMenu, all sent to actionListener. setDisplayMode and enableAllItems toggle
   * only the second and third of them, so the other eight stay usable in every mode.
   */
  public JMenuItem firstLanguageItem;
  public JMenuItem secondLanguageItem;
  public JMenuItem thirdLanguageItem;
  public JMenuItem fourthLanguageItem;
  public JMenuItem fifthLanguageItem;
  public JMenuItem sixthLanguageItem;
  public JMenuItem seventhLanguageItem;
  public JMenuItem eighthLanguageItem;
  public JMenuItem ninthLanguageItem;
  public JMenuItem tenthLanguageItem;

  /**
   * All three are false after construction and after enableAllItems. Only setDisplayMode sets one
   * of them.
   */
  private boolean modeRunning;
  private boolean modePaused;
  private boolean modeStopped;
  /**
   * The undo enabled state captured by setDisplayMode and given back to undoItem by
   * enableAllItems.
   */
  private boolean undoWasEnabled;

  /**
   * The steps run in a fixed order. Menus are built and attached left to right, mnemonics are
   * applied only once every field is non-null, listeners are added next, and the state fields are
   * set last. If the same object is passed for both listeners, it receives every command.
   */
  public MainMenuBar4(ActionListener paramSet, ActionListener actionListener) {
    // Holds the lowercased property value read for the mnemonic test and is used only by that
    // test.
    String lowerPlatform;
    // Each label is the String that StringDecoder.decode returns for a PackedString built from a
    // long array. Wherever two places use identical arrays, they get the same text.
    fileMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{5196915020930154160L, 455988499724239407L}).toString()));
    // JMenu.add(String) creates a JMenuItem, appends it to the menu and returns it. That is how
    // each item field gets its object and its position in one step.
    openItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{-2429603602326141377L, 2854544340697274216L}).toString()));
    // getMenuShortcutKeyMaskEx gives the platform's menu shortcut modifier, so the key combination
    // follows the host system. Only open, save, undo and cut get accelerators.
    openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    newItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{-6337359034942179351L, -5004911033499429841L}).toString()));
    saveItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{-6625258478093591089L, -2808242690738155266L}).toString()));
    saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    saveAsItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{1656033623323729337L, 8134528880077352736L, 2226928674801810737L}).toString()));
    // The recent submenu sits between save-as and exit, so the entries that rebuildRecentMenu
    // creates appear in the middle of the file menu.
    recentMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{9165537697613688390L, 5811458722966297993L, -5857980106517500675L}).toString()));
    fileMenu.add(recentMenu);
    noRecentItem = recentMenu.add(StringDecoder.decode(new PackedString(new long[]{8778551911218841606L, -1102615255503435000L}).toString()));
    noRecentItem.setEnabled(false);
    recentItems = new Vector(0);
    // Exit is the only item in the file menu wired to actionListener instead of paramSet.
    exitItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[]{-5319777683154729161L, -9218528235555431213L}).toString()));
    // The order of the this.add calls decides the left-to-right order of the menus in the bar.
    this.add(fileMenu);

    viewMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{-6828003450852657260L, -7998239957263590391L}).toString()));
    // setDisplayMode disables all three view-switch items and enableAllItems enables them again.
    // Their listener is actionListener, unlike the rest of the view menu.
    sessionViewItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{-5123023817753748859L, 9031307106647915067L, 8053966494933353467L, -7207661287346525468L}).toString()));
    loopViewItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{-8077635984538366923L, -6139844540251719836L, 2469151329052103409L, -6081209783490415521L}).toString()));
    midiViewItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{-2006686783942366024L, 4581444551417814091L, -571864815248841092L, -7250458794043175617L}).toString()));

    JSeparator jSep;
    // Each separator is a new JSeparator because a Swing component can have only one parent.
    // Adding the same instance again would move it instead of adding a second line.
    jSep = new JSeparator();
    // Every separator in the bar gets the same Theme.white background.
    jSep.setBackground(Theme.white);
    viewMenu.add(jSep);

    // No method in this class changes whether zoom in and zoom out are enabled, so they stay
    // usable in every display mode.
    zoomInItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{-6991245811962337656L, 4370693916984744968L, -2766399599881175957L, -1423965074431637047L}).toString()));
    zoomOutItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{-7354967836477282106L, 7965910982420419007L, 3428863889532098211L, -3410210958852157784L}).toString()));
    zoomToStartItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{7449866813479435250L, 4188753474546946148L, 5115968339992778470L, -8359462528274756660L, -5208127807115129207L}).toString()));
    // The zoom to start, middle and end items start disabled, and only setSelectionItemsEnabled(true)
    // enables them.
    zoomToStartItem.setEnabled(false);
    zoomToMiddleItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{-1733623630002039565L, 5735115014852925739L, 4931196304361228343L, -7684094116988279096L}).toString()));
    zoomToMiddleItem.setEnabled(false);
    zoomToEndItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{3162756163926440571L, 3075731275779967525L, -6865282261077427342L, 4413990985278786221L, 2588030910154945334L, -182727964104408326L}).toString()));
    zoomToEndItem.setEnabled(false);

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    viewMenu.add(jSep);

    // Clear markers is also left alone by setDisplayMode and enableAllItems.
    clearMarkersItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[]{-4846946434068199178L, -5139291079073147370L, -8867320265002120851L}).toString()));

    peaksMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{-245169314682398020L, -3239712170117282615L}).toString()));
    // Peaks is a submenu nested in the view menu, not a top-level menu.
    viewMenu.add(peaksMenu);
    // Unlike most items, show and hide are built with new and then added, which lets the selected
    // state be set on the items that get added. Show starts selected and hide does not.
    showPeaksItem = new JMenuItem(StringDecoder.decode(new PackedString(new long[]{4070484667598974564L, 7852943067242017776L}).toString()));
    showPeaksItem.setSelected(true);
    peaksMenu.add(showPeaksItem);
    hidePeaksItem = new JMenuItem(StringDecoder.decode(new PackedString(new long[]{-3485218662916190477L, -8413992782033344898L, -2803032828510292676L}).toString()));
    hidePeaksItem.setSelected(false);
    peaksMenu.add(hidePeaksItem);

    // The peaks submenu is complete before the view menu is attached to the bar.
    this.add(viewMenu);

    editMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{8039544254939600051L, -3160771283216433278L, -1398902576781114775L}).toString()));

    // Undo starts disabled. Within this class only enableAllItems can turn it on, and only when
    // setDisplayMode found it enabled.
    undoItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{1318377365570255381L, 3013084841270729425L}).toString()));
    undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
    undoItem.setEnabled(false);

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    editMenu.add(jSep);

    // Stop starts disabled and within this class is enabled only by setDisplayMode.
    stopItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{-1647859853967765998L, -2130933755318681645L}).toString()));
    stopItem.setEnabled(false);
    // The three play items are enabled at start. setDisplayMode turns them off and enableAllItems
    // turns them back on.
    playItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{-4065646326108816741L, 5608444283795286673L}).toString()));
    playFromViewItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{-1577113226206848224L, 8665083596478677187L, -894676844068292411L}).toString()));
    playSelectionItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{3929231629473398645L, 3584199969980148363L, 6477073157812538967L}).toString()));
    rewindItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{2443915851254841418L, 4115563201447964185L, -4214338964620389984L, -7172084319732002710L}).toString()));

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    editMenu.add(jSep);

    outputMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{6290111901596169431L, -2595763720909843438L, 2668540727277381318L}).toString()));
    // Output and marker are submenus of the edit menu. Input device and tempo sit directly
    // in the edit menu after them.
    editMenu.add(outputMenu);
    // The stereo item is built from the same packed data as the output submenu title, so both
    // show the same text. It starts selected, and the mono item starts unselected.
    stereoItem = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{6290111901596169431L, -2595763720909843438L, 2668540727277381318L}).toString()));
    stereoItem.setSelected(true);
    outputMenu.add(stereoItem);
    // The mono check box starts unselected and shares paramSet with stereo, so one listener sees
    // both choices.
    monoItem = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[]{-2346031140855017785L, -6483301611473801975L}).toString()));
    monoItem.setSelected(false);
    outputMenu.add(monoItem);
    // Input device is disabled in every display mode and enabled again by enableAllItems.
    inputDeviceItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{180812514155544936L, -159392124763739182L, -1835279316236642459L}).toString()));

    markerMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{5961009645340432820L, -3336689762477311704L, -867953085180976315L}).toString()));
    editMenu.add(markerMenu);
    addMarkerItem = markerMenu.add(StringDecoder.decode(new PackedString(new long[]{5688437560695002302L, -4762927000649882547L, -5460655731099862862L}).toString()));
    editMarkerItem = markerMenu.add(StringDecoder.decode(new PackedString(new long[]{-2330800718802764501L, -7001103442255387000L}).toString()));
    removeMarkerItem = markerMenu.add(StringDecoder.decode(new PackedString(new long[]{4706502360713049727L, 2694843894511694004L, -4806040600608114153L}).toString()));
    // Tempo is left alone by setDisplayMode and enableAllItems, like the marker items above it.
    tempoItem = editMenu.add(StringDecoder.decode(new PackedString(new long[]{2666589346461099880L, -3441225699160104136L, 590099181239074784L, -5471527900873573598L, 6208245208524793612L}).toString()));

    this.add(editMenu);

    processMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{-6180496491783350925L, -1671675635208036743L}).toString()));
    // The first process item. setDisplayMode disables it and enableAllItems enables it.
    loadRegisteredFileItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{-1012757633765169658L, 6945984850972708049L, 2884252007334845232L}).toString()));

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    processMenu.add(jSep);

    cutItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{-2139833044560702725L, -4674553260004564824L}).toString()));
    // Cut starts disabled even though it has an accelerator. While it is disabled, the shortcut
    // does not fire it.
    cutItem.setEnabled(false);
    cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    processMenu.add(jSep);

    // setDisplayMode disables only channel in this group. Region and file info stay as they are in
    // every mode.
    channelItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{-8104764802337684058L, 3128160559264685117L, 8546515701154292593L}).toString()));
    regionItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{-5666357803483116599L, -1130284598998383580L, -1516179811999070567L, 1191286973662286323L}).toString()));
    fileInfoItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{-3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L}).toString()));

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    processMenu.add(jSep);

    // setDisplayMode disables every item from reverse through convert format, and enableAllItems
    // enables them again.
    reverseItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{3795689925618386446L, -1424015985805169513L, 3504535029235680850L}).toString()));
    fadeItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{3205872297613277102L, 2281564227637852103L, 7809632423390778699L}).toString()));
    noiseReductionItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{1187691789689585600L, -7022925162809161940L, 3896890934855277221L}).toString()));
    pitchShiftItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{-2686871720480165706L, -8316207504908773141L, -8122400082359961171L}).toString()));
    timeStretchItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{8819584794461775354L, -6791419421738267064L, -2347436183257964679L}).toString()));
    pitchCorrectionItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{-5046576937883872971L, 2384327095960539959L, 5889928955872763518L, 3081942432347487947L}).toString()));
    volumeItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{1344578378545816994L, -4207929025008707728L, -1651979284075934614L, -6347713826832238881L, -2749144047579133493L}).toString()));
    convertFormatItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{4427815703017425400L, 7855037897145412634L, -6509358753197167962L, -5271574970737956607L}).toString()));

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    processMenu.add(jSep);

    // Clear automation points is also disabled in every display mode.
    clearAutomationPointsItem = processMenu.add(StringDecoder.decode(new PackedString(new long[]{7444602660286540636L, 6755473955546284398L, 1953597307277836024L, -3169964835472487699L, 8128591308880645347L}).toString()));

    settingsMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{-2802345100254474359L, 3948595322926707195L, -2795340476115383579L}).toString()));
    // Settings is a submenu at the end of the process menu.
    processMenu.add(settingsMenu);
    // Options is never toggled by the mode methods. Working folder is disabled by setDisplayMode
    // and enabled by enableAllItems.
    optionsItem = settingsMenu.add(StringDecoder.decode(new PackedString(new long[]{5913102252363421052L, -4466692744719677274L, -7420481392839470317L, -178056281202394195L}).toString()));
    workingFolderItem = settingsMenu.add(StringDecoder.decode(new PackedString(new long[]{4143660018112088140L, 9004945443032702576L, -2624567224171310119L, -5909348965821560044L}).toString()));

    this.add(processMenu);

    windowMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{8934641642364016249L, -8299600457245589553L, 2477417178549809185L}).toString()));
    // Both arrays take their length from ProfileMenu.knownNames, but slots 0 to 5 are filled by
    // hand below. The length must therefore be exactly six. Fewer entries throws at the
    // assignments, and more leaves null slots that make the loop throw NullPointerException.
    panelMenus = new JMenu[ProfileMenu.knownNames.length];
    panelPlaceholderItems = new JMenuItem[ProfileMenu.knownNames.length];

    // The array index decides each panel submenu's position in windowMenu and its pairing with
    // panelPlaceholderItems.
    panelMenus[0] = new JMenu(StringDecoder.decode(new PackedString(new long[]{-4781498550402560537L, 8801854091704780025L}).toString()));
    panelMenus[1] = new JMenu(StringDecoder.decode(new PackedString(new long[]{-2691317617668484113L, 5845977720575159482L, 2501927465410715827L}).toString()));
    panelMenus[2] = new JMenu(StringDecoder.decode(new PackedString(new long[]{-4794499260166937877L, 5889081665858201840L, 689183621066709670L}).toString()));
    panelMenus[3] = new JMenu(StringDecoder.decode(new PackedString(new long[]{6265198608828565949L, -3025849908842842551L, 3703501713562761636L}).toString()));
    panelMenus[4] = new JMenu(StringDecoder.decode(new PackedString(new long[]{-4442081428383088319L, 1133682002421559315L, -2972591516094136749L}).toString()));
    panelMenus[5] = new JMenu(StringDecoder.decode(new PackedString(new long[]{-8627615551908005539L, -7740055038879083227L}).toString()));
    // For each panel, the loop attaches the submenu to windowMenu first and then gives it its
    // disabled placeholder. For example, with six panels it adds six submenus and six
    // placeholders.
    for (int i = 0; i < panelMenus.length; i++) {
      windowMenu.add(panelMenus[i]);
      // The placeholder text comes from the same packed data as noGeneratorItem, so both show the same
      // label.
      panelPlaceholderItems[i] = panelMenus[i].add(StringDecoder.decode(new PackedString(new long[]{-7022891260145558968L, 8378114249522061323L}).toString()));
      panelPlaceholderItems[i].setEnabled(false);
    }
    // Called only after every panel submenu holds its placeholder, so it gets both arrays fully
    // filled. It also gets paramSet, while the panel submenus themselves are given no listener in
    // this constructor.
    SharedData.addMenuItems(panelMenus, panelPlaceholderItems, paramSet, true);
    // The effect commands follow the panel submenus in windowMenu. All of them go to paramSet, and
    // no mode method changes their state.
    addPluginItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{-6940289349508366341L, 6638790946599032597L}).toString()));
    moveEffectUpItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{-8183485211324487696L, -459952775256876981L, 5372865036520581945L, -5114292278351249813L}).toString()));
    moveEffectDownItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{365116055903361463L, -3267420208545199227L, 8657461866557638820L, -5575704857682916801L}).toString()));
    effectAutomationItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{6150604683341643201L, -3551172949316671241L}).toString()));
    effectModeItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{-7784289156189802001L, -1270041702818896612L, -6667673463147304291L}).toString()));
    editEffectItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{-2900635515221746382L, 6610809139275185806L, 4885884463126038053L}).toString()));
    removeEffectItem = windowMenu.add(StringDecoder.decode(new PackedString(new long[]{1010796078090144428L, 8978190058392001651L, -1551810931758289309L}).toString()));

    jSep = new JSeparator();
    jSep.setBackground(Theme.white);
    // The window menu ends with this separator after the last effect command.
    windowMenu.add(jSep);

    this.add(windowMenu);

    generatorMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{-6953978002416720541L, 227232751273448135L, -2449700565969730792L}).toString()));
    // The generator menu starts with only a disabled placeholder entry.
    noGeneratorItem = generatorMenu.add(StringDecoder.decode(new PackedString(new long[]{-7022891260145558968L, 8378114249522061323L}).toString()));
    // The placeholder has no listener and is never enabled in this class.
    noGeneratorItem.setEnabled(false);
    this.add(generatorMenu);

    aboutMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{-7403389032374441529L, -4527208025072979160L}).toString()));
    // The about item goes to actionListener and is never disabled by the mode methods.
    aboutItem = aboutMenu.add(StringDecoder.decode(new PackedString(new long[]{-6479801529408293628L, 2715611939382615733L, -2815715277987519108L}).toString()));
    this.add(aboutMenu);

    // pluginMenu is the last top-level menu, so it sits rightmost in the bar.
    pluginMenu = new JMenu(StringDecoder.decode(new PackedString(new long[]{-1810233367140756934L, -6945482341976377944L, 1584251249926634415L}).toString()));
    firstLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L}).toString()));
    secondLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{-5422589010497207640L, -3091774454702590753L, -8621110080232423380L}).toString()));
    thirdLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{-4343728168772732859L, -2710362791961172404L, 8469282316413379775L}).toString()));
    fourthLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{-2074570121648377333L, 2123938796914629593L, 8954437512222317267L, -7288149626002697041L}).toString()));
    fifthLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{4966560308209719256L, -3047771815650035874L, 6318931372792388595L}).toString()));
    sixthLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{7193761909009255944L, 1563658335151962166L, -7199817256929657784L, 2746383823812194226L}).toString()));
    seventhLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{2456253758290553258L, 3246697114702204959L}).toString()));
    eighthLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{1911518563355557403L, -8735436983709683391L, 3440801374744624364L}).toString()));
    ninthLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{-733850580960812810L, -1393193786437470042L, 3252034588369214765L}).toString()));
    tenthLanguageItem = pluginMenu.add(StringDecoder.decode(new PackedString(new long[]{7299083608509101941L, -2505165059606715432L}).toString()));
    this.add(pluginMenu);

    // Mnemonics are only set when the system property does not start with the given prefix
    if (!(lowerPlatform = System.getProperty(new PackedString(new long[]{4524982966831931567L, -4687961679942962470L}).toString(), "").toLowerCase()).startsWith(new PackedString(new long[]{4122979829560437150L, 5991338635792876478L}).toString())) {
      // Each mnemonic decodes its data twice, once to test and once to use. A decoded char that is
      // not a letter leaves the item without a mnemonic instead of setting one. The block covers
      // every menu and item except outputMenu, settingsMenu, the panel submenus and the
      // placeholder entries.
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{5885418521586964590L, 6488825069526615677L}).toString()))) {
        fileMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{5885418521586964590L, 6488825069526615677L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4213170088038372962L, -32715077577741115L}).toString()))) {
        openItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{4213170088038372962L, -32715077577741115L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5933113869178985409L, -1381811663340338331L}).toString()))) {
        newItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-5933113869178985409L, -1381811663340338331L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3614130013668305360L, 7999360684971389350L}).toString()))) {
        saveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{3614130013668305360L, 7999360684971389350L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{644930743449566559L, -4769974790123177120L, 8679662769563076681L}).toString()))) {
        saveAsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{644930743449566559L, -4769974790123177120L, 8679662769563076681L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{1519423243225621531L, 3557642626485259962L, 3823079199024563398L}).toString()))) {
        recentMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{1519423243225621531L, 3557642626485259962L, 3823079199024563398L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7501741100658309330L, 4499467171908046773L}).toString()))) {
        exitItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-7501741100658309330L, 4499467171908046773L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5089173965219278163L, -1493850423253951410L}).toString()))) {
        viewMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-5089173965219278163L, -1493850423253951410L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-4182469330731867215L, 3587164216519457669L, -6434136955910765125L, 7171349107431319007L}).toString()))) {
        sessionViewItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-4182469330731867215L, 3587164216519457669L, -6434136955910765125L, 7171349107431319007L}).toString()));
      }
      // Here the mnemonic data is the same array that built the label, passed to decodeChar
      // instead of decode. The same holds for file info, reverse, pitch shift, volume, convert
      // format, clear automation points, add plugin, both about entries and the first and ninth
      // language items.
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-8077635984538366923L, -6139844540251719836L, 2469151329052103409L, -6081209783490415521L}).toString()))) {
        loopViewItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-8077635984538366923L, -6139844540251719836L, 2469151329052103409L, -6081209783490415521L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2448519339094864459L, -4381768194298639382L, -148814197995360206L, 8033924769855374910L}).toString()))) {
        midiViewItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-2448519339094864459L, -4381768194298639382L, -148814197995360206L, 8033924769855374910L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1650557625971703902L, 1232347859924538159L, 7387682740522540287L, 2234288859387398921L}).toString()))) {
        zoomInItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-1650557625971703902L, 1232347859924538159L, 7387682740522540287L, 2234288859387398921L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3417442964847399478L, -2612967012755003863L, 3181003072380289898L, 6467256072249293373L}).toString()))) {
        zoomOutItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{3417442964847399478L, -2612967012755003863L, 3181003072380289898L, 6467256072249293373L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{6286346468923284845L, -2452868006653581129L, 5242786484942564102L, 9037155247083031156L, -483780871260162019L}).toString()))) {
        zoomToStartItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{6286346468923284845L, -2452868006653581129L, 5242786484942564102L, 9037155247083031156L, -483780871260162019L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2094482129389238779L, -470287017467649807L, 7633420075672637947L, -8901505246263921403L}).toString()))) {
        zoomToMiddleItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-2094482129389238779L, -470287017467649807L, 7633420075672637947L, -8901505246263921403L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6079303958479602235L, -5763323362571376419L, -1671135594855151260L, -6596846580623047104L, -5426473639051297007L, 1781919565291670043L}).toString()))) {
        zoomToEndItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-6079303958479602235L, -5763323362571376419L, -1671135594855151260L, -6596846580623047104L, -5426473639051297007L, 1781919565291670043L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4930314647896439424L, 7870187632217359595L, -4454021601393533751L}).toString()))) {
        clearMarkersItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{4930314647896439424L, 7870187632217359595L, -4454021601393533751L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1695639947669900162L, -7170420146209768781L}).toString()))) {
        peaksMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-1695639947669900162L, -7170420146209768781L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1710544955898847340L, 8900917151198711449L}).toString()))) {
        showPeaksItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-1710544955898847340L, 8900917151198711449L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{9085786238600439574L, -5875108021555772717L, -6695239511049219268L}).toString()))) {
        hidePeaksItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{9085786238600439574L, -5875108021555772717L, -6695239511049219268L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2083725565092937557L, 4782203316535369560L, -7216688245946249526L}).toString()))) {
        editMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2083725565092937557L, 4782203316535369560L, -7216688245946249526L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6958193621844140278L, -6682392565270363001L}).toString()))) {
        undoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-6958193621844140278L, -6682392565270363001L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3061888338051520467L, -2592001332799018902L}).toString()))) {
        stopItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{3061888338051520467L, -2592001332799018902L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-398656886857427381L, -2266707379899996489L}).toString()))) {
        playItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-398656886857427381L, -2266707379899996489L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6455427202219055005L, -2641733176562970361L, -3642946670656257811L}).toString()))) {
        playFromViewItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-6455427202219055005L, -2641733176562970361L, -3642946670656257811L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{7259897418573819391L, 659189592200161274L, 8795612295765256075L}).toString()))) {
        playSelectionItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{7259897418573819391L, 659189592200161274L, 8795612295765256075L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{8145239093842693691L, 8975530779890515141L, 1696779800440511045L, -9189635287179937615L}).toString()))) {
        rewindItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{8145239093842693691L, 8975530779890515141L, 1696779800440511045L, -9189635287179937615L}).toString()));
      }
      // This uses the same packed data as the output submenu title, matching the label shared at
      // construction.
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{6290111901596169431L, -2595763720909843438L, 2668540727277381318L}).toString()))) {
        stereoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{6290111901596169431L, -2595763720909843438L, 2668540727277381318L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2346031140855017785L, -6483301611473801975L}).toString()))) {
        monoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-2346031140855017785L, -6483301611473801975L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2785598840265083499L, -570025081137388730L, -5696356823108536001L}).toString()))) {
        inputDeviceItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2785598840265083499L, -570025081137388730L, -5696356823108536001L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2720927471492254626L, 7692654500828307222L, 6109227401923103878L}).toString()))) {
        markerMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2720927471492254626L, 7692654500828307222L, 6109227401923103878L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{5923779505853019350L, 4973306010449613751L, 7493339572961062266L}).toString()))) {
        addMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{5923779505853019350L, 4973306010449613751L, 7493339572961062266L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7942157970439953946L, 1998192575755976976L}).toString()))) {
        editMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-7942157970439953946L, 1998192575755976976L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{187999616491478225L, 4160721584633434958L, 6716913268877185087L}).toString()))) {
        removeMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{187999616491478225L, 4160721584633434958L, 6716913268877185087L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-9074627966186848844L, 4819598826174366206L, 8962271844456153591L, 1790227311974436121L, 5235736749429969739L}).toString()))) {
        tempoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-9074627966186848844L, 4819598826174366206L, 8962271844456153591L, 1790227311974436121L, 5235736749429969739L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7340571327107688400L, -3608612116411820400L}).toString()))) {
        processMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-7340571327107688400L, -3608612116411820400L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4822719577780342055L, 6860724980029374089L, 2290852007319006715L}).toString()))) {
        loadRegisteredFileItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{4822719577780342055L, 6860724980029374089L, 2290852007319006715L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-299466611002552438L, 7637950942262361809L}).toString()))) {
        cutItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-299466611002552438L, 7637950942262361809L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2032128178888539615L, 8116909167765675042L, 5186603687616186152L}).toString()))) {
        channelItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-2032128178888539615L, 8116909167765675042L, 5186603687616186152L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{5714121041940367661L, 5935841619167307608L, -6509431782468592951L, 335529801177739792L}).toString()))) {
        regionItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{5714121041940367661L, 5935841619167307608L, -6509431782468592951L, 335529801177739792L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L}).toString()))) {
        fileInfoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3795689925618386446L, -1424015985805169513L, 3504535029235680850L}).toString()))) {
        reverseItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{3795689925618386446L, -1424015985805169513L, 3504535029235680850L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3912874051113351738L, 1596918376559869388L, 3988222427997575167L}).toString()))) {
        fadeItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{3912874051113351738L, 1596918376559869388L, 3988222427997575167L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2594109335382728299L, -2474419047008180793L, 3613215216473759141L}).toString()))) {
        noiseReductionItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2594109335382728299L, -2474419047008180793L, 3613215216473759141L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2686871720480165706L, -8316207504908773141L, -8122400082359961171L}).toString()))) {
        pitchShiftItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-2686871720480165706L, -8316207504908773141L, -8122400082359961171L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-8392027622050668734L, -8484272248375749867L, 8825220965194517163L}).toString()))) {
        timeStretchItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-8392027622050668734L, -8484272248375749867L, 8825220965194517163L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4454652526886507947L, 5641800380783878636L, 4845269587654451815L, 1472519642185592360L}).toString()))) {
        pitchCorrectionItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{4454652526886507947L, 5641800380783878636L, 4845269587654451815L, 1472519642185592360L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{1344578378545816994L, -4207929025008707728L, -1651979284075934614L, -6347713826832238881L, -2749144047579133493L}).toString()))) {
        volumeItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{1344578378545816994L, -4207929025008707728L, -1651979284075934614L, -6347713826832238881L, -2749144047579133493L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4427815703017425400L, 7855037897145412634L, -6509358753197167962L, -5271574970737956607L}).toString()))) {
        convertFormatItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{4427815703017425400L, 7855037897145412634L, -6509358753197167962L, -5271574970737956607L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{7444602660286540636L, 6755473955546284398L, 1953597307277836024L, -3169964835472487699L, 8128591308880645347L}).toString()))) {
        clearAutomationPointsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{7444602660286540636L, 6755473955546284398L, 1953597307277836024L, -3169964835472487699L, 8128591308880645347L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{156608661330136237L, 8943643595803801559L, -6265790646084092850L, 3533584884113855589L}).toString()))) {
        optionsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{156608661330136237L, 8943643595803801559L, -6265790646084092850L, 3533584884113855589L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7934379019836803263L, 7542833153420401499L, 7342883010539350145L, -3513468192994336933L}).toString()))) {
        workingFolderItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-7934379019836803263L, 7542833153420401499L, 7342883010539350145L, -3513468192994336933L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4872524663546315413L, -7212340617628533930L, 6304927550625548622L}).toString()))) {
        windowMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{4872524663546315413L, -7212340617628533930L, 6304927550625548622L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6940289349508366341L, 6638790946599032597L}).toString()))) {
        addPluginItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-6940289349508366341L, 6638790946599032597L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5887455525886166905L, -8735217097049506822L, -8075247232032635829L, -9013797816246469630L}).toString()))) {
        moveEffectUpItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-5887455525886166905L, -8735217097049506822L, -8075247232032635829L, -9013797816246469630L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6436218611763573126L, 2146972135070188697L, 3241875549509800867L, 5981421421116088873L}).toString()))) {
        moveEffectDownItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-6436218611763573126L, 2146972135070188697L, 3241875549509800867L, 5981421421116088873L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2608395106438046117L, -791197945972031409L}).toString()))) {
        effectAutomationItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2608395106438046117L, -791197945972031409L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-3199823316196831183L, 8439806100909517794L, 843690800096346457L}).toString()))) {
        effectModeItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-3199823316196831183L, 8439806100909517794L, 843690800096346457L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-478725537685630653L, -2978904739179564445L, 1431704049792221595L}).toString()))) {
        editEffectItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-478725537685630653L, -2978904739179564445L, 1431704049792221595L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{4719783222888182208L, 7353544259266723869L, -4373879234906711368L}).toString()))) {
        removeEffectItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{4719783222888182208L, 7353544259266723869L, -4373879234906711368L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-2108374298874620846L, -1396151710518837614L, 6868421930726790977L}).toString()))) {
        generatorMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-2108374298874620846L, -1396151710518837614L, 6868421930726790977L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-7403389032374441529L, -4527208025072979160L}).toString()))) {
        aboutMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-7403389032374441529L, -4527208025072979160L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6479801529408293628L, 2715611939382615733L, -2815715277987519108L}).toString()))) {
        aboutItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-6479801529408293628L, 2715611939382615733L, -2815715277987519108L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{5716083665647900749L, 2834765641486186975L, -435157769779400008L}).toString()))) {
        pluginMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{5716083665647900749L, 2834765641486186975L, -435157769779400008L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L}).toString()))) {
        firstLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{3493878983846189952L, 4436204893694795637L, 7335886304759098105L, 123868849391483863L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{7264562710981999264L, -8451714367846539186L, -425966917290243796L}).toString()))) {
        secondLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{7264562710981999264L, -8451714367846539186L, -425966917290243796L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5443368183429225726L, 5711363838565875904L, -4623701589728376412L}).toString()))) {
        thirdLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-5443368183429225726L, 5711363838565875904L, -4623701589728376412L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-3719077011171874282L, 8082908274562891498L, 5816588157265649547L, -3588748728288667889L}).toString()))) {
        fourthLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-3719077011171874282L, 8082908274562891498L, 5816588157265649547L, -3588748728288667889L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-1512973929382305215L, 741437003896283105L, -5728473437567456439L}).toString()))) {
        fifthLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-1512973929382305215L, 741437003896283105L, -5728473437567456439L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L}).toString()))) {
        sixthLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{980641981350368418L, 8410077657501980989L, 8344777868225593984L, -3859440801201766514L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-8296341275869521212L, -3588810686606621426L}).toString()))) {
        seventhLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-8296341275869521212L, -3588810686606621426L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-6833798608823152091L, -8108965961518309352L, -5850796178018254231L}).toString()))) {
        eighthLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-6833798608823152091L, -8108965961518309352L, -5850796178018254231L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-733850580960812810L, -1393193786437470042L, 3252034588369214765L}).toString()))) {
        ninthLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-733850580960812810L, -1393193786437470042L, 3252034588369214765L}).toString()));
      }
      if (Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{717174668496667344L, -6415267238695805101L}).toString()))) {
        tenthLanguageItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{717174668496667344L, -6415267238695805101L}).toString()));
      }
    }
    // File, view, edit, marker, processing and effect commands go to paramSet. Exit, view switch,
    // settings, about and language commands go to actionListener. Moving an item to the other listener
    // changes which object handles its events.
    newItem.addActionListener(paramSet);
    openItem.addActionListener(paramSet);
    saveItem.addActionListener(paramSet);
    saveAsItem.addActionListener(paramSet);
    // Wiring happens after the mnemonic block, so every item field is already assigned. Entries
    // that rebuildRecentMenu adds later get the listener passed to that method.
    exitItem.addActionListener(actionListener);
    sessionViewItem.addActionListener(actionListener);
    loopViewItem.addActionListener(actionListener);
    midiViewItem.addActionListener(actionListener);
    zoomInItem.addActionListener(paramSet);
    zoomOutItem.addActionListener(paramSet);
    zoomToStartItem.addActionListener(paramSet);
    zoomToMiddleItem.addActionListener(paramSet);
    zoomToEndItem.addActionListener(paramSet);
    clearMarkersItem.addActionListener(paramSet);
    // Show and hide peaks both go to paramSet, which gets the event for either choice.
    showPeaksItem.addActionListener(paramSet);
    hidePeaksItem.addActionListener(paramSet);
    undoItem.addActionListener(paramSet);
    stopItem.addActionListener(paramSet);
    playItem.addActionListener(paramSet);
    playFromViewItem.addActionListener(paramSet);
    playSelectionItem.addActionListener(paramSet);
    rewindItem.addActionListener(paramSet);
    stereoItem.addActionListener(paramSet);
    monoItem.addActionListener(paramSet);
    inputDeviceItem.addActionListener(paramSet);
    addMarkerItem.addActionListener(paramSet);
    editMarkerItem.addActionListener(paramSet);
    removeMarkerItem.addActionListener(paramSet);
    tempoItem.addActionListener(paramSet);
    loadRegisteredFileItem.addActionListener(paramSet);
    cutItem.addActionListener(paramSet);
    channelItem.addActionListener(paramSet);
    regionItem.addActionListener(paramSet);
    fileInfoItem.addActionListener(paramSet);
    reverseItem.addActionListener(paramSet);
    fadeItem.addActionListener(paramSet);
    noiseReductionItem.addActionListener(paramSet);
    pitchShiftItem.addActionListener(paramSet);
    timeStretchItem.addActionListener(paramSet);
    pitchCorrectionItem.addActionListener(paramSet);
    volumeItem.addActionListener(paramSet);
    convertFormatItem.addActionListener(paramSet);
    clearAutomationPointsItem.addActionListener(paramSet);
    // Options and working folder go to actionListener, unlike the rest of the process menu.
    optionsItem.addActionListener(actionListener);
    workingFolderItem.addActionListener(actionListener);
    addPluginItem.addActionListener(paramSet);
    moveEffectUpItem.addActionListener(paramSet);
    moveEffectDownItem.addActionListener(paramSet);
    effectAutomationItem.addActionListener(paramSet);
    effectModeItem.addActionListener(paramSet);
    editEffectItem.addActionListener(paramSet);
    removeEffectItem.addActionListener(paramSet);
    // About and the ten language items are the last items wired to actionListener.
    aboutItem.addActionListener(actionListener);
    firstLanguageItem.addActionListener(actionListener);
    secondLanguageItem.addActionListener(actionListener);
    thirdLanguageItem.addActionListener(actionListener);
    fourthLanguageItem.addActionListener(actionListener);
    fifthLanguageItem.addActionListener(actionListener);
    sixthLanguageItem.addActionListener(actionListener);
    seventhLanguageItem.addActionListener(actionListener);
    eighthLanguageItem.addActionListener(actionListener);
    ninthLanguageItem.addActionListener(actionListener);
    tenthLanguageItem.addActionListener(actionListener);

    // No mode flag is true until setDisplayMode runs.
    modeRunning = false;
    modePaused = false;
    modeStopped = false;
    // With this false, calling enableAllItems before any setDisplayMode leaves undo disabled.
    undoWasEnabled = false;
    // The array gets the same length as panelMenus, so index i of each refers to the same panel.
    this.panelVisible = new boolean[ProfileMenu.knownNames.length];
    for (int i = 0; i < this.panelVisible.length; i++) {
      this.panelVisible[i] = true;
    }
    // Set last, so initialized is true only once every field and listener above is in place.
    this.initialized = true;
  }

  /**
   * Returns the recent-file entry at index i, matching the labels 1 to n that rebuildRecentMenu
   * gives.
   */
  public final JMenuItem getRecentItem(int i) {
    // Valid indices run from 0 to size minus 1. For example, with three entries, indices 0, 1 and
    // 2 return items and 3 takes the path below.
    if (i >= 0 && i < this.recentItems.size()) {
      return (JMenuItem)this.recentItems.get(i);
    }
    // Negative or too-large indices send a message ending in the index to Logger.report, and the
    // method returns null, so callers must handle null.
    Logger.report(new PackedString(new long[]{-1958009867436823143L, 4748005679824284472L, -2515929733049819120L, -1707681662609750221L, 4870860769715294273L, 4191930715391986365L}).toString() + i);
    return null;
  }

  /**
   * Rebuilds the recent submenu from AppSettings and wires each new entry to the given listener,
   * which need not be the one passed to the constructor. setDisplayMode and enableAllItems then
   * toggle the new entries through recentItems.
   */
  public final void rebuildRecentMenu(ActionListener paramSet) {
    // With a count of zero or less, the method returns before touching the submenu, so the entries
    // it already holds stay as they were.
    if (AppSettings.getRecentFileCount() <= 0) {
      return;
    }
    // removeAll also drops noRecentItem, so after a rebuild the submenu holds only numbered
    // entries.
    recentMenu.removeAll();
    // Clearing the Vector together with the submenu keeps index i of recentItems pointing at the
    // i-th visible entry.
    recentItems.removeAllElements();
    String string = new String();
    // The loop reads the count from AppSettings again on each pass and asks it for the file name
    // at each index from 0 up.
    for (int i = 0; i < AppSettings.getRecentFileCount(); i++) {
      // Labels number from 1. For example, i = 0 gives a label that starts with 1, then the
      // decoded separator text, then the first recent file name.
      string = Integer.toString(i + 1);
      string += new PackedString(new long[]{3276668613678094420L, -5649086252446297854L}).toString();
      string += AppSettings.getRecentFileName(i);
      // A fresh item is created for each entry. It starts enabled even if a display mode has
      // disabled recentMenu.
      JMenuItem menuItem = recentMenu.add(string);
      String lowerPlatform;
      // Runs a property test for each entry, using its own PackedString data for the key and the
      // prefix.
      if (!(lowerPlatform = System.getProperty(new PackedString(new long[]{-81403404471941505L, 1000081022075807290L}).toString(), "").toLowerCase()).startsWith(new PackedString(new long[]{-6341463152750383738L, -6835829823655401240L}).toString())) {
        // The mnemonic is the first digit of the entry number. For i = 9 the number is 10, so the
        // mnemonic is 1, the same as the first entry.
        menuItem.setMnemonic(Integer.toString(i + 1).charAt(0));
      }
      menuItem.addActionListener(paramSet);
      // Items are stored in the order they are added, which keeps getRecentItem's indices aligned
      // with the labels.
      this.recentItems.add(menuItem);
    }
  }

  /**
   * Puts the menu into one of three display modes and disables the editing, processing and file
   * commands. Stopped wins over paused: if both are true, only modeStopped is set. Afterwards
   * exactly one of the three mode flags is true. Items not listed here, such as exit, marker and the
   * effect commands, keep their current state.
   */
  public final void setDisplayMode(boolean stopped, boolean paused) {
    // Turns off the file commands and every current recent entry so that the files cannot change
    // while a mode is active.
    openItem.setEnabled(false);
    newItem.setEnabled(false);
    saveItem.setEnabled(false);
    saveAsItem.setEnabled(false);
    recentMenu.setEnabled(false);
    for (int i = 0; i < recentItems.size(); i++) {
      ((JMenuItem)recentItems.get(i)).setEnabled(false);
    }
    sessionViewItem.setEnabled(false);
    loopViewItem.setEnabled(false);
    midiViewItem.setEnabled(false);
    // The undo state is read before undo is disabled, otherwise the saved value would always be
    // false. A second call before enableAllItems reads the already-disabled item and saves false,
    // so undo then stays off after enableAllItems.
    undoWasEnabled = undoItem.isEnabled();
    undoItem.setEnabled(false);
    inputDeviceItem.setEnabled(false);
    loadRegisteredFileItem.setEnabled(false);
    cutItem.setEnabled(false);
    channelItem.setEnabled(false);
    reverseItem.setEnabled(false);
    fadeItem.setEnabled(false);
    noiseReductionItem.setEnabled(false);
    pitchShiftItem.setEnabled(false);
    timeStretchItem.setEnabled(false);
    pitchCorrectionItem.setEnabled(false);
    volumeItem.setEnabled(false);
    convertFormatItem.setEnabled(false);
    clearAutomationPointsItem.setEnabled(false);
    // Working folder and the second and third language items are the only settings and language
    // entries that a display mode disables.
    workingFolderItem.setEnabled(false);
    secondLanguageItem.setEnabled(false);
    thirdLanguageItem.setEnabled(false);
    // Stop and rewind are switched on in this mode. enableAllItems turns stop off again and leaves
    // rewind on.
    stopItem.setEnabled(true);
    // All three play commands are off in every mode, while stop and rewind stay usable.
    playItem.setEnabled(false);
    playFromViewItem.setEnabled(false);
    playSelectionItem.setEnabled(false);
    rewindItem.setEnabled(true);
    // stopped is checked first, so arguments true and true give the stopped mode.
    if (stopped) {
      modeRunning = false;
      modePaused = false;
      modeStopped = true;
      return;
    }
    if (paused) {
      modeRunning = false;
      modePaused = true;
      modeStopped = false;
      return;
    }
    // Both arguments false gives the running mode.
    modeRunning = true;
    modePaused = false;
    modeStopped = false;
  }

  /**
   * Leaves any display mode: it enables the items that setDisplayMode disabled and clears all
   * three mode flags. Stop is the exception and ends up disabled.
   */
  public final void enableAllItems() {
    // Items are enabled regardless of their state before setDisplayMode. For example, cut that was
    // disabled before the mode comes back enabled.
    openItem.setEnabled(true);
    newItem.setEnabled(true);
    saveItem.setEnabled(true);
    saveAsItem.setEnabled(true);
    // The submenu and every current entry are enabled, including entries that rebuildRecentMenu
    // added during the mode.
    recentMenu.setEnabled(true);
    for (int i = 0; i < this.recentItems.size(); i++) {
      ((JMenuItem)this.recentItems.get(i)).setEnabled(true);
    }
    sessionViewItem.setEnabled(true);
    loopViewItem.setEnabled(true);
    midiViewItem.setEnabled(true);
    // Undo returns to the state saved by the last setDisplayMode rather than simply being enabled.
    undoItem.setEnabled(this.undoWasEnabled);
    inputDeviceItem.setEnabled(true);
    loadRegisteredFileItem.setEnabled(true);
    cutItem.setEnabled(true);
    channelItem.setEnabled(true);
    reverseItem.setEnabled(true);
    fadeItem.setEnabled(true);
    noiseReductionItem.setEnabled(true);
    pitchShiftItem.setEnabled(true);
    timeStretchItem.setEnabled(true);
    pitchCorrectionItem.setEnabled(true);
    volumeItem.setEnabled(true);
    convertFormatItem.setEnabled(true);
    clearAutomationPointsItem.setEnabled(true);
    workingFolderItem.setEnabled(true);
    secondLanguageItem.setEnabled(true);
    thirdLanguageItem.setEnabled(true);
    // Stop is turned off here even though setDisplayMode turned it on. Its state is not saved the
    // way undo's is.
    stopItem.setEnabled(false);
    playItem.setEnabled(true);
    playFromViewItem.setEnabled(true);
    playSelectionItem.setEnabled(true);
    // Rewind ends up enabled here as well as in every display mode.
    rewindItem.setEnabled(true);
    // All three flags are cleared, which gives the same state as right after construction.
    modeRunning = false;
    modePaused = false;
    modeStopped = false;
  }

  /**
   * Enables or disables cut together with the zoom to start, middle and end items. All four start
   * disabled in the constructor and stay off until this is called with true or enableAllItems
   * runs. enableAllItems sets only cut, so the three zoom items change only here.
   */
  public final void setSelectionItemsEnabled(boolean enabled) {
    // Passing false disables all four items at once. enableAllItems restores only cut, so the zoom
    // items wait for a call here with true.
    cutItem.setEnabled(enabled);
    zoomToMiddleItem.setEnabled(enabled);
    zoomToStartItem.setEnabled(enabled);
    zoomToEndItem.setEnabled(enabled);
  }

}
