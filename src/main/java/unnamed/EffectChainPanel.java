/*
 * Builds and drives a Swing panel that edits one EffectChain: its volume, its pan and its ordered
 * Vector of EffectSetting tracks. Volume and pan each pair a text field with a vertical slider,
 * and an edit on either side is written to the chain through setVolume or setPan and then copied
 * to the other control. The buttons create tracks by reflection from the SharedData.items registry
 * or from a VST plugin, and remove, reorder, automate, save and load them. Add, remove and move
 * each push an undo entry to UndoHistory first, then change chain.effects while holding
 * chain.lock, then refresh the list and call chainListener.apply(false, null) when a listener is
 * set. Effect windows opened by add and edit are kept in openDialogs until closeDialogs disposes
 * them.
 */
package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * Panel for one effect chain. Level and balance each have a text field and a vertical slider kept
 * in step. A list shows the chain's tracks, and buttons add, edit, remove, automate, reorder, save
 * and load them. Every change to the chain model is followed by chainListener.apply(false,
 * null) when a listener is set.
 */
public final class EffectChainPanel
extends JPanel
implements ActionListener, FocusListener, ChangeListener {
    /**
     * Shows the chain volume. Enter or leaving the field parses the text, and only values from -40
     * to 40 are accepted.
     */
    public JTextField levelField;
    /**
     * Holds the volume times ten over -400..400, so one slider step is 0.1 of volume; a volume of
     * 3.5 sits at 35.
     */
    public JSlider levelSlider;
    /**
     * Shows the pan times 100. The typed number must lie in -100..100 and is divided by 100 before
     * it reaches the chain.
     */
    public JTextField balanceField;
    /**
     * Holds the pan times 100 over -100..100; a pan of -0.25 sits at -25.
     */
    public JSlider balanceSlider;
    /**
     * updateList sets its items to chain.effects itself, so a row index is also a chain index,
     * which every track button relies on.
     */
    public ItemList2 effectList;
    public JButton addButton;
    private JButton vstButton;
    public JButton editButton;
    public JButton removeButton;
    public JButton settingsButton;
    private JButton saveButton;
    private JButton loadButton;
    public JButton moveUpButton;
    public JButton moveDownButton;
    /**
     * When null, the constructor shows level 0, balance 0 and an empty list and stops there.
     */
    EffectChain chain;
    /**
     * Passed to each reflected effect panel constructor; its sample rate also becomes a VST
     * plugin's sample rate.
     */
    private AudioFormat format;
    /**
     * Handed to AutomationDialog when a track's automation is edited.
     */
    private double tempo;
    /**
     * Receives apply(false, null) after each change this panel makes; every call is guarded by a
     * null check.
     */
    LaneSelector chainListener;
    /**
     * Parent window for every dialog this panel opens.
     */
    private JFrame owner;
    /**
     * Plugin folder shown in VSTDialog; replaced by the dialog's directory each time the dialog is
     * accepted.
     */
    public String vstPath;
    /**
     * Passed into VSTDialog and read back from its enabled field after it closes, whether or not
     * it was accepted.
     */
    public boolean vstFlag;
    /**
     * Starting folder for the save and load file choosers.
     */
    private String directory;
    /**
     * Passed to VSTEffect.openEditor whenever a plugin's own editor is requested.
     */
    private String hostName;
    /**
     * When true, VST tracks always get a ParameterDialog, and openEditor is not called.
     */
    private boolean autoOpenEditor;
    /**
     * EffectDialogs opened by add and edit. Entries stay after their windows close; closeDialogs
     * disposes and drops them all.
     */
    private Vector openDialogs;

    /**
     * Lays out three columns in a GridBagLayout (sliders, track list, buttons), then stores the
     * arguments and copies the chain's values into the controls. Listeners are attached before
     * chain is stored, but the setValue calls at the end do not reach the chain, because
     * stateChanged only acts when a slider holds focus.
     */
    public EffectChainPanel(EffectChain chain, AudioFormat format, double tempo, LaneSelector chainListener, String directory, String vstPath, boolean vstFlag, String hostName, boolean autoOpenEditor, JFrame owner) {
        // Eight key actions, each given this panel: the level field gets the four volume actions
        // and the balance field the four pan actions.
        VolumeFineDownAction levelStepDownAction = new VolumeFineDownAction(this);
        VolumeFineUpAction levelStepUpAction = new VolumeFineUpAction(this);
        VolumeDownAction levelPageDownAction = new VolumeDownAction(this);
        VolumeUpAction levelPageUpAction = new VolumeUpAction(this);
        PanDownAction panStepDownAction = new PanDownAction(this);
        PanUpAction panStepUpAction = new PanUpAction(this);
        PanLeapDownAction panPageDownAction = new PanLeapDownAction(this);
        PanLeapUpAction panPageUpAction = new PanLeapUpAction(this);
        // The outer grid has one row: sliders in column 0, the list in column 1 taking all extra
        // width, buttons in column 2.
        GridBagLayout mainLayout = new GridBagLayout();
        GridBagConstraints mainConstraints = new GridBagConstraints();
        this.setLayout(mainLayout);
        JPanel sliderPanel = new JPanel();
        GridBagLayout sliderLayout = new GridBagLayout();
        GridBagConstraints sliderConstraints = new GridBagConstraints();
        sliderPanel.setLayout(sliderLayout);
        JLabel levelLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{8570980172381116551L, -3294638992518534272L}).toString()) + new PackedString(new long[]{-1106966331327675938L, 3642750396390820118L}).toString() + StringDecoder.decode(new PackedString(new long[]{534040002820170468L, -3093076041632843578L}).toString()) + new PackedString(new long[]{-3338053565591992487L, 945593412288215677L}).toString());
        sliderConstraints.gridx = 0;
        sliderConstraints.gridy = 0;
        sliderConstraints.weightx = 1.0;
        sliderConstraints.weighty = 0.0;
        // fill 2 is GridBagConstraints.HORIZONTAL and anchor 18 is NORTHWEST. Both carry over to
        // later cells of this panel until they are reassigned.
        sliderConstraints.fill = 2;
        sliderConstraints.anchor = 18;
        sliderLayout.setConstraints(levelLabel, sliderConstraints);
        sliderPanel.add(levelLabel);
        // Five columns wide.
        this.levelField = new JTextField(5);
        // The starting text is replaced at the end of the constructor with the chain's volume.
        this.levelField.setText(new PackedString(new long[]{-6847218762695032923L, 3785884778365171961L}).toString());
        this.levelField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L}).toString()));
        // getInputMap(0) is the WHEN_FOCUSED map. Key codes 40, 38, 34 and 33 are Down, Up, Page
        // Down and Page Up, and each is bound through a name in the action map to one volume
        // action.
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.levelField.getActionMap().put(new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), levelStepDownAction);
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
        this.levelField.getActionMap().put(new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), levelStepUpAction);
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
        this.levelField.getActionMap().put(new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), levelPageDownAction);
        this.levelField.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
        this.levelField.getActionMap().put(new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), levelPageUpAction);
        this.levelField.addActionListener(this);
        this.levelField.addFocusListener(this);
        // Row 1 with a 5-pixel top gap. The insets object belongs to sliderConstraints and is
        // shared by every later cell, so this gap stays until it is reset.
        sliderConstraints.gridy = 1;
        sliderConstraints.insets.top = 5;
        sliderLayout.setConstraints(this.levelField, sliderConstraints);
        sliderPanel.add(this.levelField);
        // Labels sit at slider values -400, -200, 0, 200 and 400 but read -40 to 40, which matches
        // the factor of ten between slider and volume.
        Hashtable<Integer, SliderLabel> hashtable = new Hashtable<Integer, SliderLabel>();
        hashtable.put(-400, new SliderLabel(Integer.toString(-40)));
        hashtable.put(-200, new SliderLabel(Integer.toString(-20)));
        hashtable.put(0, new SliderLabel(Integer.toString(0)));
        hashtable.put(200, new SliderLabel(Integer.toString(20)));
        hashtable.put(400, new SliderLabel(Integer.toString(40)));
        // Orientation 1 is JSlider.VERTICAL; range -400..400 starting at 0. Major ticks every 200
        // steps mark 20 volume units and minor ticks every 40 steps mark 4.
        this.levelSlider = new JSlider(1, -400, 400, 0);
        this.levelSlider.setMajorTickSpacing(200);
        this.levelSlider.setMinorTickSpacing(40);
        this.levelSlider.setPaintTicks(true);
        this.levelSlider.setPaintLabels(true);
        this.levelSlider.setLabelTable(hashtable);
        this.levelSlider.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-1510189157064432339L, -1671023232269818798L, -706436147743900393L, -1303766759093608270L}).toString()));
        // Slider moves reach the chain through stateChanged.
        this.levelSlider.addChangeListener(this);
        // Row 2 takes all spare height, and fill 3 (VERTICAL) stretches the level slider to it.
        sliderConstraints.gridy = 2;
        sliderConstraints.weighty = 1.0;
        sliderConstraints.fill = 3;
        sliderLayout.setConstraints(this.levelSlider, sliderConstraints);
        sliderPanel.add(this.levelSlider);
        JLabel balanceLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{5129367668407939860L, -7409722622402266780L}).toString()) + new PackedString(new long[]{7835398662613458513L, -4786180467815744964L}).toString() + StringDecoder.decode(new PackedString(new long[]{8154080661461859483L, 2523270435371355271L}).toString()) + new PackedString(new long[]{-2836894089294167554L, 7407704059628019160L}).toString());
        // Column 1 of the slider panel. The top gap goes back to 0 for the label, and a 5-pixel
        // left gap separates it from the level column.
        sliderConstraints.gridx = 1;
        sliderConstraints.gridy = 0;
        sliderConstraints.weighty = 0.0;
        sliderConstraints.insets.top = 0;
        sliderConstraints.insets.left = 5;
        sliderConstraints.fill = 2;
        sliderLayout.setConstraints(balanceLabel, sliderConstraints);
        sliderPanel.add(balanceLabel);
        this.balanceField = new JTextField(5);
        // Likewise replaced at the end of the constructor with the chain's pan.
        this.balanceField.setText(new PackedString(new long[]{8308559983092433971L, -1727912605755225058L}).toString());
        this.balanceField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L}).toString()));
        // The same input-map names as on the level field, but each field has its own maps, so here
        // they lead to the pan actions.
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        this.balanceField.getActionMap().put(new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), panStepDownAction);
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
        this.balanceField.getActionMap().put(new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), panStepUpAction);
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
        this.balanceField.getActionMap().put(new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), panPageDownAction);
        this.balanceField.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
        this.balanceField.getActionMap().put(new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), panPageUpAction);
        this.balanceField.addActionListener(this);
        this.balanceField.addFocusListener(this);
        sliderConstraints.gridy = 1;
        sliderConstraints.insets.top = 5;
        sliderLayout.setConstraints(this.balanceField, sliderConstraints);
        sliderPanel.add(this.balanceField);
        Hashtable<Integer, SliderLabel> hashtable2 = new Hashtable<Integer, SliderLabel>();
        // Tick labels at -100, -50, 0, 50 and 100; these texts come from PackedString without
        // going through StringDecoder.decode.
        hashtable2.put(-100, new SliderLabel(new PackedString(new long[]{-2880986064194657633L, 4517624969480001215L}).toString()));
        hashtable2.put(-50, new SliderLabel(new PackedString(new long[]{-717152293495152878L, 8017842644143635164L}).toString()));
        hashtable2.put(0, new SliderLabel(new PackedString(new long[]{-4470476516276673077L, 5555952949625345054L}).toString()));
        hashtable2.put(50, new SliderLabel(new PackedString(new long[]{3990978203087430604L, 517570022216033175L}).toString()));
        hashtable2.put(100, new SliderLabel(new PackedString(new long[]{-6880434743642536019L, -6099055385138105950L}).toString()));
        // Vertical, -100..100, starting at 0; major ticks every 50 steps and minor ticks every 10.
        this.balanceSlider = new JSlider(1, -100, 100, 0);
        this.balanceSlider.setMajorTickSpacing(50);
        this.balanceSlider.setMinorTickSpacing(10);
        this.balanceSlider.setPaintTicks(true);
        this.balanceSlider.setPaintLabels(true);
        this.balanceSlider.setLabelTable(hashtable2);
        this.balanceSlider.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-722903183703695107L, -1251161124791508756L, 2929400642373025619L}).toString()));
        this.balanceSlider.addChangeListener(this);
        sliderConstraints.gridy = 2;
        sliderConstraints.weighty = 1.0;
        // fill 2 (HORIZONTAL) here, where the level slider had 3, so this slider keeps its
        // preferred height and sits at the top of its stretched row because of the NORTHWEST
        // anchor.
        sliderConstraints.fill = 2;
        sliderLayout.setConstraints(this.balanceSlider, sliderConstraints);
        sliderPanel.add(this.balanceSlider);
        // The slider column takes no extra width (weightx 0) but all extra height, and fill 1
        // (BOTH) makes it fill its cell.
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 0;
        mainConstraints.weightx = 0.0;
        mainConstraints.weighty = 1.0;
        mainConstraints.fill = 1;
        mainConstraints.anchor = 18;
        mainLayout.setConstraints(sliderPanel, mainConstraints);
        this.add(sliderPanel);
        // The middle column: a title label over the scrolling track list.
        JPanel listPanel = new JPanel();
        GridBagLayout listLayout = new GridBagLayout();
        GridBagConstraints listConstraints = new GridBagConstraints();
        listPanel.setLayout(listLayout);
        JLabel listLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{2254453902111454834L, 3775335591427629350L}).toString()));
        listConstraints.gridx = 0;
        listConstraints.gridy = 0;
        listConstraints.weightx = 1.0;
        listConstraints.weighty = 0.0;
        listConstraints.fill = 2;
        listConstraints.anchor = 18;
        listLayout.setConstraints(listLabel, listConstraints);
        listPanel.add(listLabel);
        // Items arrive later through updateList; the prototype string sets the cell size, so the
        // items are not measured.
        this.effectList = new ItemList2();
        this.effectList.setPrototypeCellValue("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        // The list scrolls inside this pane, which fills row 1 of the list panel in both
        // directions.
        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.getViewport().setView(this.effectList);
        listConstraints.gridy = 1;
        listConstraints.weighty = 1.0;
        listConstraints.insets.top = 5;
        listConstraints.fill = 1;
        listLayout.setConstraints(jScrollPane, listConstraints);
        listPanel.add(jScrollPane);
        // Column 1 keeps gridy 0 and weighty 1 from the slider column and takes all extra width,
        // with a 5-pixel gap on its left.
        mainConstraints.gridx = 1;
        mainConstraints.weightx = 1.0;
        mainConstraints.insets.left = 5;
        mainConstraints.fill = 1;
        mainLayout.setConstraints(listPanel, mainConstraints);
        this.add(listPanel);
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);
        // A blank label in row 0 puts the first button level with the list rather than with the
        // list's title.
        JLabel spacerLabel = new JLabel(" ");
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.weightx = 1.0;
        buttonConstraints.weighty = 0.0;
        buttonConstraints.fill = 2;
        buttonConstraints.anchor = 18;
        buttonLayout.setConstraints(spacerLabel, buttonConstraints);
        buttonPanel.add(spacerLabel);
        // The buttons are stacked in rows 1 to 10 of the button panel, and each sends its clicks
        // to actionPerformed.
        this.addButton = new JButton(StringDecoder.decode(new PackedString(new long[]{6080133820267973382L, -216117959669966807L}).toString()));
        this.addButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-2254701121266708181L, -542829258851798120L, 1561581214457603747L}).toString()));
        this.addButton.addActionListener(this);
        buttonConstraints.gridy = 1;
        buttonLayout.setConstraints(this.addButton, buttonConstraints);
        buttonPanel.add(this.addButton);
        this.vstButton = new JButton(StringDecoder.decode(new PackedString(new long[]{5905598303926205100L, 1463094433997590308L}).toString()));
        this.vstButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{1723741745239557102L, 7594481576564379658L, -5841175141402466753L}).toString()));
        this.vstButton.addActionListener(this);
        buttonConstraints.gridy = 2;
        buttonConstraints.insets.top = 5;
        buttonLayout.setConstraints(this.vstButton, buttonConstraints);
        buttonPanel.add(this.vstButton);
        this.editButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-5311119303367921027L, 2946914930775153359L}).toString()));
        this.editButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-6078254194859651052L, 3163678018720143929L, -5097762832646498925L, 6225160860068954147L, -3980638554339104441L}).toString()));
        this.editButton.addActionListener(this);
        buttonConstraints.gridy = 3;
        buttonLayout.setConstraints(this.editButton, buttonConstraints);
        buttonPanel.add(this.editButton);
        this.removeButton = new JButton(StringDecoder.decode(new PackedString(new long[]{739176686170873667L, 701119835096569200L}).toString()));
        this.removeButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-3508581485202941090L, -9097003269924809920L, -6329152152237057538L, -8815693274249528786L, -2517601745325384084L}).toString()));
        this.removeButton.addActionListener(this);
        buttonConstraints.gridy = 4;
        buttonLayout.setConstraints(this.removeButton, buttonConstraints);
        buttonPanel.add(this.removeButton);
        this.settingsButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-5143317758060177348L, -1747427832448795600L}).toString()));
        this.settingsButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-4636459027012956736L, 8775157819602310545L, 8120125139916292689L, -5142070853803203378L, -5633353033158967250L, -9106471594295518239L, 3885137351573415996L, 3858870873919859722L}).toString()));
        this.settingsButton.addActionListener(this);
        buttonConstraints.gridy = 5;
        buttonLayout.setConstraints(this.settingsButton, buttonConstraints);
        buttonPanel.add(this.settingsButton);
        // The filler in row 6 takes all spare height, which pushes the save, load and move buttons
        // to the bottom of the column.
        JPanel fillerPanel = new JPanel();
        buttonConstraints.gridy = 6;
        buttonConstraints.weighty = 1.0;
        buttonConstraints.fill = 1;
        buttonLayout.setConstraints(fillerPanel, buttonConstraints);
        buttonPanel.add(fillerPanel);
        this.saveButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-8412587996478680878L, -5448110666255077199L, 872004597428803649L, -8475401628469730366L}).toString()));
        this.saveButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-356931661410718730L, -7843087588982247327L, -8353671343055219804L, 5061121800427157993L}).toString()));
        this.saveButton.addActionListener(this);
        buttonConstraints.gridy = 7;
        // weighty and fill go back to 0 and HORIZONTAL so the remaining buttons keep their natural
        // height.
        buttonConstraints.weighty = 0.0;
        buttonConstraints.fill = 2;
        buttonLayout.setConstraints(this.saveButton, buttonConstraints);
        buttonPanel.add(this.saveButton);
        this.loadButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-4959411141082190545L, -18983978481940252L, 8284677093843387713L, 499838368266330498L}).toString()));
        this.loadButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-7931825121005633715L, 8418624414667212202L, -1154934278147786093L, -6588928886092292836L}).toString()));
        this.loadButton.addActionListener(this);
        buttonConstraints.gridy = 8;
        buttonLayout.setConstraints(this.loadButton, buttonConstraints);
        buttonPanel.add(this.loadButton);
        this.moveUpButton = new JButton(StringDecoder.decode(new PackedString(new long[]{5265853324958175675L, 7659435715375851443L}).toString()));
        this.moveUpButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{2153290242036148548L, -1855032334634299390L, -8730397054683847237L, -5057505752711931185L, -271810033183068966L}).toString()));
        this.moveUpButton.addActionListener(this);
        buttonConstraints.gridy = 9;
        buttonConstraints.fill = 2;
        buttonLayout.setConstraints(this.moveUpButton, buttonConstraints);
        buttonPanel.add(this.moveUpButton);
        this.moveDownButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-6640380046202114608L, -5585083269911739345L}).toString()));
        this.moveDownButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5338634410341481662L, -2021929467698858199L, -5440518332691438201L, -7003933603569160092L, 7831076103213658330L}).toString()));
        this.moveDownButton.addActionListener(this);
        buttonConstraints.gridy = 10;
        buttonLayout.setConstraints(this.moveDownButton, buttonConstraints);
        buttonPanel.add(this.moveDownButton);
        // Column 2 keeps weighty 1 and fill BOTH from the earlier cells, with weightx back to 0.
        mainConstraints.gridx = 2;
        mainConstraints.gridy = 0;
        mainConstraints.weightx = 0.0;
        mainLayout.setConstraints(buttonPanel, mainConstraints);
        this.add(buttonPanel);
        this.chain = chain;
        this.format = format;
        this.tempo = tempo;
        // Starts empty; add and edit append to it.
        this.openDialogs = new Vector(0);
        this.chainListener = chainListener;
        this.owner = owner;
        this.directory = directory;
        this.vstPath = vstPath;
        this.vstFlag = vstFlag;
        this.hostName = hostName;
        this.autoOpenEditor = autoOpenEditor;
        // With no chain the controls show zeros and the list gets an empty Vector, and the method
        // returns before any chain field is read.
        if (this.chain == null) {
            // Zero goes through the same rounding and Float formatting that is used when a chain
            // exists.
            this.levelField.setText(Float.toString((float)RoundingUtil.round(0.0, 1)));
            this.levelSlider.setValue(0);
            this.balanceField.setText(Float.toString((float)RoundingUtil.round(0.0, 0)));
            this.balanceSlider.setValue(0);
            // An empty Vector gives the list no items; index 0 is then out of range, so updateList
            // selects nothing.
            this.updateList(new Vector(0), 0);
            return;
        }
        // The slider positions are the volume times 10 and the pan times 100, truncated toward
        // zero by the int cast. Example: volume 2.34 gives (int)23.4 = 23, and pan -0.257 gives
        // (int)-25.7 = -25.
        this.levelField.setText(Float.toString((float)RoundingUtil.round(this.chain.volume, 1)));
        this.levelSlider.setValue((int)(this.chain.volume * 10.0f));
        this.balanceField.setText(Float.toString((float)RoundingUtil.round(this.chain.pan * 100.0f, 0)));
        this.balanceSlider.setValue((int)(this.chain.pan * 100.0f));
        // The list is new at this point, so this is whatever ItemList2 reports before any items
        // are set. When it is negative and the chain has tracks, the first track is chosen.
        int selectedIndex = this.effectList.getSelectedIndex();
        if (selectedIndex < 0 && this.chain.effects.size() > 0) {
            selectedIndex = 0;
        }
        // With an empty chain the index fails the bounds check in updateList and no row is
        // selected.
        this.updateList(this.chain.effects, selectedIndex);
    }

    /**
     * Points the list at the given Vector itself, not a copy, and redraws it. Add, move up and
     * move down call it with the index of the track to highlight, and constructor calls pass the
     * first track.
     */
    public final void updateList(Vector effects, int selectedIndex) {
        this.effectList.items = effects;
        this.effectList.refreshItems();
        // A null Vector, a negative index, or one at or past the end leaves the selection alone.
        // With 3 items, index 3 is skipped and index 2 is selected.
        if (effects != null && selectedIndex >= 0 && selectedIndex < effects.size()) {
            this.effectList.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Reacts only to a slider that holds focus, so setValue calls from the text-field handlers and
     * the constructor never write back into the chain. The chain and listener are updated only
     * when the value differs, and the text field is refreshed either way.
     */
    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
        if (changeEvent.getSource() == this.levelSlider) {
            if (this.levelSlider.hasFocus()) {
                // Example: slider value 35 gives 3.5f. The exact float comparison means that
                // moving back onto the current value causes no update.
                if (this.chain.volume != (float)this.levelSlider.getValue() / 10.0f) {
                    this.chain.setVolume((float)this.levelSlider.getValue() / 10.0f, false);
                    if (this.chainListener != null) {
                        this.chainListener.apply(false, null);
                    }
                }
                this.levelField.setText(Float.toString((float)RoundingUtil.round(this.chain.volume, 1)));
            }
        } else if (changeEvent.getSource() == this.balanceSlider && this.balanceSlider.hasFocus()) {
            // Slider value -25 becomes a pan of -0.25.
            if (this.chain.pan != (float)this.balanceSlider.getValue() / 100.0f) {
                this.chain.setPan((float)this.balanceSlider.getValue() / 100.0f, false);
                if (this.chainListener != null) {
                    this.chainListener.apply(false, null);
                }
            }
            // This path writes the balance as an integer string such as "-25", while the other
            // paths write it through Float.toString.
            this.balanceField.setText(Integer.toString((int)RoundingUtil.round(this.chain.pan * 100.0f, 0)));
        }
    }

    /**
     * One handler serves Enter in both text fields and every button, chosen by comparing the event
     * source. Each branch ends the method, so one event runs at most one branch.
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.levelField) {
            try {
                // Enter in the level field. A value in -40..40 goes to the chain. Anything else
                // moves focus to the slider, which fires focusLost on this field; there the error
                // is shown, the text is restored from the chain and focus comes back.
                float value = Float.parseFloat(this.levelField.getText());
                if (value < -40.0f || value > 40.0f) {
                    this.levelSlider.grabFocus();
                } else {
                    // An unchanged value skips setVolume and the listener, but the slider is still
                    // synced; its stateChanged ignores this because the slider lacks focus.
                    // Example: typing 12.5 puts the slider at 125.
                    if (this.chain.volume != value) {
                        this.chain.setVolume(value, false);
                        if (this.chainListener != null) {
                            this.chainListener.apply(false, null);
                        }
                    }
                    this.levelSlider.setValue((int)(this.chain.volume * 10.0f));
                }
            }
            catch (NumberFormatException numberFormatException) {
                this.levelSlider.grabFocus();
            }
            return;
        }
        if (actionEvent.getSource() == this.balanceField) {
            try {
                // The typed number is a percentage: 30 becomes a pan of 0.3, and 150 becomes 1.5,
                // which is out of range.
                float value = Float.parseFloat(this.balanceField.getText()) / 100.0f;
                if (value < -1.0f || value > 1.0f) {
                    this.balanceSlider.grabFocus();
                } else {
                    if (this.chain.pan != value) {
                        this.chain.setPan(value, false);
                        if (this.chainListener != null) {
                            this.chainListener.apply(false, null);
                        }
                    }
                    // The int cast truncates toward zero here as well.
                    this.balanceSlider.setValue((int)(this.chain.pan * 100.0f));
                }
            }
            catch (NumberFormatException numberFormatException) {
                this.balanceSlider.grabFocus();
            }
            return;
        }
        // Add: offers the registry titles in a modal ListDialog, builds the chosen effect and its
        // panel by reflection, records an undo entry, appends the track under chain.lock, starts
        // it with play, and opens an EffectDialog for it.
        if (actionEvent.getSource() == this.addButton) {
            // titles holds only the offered names, so after a skipped entry the picker positions
            // no longer equal registry indexes.
            Vector titles = new Vector(0);
            int skippedIndex = -1;
            // An entry whose constructor text contains the first marker but not the second is left
            // out of the picker, and skippedIndex keeps the index of the last such entry. Every
            // other title is offered in registry order.
            for (int index = 0; index < SharedData.items.size(); ++index) {
                if (((ProfileMenu)SharedData.items.get(index)).mainConstructor.toString().contains(new PackedString(new long[]{4808254844973823404L, -6849822537286997602L, -5199181449695843220L, -4706661944944558590L, 6333148057426049598L, -4840317377648333356L}).toString()) && !((ProfileMenu)SharedData.items.get(index)).mainConstructor.toString().contains(new PackedString(new long[]{2699651241658860669L, -60975763856300197L, -4320037511882274719L, -2613523834651685346L, -56455581380403686L, 5145739176076584931L}).toString())) {
                    skippedIndex = index;
                } else {
                    titles.add(((ProfileMenu)SharedData.items.get(index)).title);
                }
            }
            // The picker starts with the first title selected.
            int[] initialSelection = new int[]{0};
            ListDialog effectPicker = new ListDialog(titles, initialSelection, false, this.owner);
            effectPicker.setLocationRelativeTo(this);
            effectPicker.setModal(true);
            effectPicker.setVisible(true);
            // Cancelling the picker ends the handler with no change.
            if (!effectPicker.confirmed) return;
            try {
                int[] selectedIndices = effectPicker.selectedIndices;
                // A missing selection array and a negative first index both show the same message
                // and stop.
                if (selectedIndices == null) {
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), StringDecoder.decode(new PackedString(new long[]{4818021518588704039L, -5224522943420409815L}).toString()), 0);
                    return;
                }
                int chosenIndex = selectedIndices[0];
                if (chosenIndex < 0) {
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()), StringDecoder.decode(new PackedString(new long[]{4818021518588704039L, -5224522943420409815L}).toString()), 0);
                    return;
                }
                // the skipped registry entry is not listed in the picker
                if (skippedIndex >= 0 && chosenIndex >= skippedIndex) {
                    // Example: with 5 entries where entry 2 is skipped, the picker shows entries
                    // 0, 1, 3 and 4. Choosing the third title (position 2) becomes registry index
                    // 3, while position 1 stays 1.
                    ++chosenIndex;
                }
                ProfileMenu effectInfo = (ProfileMenu)SharedData.items.get(chosenIndex);
                // If the resolved entry itself meets the skip rule, the entry right after it is
                // used instead.
                if (effectInfo.mainConstructor.toString().contains(new PackedString(new long[]{4808254844973823404L, -6849822537286997602L, -5199181449695843220L, -4706661944944558590L, 6333148057426049598L, -4840317377648333356L}).toString())) {
                    if (!effectInfo.mainConstructor.toString().contains(new PackedString(new long[]{2699651241658860669L, -60975763856300197L, -4320037511882274719L, -2613523834651685346L, -56455581380403686L, 5145739176076584931L}).toString())) {
                        effectInfo = (ProfileMenu)SharedData.items.get(chosenIndex + 1);
                    }
                }
                ClassLoader classLoader = effectInfo.loader;
                // The effect class is loaded through the entry's own class loader and built with
                // its public no-argument constructor.
                Class<?> effectClass = classLoader.loadClass(effectInfo.mainConstructor.getName());
                Object effectObject = effectClass.getConstructor(new Class[0]).newInstance(new Object[0]);
                ((EffectInterface)effectObject).setLanguage((String)StringDecoder.languages.elementAt(StringDecoder.languageIndex));
                Object[] panelArguments = new Object[]{effectObject, this.format};
                // The panel class comes from fallbackConstructor. It needs a public constructor
                // whose parameter types are exactly the runtime classes of the effect and of
                // format, because Class.getConstructor matches parameter types exactly.
                Object panelObject = classLoader.loadClass(effectInfo.fallbackConstructor.getName()).getConstructor(panelArguments[0].getClass(), panelArguments[1].getClass()).newInstance(panelArguments);
                // The track pairs the effect with its registry entry, and the new panel is
                // attached to it.
                EffectSetting track = new EffectSetting((EffectInterface)effectObject, effectInfo);
                track.setPanel((EffectPanelInterface)panelObject);
                // The undo entry is pushed before the track exists. It holds this panel and the
                // index the new track is about to take, the current size; with 3 tracks it records
                // 3.
                RemoveEffectEdit addEffectEdit = new RemoveEffectEdit(this, this.chain.effects.size());
                Object[] edits = new Object[]{addEffectEdit};
                String prefix = StringDecoder.decode(new PackedString(new long[]{8209279601904859628L, -4235556442002858133L}).toString());
                // The label joins a decoded prefix and the effect's title; EffectChain.version
                // goes with it, as in every entry pushed here.
                UndoHistory.pushEntry(edits, prefix + " " + effectInfo.title, EffectChain.version, 0, null);
                // add and play run while chain.lock is held, so other code that takes the lock
                // never sees the list half changed. A failure is only logged, and the finally
                // block always unlocks.
                this.chain.lock.lock();
                try {
                    this.chain.effects.add(track);
                    track.play();
                }
                catch (Exception exception) {
                    Logger.report(new PackedString(new long[]{-625321970470845057L, 2756448190784115706L, -3700113895720126225L, -2438108711283785802L, -2866234219075432150L, 2347563093969263649L, 8103449626998865176L, 9098275869655815721L, 2855007469020651139L, -3045064712194103596L}).toString() + exception);
                }
                finally {
                    this.chain.lock.unlock();
                }
                // Selects the last index, which is the new track once add has succeeded.
                this.updateList(this.chain.effects, this.chain.effects.size() - 1);
                if (this.chainListener != null) {
                    this.chainListener.apply(false, null);
                }
                // This window gets true where the edit path passes false. It is kept in
                // openDialogs so that closeDialogs can dispose it.
                EffectDialog effectWindow = new EffectDialog(this.chain.name, track, null, this.effectList, null, true, 0, -1, EffectChain.version, null, this.owner);
                effectWindow.setLocationRelativeTo(this);
                effectWindow.setVisible(true);
                this.openDialogs.add(effectWindow);
                return;
            }
            catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException throwable) {
                // Failures while loading, matching or constructing the classes are logged and
                // reported. The undo entry is pushed only after every reflection step has
                // succeeded, so no entry is left behind by these failures.
                Logger.report(new PackedString(new long[]{-4502176452580183555L, -7705229658124594166L, 212335327792697835L, 7506181763825182753L, 4855171614540937137L, 5728489652485916803L, 9190748504172297018L, 2655048118067232666L, -7936016681346052209L, -8324281536485411000L}).toString() + throwable);
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7166943465909757990L, 6465778630296918344L, 2459314136047787536L, 4821443024668170188L}).toString()), StringDecoder.decode(new PackedString(new long[]{-8181631817101539597L, 6584749654363462752L}).toString()), 0);
                return;
            }
        }
        // VST: needs the native VST system loaded. A modal VSTDialog picks a plugin file and a
        // preset; the plugin is then created, loaded and appended as a track with no panel, and an
        // editor is shown.
        if (actionEvent.getSource() == this.vstButton) {
            if (!VSTSystem.loaded) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L, 9030706789187320645L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
                return;
            }
            // The dialog is modal, so the lines after setVisible run only once it has closed.
            VSTDialog vstDialog = new VSTDialog(this.owner, this.vstPath, this.vstFlag);
            vstDialog.setModal(true);
            vstDialog.setLocationRelativeTo(this.owner);
            vstDialog.setVisible(true);
            // Closing without accepting keeps the dialog's enabled state but leaves vstPath as it
            // was.
            if (!vstDialog.accepted) {
                this.vstFlag = vstDialog.enabled;
                return;
            }
            // On accept, the chosen folder and enabled state are kept and passed in the next time
            // this dialog opens from this panel.
            this.vstPath = vstDialog.directory.getPath();
            this.vstFlag = vstDialog.enabled;
            int fileIndex = vstDialog.selectedFileIndex;
            // The file index must address one of the VSTSystem.getCount() plugins and the preset
            // index one of the dialog's preset names; otherwise a message is shown and nothing is
            // added.
            if (fileIndex < 0 || fileIndex >= VSTSystem.getCount()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
                return;
            }
            int presetIndex = vstDialog.selectedPresetIndex;
            if (presetIndex < 0 || presetIndex >= vstDialog.presetNames.size()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
                return;
            }
            String presetName = vstDialog.getPresetName(presetIndex);
            // The plugin file is fetched from VSTSystem by index and the preset is given by name.
            VSTEffect vstEffect = new VSTEffect(VSTSystem.getPluginFile(fileIndex), presetName);
            // The sample rate comes from this panel's AudioFormat.
            vstEffect.sampleRate = this.format.getSampleRate();
            // The plugin block size is half the length of EffectTrack.scratchB. A length of 4096
            // gives 2048.
            vstEffect.blockSize = EffectTrack.scratchB.length / 2;
            // Loading comes after sampleRate and blockSize are set.
            vstEffect.loadPlugin();
            String[] knownNames = ProfileMenu.knownNames;
            // The last entry of ProfileMenu.knownNames is used as this entry's name, and the preset
            // name as its title.
            ProfileMenu effectInfo = new ProfileMenu(null, null, null, presetName, knownNames[knownNames.length - 1], null, null, null);
            EffectSetting track = new EffectSetting(vstEffect, effectInfo);
            // A VST track has no panel. Its editor is either the generic ParameterDialog or the
            // plugin's own editor.
            track.setPanel((EffectPanelInterface)null);
            // Same order as the add path: record the index the track will take, then append and
            // play under chain.lock, then select it and notify the listener.
            RemoveEffectEdit addEffectEdit = new RemoveEffectEdit(this, this.chain.effects.size());
            Object[] edits = new Object[]{addEffectEdit};
            String prefix = StringDecoder.decode(new PackedString(new long[]{8209279601904859628L, -4235556442002858133L}).toString());
            UndoHistory.pushEntry(edits, prefix + " " + effectInfo.title, EffectChain.version, 0, null);
            this.chain.lock.lock();
            try {
                this.chain.effects.add(track);
                track.play();
            }
            catch (Exception exception) {
                Logger.report(new PackedString(new long[]{-625321970470845057L, 2756448190784115706L, -3700113895720126225L, -2438108711283785802L, -2866234219075432150L, 2347563093969263649L, 8103449626998865176L, 9098275869655815721L, 2855007469020651139L, -3045064712194103596L}).toString() + exception);
            }
            finally {
                this.chain.lock.unlock();
            }
            this.updateList(this.chain.effects, this.chain.effects.size() - 1);
            if (this.chainListener != null) {
                this.chainListener.apply(false, null);
            }
            // With autoOpenEditor the generic ParameterDialog opens at once. Otherwise openEditor
            // is tried with hostName, and the ParameterDialog opens only when it returns 1.
            if (this.autoOpenEditor) {
                ParameterDialog effectEditor = new ParameterDialog(this.owner, vstEffect);
                effectEditor.setVisible(true);
                return;
            }
            if (vstEffect.openEditor(this.hostName) == 1) {
                ParameterDialog effectEditor = new ParameterDialog(this.owner, vstEffect);
                effectEditor.setVisible(true);
            }
            return;
        }
        // Edit: needs a selected row and a non-empty chain. VST tracks get the same editor choice
        // as the VST add path; every other track gets a newly built panel in a new EffectDialog.
        if (actionEvent.getSource() == this.editButton) {
            if (this.effectList.isSelectionEmpty()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
                return;
            }
            if (this.chain.effects.size() <= 0) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
                return;
            }
            // The row index is used as the chain index, which holds because the list's items are
            // chain.effects.
            int selectedIndex = this.effectList.getSelectedIndex();
            EffectSetting track = (EffectSetting)this.chain.effects.get(selectedIndex);
            if (track.getEffect() instanceof VSTEffect) {
                if (this.autoOpenEditor) {
                    ParameterDialog effectEditor = new ParameterDialog(this.owner, (VSTEffect)track.getEffect());
                    effectEditor.setVisible(true);
                    return;
                }
                if (((VSTEffect)track.getEffect()).openEditor(this.hostName) == 1) {
                    ParameterDialog effectEditor = new ParameterDialog(this.owner, (VSTEffect)track.getEffect());
                    effectEditor.setVisible(true);
                }
                return;
            }
            // If an effect window is already open and visible for this track, nothing new is
            // opened.
            for (int index = 0; index < this.openDialogs.size(); ++index) {
                if (this.openDialogs.get(index) instanceof EffectDialog && ((JDialog)this.openDialogs.get(index)).isVisible() && track == ((EffectDialog)this.openDialogs.get(index)).effect) {
                    return;
                }
            }
            // The registry entry is found by comparing the lowercased canonical class names of the
            // entry's constructor and of the track's effect; the first match wins.
            int registryIndex = -1;
            for (int index = 0; index < SharedData.items.size(); ++index) {
                if (((ProfileMenu)SharedData.items.get(index)).mainConstructor.getDeclaringClass().getCanonicalName().toLowerCase().equals(track.getEffect().getClass().getCanonicalName().toLowerCase())) {
                    registryIndex = index;
                    break;
                }
            }
            // An effect class with no registry entry cannot get a panel, so only a message is
            // shown.
            if (registryIndex == -1) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{5416225622584344961L, 9199049628071736028L, -2499056650151579764L, -6613193137515083387L}).toString()), StringDecoder.decode(new PackedString(new long[]{-8207782997383638889L, -1836240938940532740L}).toString()), 0);
                return;
            }
            try {
                ProfileMenu effectInfo = (ProfileMenu)SharedData.items.get(registryIndex);
                Object[] panelArguments = new Object[]{track.getEffect(), this.format};
                ClassLoader classLoader = effectInfo.loader;
                // Each time the editor opens, a new panel replaces the track's current one, under
                // the same exact-type constructor rule as the add path.
                track.setPanel((EffectPanelInterface)classLoader.loadClass(effectInfo.fallbackConstructor.getName()).getConstructor(panelArguments[0].getClass(), panelArguments[1].getClass()).newInstance(panelArguments));
                EffectDialog effectWindow = new EffectDialog(this.chain.name, track, null, this.effectList, null, false, 0, -1, EffectChain.version, null, this.owner);
                effectWindow.setLocationRelativeTo(this);
                effectWindow.setVisible(true);
                this.openDialogs.add(effectWindow);
                // Unlike the other branches, this notification follows a panel change, not a
                // change to the track list.
                if (this.chainListener != null) {
                    this.chainListener.apply(false, null);
                }
                return;
            }
            catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | ClassNotFoundException | NoSuchMethodException throwable) {
                // Reflection failures are logged and then shown with the same message as a missing
                // registry entry.
                Logger.report(new PackedString(new long[]{5774510461849572645L, 1922089468467678021L, 8163538774458418548L, 5389914593565588253L, 148374736575297232L, -6531241579940299428L, 7169726367151449279L, -8410667332301527619L, -7548043466678201778L, -5200586918621248388L}).toString() + throwable);
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{5416225622584344961L, 9199049628071736028L, -2499056650151579764L, -6613193137515083387L}).toString()), StringDecoder.decode(new PackedString(new long[]{-8207782997383638889L, -1836240938940532740L}).toString()), 0);
                return;
            }
        }
        // Remove: records an undo entry, closes the track's window when it has a panel, takes the
        // track out of the chain, and moves the selection to the track before it.
        if (actionEvent.getSource() == this.removeButton) {
            if (this.effectList.isSelectionEmpty()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
                return;
            }
            if (this.chain.effects.size() <= 0) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
                return;
            }
            int selectedIndex = this.effectList.getSelectedIndex();
            // An index below zero or above the chain size is logged and the handler stops.
            if (selectedIndex < 0 || selectedIndex > this.chain.effects.size()) {
                Logger.report(new PackedString(new long[]{806447361347554294L, 1828868216084062706L, 3804537746875167813L, -5394812133063405012L, -4917798448022295532L, 7547382012157007017L, 2314376610977124003L, 5149377934974014210L, -2034414639912149662L, 8518634485237315955L, 2901721044492821957L, -1500075639833421842L}).toString());
                return;
            }
            // The undo record keeps the index and the EffectSetting object, so the track can be put back
            // in the same place.
            InsertEffectEdit removeEffectEdit = new InsertEffectEdit(this, selectedIndex, (EffectSetting)this.chain.effects.get(selectedIndex));
            Object[] edits = new Object[]{removeEffectEdit};
            // The entry is pushed while the track is still at selectedIndex.
            UndoHistory.pushEntry(edits, StringDecoder.decode(new PackedString(new long[]{-4019704414643974185L, -1765644061111256188L, -7627689994861547135L, 1363871324760871099L}).toString()), EffectChain.version, 0, null);
            // The window that holds the panel is found through the panel's root pane, whose parent
            // is cast to JDialog and disposed before the track leaves the chain.
            if (((EffectSetting)this.chain.effects.get(selectedIndex)).getPanel() != null) {
                JDialog jDialog = (JDialog)((JComponent)((EffectSetting)this.chain.effects.get(selectedIndex)).getPanel()).getRootPane().getParent();
                jDialog.dispose();
            }
            this.chain.lock.lock();
            try {
                // Removing under the lock shifts every later track down by one.
                this.chain.effects.remove(selectedIndex);
            }
            catch (Exception exception) {
                Logger.report(new PackedString(new long[]{8584505973339598923L, -3890426365944146550L, -5302928420992420815L, -9105355543270806930L, 8705413542607490539L, -7633079829171124295L, -5608869933950365440L, -9121094732120743264L, 8765756867927501493L, 1538226976367305275L}).toString() + exception);
            }
            finally {
                this.chain.lock.unlock();
            }
            this.effectList.refreshItems();
            // Example: removing index 3 selects index 2; removing index 0 keeps index 0, which now
            // holds the track that came after it.
            if (selectedIndex > 0) {
                this.effectList.setSelectedIndex(selectedIndex - 1);
            } else {
                this.effectList.setSelectedIndex(selectedIndex);
            }
            if (this.chainListener != null) {
                this.chainListener.apply(false, null);
            }
            return;
        }
        // Automation: opens AutomationDialog for the selected track with this panel's tempo.
        if (actionEvent.getSource() == this.settingsButton) {
            if (this.effectList.isSelectionEmpty()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-280019628743371566L, 3809148498454710075L, -1121145205557765861L, -8703935310688856964L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
                return;
            }
            if (this.chain.effects.size() <= 0) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{4511080658276920150L, 6233592446747204353L, 1973905883470886019L, 3506979096856848614L}).toString()), StringDecoder.decode(new PackedString(new long[]{-1471360388215351075L, -8774675939074354776L}).toString()), 0);
                return;
            }
            int selectedIndex = this.effectList.getSelectedIndex();
            // Valid indexes are 0 to size-1; anything else shows a message.
            if (selectedIndex >= this.chain.effects.size() || selectedIndex < 0) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L, -7267741781804036112L}).toString()), StringDecoder.decode(new PackedString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()), 0);
                return;
            }
            EffectSetting track = (EffectSetting)this.chain.effects.get(selectedIndex);
            AutomationDialog automationDialog = new AutomationDialog(track, this.tempo, 0, -1, EffectChain.version, this.owner);
            automationDialog.setLocationRelativeTo(this);
            automationDialog.setVisible(true);
            // A dialog that was not confirmed sends no notification.
            if (automationDialog.confirmed && this.chainListener != null) {
                this.chainListener.apply(false, null);
            }
            return;
        }
        // Move up: needs the list enabled and a row above index 0. It swaps the track with the one
        // above it under chain.lock and selects it in its new place.
        if (actionEvent.getSource() == this.moveUpButton) {
            if (!this.effectList.isEnabled()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L, -5858123290702403898L}).toString()), StringDecoder.decode(new PackedString(new long[]{5525249071653705912L, -7326686813015450371L}).toString()), 0);
                return;
            }
            int selectedIndex = this.effectList.getSelectedIndex();
            // Index 0 cannot move up, and -1 means no selection; both return without an undo
            // entry.
            if (selectedIndex <= 0) return;
            // The undo record gets the index the track moves to. Example: moving index 2 up
            // records 1, swaps entries 2 and 1, and selects 1.
            MoveEffectDownEdit moveUpEdit = new MoveEffectDownEdit(this, selectedIndex - 1);
            Object[] edits = new Object[]{moveUpEdit};
            UndoHistory.pushEntry(edits, StringDecoder.decode(new PackedString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L}).toString()), EffectChain.version, 0, null);
            // effects is the chain's own Vector, so the swap changes the chain directly.
            Vector effects = this.chain.effects;
            this.chain.lock.lock();
            try {
                // The temporary holds the moving track, since the first set overwrites its slot.
                EffectSetting track = (EffectSetting)effects.get(selectedIndex);
                effects.set(selectedIndex, (EffectSetting)effects.get(selectedIndex - 1));
                effects.set(selectedIndex - 1, track);
            }
            catch (Exception exception) {
                Logger.report(new PackedString(new long[]{-2070525061357550910L, 3512082012414358908L, -7037071971923836529L, -5347252471442428955L, 1849936333349663069L, 7819989849624482505L, -2418428799723762561L, -9167798710688698473L, 8829855725902309788L, -8608650933030883611L}).toString() + exception);
            }
            finally {
                this.chain.lock.unlock();
            }
            // Re-points the list at the same Vector and selects the moved track.
            this.updateList(effects, selectedIndex - 1);
            if (this.chainListener != null) {
                this.chainListener.apply(false, null);
            }
            return;
        }
        // Move down: the mirror of move up, swapping the track with the one below it.
        if (actionEvent.getSource() == this.moveDownButton) {
            if (!this.effectList.isEnabled()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L, -5858123290702403898L}).toString()), StringDecoder.decode(new PackedString(new long[]{5525249071653705912L, -7326686813015450371L}).toString()), 0);
                return;
            }
            int selectedIndex = this.effectList.getSelectedIndex();
            Vector effects = this.chain.effects;
            // The last track cannot move down. Example: with 4 tracks, index 3 returns here. An
            // empty selection (-1) also returns here.
            if (selectedIndex < 0 || selectedIndex >= effects.size() - 1) return;
            // The undo record gets the destination index. Example: with 4 tracks, moving index 1
            // down records 2, swaps entries 1 and 2, and selects 2.
            MoveEffectUpEdit moveDownEdit = new MoveEffectUpEdit(this, selectedIndex + 1);
            Object[] edits = new Object[]{moveDownEdit};
            UndoHistory.pushEntry(edits, StringDecoder.decode(new PackedString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L}).toString()), EffectChain.version, 0, null);
            this.chain.lock.lock();
            try {
                EffectSetting track = (EffectSetting)effects.get(selectedIndex);
                effects.set(selectedIndex, (EffectSetting)effects.get(selectedIndex + 1));
                effects.set(selectedIndex + 1, track);
            }
            catch (Exception exception) {
                Logger.report(new PackedString(new long[]{-3465441112041826999L, 4688982577967657381L, -6280971316271476709L, -239638806791428733L, -2214869080278233942L, -2428675050708494542L, 2547730180790160330L, 5272696276170089266L, 3943614988551536114L, -2608110443074003969L}).toString() + exception);
            }
            finally {
                this.chain.lock.unlock();
            }
            this.updateList(effects, selectedIndex + 1);
            if (this.chainListener != null) {
                this.chainListener.apply(false, null);
            }
            return;
        }
        // Save: asks for a file, makes sure the name ends with the chain-file extension, asks
        // before overwriting, and writes the tracks in order.
        if (actionEvent.getSource() == this.saveButton) {
            Vector effects = this.chain.effects;
            // An empty chain shows a message but does not stop the save; the file then holds only
            // a count of 0.
            if (effects.size() <= 0) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-6022151202045608499L, -6954961499632916315L, -4725753609008607915L, -2133523346839129811L}).toString()), StringDecoder.decode(new PackedString(new long[]{7181744390437468966L, 2071944196018634352L}).toString()), 2);
            }
            // The chooser opens in directory.
            JFileChooser jFileChooser = new JFileChooser(this.directory);
            ExtensionFileFilter3 effectFileFilter = new ExtensionFileFilter3();
            // Only the chain-file filter is offered when saving; the load chooser also allows all
            // files.
            jFileChooser.setAcceptAllFileFilterUsed(false);
            jFileChooser.addChoosableFileFilter(effectFileFilter);
            jFileChooser.setFileFilter(effectFileFilter);
            int result = jFileChooser.showSaveDialog(this);
            // Any result other than 0 (APPROVE_OPTION) cancels.
            if (result != 0) return;
            String path = jFileChooser.getSelectedFile().getPath();
            String extension = null;
            // 46 is '.'. A dot at position 0 or as the last character does not count, so
            // "/a/chain." leaves extension null.
            int dotIndex = path.lastIndexOf(46);
            if (dotIndex > 0 && dotIndex < path.length() - 1) {
                extension = path.substring(dotIndex + 1).toLowerCase();
            }
            // With no extension, or a different one, the two PackedString pieces are appended; the
            // test ignores case because the extension was lowercased. Example: "/a/chain" and
            // "/a/chain.txt" both get the suffix, and "/a.b/chain" yields the extension "b/chain",
            // which also differs, so it gets the suffix too.
            if (extension == null) {
                path = path + new PackedString(new long[]{-568879729929441140L, -1758484315747503302L}).toString() + new PackedString(new long[]{5723084870238911834L, -6740171066995123424L, 3065743061999987873L}).toString();
            } else if (!extension.equals(new PackedString(new long[]{5723084870238911834L, -6740171066995123424L, 3065743061999987873L}).toString())) {
                path = path + new PackedString(new long[]{-568879729929441140L, -1758484315747503302L}).toString() + new PackedString(new long[]{5723084870238911834L, -6740171066995123424L, 3065743061999987873L}).toString();
            }
            // When the final path exists the user picks between two options; choosing the second
            // (index 1) abandons the save.
            if (new File(path).exists()) {
                Object[] options = new Object[]{StringDecoder.decode(new PackedString(new long[]{2863274867984966944L, 62654184379227910L}).toString()), StringDecoder.decode(new PackedString(new long[]{6677431180756385253L, 6827861072544530055L}).toString())};
                int choice = Dialogs.askChoice(StringDecoder.decode(new PackedString(new long[]{7694301065347299392L, 2661676051387384547L, 4522722186364805969L, -5052142115427944495L, 3220675311404584945L, 890584795346468450L, -8328253361092690992L, -8159460737615523161L}).toString()), StringDecoder.decode(new PackedString(new long[]{6178307263108447728L, -4875378146876519885L}).toString()), 0, 2, null, options, options[1]);
                if (choice == 1) {
                    return;
                }
            }
            boolean saved = true;
            // File layout: an int count, then for each track its effect class's lowercased
            // canonical name followed by whatever writeTo writes for that track. The load branch
            // reads the same layout. try-with-resources closes the writer on every path.
            try (ObjectStringWriter effectWriter = new ObjectStringWriter(new FileOutputStream(path))) {
                effectWriter.writeInt(effects.size());
                for (int index = 0; index < effects.size(); ++index) {
                    effectWriter.writeString(((EffectSetting)effects.get(index)).getEffect().getClass().getCanonicalName().toLowerCase());
                    ((EffectSetting)effects.get(index)).writeTo(effectWriter);
                }
                // Flushes before the writer is closed.
                effectWriter.flush();
            }
            catch (IOException iOException) {
                saved = false;
                Logger.report(new PackedString(new long[]{5956372064136748510L, -1248303451120382588L, 7976146312387855664L, 9116840757891806670L, -2620239766821651967L, -3649846480254970204L, -8135811231861956748L, -1488723995086164887L, -5860306438173610219L, -7605472461852040540L, -1290410363144710854L}).toString() + iOException);
            }
            // An IOException is logged and then reported with the file's name.
            if (!saved) {
                File file = new File(path);
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7794976408584748644L, -7060750444854190435L, 157844273966656217L, 1092553515539891610L}).toString()) + " " + file.getName(), StringDecoder.decode(new PackedString(new long[]{9139485137990141134L, -3604767625488101050L}).toString()), 0);
            }
            return;
        }
        // Load: reads a file in the save layout and appends its tracks to the current chain;
        // existing tracks stay.
        if (actionEvent.getSource() == this.loadButton) {
            JFileChooser jFileChooser = new JFileChooser(this.directory);
            jFileChooser.setAcceptAllFileFilterUsed(false);
            // The chain-file filter is added, and the all-files option is then turned back on, so
            // any file can be picked.
            jFileChooser.addChoosableFileFilter(new ExtensionFileFilter3());
            jFileChooser.setAcceptAllFileFilterUsed(true);
            int result = jFileChooser.showOpenDialog(this);
            if (result != 0) return;
            // The chosen file may be a typed name.
            File file = jFileChooser.getSelectedFile();
            // A missing file is refused before the lock is taken.
            if (!file.exists()) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{414246169980676718L, -1433663249299360145L, -6489758554677583544L, 1852704989886084156L}).toString()), StringDecoder.decode(new PackedString(new long[]{2901634362540320765L, 6078320456491903475L}).toString()), 0);
                return;
            }
            boolean loaded = true;
            // The lock is held for the whole read, so other code that takes chain.lock waits until
            // every track is in.
            this.chain.lock.lock();
            try {
                try (ObjectStringReader effectReader = new ObjectStringReader(new FileInputStream(file))) {
                    // A count of 0 or less adds no tracks.
                    int count = effectReader.readInt();
                    for (int index = 0; index < count; ++index) {
                        String className = effectReader.readString();
                        boolean found = false;
                        // Each class name is matched against the registry's lowercased canonical
                        // names. On a match the track is built, reads its own data, is appended
                        // and started, and the inner loop stops.
                        for (int registryIndex = 0; registryIndex < SharedData.items.size() && !found; ++registryIndex) {
                            if (className.equals(((ProfileMenu)SharedData.items.get(registryIndex)).mainConstructor.getDeclaringClass().getCanonicalName().toLowerCase())) {
                                ProfileMenu effectInfo = (ProfileMenu)SharedData.items.get(registryIndex);
                                // Unlike the add path, the registry's constructor object is called
                                // directly, not reloaded by name through the entry's loader.
                                Object effectObject = effectInfo.mainConstructor.newInstance(new Object[0]);
                                EffectSetting track = new EffectSetting((EffectInterface)effectObject, effectInfo);
                                track.readFrom(effectReader);
                                this.chain.effects.add(track);
                                track.play();
                                found = true;
                            }
                        }
                    }
                    // The list is redrawn once after all tracks are in; no selection is set here.
                    this.effectList.refreshItems();
                    if (this.chainListener != null) {
                        this.chainListener.apply(false, null);
                    }
                }
            }
            catch (Exception exception) {
                // An exception whose message ends with one given text gets its own message and
                // returns without logging. Any other exception is logged, and the file name is
                // reported after the lock is released. Tracks added before the failure stay in the
                // chain.
                if (exception.getMessage() != null && exception.getMessage().endsWith(new PackedString(new long[]{-7513782991972984227L, -6988977536749612017L, -728034822751848105L, -3315993225510496345L, -298186968765063631L, 2528564142708335846L, -6656813744275939689L}).toString())) {
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{177136611580729842L, -7524790729931179925L, -2562339945179978440L, 5536057573659734636L}).toString()), StringDecoder.decode(new PackedString(new long[]{-7111942182774327335L, 4234565013650789767L}).toString()), 0);
                    return;
                }
                Logger.report(new PackedString(new long[]{-6631356928554340517L, 3344220215966309986L, 5446370068430526275L, -5770659185963709687L, 6605239378021252825L, -8789644992885041266L, -9048533693746858630L, 5574751851782031666L, 8214023684950001727L, -2512699461719392644L, -1253142075607223711L}).toString() + exception);
                loaded = false;
            }
            finally {
                // Unlocks on every path, including the return inside the catch.
                this.chain.lock.unlock();
            }
            // Shown only after the lock has been released.
            if (!loaded) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{2323883672986328984L, 8505814932268366602L, 4840825261827581029L, -4221884512789085409L}).toString()) + " " + file.getName(), StringDecoder.decode(new PackedString(new long[]{-8172078191045544685L, -4512495919203410127L}).toString()), 0);
            }
        }
    }

    /**
     * Gaining focus needs no action.
     */
    @Override
    public final void focusGained(FocusEvent focusEvent) {
    }

    /**
     * Leaving a field commits it as Enter does, but invalid text brings a message, the field is
     * reset to the chain's value, and focus is pulled back. setVolume and setPan get true here,
     * where the Enter and slider paths pass false.
     */
    @Override
    public final void focusLost(FocusEvent focusEvent) {
        if (focusEvent.getSource() == this.levelField) {
            try {
                float value = Float.parseFloat(this.levelField.getText());
                if (value < -40.0f || value > 40.0f) {
                    // The message states the allowed range, -40 to 40.
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -40 " + StringDecoder.decode(new PackedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 40", StringDecoder.decode(new PackedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), 0);
                    // Focus is requested first, then the text is reset, so the user is back in the
                    // field looking at the chain's current volume.
                    this.levelField.grabFocus();
                    this.levelField.setText(Float.toString((float)RoundingUtil.round(this.chain.volume, 1)));
                } else {
                    if (this.chain.volume != value) {
                        this.chain.setVolume(value, true);
                        if (this.chainListener != null) {
                            this.chainListener.apply(false, null);
                        }
                    }
                    // The slider follows the accepted value; stateChanged leaves the chain alone
                    // because the slider lacks focus.
                    this.levelSlider.setValue((int)(this.chain.volume * 10.0f));
                }
                return;
            }
            catch (NumberFormatException numberFormatException) {
                // Unparsable text: a message, then the text is reset from the chain and focus is
                // pulled back.
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), StringDecoder.decode(new PackedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), 0);
                this.levelField.setText(Float.toString((float)RoundingUtil.round(this.chain.volume, 1)));
                this.levelField.grabFocus();
                return;
            }
        }
        if (focusEvent.getSource() == this.balanceField) {
            try {
                // As with Enter, the text is a percentage: 75 becomes 0.75.
                float value = Float.parseFloat(this.balanceField.getText()) / 100.0f;
                if (value < -1.0f || value > 1.0f) {
                    // The range is given in percent, -100 to 100.
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString()) + " -100 " + StringDecoder.decode(new PackedString(new long[]{6843002327063790989L, 2536880651470991020L}).toString()) + " 100", StringDecoder.decode(new PackedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), 0);
                    this.balanceField.grabFocus();
                    this.balanceField.setText(Float.toString((float)RoundingUtil.round(this.chain.pan * 100.0f, 0)));
                } else {
                    if (this.chain.pan != value) {
                        this.chain.setPan(value, true);
                        if (this.chainListener != null) {
                            this.chainListener.apply(false, null);
                        }
                    }
                    // The slider takes the pan times 100, truncated toward zero.
                    this.balanceSlider.setValue((int)(this.chain.pan * 100.0f));
                }
                return;
            }
            catch (NumberFormatException numberFormatException) {
                // Same recovery as for the level field, using the chain's pan times 100.
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L, 7633433101949060775L, 8110237259030098446L}).toString()), StringDecoder.decode(new PackedString(new long[]{-832321977300731423L, -5151116108266720965L}).toString()), 0);
                this.balanceField.setText(Float.toString((float)RoundingUtil.round(this.chain.pan * 100.0f, 0)));
                this.balanceField.grabFocus();
            }
        }
    }

    /**
     * Disposes every window in openDialogs, including ones already closed, and empties the list.
     * It walks from the end so that each remove(index) leaves the indexes still to visit
     * unchanged.
     */
    public final void closeDialogs() {
        for (int index = this.openDialogs.size() - 1; index >= 0; --index) {
            ((JDialog)this.openDialogs.get(index)).dispose();
            this.openDialogs.remove(index);
        }
    }
}
