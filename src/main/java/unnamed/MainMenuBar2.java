/*
 * Builds the application's main Swing menu bar and turns groups of its items on and off as the
 * application changes state. The constructor creates the File, Edit, View, Tools, Clips, Effects,
 * About and Debug menus and their items, with labels passed through StringDecoder.decode. It sets
 * accelerators and starting enabled states, calls initMnemonics, and sends each item's action
 * events to one of the two listeners it is given. lockMenus and lockAllMenus disable most editing
 * and transport items and copy the zoom and undo enabled states into the saved fields; unlockMenus
 * re-enables those items and restores the copied states, so each lock is meant to be paired with
 * one unlock. updateRecentItems rebuilds the recent submenu from AppSettings and keeps the new
 * entries in recentItems, which getRecentItem reads by position. Every method here changes Swing
 * components, so by the usual Swing rule callers should run them on the event dispatch thread.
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
 * Because the class extends JMenuBar, the instance itself is the bar: each top-level menu is
 * attached with add() on this object, and the order of those calls sets the left-to-right order of
 * the menus. Being final, no subclass can change how the lock and unlock methods pair up.
 */
public final class MainMenuBar2 extends JMenuBar
{
    /**
     * Built in a field initializer, so it exists before the constructor body runs; the initializer
     * on the next line needs it already in place.
     */
    private JMenu fileMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { -8492732441545622698L,3187483885840820517L }).toString()));
    /**
     * Field initializers run in declaration order before the constructor body, so this item is
     * created and appended as the first File entry before openItem; it gets its accelerator and
     * listener later in the constructor.
     */
    public JMenuItem newItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[] { 1578138017538181831L,-7500037031462742947L }).toString()));
    /**
     * Like most item fields below, assigned in the constructor from the JMenuItem that
     * JMenu.add(String) creates, appends and returns.
     */
    public JMenuItem openItem;
    public JMenuItem saveItem;
    public JMenuItem saveAsItem;
    /**
     * Submenu of File whose contents are replaced by updateRecentItems; the lock methods disable
     * it together with each entry in recentItems.
     */
    private JMenu recentMenu;
    /**
     * Disabled entry shown before any recent list has been built; updateRecentItems removes it
     * with removeAll, and no method here adds it back.
     */
    private JMenuItem recentPlaceholderItem;
    /**
     * Raw Vector holding only the JMenuItem entries made by updateRecentItems, in menu order, so
     * index i matches the (i+1)th recent entry; the lock methods and getRecentItem cast each
     * element back to JMenuItem.
     */
    private Vector recentItems;
    /**
     * None of the lock methods touch this item, so Exit stays usable while the menus are locked.
     */
    public JMenuItem exitItem;
    private JMenu editMenu;
    public JMenuItem cutItem;
    public JMenuItem copyItem;
    public JMenuItem pasteItem;
    public JMenuItem zoomInItem;
    public JMenuItem zoomOutItem;
    /**
     * The three selection zoom items start disabled and are switched together by
     * setSelectionZoomEnabled; lockAllMenus and unlockMenus save and restore each one separately.
     */
    public JMenuItem zoomInAtStartItem;
    public JMenuItem zoomInAtMiddleItem;
    public JMenuItem zoomInAtEndItem;
    /**
     * Like exitItem, left alone by every lock and unlock method.
     */
    public JMenuItem clearMarkersItem;
    private JMenu viewMenu;
    /**
     * Disabled at construction; its enabled state is the only non-zoom state the lock methods save
     * and unlockMenus restores.
     */
    public JMenuItem undoItem;
    /**
     * Starts disabled; the lock methods enable it and unlockMenus disables it again, so it is
     * usable only between a lock and the next unlock.
     */
    public JMenuItem stopItem;
    
    public JMenuItem playItem;
    public JMenuItem playToViewEndItem;
    public JMenuItem loopSelectionItem;
    /**
     * Enabled by lockMenus and unlockMenus but disabled by lockAllMenus, the one transport item
     * whose state differs between the two locks.
     */
    public JMenuItem rewindItem;
    public JMenuItem recordItem;
    /**
     * Its label and mnemonic are swapped between two texts by setToggleText, and the lock methods
     * disable it.
     */
    public JMenuItem playPauseItem;
    public JMenuItem mixdownItem;
    private JMenu modeMenu;
    /**
     * Private, but exposed through getModeOneItem; likewise modeTwoItem through getModeTwoItem.
     */
    private PersistentCheckBoxMenuItem modeOneItem;
    private PersistentCheckBoxMenuItem modeTwoItem;
    public JMenuItem masterEffectsItem;
    private JMenu optionsMenu;
    public JMenuItem optionOneItem;
    public JMenuItem optionTwoItem;
    public JMenuItem optionThreeItem;
    public JMenuItem optionFourItem;
    public JMenuItem optionFiveItem;
    public JMenuItem optionSixItem;
    public JMenuItem audioFormatItem;
    public JMenuItem inputDeviceItem;
    private JMenu markerMenu;
    public JMenuItem addMarkerItem;
    public JMenuItem editMarkerItem;
    public JMenuItem removeMarkerItem;
    public JMenuItem tempoItem;
    private JMenu toolsMenu;
    public JMenuItem toolOneItem;
    public JMenuItem toolTwoItem;
    /**
     * The three tool toggles are public fields and are also returned by getToggleOneItem,
     * getToggleTwoItem and getToggleThreeItem.
     */
    public PersistentCheckBoxMenuItem toolOneToggle;
    public PersistentCheckBoxMenuItem toolTwoToggle;
    public PersistentCheckBoxMenuItem toolThreeToggle;
    public JMenuItem toolFourItem;
    public JMenuItem toolFiveItem;
    public JMenuItem toolSixItem;
    /**
     * Returned by getToggleFourItem, not by a method with a matching number.
     */
    public PersistentCheckBoxMenuItem toolSevenToggle;
    public JMenuItem toolEightItem;
    public JMenuItem toolNineItem;
    private JMenu subToolsMenu;
    public JMenuItem subToolOneItem;
    public JMenuItem subToolTwoItem;
    public JMenuItem toolTenItem;
    private JMenu clipMenu;
    public JMenuItem cutClipsItem;
    public JMenuItem pluginTwoItem;
    public JMenuItem deleteClipsItem;
    public JMenuItem changeClipFileItem;
    public JMenuItem clipTimesItem;
    public JMenuItem copyClipFileItem;
    public JMenuItem splitItem;
    /**
     * Not changed by the lock methods, unlike clipLockToggle, which they disable and re-enable.
     */
    public PersistentCheckBoxMenuItem clipMuteToggle;
    public JMenuItem clipCopiesItem;
    public JMenuItem clipInfoItem;
    public PersistentCheckBoxMenuItem clipLockToggle;
    public JMenuItem bringToFrontItem;
    public JMenuItem sendToBackItem;
    public JMenuItem clipWaveformItem;
    private JMenu effectsMenu;
    /**
     * Submenus inside Effects, one per entry of ProfileMenu.knownNames; effectTypeEnabled and
     * effectTypePlaceholderItems use the same index for the same entry.
     */
    public JMenu[] effectTypeMenus;
    /**
     * Filled with true at the end of the constructor; nothing in the shown methods reads or
     * changes it afterward.
     */
    public boolean[] effectTypeEnabled;
    /**
     * Holds the disabled placeholder added to each effect-type submenu; the array and the submenus
     * are both handed to SharedData.addMenuItems.
     */
    public JMenuItem[] effectTypePlaceholderItems;
    public JMenuItem addPluginItem;
    public JMenuItem moveEffectUpItem;
    public JMenuItem moveEffectDownItem;
    public JMenuItem effectAutomationItem;
    public JMenuItem effectModeItem;
    public JMenuItem editEffectItem;
    public JMenuItem removeEffectItem;
    
    private JMenu aboutMenu;
    public JMenuItem aboutAppItem;
    private JMenu debugMenu;
    public JMenuItem debugOneItem;
    public JMenuItem debugTwoItem;
    public JMenuItem debugThreeItem;
    public JMenuItem debugFourItem;
    public JMenuItem debugFiveItem;
    public JMenuItem debugSixItem;
    public JMenuItem debugSevenItem;
    public JMenuItem debugEightItem;
    /**
     * Created and wired like the other debug items, but hidden at construction so it does not show
     * in the Debug menu.
     */
    public JMenuItem debugHiddenItem;
    public JMenuItem debugNineItem;
    
    /**
     * State flags written by the constructor and the lock and unlock methods; lockMenus sets at
     * most one of locked, saved and running, and every method here resets busyFlag to false.
     */
    private boolean lockedFlag;
    private boolean savedFlag;
    private boolean runningFlag;
    private boolean busyFlag;
    /**
     * Enabled states recorded by lockMenus and lockAllMenus and written back by unlockMenus; their
     * starting values match the starting states of the items so an unlock before any lock changes
     * nothing.
     */
    private boolean savedZoomInEnabled;
    private boolean savedZoomOutEnabled;
    private boolean savedZoomInAtStartEnabled;
    private boolean savedZoomInAtMiddleEnabled;
    private boolean savedZoomInAtEndEnabled;
    /**
     * Recorded by both lock methods just before undoItem is disabled, and restored by unlockMenus.
     */
    private boolean savedUndoEnabled;
    
    /**
     * actionListener receives the file, clipboard, about and debug items plus a few tool items;
     * actionHandler2 receives the remaining editing, transport, clip and effect items, and is also
     * passed to SharedData.addMenuItems with the effect-type submenus.
     */
    public MainMenuBar2(EffectCallback actionHandler2, ActionListener actionListener)
    {
        // File
        newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        
        // Each add(String) call appends to the end of the menu, so the order of these statements
        // is the order of the items on screen.
        openItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[] { 5350101117964858987L,6952993724936482683L }).toString()));
        // getMenuShortcutKeyMaskEx returns the platform's menu shortcut modifier (Control on most
        // systems, Command on macOS), so the same code gives the native shortcut for Open on each
        // platform.
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        
        // Save gets the S accelerator with the same platform modifier; Save As below gets none.
        saveItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[] { -6625258478093591089L,-2808242690738155266L }).toString()));
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        
        // No accelerator is set for Save As; it only gets a mnemonic, in initMnemonics.
        saveAsItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[] { 638844028743955005L,8948727112093024549L,2071653078357642664L }).toString()));
        
        // Recent is a nested JMenu, added to File between Save As and Exit.
        recentMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { 9113270023303708795L,-141343883371486108L,-4671222988835938932L }).toString()));
        // JMenu.add(JMenuItem) accepts a JMenu because JMenu extends JMenuItem, which is how
        // submenus are nested throughout this constructor.
        fileMenu.add(recentMenu);
        
        // Fills the recent submenu so it is not empty before updateRecentItems first runs.
        recentPlaceholderItem = recentMenu.add(StringDecoder.decode(new PackedString(new long[] { 3429534338164121550L,82575433587843346L }).toString()));
        // Disabled so the placeholder cannot be chosen; it also gets no listener anywhere in this
        // class.
        recentPlaceholderItem.setEnabled(false);
        
        // Starts empty with zero capacity, so getRecentItem returns null for every index until
        // updateRecentItems adds entries.
        recentItems = new Vector(0);
        
        // Exit is added after the Recent submenu, so it is the last File entry.
        exitItem = fileMenu.add(StringDecoder.decode(new PackedString(new long[] { -3453836935320777597L,-4689822966162773079L }).toString()));
        
        // Attaching File first makes it the leftmost menu; the later add calls place Edit, View,
        // Tools, Clips, Effects, About and Debug to its right in that order.
        add(fileMenu);
        
        // Edit
        
        editMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { -2457126194800815438L,7082278966932081019L }).toString()));
        
        // Cut, Copy and Paste are routed to actionListener below and are disabled by both lock
        // methods.
        cutItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { 8019701832929107347L,-686315094216967482L,8952214370681873356L,8768846127335411417L }).toString()));
        copyItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { -8077635984538366923L,-6139844540251719836L,2469151329052103409L,-6081209783490415521L }).toString()));
        pasteItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { -5833071430966476803L,5554998491238432254L,-770931341441037832L,6397094166491316102L }).toString()));
        
        // A Swing component can have only one parent, so a new JSeparator is created for each
        // divider; this local is only reused as a name for each new instance.
        JSeparator separator;
        (separator = new JSeparator()).setBackground(Theme.white);
        // The separator's background is set to Theme.white before it is added.
        editMenu.add(separator);
        
        // Zoom in and zoom out start enabled, matching the true values given to savedZoomInEnabled
        // and savedZoomOutEnabled near the end of the constructor.
        zoomInItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { 5723467012591894124L,6801203400213449975L,4902347147512911550L,8542488876204183016L }).toString()));
        zoomOutItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { 500718282671431985L,2088329528266353177L,3824416120275628699L,-7349097112712934836L }).toString()));
        zoomInAtStartItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { -3072853426096195259L,4903117554717123708L,-7448944058642952077L,-5148884864119450127L,1182364598523461603L }).toString()));
        // The three selection zoom items start disabled, which matches the saved states set
        // near the end of the constructor.
        zoomInAtStartItem.setEnabled(false);
        
        // Middle and end selection zooms follow the same rule as the start item above: disabled
        // now, enabled only through setSelectionZoomEnabled or a restore in unlockMenus.
        zoomInAtMiddleItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { -1871439846080752084L,-5545935712723548863L,-1161662441294312047L,450089257169240399L }).toString()));
        zoomInAtMiddleItem.setEnabled(false);
        
        zoomInAtEndItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { 1398723740927510603L,5867545574040558904L,-996495417850272198L,1119244551140499772L,-6538533080827619612L,3591384301923581509L }).toString()));
        zoomInAtEndItem.setEnabled(false);
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Another new separator, for the same one-parent reason, before the marker-clearing item.
        editMenu.add(separator);
        
        // Sent to actionHandler2 and never changed by the lock methods.
        clearMarkersItem = editMenu.add(StringDecoder.decode(new PackedString(new long[] { -5717780164464628620L,-1887025535406859487L,-1543563186781107691L }).toString()));
        
        // Edit goes immediately to the right of File.
        add(editMenu);
        
        // View
        
        viewMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { 2140277721827171548L,-8272447522538687391L,7115758730624027639L }).toString()));
        
        // Undo sits in the View menu in this layout, with its own Z accelerator using the platform
        // modifier.
        undoItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { 3265766365018616541L,-5522281768313099886L }).toString()));
        undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        // Undo and stop start disabled. savedUndoEnabled is also set to false below, so an unlock
        // before any lock keeps undo off.
        undoItem.setEnabled(false);
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Splits Undo from the transport items that follow.
        viewMenu.add(separator);
        
        // Stop is the first transport item and starts disabled, matching the unlocked state that
        // unlockMenus sets.
        stopItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { 2290592932863060231L,-4381435719721314213L }).toString()));
        stopItem.setEnabled(false);
        
        // Play, play-to-view-end, loop selection, rewind, record and play/pause follow Stop; all
        // six are changed by the lock methods, with rewind handled differently by lockMenus and
        // lockAllMenus.
        playItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { -3066181826745077050L,993395438370030319L }).toString()));
        playToViewEndItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { -922749571748092385L,-8711867217020840918L,-4655368638843310771L }).toString()));
        loopSelectionItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { -8594024744546194816L,2681876327926165706L,4051745815770156818L }).toString()));
        rewindItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { 2748438413317762075L,-974074719126633920L,-371461707985660738L,2126986949364831804L }).toString()));
        recordItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { 8417998304256009041L,-750845043748372471L,2960514155359922344L }).toString()));
        // Its text at construction comes from this packed value; setToggleText later replaces it
        // with one of two other texts.
        playPauseItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { 7202113550228634091L,8697357727843938078L,-8559485527692319584L,-6984314773468028389L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        viewMenu.add(separator);
        
        // Mixdown is disabled by both lock methods and re-enabled by unlockMenus.
        mixdownItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { -2369506319624101236L,7083621025469034395L,308735126136478147L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        viewMenu.add(separator);
        
        // The mode submenu is nested under View; initMnemonics gives it no mnemonic of its own.
        modeMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { 6290111901596169431L,-2595763720909843438L,2668540727277381318L }).toString()));
        viewMenu.add(modeMenu);
        
        // modeOneItem starts selected and modeTwoItem starts clear; no ButtonGroup is created for
        // them in this code.
        modeOneItem = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { 6290111901596169431L,-2595763720909843438L,2668540727277381318L }).toString()));
        modeOneItem.setSelected(true);
        modeMenu.add(modeOneItem);
        
        // Second mode entry, added below the first one in the mode submenu.
        modeTwoItem = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { -2346031140855017785L,-6483301611473801975L }).toString()));
        modeTwoItem.setSelected(false);
        modeMenu.add(modeTwoItem);
        
        // Sent to actionHandler2 and not touched by the lock methods.
        masterEffectsItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { 5762621826919679941L,2310532637049658368L,-3623081544842446785L,-5437011542263582118L }).toString()));
        
        // A further submenu under View; like the mode submenu, it gets no mnemonic in
        // initMnemonics.
        optionsMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { -37368355153723689L,-2558046880345803728L,7554474613992653744L }).toString()));
        viewMenu.add(optionsMenu);
        
        // The six option items are disabled by both lock methods and re-enabled by unlockMenus.
        optionOneItem = optionsMenu.add(StringDecoder.decode(new PackedString(new long[] { 2112387198833084771L,5592744466360595746L,-3516546706314911430L,6528975080351685940L }).toString()));
        optionTwoItem = optionsMenu.add(StringDecoder.decode(new PackedString(new long[] { -2206301194907055112L,-6245394085544101364L,3911918070313879834L,1182537466450327810L,-8518415132697858716L }).toString()));
        optionThreeItem = optionsMenu.add(StringDecoder.decode(new PackedString(new long[] { 3373382188204064023L,7839533915256545545L,-8890264742497311634L }).toString()));
        optionFourItem = optionsMenu.add(StringDecoder.decode(new PackedString(new long[] { 8815020481189100600L,-2129438390513961166L,-5379532634770715190L,-4355198424354100322L,867647783180945350L }).toString()));
        optionFiveItem = optionsMenu.add(StringDecoder.decode(new PackedString(new long[] { 982281524135178170L,-3234115180395341618L,-5463752629214250990L }).toString()));
        optionSixItem = optionsMenu.add(StringDecoder.decode(new PackedString(new long[] { 5783470929559998358L,-2048674924968743237L,1616424095104416992L,7641587852433788413L }).toString()));
        
        // The audio-format item is left alone by the lock methods, while inputDeviceItem on the
        // next line is disabled by them.
        audioFormatItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { -6984909519643125538L,-8471373274031244363L,-7359569647754672438L }).toString()));
        inputDeviceItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { -3812031755447284092L,-321730863960024493L,-4323393475292310280L }).toString()));
        
        // Marker submenu; its three items are not touched by the lock methods.
        markerMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { 8884354361024088718L,-2970446406357241614L,2920029701710292142L }).toString()));
        viewMenu.add(markerMenu);
        addMarkerItem = markerMenu.add(StringDecoder.decode(new PackedString(new long[] { -7976007509327559626L,3159131757156089736L,-7629219130916056578L }).toString()));
        editMarkerItem = markerMenu.add(StringDecoder.decode(new PackedString(new long[] { 2134156832318339293L,8372933948064007220L }).toString()));
        removeMarkerItem = markerMenu.add(StringDecoder.decode(new PackedString(new long[] { 571888699728320911L,-1962841210524358318L,-1621032684069183629L }).toString()));
        
        // Tempo stays enabled under every lock.
        tempoItem = viewMenu.add(StringDecoder.decode(new PackedString(new long[] { 2806278656249680134L,8907566307055710418L,-2876732367184726378L,7540384776779775035L,-6019198154057305240L }).toString()));
        
        // View becomes the third top-level menu.
        add(viewMenu);
        
        // Tools
        
        toolsMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { -9063931786510124057L,7158646753567001688L }).toString()));
        
        // The first two tool items are never changed by the lock methods; the toggles from
        // toolThreeToggle on and most later tool items are.
        toolOneItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { 677435341953366672L,4306765863389241078L,-8784621860505593119L }).toString()));
        toolTwoItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { -3357388189270511963L,-4733597077340925708L }).toString()));
        // setState(false) leaves each new tool toggle cleared before it is added.
        toolOneToggle = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { -1207697125242651305L,4509878254434758064L }).toString()));
        toolOneToggle.setState(false);
        toolsMenu.add(toolOneToggle);
        // Second tool toggle, cleared like the first and added straight after it.
        toolTwoToggle = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { 3887776031351787007L,-5453495290057111298L }).toString()));
        toolTwoToggle.setState(false);
        toolsMenu.add(toolTwoToggle);
        // Third tool toggle; unlike the first two it is disabled by both lock methods.
        toolThreeToggle = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { -6754075804150355784L,4496566518674459449L,7126414785577138765L }).toString()));
        toolThreeToggle.setState(false);
        toolsMenu.add(toolThreeToggle);
        
        // toolFourItem closes the first tools group before the separator.
        toolFourItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { 727529861822795640L,6207199931135742777L,2448973280543739509L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Divider between the first tools group and the next pair.
        toolsMenu.add(separator);
        
        // toolFiveItem and toolSixItem form the group between two separators; both are disabled by
        // the lock methods.
        toolFiveItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { -9172799589923707641L,8970856882216507899L,-5291849911260481880L }).toString()));
        toolSixItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { -2920982195658023275L,-5792316357105634460L,6018245739055523893L,860313312351875183L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Each group in Tools has its own separator instance for the one-parent reason given
        // above.
        toolsMenu.add(separator);
        
        // No starting state is set for this toggle here, unlike the three toggles above.
        toolSevenToggle = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { 6219145357685117067L,-942657268627697955L,176569514763055050L }).toString()));
        // toolSevenToggle is reached through getToggleFourItem as well as through its public
        // field.
        toolsMenu.add(toolSevenToggle);
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Divider before the last group of tool items.
        toolsMenu.add(separator);
        
        // Registered on actionListener below, unlike its neighbours, which use actionHandler2.
        toolEightItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { 2552009563747746934L,3316188472795287201L,-6980042699193132908L,-5405127210953193150L }).toString()));
        // toolNineItem uses the same packed value here and in its mnemonic lookup, so changing
        // that array changes both.
        toolNineItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { 4894973921026017778L,1465543047306391236L,2518542325077407595L,-7372994713552592070L,-6657034220692041484L }).toString()));
        
        // Nested submenu under Tools with two items; initMnemonics sets mnemonics for the items
        // but not for the submenu.
        subToolsMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { -2802345100254474359L,3948595322926707195L,-2795340476115383579L }).toString()));
        toolsMenu.add(subToolsMenu);
        
        // Both sub-tool items go to actionListener; only subToolTwoItem is disabled by the lock
        // methods.
        subToolOneItem = subToolsMenu.add(StringDecoder.decode(new PackedString(new long[] { 5913102252363421052L,-4466692744719677274L,-7420481392839470317L,-178056281202394195L }).toString()));
        subToolTwoItem = subToolsMenu.add(StringDecoder.decode(new PackedString(new long[] { 4143660018112088140L,9004945443032702576L,-2624567224171310119L,-5909348965821560044L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Separator before the last Tools entry.
        toolsMenu.add(separator);
        
        // The final Tools entry shares its packed value with its mnemonic lookup in initMnemonics.
        toolTenItem = toolsMenu.add(StringDecoder.decode(new PackedString(new long[] { -6955690162865344080L,945047955817150884L }).toString()));
        
        // Tools is the fourth top-level menu.
        add(toolsMenu);
        
        // Clips
        
        clipMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { 193577447566661380L,-822049623578606291L }).toString()));
        
        // The first three clip items are disabled by both lock methods and re-enabled by
        // unlockMenus.
        cutClipsItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { -2945064781126522440L,-7506915880192240123L,2535101368840179975L }).toString()));
        pluginTwoItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { 4869041999524976573L,-3661877523954928271L }).toString()));
        deleteClipsItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { 5871009267905091828L,-5061902997959287519L,983670940651203657L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Divider between the first clip group and the file and timing items.
        clipMenu.add(separator);
        
        // changeClipFileItem, clipTimesItem and splitItem are not changed by the lock methods;
        // copyClipFileItem below is.
        changeClipFileItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { -3594228971285734415L,3444115374307190160L,7483136627945581646L,5841677650576992458L }).toString()));
        clipTimesItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { 1722777634021180184L,3970934314600674717L,-8328181391250115503L,-409264007063119147L }).toString()));
        splitItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { -2342495352176747713L,-665321529806289247L,-3992867419149256586L,-2593046076758013856L }).toString()));
        copyClipFileItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { -2821364663887071473L,-5217043224531586804L,-98794096188649880L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Divider before the mute, copies, info and lock group.
        clipMenu.add(separator);
        
        // clipMuteToggle stays enabled under every lock, while clipLockToggle later in this group
        // is disabled by them.
        clipMuteToggle = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { 6433580948443836825L,7181771793546200452L }).toString()));
        clipMenu.add(clipMuteToggle);
        // clipCopiesItem and clipInfoItem are disabled by both lock methods.
        clipCopiesItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { -1277647235599261856L,1675329683785518339L,-4437997374288766904L }).toString()));
        clipInfoItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { -6110028437945812371L,3072176777988640720L,8024738411407635422L }).toString()));
        // No starting state is set for this toggle in the constructor.
        clipLockToggle = new PersistentCheckBoxMenuItem(StringDecoder.decode(new PackedString(new long[] { 8029378304412273935L,6413007426663136104L,-7972787664837302008L }).toString()));
        clipMenu.add(clipLockToggle);
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Divider before the ordering items, which the lock methods leave alone.
        clipMenu.add(separator);
        
        // Bring-to-front and send-to-back use the same packed values for their labels and their
        // mnemonic lookups.
        bringToFrontItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { 2259960909823370399L,-5429532654971545318L,-1267308114925136093L,-4188378504299949633L }).toString()));
        sendToBackItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { 513855092731393700L,-8745961114251869260L,-2637722620034233601L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Divider before the waveform item.
        clipMenu.add(separator);
        
        // The last Clips entry; it is disabled by both lock methods.
        clipWaveformItem = clipMenu.add(StringDecoder.decode(new PackedString(new long[] { -5049786702100702902L,3064252100371125523L,-2013988088552631088L }).toString()));
        
        // Clips is the fifth top-level menu.
        add(clipMenu);
        
        // Effects
        
        effectsMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { 2357932894528306347L, -5316623149838412109L, 4543931190030865639L }).toString()));
        
        // Both arrays are sized by ProfileMenu.knownNames.length. The loop below dereferences
        // every slot of effectTypeMenus, so each index below that length must be assigned in the
        // lines that follow.
        effectTypeMenus = new JMenu[ProfileMenu.knownNames.length];
        // Worked case: with six names in ProfileMenu.knownNames, indices 0 to 5 below fill both
        // arrays exactly; fewer names make an index assignment throw
        // ArrayIndexOutOfBoundsException, and more leave null slots that the loop below
        // dereferences.
        effectTypePlaceholderItems = new JMenuItem[ProfileMenu.knownNames.length];
        // Each effect-type submenu gets its own label; the six assignments have to stay in step
        // with the length of ProfileMenu.knownNames.
        effectTypeMenus[0] = new JMenu(StringDecoder.decode(new PackedString(new long[] { -7874089682242437513L, 4794137980575024807L }).toString()));
        effectTypeMenus[1] = new JMenu(StringDecoder.decode(new PackedString(new long[] { 6377657889575407179L, 3527547001279930371L, -733606411121313008L }).toString()));
        effectTypeMenus[2] = new JMenu(StringDecoder.decode(new PackedString(new long[] { 2476129793579717764L, -7120796106835299137L, 9009565451108435101L }).toString()));
        effectTypeMenus[3] = new JMenu(StringDecoder.decode(new PackedString(new long[] { -3072138921128696582L, 6897470624963527633L, -5591296193153483030L }).toString()));
        effectTypeMenus[4] = new JMenu(StringDecoder.decode(new PackedString(new long[] { 877425425511929707L, 5300589781580563517L, 3340539428050411735L }).toString()));
        effectTypeMenus[5] = new JMenu(StringDecoder.decode(new PackedString(new long[] { -2735400817639030045L, -3909871215846110056L }).toString()));
        
        // Each effect-type submenu gets one placeholder item, disabled at once. effectTypePlaceholderItems[i]
        // holds that placeholder for the submenu at the same index.
        for(int i = 0; i < effectTypeMenus.length; ++i)
        {
            // The submenu is attached to Effects before it is filled, so the effect-type submenus
            // appear first, in index order, above the plugin and effect items added later.
            effectsMenu.add(effectTypeMenus[i]);
            // Every placeholder is built from the same packed value, so all effect-type submenus
            // start with the same single entry.
            effectTypePlaceholderItems[i] = effectTypeMenus[i].add(StringDecoder.decode(new PackedString(new long[] { 5461977852436598202L, 5732107410598258135L }).toString()));
            // Disabled at once so the placeholder cannot be chosen; no listener is registered on
            // it in this class.
            effectTypePlaceholderItems[i].setEnabled(false);
        }
        // Runs only after the loop, so SharedData.addMenuItems receives submenus that are already
        // attached and a placeholder array with every slot filled; the final argument is false
        // here.
        SharedData.addMenuItems(effectTypeMenus, effectTypePlaceholderItems, actionHandler2, false);
        
        // These seven effect items follow the effect-type submenus and are never changed by the
        // lock methods.
        addPluginItem = effectsMenu.add(StringDecoder.decode(new PackedString(new long[] { -6940289349508366341L,6638790946599032597L }).toString()));
        moveEffectUpItem = effectsMenu.add(StringDecoder.decode(new PackedString(new long[] { -6909496608398370027L,-6531651980549332581L,6438505232464584219L,8108222455868945817L }).toString()));
        moveEffectDownItem = effectsMenu.add(StringDecoder.decode(new PackedString(new long[] { 791681207339479818L,1474466765213491458L,-7703439581073904539L,1810133491694820979L }).toString()));
        effectAutomationItem = effectsMenu.add(StringDecoder.decode(new PackedString(new long[] { -8013869304134209021L,6563762447094771450L }).toString()));
        effectModeItem = effectsMenu.add(StringDecoder.decode(new PackedString(new long[] { 2478027854692045285L,8957675065209239108L,5445185810222312668L }).toString()));
        editEffectItem = effectsMenu.add(StringDecoder.decode(new PackedString(new long[] { 5620715421096777295L,-3059605281289742260L,-6821270085982998499L }).toString()));
        removeEffectItem = effectsMenu.add(StringDecoder.decode(new PackedString(new long[] { -1125901308408895561L,6880079256766244261L,6895013886779821262L }).toString()));
        
        (separator = new JSeparator()).setBackground(Theme.white);
        // Leaves a separator as the last entry in the Effects menu, after the remove item.
        effectsMenu.add(separator);
        
        // Effects is the sixth top-level menu.
        add(effectsMenu);
        
        // About
        
        aboutMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { -7403389032374441529L,-4527208025072979160L }).toString()));
        // The only About item; it goes to actionListener.
        aboutAppItem = aboutMenu.add(StringDecoder.decode(new PackedString(new long[] { -6479801529408293628L,2715611939382615733L,-2815715277987519108L }).toString()));
        
        // About is added before Debug, so Debug is the rightmost menu.
        add(aboutMenu);
        
        // Debug
        
        debugMenu = new JMenu(StringDecoder.decode(new PackedString(new long[] { -2733881793089252008L,-5966341870256707814L,8419198221265403347L }).toString()));
        
        // Every debug item is routed to actionListener; only debugTwoItem and debugThreeItem are
        // changed by the lock methods.
        debugOneItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { 3493878983846189952L,4436204893694795637L,7335886304759098105L,123868849391483863L }).toString()));
        debugTwoItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { -8448956671308360651L,-385865597782615086L,-3426811140424693782L }).toString()));
        debugThreeItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { 516765583151588716L,-8039081458659579885L,4805333122669515733L }).toString()));
        debugFourItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { -7108358481616459158L,2529448609014607091L,-3006754128531781040L,1671874498285309382L }).toString()));
        debugFiveItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { -3025215513140505319L,3678231320748783893L,-3684281148932594775L }).toString()));
        debugSixItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { 7193761909009255944L,1563658335151962166L,-7199817256929657784L,2746383823812194226L }).toString()));
        debugSevenItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { -5534173611972766778L,-4610782992690139072L }).toString()));
        debugEightItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { -143399088591150274L,2122764292314100196L,9220151530313655719L }).toString()));
        debugHiddenItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { -733850580960812810L,-1393193786437470042L,3252034588369214765L }).toString()));
        // setVisible(false) keeps the item out of the displayed menu while it still receives a
        // listener and a mnemonic below.
        debugHiddenItem.setVisible(false);
        // Added after the hidden item, so it is the last visible entry in Debug.
        debugNineItem = debugMenu.add(StringDecoder.decode(new PackedString(new long[] { 4822361859674139819L,5277443196261949067L }).toString()));
        
        // Debug is attached to the bar unconditionally.
        add(debugMenu);
        
        // Mnemonics and listeners
        
        initMnemonics();
        
        // initMnemonics runs before this point because it dereferences every item and submenu it
        // sets, all of which must already exist; these locals only alias the parameters and this
        // for the registrations below.
        ActionListener mainListener = actionListener;
        EffectCallback actionHandler = actionHandler2;
        MainMenuBar2 bar = this;
        
        // File items (new, open, save, save as and exit) go to actionListener; recent entries get
        // their listener later, from updateRecentItems.
        bar.newItem.addActionListener(mainListener);
        bar.openItem.addActionListener(mainListener);
        bar.saveItem.addActionListener(mainListener);
        bar.saveAsItem.addActionListener(mainListener);
        bar.exitItem.addActionListener(mainListener);
        
        // Clipboard items share actionListener with the File items rather than actionHandler2.
        bar.cutItem.addActionListener(mainListener);
        bar.copyItem.addActionListener(mainListener);
        bar.pasteItem.addActionListener(mainListener);
        
        // From here on, zoom, marker, undo, transport, mode, option and device items all go to
        // actionHandler2, which must therefore be an ActionListener.
        bar.zoomInItem.addActionListener(actionHandler);
        bar.zoomOutItem.addActionListener(actionHandler);
        bar.zoomInAtStartItem.addActionListener(actionHandler);
        bar.zoomInAtMiddleItem.addActionListener(actionHandler);
        bar.zoomInAtEndItem.addActionListener(actionHandler);
        bar.clearMarkersItem.addActionListener(actionHandler);
        
        bar.undoItem.addActionListener(actionHandler);
        bar.stopItem.addActionListener(actionHandler);
        bar.playItem.addActionListener(actionHandler);
        bar.playToViewEndItem.addActionListener(actionHandler);
        bar.loopSelectionItem.addActionListener(actionHandler);
        bar.rewindItem.addActionListener(actionHandler);
        bar.recordItem.addActionListener(actionHandler);
        bar.playPauseItem.addActionListener(actionHandler);
        bar.mixdownItem.addActionListener(actionHandler);
        // The mode check boxes report their action events through the same handler as the plain
        // items.
        bar.modeOneItem.addActionListener(actionHandler);
        bar.modeTwoItem.addActionListener(actionHandler);
        bar.masterEffectsItem.addActionListener(actionHandler);
        bar.optionOneItem.addActionListener(actionHandler);
        bar.optionTwoItem.addActionListener(actionHandler);
        bar.optionThreeItem.addActionListener(actionHandler);
        bar.optionFourItem.addActionListener(actionHandler);
        bar.optionFiveItem.addActionListener(actionHandler);
        bar.optionSixItem.addActionListener(actionHandler);
        bar.audioFormatItem.addActionListener(actionHandler);
        bar.inputDeviceItem.addActionListener(actionHandler);
        bar.addMarkerItem.addActionListener(actionHandler);
        bar.editMarkerItem.addActionListener(actionHandler);
        bar.removeMarkerItem.addActionListener(actionHandler);
        bar.tempoItem.addActionListener(actionHandler);
        
        // Tools items are split: toolEightItem and both sub-tool items go to actionListener, and
        // the rest go to actionHandler2.
        bar.toolOneItem.addActionListener(actionHandler);
        bar.toolTwoItem.addActionListener(actionHandler);
        bar.toolOneToggle.addActionListener(actionHandler);
        bar.toolTwoToggle.addActionListener(actionHandler);
        bar.toolThreeToggle.addActionListener(actionHandler);
        bar.toolFourItem.addActionListener(actionHandler);
        // One of the three Tools entries routed to actionListener instead of actionHandler2.
        bar.toolEightItem.addActionListener(mainListener);
        bar.toolNineItem.addActionListener(actionHandler);
        // Both items of the nested sub-tools submenu go to actionListener.
        bar.subToolOneItem.addActionListener(mainListener);
        bar.subToolTwoItem.addActionListener(mainListener);
        bar.toolFiveItem.addActionListener(actionHandler);
        bar.toolSixItem.addActionListener(actionHandler);
        bar.toolSevenToggle.addActionListener(actionHandler);
        bar.toolTenItem.addActionListener(actionHandler);
        
        // Every clip item, toggles included, goes to actionHandler2.
        bar.cutClipsItem.addActionListener(actionHandler);
        bar.pluginTwoItem.addActionListener(actionHandler);
        bar.deleteClipsItem.addActionListener(actionHandler);
        bar.changeClipFileItem.addActionListener(actionHandler);
        bar.clipTimesItem.addActionListener(actionHandler);
        bar.copyClipFileItem.addActionListener(actionHandler);
        bar.splitItem.addActionListener(actionHandler);
        bar.clipMuteToggle.addActionListener(actionHandler);
        bar.clipCopiesItem.addActionListener(actionHandler);
        bar.clipInfoItem.addActionListener(actionHandler);
        
        bar.clipLockToggle.addActionListener(actionHandler);
        bar.bringToFrontItem.addActionListener(actionHandler);
        bar.sendToBackItem.addActionListener(actionHandler);
        bar.clipWaveformItem.addActionListener(actionHandler);
        
        // The seven effect items go to actionHandler2; the effect-type submenus are handed to
        // SharedData.addMenuItems instead.
        bar.addPluginItem.addActionListener(actionHandler);
        bar.moveEffectUpItem.addActionListener(actionHandler);
        bar.moveEffectDownItem.addActionListener(actionHandler);
        bar.effectAutomationItem.addActionListener(actionHandler);
        bar.effectModeItem.addActionListener(actionHandler);
        bar.editEffectItem.addActionListener(actionHandler);
        bar.removeEffectItem.addActionListener(actionHandler);
        // About and all the debug items, the hidden one included, go to actionListener.
        bar.aboutAppItem.addActionListener(mainListener);
        bar.debugOneItem.addActionListener(mainListener);
        bar.debugTwoItem.addActionListener(mainListener);
        bar.debugThreeItem.addActionListener(mainListener);
        bar.debugFourItem.addActionListener(mainListener);
        bar.debugFiveItem.addActionListener(mainListener);
        bar.debugSixItem.addActionListener(mainListener);
        bar.debugSevenItem.addActionListener(mainListener);
        bar.debugEightItem.addActionListener(mainListener);
        bar.debugHiddenItem.addActionListener(mainListener);
        bar.debugNineItem.addActionListener(mainListener);
        
        // Flags
        
        lockedFlag = false;
        // With all four flags false, the bar starts in the same flag state that unlockMenus
        // leaves.
        savedFlag = false;
        runningFlag = false;
        busyFlag = false;
        
        // These defaults match the items' starting enabled states set above, so unlockMenus before
        // any lock keeps zoom in and zoom out on and the selection zooms off.
        savedZoomInEnabled = true;
        savedZoomOutEnabled = true;
        savedZoomInAtStartEnabled = false;
        savedZoomInAtMiddleEnabled = false;
        savedZoomInAtEndEnabled = false;
        // Matches undoItem being disabled at construction.
        savedUndoEnabled = false;
        
        // effectTypeEnabled has the same length as effectTypeMenus, so index i refers to the same
        // entry in both; every entry starts as true.
        effectTypeEnabled = new boolean[ProfileMenu.knownNames.length];
        // Marks every effect type as enabled; a change to the array length above changes how many
        // entries this loop fills.
        for(int i = 0; i < effectTypeEnabled.length; ++i)
        {
            effectTypeEnabled[i] = true;
        }
    }
    //======================================================================================================================================
    // Accessor Methods
    //
    // getRecentItem               Returns the recent item in the supplied position
    // getZoomInItem               Returns the menu item that zooms in around the cursor
    // getZoomOutItem              Returns the menu item that zooms out
    // getZoomInAtMiddleItem       Returns the menu item that zooms in around the selection middle
    // getZoomInAtStartItem        Returns the menu item that zooms in around the selection start
    // getZoomInAtEndItem          Returns the menu item that zooms in around the selection end
    // getUndoItem                 Returns the menu item for "Undo"
    //======================================================================================================================================
    public final JMenuItem getRecentItem(int index)
    {
        // Valid positions run from 0 to recentItems.size() - 1; for example, with three recent
        // entries, index 2 returns the third item and index 3 falls through.
        if(index >= 0 && index < recentItems.size())
        {
            // The cast relies on recentItems holding only the JMenuItem objects added by
            // updateRecentItems.
            return (JMenuItem) recentItems.get(index);
        }
        
        // A negative or too-large index is logged with a fixed message before the method gives
        // back null.
        Logger.log(new PackedString(new long[] { 9044511369924754514L,-1762813454864558072L,3072196205353685808L,-8885979218309215036L,-8480915863558869653L,-2575499085438160393L,1188831009558735267L,4218809118507260056L }).toString());
        
        // Callers must handle null, which is also the result for every index before
        // updateRecentItems has added entries.
        return null;
    }
    public final JMenuItem getZoomInItem()
    {
        // Each getter here returns the field itself, so callers can change the enabled state of
        // the same item the lock methods save and restore.
        return zoomInItem;
    }
    public final JMenuItem getZoomOutItem()
    {
        return zoomOutItem;
    }
    public final JMenuItem getZoomInAtMiddleItem()
    {
        return zoomInAtMiddleItem;
    }
    public final JMenuItem getZoomInAtStartItem()
    {
        return zoomInAtStartItem;
    }
    public final JMenuItem getZoomInAtEndItem()
    {
        return zoomInAtEndItem;
    }
    public final JMenuItem getUndoItem()
    {
        // The lock methods overwrite this item's enabled state; callers that enable it between a
        // lock and an unlock will see it set from savedUndoEnabled again on unlock.
        return undoItem;
    }
    public final PersistentCheckBoxMenuItem getModeOneItem()
    {
        // Returns the mode check box that starts selected.
        return modeOneItem;
    }
    public final PersistentCheckBoxMenuItem getModeTwoItem()
    {
        // Returns the mode check box that starts cleared.
        return modeTwoItem;
    }
    public final PersistentCheckBoxMenuItem getToggleOneItem()
    {
        // Returns toolOneToggle, which starts cleared.
        return toolOneToggle;
    }
    public final PersistentCheckBoxMenuItem getToggleTwoItem()
    {
        // Returns toolTwoToggle, which starts cleared.
        return toolTwoToggle;
    }
    public final PersistentCheckBoxMenuItem getToggleThreeItem()
    {
        // Returns toolThreeToggle, which the lock methods disable and unlockMenus re-enables.
        return toolThreeToggle;
    }
    public final PersistentCheckBoxMenuItem getToggleFourItem()
    {
        // Returns toolSevenToggle, the check box placed between two separators near the end of
        // Tools.
        return toolSevenToggle;
    }
    public final PersistentCheckBoxMenuItem getClipMuteToggle()
    {
        // Returns clipMuteToggle, which stays enabled under every lock.
        return clipMuteToggle;
    }
    public final PersistentCheckBoxMenuItem getClipLockToggle()
    {
        // Returns clipLockToggle, which both lock methods disable.
        return clipLockToggle;
    }

    //======================================================================================================================================
    // Initialization Methods
    //======================================================================================================================================
    
    private void initMnemonics()
    {
        // Reads a system property, with an empty string as the default so a missing property
        // cannot cause a null, and lowercases it so the prefix test below is not case sensitive.
        String prop = System.getProperty(new PackedString(new long[] { 3896520854237369754L,4308027386393055228L }).toString(), "").toLowerCase();
        
        // No mnemonics on platforms whose property value matches this prefix
        if(prop.startsWith(new PackedString(new long[] { 4493086329914345102L,-3780643275866938828L }).toString()))
        {
            // Returning here leaves every menu and item in this method with no mnemonic.
            return;
        }
        
        // Each block uses the same pattern: decode a character from a packed value, and pass it to
        // setMnemonic only if Character.isLetter accepts it, so a value that decodes to a digit,
        // space or symbol leaves that item without a mnemonic; the value is decoded twice, once
        // for the test and once for the call.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 1336005067595107875L,-6467193924276270096L }).toString())))
        {
            fileMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 1336005067595107875L,-6467193924276270096L }).toString()));
        }
        
        // File items come next, in the same order they were added to the menu.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -1078725627173079857L,-8954636234488759886L }).toString())))
        {
            newItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -1078725627173079857L,-8954636234488759886L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2949530615868361095L,7816345674045407746L }).toString())))
        {
            openItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2949530615868361095L,7816345674045407746L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3614130013668305360L,7999360684971389350L }).toString())))
        {
            saveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3614130013668305360L,7999360684971389350L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3378579077661694954L,-7130804948002154474L,6662386249715276160L }).toString())))
        {
            saveAsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3378579077661694954L,-7130804948002154474L,6662386249715276160L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2209074206441072371L,-1810514228919571480L }).toString())))
        {
            saveAsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2209074206441072371L,-1810514228919571480L }).toString()));
        }
        
        // The Recent submenu gets a mnemonic here; its entries get digit mnemonics from
        // updateRecentItems instead.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -5967928492400807724L,-1900993915400770021L,-5680463136921752571L }).toString())))
        {
            recentMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -5967928492400807724L,-1900993915400770021L,-5680463136921752571L }).toString()));
        }
        
        // Exit's mnemonic comes from a packed value separate from its label.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2168263540557948879L,5997149818072216121L }).toString())))
        {
            exitItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2168263540557948879L,5997149818072216121L }).toString()));
        }
        
        // Edit menu and its items, in menu order.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -3803314157136182604L,-4962087290279245030L }).toString())))
        {
            editMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -3803314157136182604L,-4962087290279245030L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2734693489326862088L,3996840673428339130L,-5554824184788027370L,2453975906601124759L }).toString())))
        {
            cutItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2734693489326862088L,3996840673428339130L,-5554824184788027370L,2453975906601124759L }).toString()));
        }
        
        // Uses the same packed array as copyItem's label, so editing that array changes both the
        // label and the mnemonic.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -8077635984538366923L,-6139844540251719836L,2469151329052103409L,-6081209783490415521L }).toString())))
        {
            copyItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -8077635984538366923L,-6139844540251719836L,2469151329052103409L,-6081209783490415521L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 690406420273743974L,7865652927168461252L,-2665686326040398289L,-1788752589714552918L }).toString())))
        {
            pasteItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 690406420273743974L,7865652927168461252L,-2665686326040398289L,-1788752589714552918L }).toString()));
        }
        
        // The zoom items get mnemonics whether or not they are enabled; a mnemonic on a disabled
        // item has no effect until it is enabled.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -8078901936515280114L,-4291564897631504668L,-7772280218468180049L,-3341770671633374735L }).toString())))
        {
            zoomInItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -8078901936515280114L,-4291564897631504668L,-7772280218468180049L,-3341770671633374735L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 7432793796900409443L,-1720910448781253776L,4108556592585657323L,5541342351701670192L }).toString())))
        {
            zoomOutItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 7432793796900409443L,-1720910448781253776L,4108556592585657323L,5541342351701670192L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 197609258384824326L,8248732908611092728L,-5131211617119935074L,5577150865064726172L,-7614813024885930581L }).toString())))
        {
            zoomInAtStartItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 197609258384824326L,8248732908611092728L,-5131211617119935074L,5577150865064726172L,-7614813024885930581L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2301317634551614705L,4142402768998027852L,4999902095364720694L,-4422913406272250870L }).toString())))
        {
            zoomInAtMiddleItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2301317634551614705L,4142402768998027852L,4999902095364720694L,-4422913406272250870L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -6598921365582138643L,-2887070264077661029L,-3701277297560749614L,806361820489137410L,2780528296698767169L,-3480102353295290380L }).toString())))
        {
            zoomInAtEndItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -6598921365582138643L,-2887070264077661029L,-3701277297560749614L,806361820489137410L,2780528296698767169L,-3480102353295290380L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -4194716851832822474L,4549340675665940121L,4315289588561137369L }).toString())))
        {
            clearMarkersItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -4194716851832822474L,4549340675665940121L,4315289588561137369L }).toString()));
        }
        
        // View menu, undo, and then the transport items in the order they appear on screen.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3016776573657283805L,-1215338540943908461L,-3710892776368726289L }).toString())))
        {
            viewMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3016776573657283805L,-1215338540943908461L,-3710892776368726289L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6173972904694779106L,-3980022800610470394L }).toString())))
        {
            undoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6173972904694779106L,-3980022800610470394L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -8435702425331037482L,5083181439721533533L }).toString())))
        {
            stopItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -8435702425331037482L,5083181439721533533L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3506067718741691166L,5454141060583236380L }).toString())))
        {
            playItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3506067718741691166L,5454141060583236380L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 8127525272296962940L,6602162637592617361L,-6111737411898575534L }).toString())))
        {
            playToViewEndItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 8127525272296962940L,6602162637592617361L,-6111737411898575534L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7321064739573190759L,-5131244736843809401L,-3840392967632786875L }).toString())))
        {
            loopSelectionItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7321064739573190759L,-5131244736843809401L,-3840392967632786875L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -3763620448001704579L,-3437771419165020147L,-6207660119938007684L,7546391879830427916L }).toString())))
        {
            rewindItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -3763620448001704579L,-3437771419165020147L,-6207660119938007684L,7546391879830427916L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 5498200691748898704L,7435349275136455367L,8324886530015659580L }).toString())))
        {
            recordItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 5498200691748898704L,7435349275136455367L,8324886530015659580L }).toString()));
        }
        
        // Sets the starting mnemonic for play/pause; setToggleText later replaces it with one from
        // the text it installs.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -6137158249917215870L,-1357627558525948720L,-6529711124695249798L,-3328815023966437614L }).toString())))
        {
            playPauseItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -6137158249917215870L,-1357627558525948720L,-6529711124695249798L,-3328815023966437614L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2338111565843095781L,-2076411538570536500L }).toString())))
        {
            mixdownItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2338111565843095781L,-2076411538570536500L }).toString()));
        }
        
        // The mode check boxes reuse the packed arrays of their own labels; the mode submenu
        // itself gets no mnemonic in this method.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6290111901596169431L,-2595763720909843438L,2668540727277381318L }).toString())))
        {
            modeOneItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6290111901596169431L,-2595763720909843438L,2668540727277381318L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2346031140855017785L,-6483301611473801975L }).toString())))
        {
            modeTwoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2346031140855017785L,-6483301611473801975L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6801632926735917408L,3830002023946974769L,1671553008864937150L,-7839524752933843618L }).toString())))
        {
            masterEffectsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6801632926735917408L,3830002023946974769L,1671553008864937150L,-7839524752933843618L }).toString()));
        }
        
        // The option items get mnemonics, but their submenu does not.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7113105466741367146L,-1647971563783791403L,7537322138436281153L,-2851539811759747194L }).toString())))
        {
            optionOneItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7113105466741367146L,-1647971563783791403L,7537322138436281153L,-2851539811759747194L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7755521597003343304L,7338110787748741998L,-6935863854533498039L,-6465193995034375803L,522477817689657754L }).toString())))
        {
            optionTwoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7755521597003343304L,7338110787748741998L,-6935863854533498039L,-6465193995034375803L,522477817689657754L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3373382188204064023L,7839533915256545545L,-8890264742497311634L }).toString())))
        {
            optionThreeItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3373382188204064023L,7839533915256545545L,-8890264742497311634L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6439735999849501607L,-9114657047863002866L,8966596904831734017L,4253458907298405487L,3100287073445331029L }).toString())))
        {
            optionFourItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6439735999849501607L,-9114657047863002866L,8966596904831734017L,4253458907298405487L,3100287073445331029L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 5708335552895302337L,7349470250087753577L,-4424500304604832845L }).toString())))
        {
            optionFiveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 5708335552895302337L,7349470250087753577L,-4424500304604832845L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2946047513649880337L,4751105351588205684L,5722380048034121181L,3423541049437969435L }).toString())))
        {
            optionSixItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2946047513649880337L,4751105351588205684L,5722380048034121181L,3423541049437969435L }).toString()));
        }
        
        // Audio format and input device, then the marker submenu and its items, then tempo.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3604966609681701965L,-3547517779215934669L,4530535977882148302L }).toString())))
        {
            audioFormatItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3604966609681701965L,-3547517779215934669L,4530535977882148302L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -592706098215167584L,3857964469661904334L,-2567239996753049089L }).toString())))
        {
            inputDeviceItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -592706098215167584L,3857964469661904334L,-2567239996753049089L }).toString()));
        }
        
        // Unlike the mode and option submenus, the marker submenu does get its own mnemonic.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 900462277734413394L,7259544561776344252L,6689689759422108692L }).toString())))
        {
            markerMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 900462277734413394L,7259544561776344252L,6689689759422108692L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 599130186376345588L,7946338553898214216L,-3761176399123432661L }).toString())))
        {
            addMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 599130186376345588L,7946338553898214216L,-3761176399123432661L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 5639811907506714475L,7315412363243862236L }).toString())))
        {
            editMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 5639811907506714475L,7315412363243862236L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -4777847456664661171L,8783189715829540844L,2967608609944804263L }).toString())))
        {
            removeMarkerItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -4777847456664661171L,8783189715829540844L,2967608609944804263L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 4598091632558838547L,1743637576030791811L,-8983413739759827473L,1637720098706628805L,-2718536483306590769L }).toString())))
        {
            tempoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 4598091632558838547L,1743637576030791811L,-8983413739759827473L,1637720098706628805L,-2718536483306590769L }).toString()));
        }

        // Tools menu and its items; the nested sub-tools submenu itself gets none.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -423376674323983511L,2023786939409376594L }).toString())))
        {
            toolsMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -423376674323983511L,2023786939409376594L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2100477517493839995L,-4350905799021636088L,-8204661587216417249L }).toString())))
        {
            toolOneItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2100477517493839995L,-4350905799021636088L,-8204661587216417249L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3267447074952481391L,3769195721781070697L }).toString())))
        {
            toolTwoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3267447074952481391L,3769195721781070697L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6838494375493607691L,2424389251441167507L }).toString())))
        {
            toolOneToggle.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6838494375493607691L,2424389251441167507L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -3016582385998932790L,8270877656681273407L }).toString())))
        {
            toolTwoToggle.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -3016582385998932790L,8270877656681273407L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 8611166043912807629L,-3345220820173827646L,-959718403744377177L }).toString())))
        {
            toolThreeToggle.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 8611166043912807629L,-3345220820173827646L,-959718403744377177L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 1107149867008031776L,-6464695173329797473L,-2206902427340597541L }).toString())))
        {
            toolFourItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 1107149867008031776L,-6464695173329797473L,-2206902427340597541L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2174555679747642690L,5255211196308527999L,7982412937785381476L }).toString())))
        {
            toolFiveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2174555679747642690L,5255211196308527999L,7982412937785381476L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -967448592772705595L,4585767159218825351L,8374320402257138250L,3197327547379535779L }).toString())))
        {
            toolSixItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -967448592772705595L,4585767159218825351L,8374320402257138250L,3197327547379535779L }).toString()));
        }
        
        // Same packed array as toolSevenToggle's label.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6219145357685117067L,-942657268627697955L,176569514763055050L }).toString())))
        {
            toolSevenToggle.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6219145357685117067L,-942657268627697955L,176569514763055050L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2732085966480175761L,3078172534144892508L,4465833320020293425L,-2245708784975996989L }).toString())))
        {
            toolEightItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2732085966480175761L,3078172534144892508L,4465833320020293425L,-2245708784975996989L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 4894973921026017778L,1465543047306391236L,2518542325077407595L,-7372994713552592070L,-6657034220692041484L }).toString())))
        {
            toolNineItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 4894973921026017778L,1465543047306391236L,2518542325077407595L,-7372994713552592070L,-6657034220692041484L }).toString()));
        }
        
        // The two sub-tool items get mnemonics although their parent submenu has none.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 156608661330136237L,8943643595803801559L,-6265790646084092850L,3533584884113855589L }).toString())))
        {
            subToolOneItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 156608661330136237L,8943643595803801559L,-6265790646084092850L,3533584884113855589L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7934379019836803263L,7542833153420401499L,7342883010539350145L,-3513468192994336933L }).toString())))
        {
            subToolTwoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7934379019836803263L,7542833153420401499L,7342883010539350145L,-3513468192994336933L }).toString()));
        }
        
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -6955690162865344080L,945047955817150884L }).toString())))
        {
            toolTenItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -6955690162865344080L,945047955817150884L }).toString()));
        }

        // Clips menu and its items.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -4831871437143594778L,-1720085806130002714L }).toString())))
        {
            clipMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -4831871437143594778L,-1720085806130002714L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2423990243684432034L,-5116864143095449528L,4710593263568849235L }).toString())))
        {
            cutClipsItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2423990243684432034L,-5116864143095449528L,4710593263568849235L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7895515967816272759L,3475998605114484349L }).toString())))
        {
            pluginTwoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7895515967816272759L,3475998605114484349L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 4888276074080522739L,3932391221822630552L,5193397768917461219L }).toString())))
        {
            pluginTwoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 4888276074080522739L,3932391221822630552L,5193397768917461219L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 428083091462233559L,-7560624733313763034L,6422966338663336384L,-5099390262889147257L }).toString())))
        {
            changeClipFileItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 428083091462233559L,-7560624733313763034L,6422966338663336384L,-5099390262889147257L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 1722777634021180184L,3970934314600674717L,-8328181391250115503L,-409264007063119147L }).toString())))
        {
            clipTimesItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 428083091462233559L,-7560624733313763034L,6422966338663336384L,-5099390262889147257L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 1722777634021180184L,3970934314600674717L,-8328181391250115503L,-409264007063119147L }).toString())))
        {
            copyClipFileItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -5654136820297522778L,2230089730637141751L,3269638851544046874L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -5414949034601672570L,-7514199382855713928L,3135784237838615135L,-5970858403245568907L }).toString())))
        {
            splitItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -5414949034601672570L,-7514199382855713928L,3135784237838615135L,-5970858403245568907L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 7980500679509976202L,-8370016800008550637L }).toString())))
        {
            clipMuteToggle.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 7980500679509976202L,-8370016800008550637L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 7952906269116922174L,-8205071931247992574L,6008133792136608998L }).toString())))
        {
            clipCopiesItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 7952906269116922174L,-8205071931247992574L,6008133792136608998L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 4185070502827890888L,-5895766959950037880L,7230531093377788404L }).toString())))
        {
            clipInfoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 4185070502827890888L,-5895766959950037880L,7230531093377788404L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3667820291543897689L,8618742517978092271L,-5519488388302436215L }).toString())))
        {
            clipLockToggle.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3667820291543897689L,8618742517978092271L,-5519488388302436215L }).toString()));
        }
        // Bring-to-front and send-to-back reuse their label arrays for their mnemonics.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2259960909823370399L,-5429532654971545318L,-1267308114925136093L,-4188378504299949633L }).toString())))
        {
            bringToFrontItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2259960909823370399L,-5429532654971545318L,-1267308114925136093L,-4188378504299949633L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 513855092731393700L,-8745961114251869260L,-2637722620034233601L }).toString())))
        {
            sendToBackItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 513855092731393700L,-8745961114251869260L,-2637722620034233601L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7221078564554765570L,-2096822510570207617L,419679220183034935L }).toString())))
        {
            clipWaveformItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7221078564554765570L,-2096822510570207617L,419679220183034935L }).toString()));
        }

        // Effects menu and its seven fixed items; the effect-type submenus and their placeholders
        // get no mnemonics here.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -3506956658158835570L, 379887854005347684L,6892475639285465264L }).toString())))
        {
            effectsMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -3506956658158835570L, 379887854005347684L,6892475639285465264L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -6940289349508366341L,6638790946599032597L }).toString())))
        {
            addPluginItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -6940289349508366341L,6638790946599032597L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 326938886039281638L,-2234404918890925508L,2569758609598034933L,-7751156922350171179L }).toString())))
        {
            moveEffectUpItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 326938886039281638L,-2234404918890925508L,2569758609598034933L,-7751156922350171179L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 1311459147648619402L,7256034194438970874L,-4788259636118471075L,2201818522887521802L }).toString())))
        {
            moveEffectDownItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 1311459147648619402L,7256034194438970874L,-4788259636118471075L,2201818522887521802L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 5869124194634986410L,7866332679589865770L }).toString())))
        {
            effectAutomationItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 5869124194634986410L,7866332679589865770L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 2478027854692045285L,8957675065209239108L,5445185810222312668L }).toString())))
        {
            effectModeItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 2478027854692045285L,8957675065209239108L,5445185810222312668L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -14184790560986853L,8229362031878414138L,-889534708090471112L }).toString())))
        {
            editEffectItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -14184790560986853L,8229362031878414138L,-889534708090471112L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -5709220160140866811L,-2025340083233546230L,-958167951793201419L }).toString())))
        {
            removeEffectItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -5709220160140866811L,-2025340083233546230L,-958167951793201419L }).toString()));
        }
        
        // About menu and its one item share the packed arrays of their labels.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7403389032374441529L,-4527208025072979160L }).toString())))
        {
            aboutMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7403389032374441529L,-4527208025072979160L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -6479801529408293628L,2715611939382615733L,-2815715277987519108L }).toString())))
        {
            aboutAppItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -6479801529408293628L,2715611939382615733L,-2815715277987519108L }).toString()));
        }
        
        // Debug menu and its items, in menu order.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2538059228376620995L,119770488274472391L,1790035736365650680L }).toString())))
        {
            debugMenu.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2538059228376620995L,119770488274472391L,1790035736365650680L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3493878983846189952L,4436204893694795637L,7335886304759098105L,123868849391483863L }).toString())))
        {
            debugOneItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3493878983846189952L,4436204893694795637L,7335886304759098105L,123868849391483863L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -2454250640152076278L,8767499340161748764L,6396846013318613494L }).toString())))
        {
            debugTwoItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -2454250640152076278L,8767499340161748764L,6396846013318613494L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6690357100659699220L,8195032156494589110L,2379418693411728373L }).toString())))
        {
            debugThreeItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6690357100659699220L,8195032156494589110L,2379418693411728373L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -1335777957617866788L,-6240802773138438901L,-8882479516240627915L,-2694276079737147040L }).toString())))
        {
            debugFourItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -1335777957617866788L,-6240802773138438901L,-8882479516240627915L,-2694276079737147040L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 9181521417964032430L,6675018301118585413L,-6996769695770661498L }).toString())))
        {
            debugFiveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 9181521417964032430L,6675018301118585413L,-6996769695770661498L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 7639878370202072605L,-7269938150782151207L,4455891713938492707L }).toString())))
        {
            debugFiveItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 7639878370202072605L,-7269938150782151207L,4455891713938492707L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 606637541240420416L,1435945867297218578L }).toString())))
        {
            debugSevenItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 606637541240420416L,1435945867297218578L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -7129294507854315289L,8203436951874263399L,6757676890614215237L }).toString())))
        {
            debugEightItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -7129294507854315289L,8203436951874263399L,6757676890614215237L }).toString()));
        }
        // The hidden debug item still gets a mnemonic; it takes effect only if the item is made
        // visible.
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -733850580960812810L,-1393193786437470042L,3252034588369214765L }).toString())))
        {
            debugHiddenItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -733850580960812810L,-1393193786437470042L,3252034588369214765L }).toString()));
        }
        if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 3828314897729465280L,-7167844965719354886L }).toString())))
        {
            debugNineItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 3828314897729465280L,-7167844965719354886L }).toString()));
        }
    }
    //======================================================================================================================================
    // State Methods
    //======================================================================================================================================
    
    // Disables most items and remembers the enabled state of the zoom and undo items
    public final void lockMenus(boolean runningMode, boolean savedMode)
    {
        // The items changed here are exactly the ones unlockMenus turns back on; items such as
        // Exit, the marker items and the effect items are not touched by either method.
        newItem.setEnabled(false);
        openItem.setEnabled(false);
        saveItem.setEnabled(false);
        saveAsItem.setEnabled(false);
        recentMenu.setEnabled(false);
        // Disables each built recent entry as well as their parent submenu.
        for(int i = 0; i < recentItems.size(); ++i)
        {
            ((JMenuItem) recentItems.get(i)).setEnabled(false);
        }
        cutItem.setEnabled(false);
        copyItem.setEnabled(false);
        pasteItem.setEnabled(false);
        // The zoom states are captured here but not changed, so zoom in, zoom out and the three
        // selection zooms keep working while locked. Only their earlier values are kept for
        // unlockMenus.
        savedZoomInEnabled = zoomInItem.isEnabled();
        // Each saved value is read from the item's current state, so a second lock with no unlock
        // between them records whatever the first lock left, and that is what unlockMenus
        // restores.
        savedZoomOutEnabled = zoomOutItem.isEnabled();
        savedZoomInAtStartEnabled = zoomInAtStartItem.isEnabled();
        savedZoomInAtMiddleEnabled = zoomInAtMiddleItem.isEnabled();
        savedZoomInAtEndEnabled = zoomInAtEndItem.isEnabled();
        // Undo's state is saved on the line before it is disabled; the reverse order would save
        // false and keep undo off after the unlock.
        savedUndoEnabled = undoItem.isEnabled();
        undoItem.setEnabled(false);
        playPauseItem.setEnabled(false);
        mixdownItem.setEnabled(false);
        optionOneItem.setEnabled(false);
        optionTwoItem.setEnabled(false);
        optionThreeItem.setEnabled(false);
        optionFourItem.setEnabled(false);
        optionFiveItem.setEnabled(false);
        optionSixItem.setEnabled(false);
        inputDeviceItem.setEnabled(false);
        toolThreeToggle.setEnabled(false);
        toolFourItem.setEnabled(false);
        toolFiveItem.setEnabled(false);
        toolSixItem.setEnabled(false);
        toolSevenToggle.setEnabled(false);
        toolEightItem.setEnabled(false);
        toolNineItem.setEnabled(false);
        subToolTwoItem.setEnabled(false);
        toolTenItem.setEnabled(false);
        cutClipsItem.setEnabled(false);
        pluginTwoItem.setEnabled(false);
        deleteClipsItem.setEnabled(false);
        copyClipFileItem.setEnabled(false);
        clipCopiesItem.setEnabled(false);
        clipInfoItem.setEnabled(false);
        clipLockToggle.setEnabled(false);
        clipWaveformItem.setEnabled(false);
        debugTwoItem.setEnabled(false);
        debugThreeItem.setEnabled(false);
        // Stop is turned on while locked and off in unlockMenus, the reverse of almost every other
        // item here.
        stopItem.setEnabled(true);
        // Play, play-to-view-end, loop selection and record are disabled, leaving stop and rewind
        // as the transport items that still work.
        playItem.setEnabled(false);
        playToViewEndItem.setEnabled(false);
        loopSelectionItem.setEnabled(false);
        // Rewind stays enabled under this lock but is disabled by lockAllMenus.
        rewindItem.setEnabled(true);
        recordItem.setEnabled(false);
        // runningMode takes priority over savedMode: lockMenus(true, true) sets only runningFlag,
        // lockMenus(false, true) sets only savedFlag, and lockMenus(false, false) sets only
        // lockedFlag.
        if(runningMode)
        {
            lockedFlag = false;
            savedFlag = false;
            runningFlag = true;
        }
        else if(savedMode)
        {
            lockedFlag = false;
            savedFlag = true;
            runningFlag = false;
        }
        else
        {
            lockedFlag = true;
            savedFlag = false;
            runningFlag = false;
        }
        // Cleared on every lock, whichever branch was taken.
        busyFlag = false;
    }
    
    // Re-enables the items and restores the remembered states
    public final void unlockMenus()
    {
        // Items without a saved state are forced on here, whatever their state before the lock;
        // only the zoom items and undo get their earlier values back.
        newItem.setEnabled(true);
        openItem.setEnabled(true);
        saveItem.setEnabled(true);
        saveAsItem.setEnabled(true);
        recentMenu.setEnabled(true);
        // Re-enables the entries that are in recentItems now; if updateRecentItems rebuilt the
        // list during the lock, its new entries are enabled here.
        for(int i = 0; i < recentItems.size(); ++i)
        {
            ((JMenuItem) recentItems.get(i)).setEnabled(true);
        }
        cutItem.setEnabled(true);
        copyItem.setEnabled(true);
        pasteItem.setEnabled(true);
        // Worked case: the selection zooms start off, so lockAllMenus saves false and this
        // restores false; after setSelectionZoomEnabled(true) and then a lock, true is saved and
        // restored.
        zoomInItem.setEnabled(savedZoomInEnabled);
        zoomOutItem.setEnabled(savedZoomOutEnabled);
        zoomInAtStartItem.setEnabled(savedZoomInAtStartEnabled);
        zoomInAtMiddleItem.setEnabled(savedZoomInAtMiddleEnabled);
        zoomInAtEndItem.setEnabled(savedZoomInAtEndEnabled);
        // If no lock has happened since construction, the constructor defaults apply: zoom in and
        // zoom out on, the selection zooms and undo off.
        undoItem.setEnabled(savedUndoEnabled);
        // Mixdown and play/pause come back on unconditionally.
        mixdownItem.setEnabled(true);
        playPauseItem.setEnabled(true);
        optionOneItem.setEnabled(true);
        optionTwoItem.setEnabled(true);
        optionThreeItem.setEnabled(true);
        optionFourItem.setEnabled(true);
        optionFiveItem.setEnabled(true);
        optionSixItem.setEnabled(true);
        inputDeviceItem.setEnabled(true);
        toolThreeToggle.setEnabled(true);
        toolFourItem.setEnabled(true);
        toolFiveItem.setEnabled(true);
        toolSixItem.setEnabled(true);
        toolSevenToggle.setEnabled(true);
        toolEightItem.setEnabled(true);
        toolNineItem.setEnabled(true);
        subToolTwoItem.setEnabled(true);
        toolTenItem.setEnabled(true);
        cutClipsItem.setEnabled(true);
        pluginTwoItem.setEnabled(true);
        deleteClipsItem.setEnabled(true);
        copyClipFileItem.setEnabled(true);
        clipCopiesItem.setEnabled(true);
        clipInfoItem.setEnabled(true);
        clipLockToggle.setEnabled(true);
        clipWaveformItem.setEnabled(true);
        debugTwoItem.setEnabled(true);
        debugThreeItem.setEnabled(true);
        // Stop ends disabled after every unlock, whatever it was before the lock.
        stopItem.setEnabled(false);
        // With stop off, the other five transport items are turned back on.
        playItem.setEnabled(true);
        playToViewEndItem.setEnabled(true);
        loopSelectionItem.setEnabled(true);
        // Rewind is set on here as well, which undoes the disable done only by lockAllMenus.
        rewindItem.setEnabled(true);
        recordItem.setEnabled(true);
        // All four flags end false, the same state the constructor sets.
        lockedFlag = false;
        savedFlag = false;
        runningFlag = false;
        busyFlag = false;
    }
    
    // Like lockMenus, but also disables the zoom items
    public final void lockAllMenus()
    {
        // The File, clipboard and recent items are handled the same way as in lockMenus.
        newItem.setEnabled(false);
        openItem.setEnabled(false);
        saveItem.setEnabled(false);
        saveAsItem.setEnabled(false);
        recentMenu.setEnabled(false);
        for(int i = 0; i < recentItems.size(); ++i)
        {
            ((JMenuItem) recentItems.get(i)).setEnabled(false);
        }
        cutItem.setEnabled(false);
        copyItem.setEnabled(false);
        pasteItem.setEnabled(false);
        // Each state is saved before its item is disabled below. Saving after disabling would make
        // unlockMenus restore every zoom item as off.
        savedZoomInEnabled = zoomInItem.isEnabled();
        savedZoomOutEnabled = zoomOutItem.isEnabled();
        savedZoomInAtStartEnabled = zoomInAtStartItem.isEnabled();
        savedZoomInAtMiddleEnabled = zoomInAtMiddleItem.isEnabled();
        savedZoomInAtEndEnabled = zoomInAtEndItem.isEnabled();
        // Unlike lockMenus, the five zoom items are disabled here, after their states are saved
        // above.
        zoomInItem.setEnabled(false);
        zoomOutItem.setEnabled(false);
        zoomInAtStartItem.setEnabled(false);
        zoomInAtMiddleItem.setEnabled(false);
        zoomInAtEndItem.setEnabled(false);
        // Undo follows the same save-then-disable order as in lockMenus.
        savedUndoEnabled = undoItem.isEnabled();
        undoItem.setEnabled(false);
        playPauseItem.setEnabled(false);
        mixdownItem.setEnabled(false);
        optionOneItem.setEnabled(false);
        optionTwoItem.setEnabled(false);
        optionThreeItem.setEnabled(false);
        optionFourItem.setEnabled(false);
        optionFiveItem.setEnabled(false);
        optionSixItem.setEnabled(false);
        inputDeviceItem.setEnabled(false);
        toolThreeToggle.setEnabled(false);
        toolFourItem.setEnabled(false);
        toolFiveItem.setEnabled(false);
        toolSixItem.setEnabled(false);
        toolSevenToggle.setEnabled(false);
        toolEightItem.setEnabled(false);
        toolNineItem.setEnabled(false);
        subToolTwoItem.setEnabled(false);
        toolTenItem.setEnabled(false);
        cutClipsItem.setEnabled(false);
        pluginTwoItem.setEnabled(false);
        deleteClipsItem.setEnabled(false);
        copyClipFileItem.setEnabled(false);
        clipCopiesItem.setEnabled(false);
        clipInfoItem.setEnabled(false);
        clipLockToggle.setEnabled(false);
        clipWaveformItem.setEnabled(false);
        debugTwoItem.setEnabled(false);
        debugThreeItem.setEnabled(false);
        // Stop is turned on here too, and unlockMenus turns it off again.
        stopItem.setEnabled(true);
        playItem.setEnabled(false);
        playToViewEndItem.setEnabled(false);
        loopSelectionItem.setEnabled(false);
        // The one transport item this method treats differently from lockMenus: rewind is disabled
        // here, so no transport item except stop stays usable.
        rewindItem.setEnabled(false);
        recordItem.setEnabled(false);
        // lockedFlag is set unconditionally, since this method takes no mode arguments.
        lockedFlag = true;
        savedFlag = false;
        runningFlag = false;
        busyFlag = false;
    }
    
    // Rebuilds the recent submenu from the recent list
    public final void updateRecentItems(ActionListener listener)
    {
        // AppSettings.getRecentDirCount() is called once here and again in the loop test on each pass, so the
        // list should not change while this runs.
        if(AppSettings.getRecentDirCount() <= 0)
        {
            // With no recent entries the method returns before removeAll, so the submenu keeps
            // what it already shows, either the placeholder or a previous list, and no listener is
            // attached.
            return;
        }
        // Removes every entry, the placeholder included, and recentItems is cleared next so the
        // two stay in step.
        recentMenu.removeAll();
        recentItems.removeAllElements();
        new String();
        // Builds one item per recent entry in AppSettings order, so item i is both the (i+1)th
        // menu entry and recentItems.get(i).
        for(int i = 0; i < AppSettings.getRecentDirCount(); ++i)
        {
            // The label starts with the one-based position; for i = 0 it is "1", then a fixed
            // packed separator, then the name AppSettings returns for entry 0.
            String label = Integer.toString(i + 1) + new PackedString(new long[] { -1688062276761444792L,-7584983073771015039L }).toString() + AppSettings.getRecentDirName(i);
            // add(String) returns the new JMenuItem, which is also the object stored in
            // recentItems below.
            JMenuItem item = recentMenu.add(label);
            // The property is read again on each pass, lowercased and with an empty default, for
            // the same kind of prefix test that initMnemonics makes.
            String osName = System.getProperty(new PackedString(new long[] { 3825837096392892162L,-7557384769831327181L }).toString(), "").toLowerCase();
            if(!osName.startsWith(new PackedString(new long[] { 3924143429086640464L,-8892718689819707358L }).toString()))
            {
                // The mnemonic is the first character of the one-based position: entries 1 to 9
                // get the digits 1 to 9, and a tenth entry gets '1' from "10", the same as the
                // first.
                item.setMnemonic(Integer.toString(i + 1).charAt(0));
            }
            // Each recent item is wired to the listener passed in here, not to either listener
            // given to the constructor.
            item.addActionListener(listener);
            // Stored so getRecentItem and the lock methods can reach the entry by position.
            recentItems.add(item);
        }
    }
    //======================================================================================================================================
    // Boolean Methods
    //
    //======================================================================================================================================
    public final void setSelectionZoomEnabled(boolean flag)
    {
        // Sets all three selection zooms to the same value without checking for a lock; a call
        // during lockAllMenus changes items that unlockMenus will then overwrite from the saved
        // fields.
        zoomInAtMiddleItem.setEnabled(flag);
        zoomInAtStartItem.setEnabled(flag);
        zoomInAtEndItem.setEnabled(flag);
    }
    public final void setToggleText(boolean flag)
    {
        // true selects the first packed text and false the second; each branch sets the label and
        // then the mnemonic for the same play/pause item.
        if(flag)
        {
            playPauseItem.setText(StringDecoder.decode(new PackedString(new long[] { 6657436641274282075L,-2676665511872060124L,1998605329169713942L,7249965059383504654L }).toString()));
            // The mnemonic comes from the same packed array as the new label, and if it does not
            // decode to a letter the mnemonic from the previous label stays in place.
            if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { 6657436641274282075L,-2676665511872060124L,1998605329169713942L,7249965059383504654L }).toString())))
            {
                playPauseItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { 6657436641274282075L,-2676665511872060124L,1998605329169713942L,7249965059383504654L }).toString()));
            }
        }
        else
        {
            // The other text for the same item; its mnemonic is likewise taken from the same
            // packed array as the label.
            playPauseItem.setText(StringDecoder.decode(new PackedString(new long[] { -3084797978712679026L,2243046116990821632L,2924417305626843702L,5895904791253384347L }).toString()));
            if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[] { -3084797978712679026L,2243046116990821632L,2924417305626843702L,5895904791253384347L }).toString())))
            {
                playPauseItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[] { -3084797978712679026L,2243046116990821632L,2924417305626843702L,5895904791253384347L }).toString()));
            }
        }
    }
}
