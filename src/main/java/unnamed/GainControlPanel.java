/*
 * Builds a Swing panel for channel 0 with a gain control and a pan control, each an editable text
 * field in a bordered row with read-only side fields over a vertical slider, plus a meter, an
 * automation list with four buttons, and a target list with its button. The constructor wires
 * every control to listeners passed in by the caller, so user events leave this class, while
 * setGain, setPan, setAutomationCount, setAutomationItems and refreshAutomations push model state
 * back into the controls. paintComponent overlays dB marks whose layout depends on the first
 * clip's channel count and a global view flag. writeTo and readFrom persist the two field texts as
 * four strings whose order must match.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with gain and pan sliders, level markers, and the automation and target lists for channel
 * 0 of the project. It saves and restores the gain and pan text through Persistable.
 */
public final class GainControlPanel extends JPanel implements Persistable {

  /**
   * Transient, so default Java serialization skips them; the constructor sets both to zero,
   * matching both sliders' initial value of 0.
   */
  transient float gainValue;
  transient float panValue;
  /**
   * Gain in dB as text; readFrom parses it and multiplies by 10 to position gainSlider.
   */
  public JTextField gainField;
  public JTextField gainUnitField;
  public JTextField gainLabelField;
  /**
   * Horizontal row holding gainUnitField, gainField and gainLabelField; its background is copied
   * from gainField so the transparent fields read as one box.
   */
  public BackgroundPanel gainRowPanel;
  /**
   * Vertical slider in tenths of a dB, range -400 to 400, so one unit is 0.1 dB.
   */
  public JSlider gainSlider;
  public JPanel gainPanel;
  /**
   * Pan value as text, filled by PanTextUpdater from setPan or by readFrom.
   */
  public JTextField panValueField;
  public JTextField panLabelField;
  /**
   * Sign indicator next to the pan value; setPan rewrites it with one of three texts.
   */
  public JTextField panStatusField;
  public BackgroundPanel panRowPanel;
  /**
   * Vertical slider from -100 to 100; setPan maps a pan of -1..1 onto it by multiplying by 100.
   */
  public JSlider panSlider;
  public JPanel panPanel;
  public LoopControls meter;
  public JButton automationCountButton;
  public JLabel automationTitleLabel;
  /**
   * Holds the automation items; setAutomationItems replaces its items vector and refreshes it.
   */
  public ItemList2 automationList;
  JScrollPane automationListScroll;
  public JButton addAutomationButton;
  public JButton editAutomationButton;
  public JButton removeAutomationButton;
  public JButton moveAutomationButton;
  public JLabel targetLabel;
  /**
   * Lists the titles of active automations; only refreshAutomations fills it.
   */
  public JList targetList;
  JScrollPane targetListScroll;
  public JButton targetButton;

  /**
   * Source of channel 0, read by paintComponent for the clip format and by refreshAutomations for
   * the automations.
   */
  private AudioEngine model;

  /**
   * The caller's listeners receive everything: actionListener gets Enter in the text fields and
   * all button clicks, gainSettingsPanelInstance gets focus events, gainSettingsPanelInstanceAlt
   * gets slider changes, and gainSettingsPanelInstanceAlt2 gets text edits of both value fields.
   */
  public GainControlPanel(AudioEngine model, ActionListener actionListener, SettingsPanel2 gainSettingsPanelInstance, SettingsPanel2 gainSettingsPanelInstanceAlt, SettingsPanel2 gainSettingsPanelInstanceAlt2,
                          MouseListener mouseListener,
                          ListSelectionListener selectionListener) {

    // Eight key actions: the boolean is false for the four bound to gainField and true for the
    // four bound to panValueField; gain moves by 0.1 or 1 per key, pan by 1 or 10.
    GainStepAction gainDownAction = new GainStepAction(this, false, -0.1f);
    GainStepAction gainUpAction = new GainStepAction(this, false, 0.1f);
    GainStepAction gainPageDownAction = new GainStepAction(this, false, -1);
    GainStepAction gainPageUpAction = new GainStepAction(this, false, 1);
    GainStepAction panDownAction = new GainStepAction(this, true, -1);
    GainStepAction panUpAction = new GainStepAction(this, true, 1);
    GainStepAction panPageDownAction = new GainStepAction(this, true, -10);
    GainStepAction panPageUpAction = new GainStepAction(this, true, 10);

    // ControlsLayout2 is given this panel and positions the children added at the end of the
    // constructor.
    setLayout(new ControlsLayout2(this));
    gainField = new JTextField(5);
    // The starting text comes from a PackedString; readFrom or FloatTextUpdater replaces it later.
    gainField.setText(new PackedString(new long[]{-6847218762695032923L, 3785884778365171961L}).toString());
    gainField.setFont(Theme.smallFont);
    gainField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L}).toString()));
    gainField.setBorder(null);
    // Alignment 0 is SwingConstants.CENTER.
    gainField.setHorizontalAlignment(0);
    // A char argument widens to int, so KeyStroke.getKeyStroke(int keyCode, int modifiers) is
    // chosen: '(' is 40, KeyEvent.VK_DOWN; '&' is 38, VK_UP; '"' is 34, VK_PAGE_DOWN; '!' is 33,
    // VK_PAGE_UP. InputMap condition 0 is WHEN_FOCUSED, so the keys act only while this field has
    // focus.
    gainField.getInputMap(0).put(KeyStroke.getKeyStroke('(', 0), new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    // The action-map key is built from the same PackedString as the input-map value on the line
    // above; both strings must stay identical or the key press finds no action.
    gainField.getActionMap().put(new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), gainDownAction);
    gainField.getInputMap(0).put(KeyStroke.getKeyStroke('&', 0), new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
    gainField.getActionMap().put(new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), gainUpAction);
    gainField.getInputMap(0).put(KeyStroke.getKeyStroke('"', 0), new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
    gainField.getActionMap().put(new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), gainPageDownAction);
    gainField.getInputMap(0).put(KeyStroke.getKeyStroke('!', 0), new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
    gainField.getActionMap().put(new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), gainPageUpAction);
    // JTextField fires actionPerformed on Enter, so the caller learns of typed values that way.
    gainField.addActionListener(actionListener);
    gainField.addFocusListener(gainSettingsPanelInstance);
    gainField.addMouseListener(mouseListener);
    // The document listener sees every change, including setText calls from readFrom and from the
    // deferred text updaters, not only typing.
    gainField.getDocument().addDocumentListener(gainSettingsPanelInstanceAlt2 );

    // Transparent so the row panel's background and border show through behind the text.
    gainField.setOpaque(false);

    gainRowPanel = new BackgroundPanel(this, (byte) 0);
    gainRowPanel.setBackground(gainField.getBackground());
    Theme.setCompoundBorder(gainRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, gainRowPanel.getBackground());
    // BoxLayout axis 0 is X_AXIS, so the row's children sit left to right in the order they are
    // added.
    gainRowPanel.setLayout(new BoxLayout(gainRowPanel, 0));

    gainUnitField = new JTextField(StringDecoder.decode(new PackedString(new long[]{-8188309675656761522L, 7907923598442210238L}).toString()) + new PackedString(new long[]{-8453848205677728528L, -7966558876881640379L}).toString());
    gainUnitField.setFont(Theme.smallFont);
    gainUnitField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L}).toString()));
    // Caret at 0 keeps the start of the text visible when it is wider than the field.
    gainUnitField.setCaretPosition(0);
    gainUnitField.setEditable(false);
    gainUnitField.setBorder(null);
    gainUnitField.setBackground(gainField.getBackground());
    gainUnitField.setOpaque(false);

    // remove mouse listeners
    MouseListener[] gainUnitFieldMouseListeners = gainUnitField.getMouseListeners();
    // Stripping the text component's own mouse listeners stops clicks in this read-only field from
    // placing a caret or starting a selection.
    for (int i = 0; i < gainUnitFieldMouseListeners.length; i++) {
      gainUnitField.removeMouseListener(gainUnitFieldMouseListeners[i]);
    }

    //remove mouse motion listeners
    MouseMotionListener[] gainUnitFieldMouseMotionListeners = gainUnitField.getMouseMotionListeners();
    // Motion listeners go too, so dragging cannot select text either.
    for (int i = 0; i < gainUnitFieldMouseMotionListeners.length; i++) {
      gainUnitField.removeMouseMotionListener(gainUnitFieldMouseMotionListeners[i]);
    }

    // Added after the removal loops, so the shared mouseListener is the only one left on this
    // field.
    gainUnitField.addMouseListener(mouseListener);

    // Row order is unit text, editable value, then the dB label appended below.
    gainRowPanel.add(gainUnitField);
    gainRowPanel.add(gainField);

    // Read-only unit suffix, set up like gainUnitField so it is inert to the mouse except for the
    // shared listener.
    gainLabelField = new JTextField("dB");
    gainLabelField.setFont(Theme.smallFont);
    gainLabelField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-373165027593234229L, -1008217428264640703L, -2728287161307986146L, 3138546209888828948L}).toString()));
    gainLabelField.setCaretPosition(0);
    gainLabelField.setEditable(false);
    gainLabelField.setBorder(null);
    gainLabelField.setBackground(gainField.getBackground());
    gainLabelField.setOpaque(false);

    // remove mouse listeners
    MouseListener[] gainLabelFieldMouseListeners = gainLabelField.getMouseListeners();
    for (int i = 0; i < gainLabelFieldMouseListeners.length; i++) {
      gainLabelField.removeMouseListener(gainLabelFieldMouseListeners[i]);
    }

    //remove mouse motion listeners
    MouseMotionListener[] gainLabelFieldMouseMotionListeners = gainLabelField.getMouseMotionListeners();
    for (int i = 0; i < gainLabelFieldMouseMotionListeners.length; i++) {
      gainLabelField.removeMouseMotionListener(gainLabelFieldMouseMotionListeners[i]);
    }

    gainLabelField.addMouseListener(mouseListener);

    gainRowPanel.add(gainLabelField);

    // Keys are slider units and labels show dB: key -400 displays -40 because the slider counts
    // tenths of a dB.
    Hashtable gainSliderLabels = new Hashtable();
    gainSliderLabels.put(new Integer(-400), new SliderLabel(Integer.toString(-40)));
    gainSliderLabels.put(new Integer(-200), new SliderLabel(Integer.toString(-20)));
    gainSliderLabels.put(new Integer(0), new SliderLabel(Integer.toString(0)));
    gainSliderLabels.put(new Integer(200), new SliderLabel(Integer.toString(20)));
    gainSliderLabels.put(new Integer(400), new SliderLabel(Integer.toString(40)));
    // Orientation 1 is JSlider.VERTICAL; range -400 to 400 with starting value 0.
    gainSlider = new JSlider(1, -400, 400, 0);
    // A major tick every 200 units is every 20 dB; a minor tick every 40 units is every 4 dB.
    gainSlider.setMajorTickSpacing(200);
    gainSlider.setMinorTickSpacing(40);
    gainSlider.setPaintTicks(true);
    gainSlider.setPaintLabels(true);
    gainSlider.setLabelTable(gainSliderLabels);
    gainSlider.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-1510189157064432339L, -1671023232269818798L, -706436147743900393L, -1303766759093608270L}).toString()));
    // Slider changes go to the caller's change listener, including the setValue calls made by
    // setGain and readFrom.
    gainSlider.addChangeListener(gainSettingsPanelInstanceAlt);
    gainSlider.addMouseListener(mouseListener);

    // Two-row grid: the text row on top and the slider below it.
    gainPanel = new JPanel();
    GridBagLayout gainLayout = new GridBagLayout();
    GridBagConstraints gainConstraints = new GridBagConstraints();
    gainPanel.setLayout(gainLayout);
    gainConstraints.gridx = 0;
    gainConstraints.gridy = 0;
    gainConstraints.weightx = 1.0D;
    // Fill 2 is GridBagConstraints.HORIZONTAL; with weighty still 0 the row keeps its preferred
    // height.
    gainConstraints.fill = 2;
    gainLayout.setConstraints(gainRowPanel, gainConstraints);
    gainPanel.add(gainRowPanel);
    gainConstraints.gridy = 1;
    gainConstraints.weighty = 1.0D;
    // Fill 1 is BOTH, and weighty 1 gives the slider all spare vertical space; the 5-pixel top
    // inset separates it from the row. GridBagLayout.setConstraints copies the object, so reusing
    // gainConstraints does not change the row's settings.
    gainConstraints.fill = 1;
    gainConstraints.insets.top = 5;
    gainLayout.setConstraints(gainSlider, gainConstraints);
    gainPanel.add(gainSlider);

    // Pan value field, built like gainField but with its own text and tooltip.
    panValueField = new JTextField(5);
    panValueField.setText(new PackedString(new long[]{8308559983092433971L, -1727912605755225058L}).toString());
    panValueField.setBorder(null);
    panValueField.setFont(Theme.smallFont);
    panValueField.setHorizontalAlignment(0);
    panValueField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L}).toString()));

    // Same four keys as gainField (down, up, page down, page up), bound to the pan actions, which
    // step by 1 and 10 slider units.
    panValueField.getInputMap(0).put(KeyStroke.getKeyStroke('(', 0), new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    panValueField.getActionMap().put(new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), panDownAction);
    panValueField.getInputMap(0).put(KeyStroke.getKeyStroke('&', 0), new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
    panValueField.getActionMap().put(new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), panUpAction);
    panValueField.getInputMap(0).put(KeyStroke.getKeyStroke('"', 0), new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
    panValueField.getActionMap().put(new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), panPageDownAction);
    panValueField.getInputMap(0).put(KeyStroke.getKeyStroke('!', 0), new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
    panValueField.getActionMap().put(new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), panPageUpAction);
    panValueField.addActionListener(actionListener);
    panValueField.addFocusListener(gainSettingsPanelInstance);
    panValueField.getDocument().addDocumentListener(gainSettingsPanelInstanceAlt2 );
    panValueField.addMouseListener(mouseListener);

    panValueField.setOpaque(false);

    // Pan row, built the same way as gainRowPanel.
    panRowPanel = new BackgroundPanel(this, (byte) 0);
    panRowPanel.setBackground(panValueField.getBackground());
    Theme.setCompoundBorder(panRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, panRowPanel.getBackground());
    panRowPanel.setLayout(new BoxLayout(panRowPanel, 0));

    // Read-only prefix for the pan row, made inert to the mouse below like the gain side fields.
    panLabelField = new JTextField(StringDecoder.decode(new PackedString(new long[]{-7749951896012836000L, 652453423029516061L}).toString()) + new PackedString(new long[]{-3556724631680911626L, 7126585462340975124L}).toString());
    panLabelField.setFont(Theme.smallFont);
    panLabelField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L}).toString()));
    panLabelField.setCaretPosition(0);
    panLabelField.setEditable(false);
    panLabelField.setBorder(null);
    panLabelField.setBackground(panValueField.getBackground());
    panLabelField.setOpaque(false);

    // remove mouse listeners
    MouseListener[] panLabelFieldMouseListeners = panLabelField.getMouseListeners();
    for (int i = 0; i < panLabelFieldMouseListeners.length; i++) {
      panLabelField.removeMouseListener(panLabelFieldMouseListeners[i]);
    }

    //remove mouse motion listeners
    MouseMotionListener[] panLabelFieldMouseMotionListeners = panLabelField.getMouseMotionListeners();
    for (int i = 0; i < panLabelFieldMouseMotionListeners.length; i++) {
      panLabelField.removeMouseMotionListener(panLabelFieldMouseMotionListeners[i]);
    }

    panLabelField.addMouseListener(mouseListener);

    panRowPanel.add(panLabelField);
    panRowPanel.add(panValueField);

    // Three spaces until setPan first writes a sign indicator.
    panStatusField = new JTextField("   ");
    panStatusField.setToolTipText(StringDecoder.decode(new PackedString(new long[]{4371058021790750686L, 2071018061050116861L, -8830724521012464486L}).toString()));
    panStatusField.setFont(Theme.smallFont);
    panStatusField.setCaretPosition(0);
    panStatusField.setEditable(false);
    panStatusField.setBorder(null);
    panStatusField.setBackground(panValueField.getBackground());
    panStatusField.setOpaque(false);

    // remove mouse listeners
    MouseListener[] panStatusFieldMouseListeners = panStatusField.getMouseListeners();
    for (int i = 0; i < panStatusFieldMouseListeners.length; i++) {
      panStatusField.removeMouseListener(panStatusFieldMouseListeners[i]);
    }

    //remove mouse motion listeners
    MouseMotionListener[] panStatusFieldMouseMotionListeners = panStatusField.getMouseMotionListeners();
    for (int i = 0; i < panStatusFieldMouseMotionListeners.length; i++) {
      panStatusField.removeMouseMotionListener(panStatusFieldMouseMotionListeners[i]);
    }

    panStatusField.addMouseListener(mouseListener);

    panRowPanel.add(panStatusField);

    // Pan labels at -100, -50, 0, 50 and 100, matching the major ticks set below.
    Hashtable panSliderLabels = new Hashtable();
    panSliderLabels.put(new Integer(-100), new SliderLabel(new PackedString(new long[]{-2880986064194657633L, 4517624969480001215L}).toString()));
    panSliderLabels.put(new Integer(-50), new SliderLabel(new PackedString(new long[]{-717152293495152878L, 8017842644143635164L}).toString()));
    panSliderLabels.put(new Integer(0), new SliderLabel(new PackedString(new long[]{-4470476516276673077L, 5555952949625345054L}).toString()));
    panSliderLabels.put(new Integer(50), new SliderLabel(new PackedString(new long[]{3990978203087430604L, 517570022216033175L}).toString()));
    panSliderLabels.put(new Integer(100), new SliderLabel(new PackedString(new long[]{-6880434743642536019L, -6099055385138105950L}).toString()));
    // Vertical, -100 to 100, starting at 0; major ticks every 50, minor every 10.
    panSlider = new JSlider(1, -100, 100, 0);
    panSlider.setMajorTickSpacing(50);
    panSlider.setMinorTickSpacing(10);
    panSlider.setPaintTicks(true);
    panSlider.setPaintLabels(true);
    panSlider.setLabelTable(panSliderLabels);
    panSlider.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-722903183703695107L, -1251161124791508756L, 2929400642373025619L}).toString()));
    panSlider.addChangeListener(gainSettingsPanelInstanceAlt);
    panSlider.addMouseListener(mouseListener);

    // Same two-row grid as gainPanel: fixed-height text row above a slider that takes the spare
    // height.
    panPanel = new JPanel();
    GridBagLayout panLayout = new GridBagLayout();
    GridBagConstraints panConstraints = new GridBagConstraints();
    panPanel.setLayout(panLayout);
    panConstraints.gridx = 0;
    panConstraints.gridy = 0;
    panConstraints.weightx = 1.0D;
    panConstraints.fill = 2;
    panLayout.setConstraints(panRowPanel, panConstraints);
    panPanel.add(panRowPanel);
    panConstraints.gridy = 1;
    panConstraints.weighty = 1.0D;
    panConstraints.fill = 1;
    panConstraints.insets.top = 5;
    panLayout.setConstraints(panSlider, panConstraints);
    panPanel.add(panSlider);

    // meter
    meter = new LoopControls();

    // automation list
    automationCountButton = new JButton(StringDecoder.decode(new PackedString(new long[]{2283715695737150895L, -2413905085449368L}).toString())
        + new PackedString(new long[]{-1413229585166128820L, 1138546444658249570L}).toString());
    automationCountButton.setFont(Theme.smallFont);
    automationCountButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-3886677187786370143L, 25893728597711058L, -141465774853604074L, 441599250889645344L}).toString()));
    automationCountButton.addActionListener(actionListener);

    automationTitleLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{2254453902111454834L, 3775335591427629350L}).toString()));

    automationList = new ItemList2();
    // The list is put in the scroll pane's viewport so long lists scroll.
    automationListScroll = new JScrollPane();
    automationListScroll.getViewport().setView(automationList);

    // The four automation buttons start disabled; setAutomationItems later sets them to the list's
    // enabled state.
    addAutomationButton = new JButton(StringDecoder.decode(new PackedString(new long[]{5265853324958175675L, 7659435715375851443L}).toString()));
    addAutomationButton.setFont(Theme.smallFont);
    addAutomationButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{2153290242036148548L, -1855032334634299390L, -8730397054683847237L, -5057505752711931185L, -271810033183068966L}).toString()));
    addAutomationButton.addActionListener(actionListener);
    addAutomationButton.setEnabled(false);

    editAutomationButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-6640380046202114608L, -5585083269911739345L}).toString()));
    editAutomationButton.setFont(Theme.smallFont);
    editAutomationButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5338634410341481662L, -2021929467698858199L, -5440518332691438201L, -7003933603569160092L, 7831076103213658330L}).toString()));
    editAutomationButton.addActionListener(actionListener);
    editAutomationButton.setEnabled(false);

    removeAutomationButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-7173687184482528704L, 5780485166868538485L}).toString()));
    removeAutomationButton.setFont(Theme.smallFont);
    removeAutomationButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-6078254194859651052L, 3163678018720143929L, -5097762832646498925L, 6225160860068954147L, -3980638554339104441L}).toString()));
    removeAutomationButton.addActionListener(actionListener);
    removeAutomationButton.setEnabled(false);

    moveAutomationButton = new JButton(StringDecoder.decode(new PackedString(new long[]{4235171881974643970L, 8097183219429652588L}).toString()));
    moveAutomationButton.setFont(Theme.smallFont);
    moveAutomationButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-3508581485202941090L, -9097003269924809920L, -6329152152237057538L, -8815693274249528786L, -2517601745325384084L}).toString()));
    moveAutomationButton.addActionListener(actionListener);
    moveAutomationButton.setEnabled(false);

    targetLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{-2301315566206334448L, 7136598142122217155L, -4556047845192814052L}).toString()));

    // Selections here go to the caller's selectionListener, which also fires when
    // refreshAutomations replaces the data or sets the selection.
    targetList = new JList();
    targetList.addListSelectionListener(selectionListener);
    targetListScroll = new JScrollPane();
    targetListScroll.getViewport().setView(targetList);

    // Disabled until refreshAutomations finds at least one active automation.
    targetButton = new JButton(StringDecoder.decode(new PackedString(new long[]{-4651585306319171806L, -4414808892323231140L}).toString()));
    targetButton.setFont(Theme.smallFont);
    targetButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-3508581485202941090L, -9097003269924809920L, -6329152152237057538L, -8815693274249528786L, -2517601745325384084L}).toString()));
    targetButton.addActionListener(actionListener);
    targetButton.setEnabled(false);

    // The parts are added only after each is fully built, in this order.
    add(gainPanel);
    add(panPanel);
    add(meter);
    add(automationCountButton);
    add(automationTitleLabel);
    add(automationListScroll);
    add(addAutomationButton);
    add(editAutomationButton);
    add(removeAutomationButton);
    add(moveAutomationButton);
    add(targetLabel);
    add(targetListScroll);
    add(targetButton);

    // Makes this panel a focus-traversal policy provider, so Tab order inside it comes from
    // FocusOrderPolicy2 instead of the default order.
    setFocusTraversalPolicyProvider(true);
    setFocusTraversalPolicy(new FocusOrderPolicy2(this, (byte) 0));
    // model is set last; paintComponent and refreshAutomations dereference it.
    this.model = model;
    gainValue = 0.0F;
    panValue = 0.0F;
  }

  // draws dB level markers along the right edge
  @Override
  public final void paintComponent(Graphics graphics) {
    // super first paints the background, so the marks below are drawn on top of it.
    super.paintComponent(graphics);

    // With no item in channel 0 there is no clip format to choose a layout from, so only the
    // background is painted.
    if (this.model.getChannel(0).channels.size() <= 0) {
      return;
    } else {
      // The first item of channel 0 is cast to AudioClip; its channel count picks a one-lane or
      // two-lane layout.
      AudioClip audioFile = (AudioClip) this.model.getChannel(0).getChannel(0);
      Rectangle bounds = this.getBounds();
      graphics.setFont(Theme.smallFont);
      graphics.setColor(Theme.textColor);
      float level;
      // Each mark converts dB to linear amplitude as 10^(dB/20), since 0.05 is 1/20. In this view
      // each lane is centred and marks go above and below the centre. All labels start 25 pixels
      // left of the right edge.
      if (!MidiSupport.loadListener.alternateView) {
        // One channel: one lane centred at height/2 with half the height as full scale. For height
        // 200 and -10 dB, 10^-0.5 is about 0.316 and (int)(0.316*200/2) is 31, so labels sit at y
        // 69 and 131.
        if (audioFile.getFormat().getChannels() == 1) {
          level = (float) Math.pow(10.0D, (double) (0.05F * -1.0F));
          graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 2 - (int) (level * (float) bounds.height / 2.0F));
          graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 2 + (int) (level * (float) bounds.height / 2.0F));
          float level3 = (float) Math.pow(10.0D, (double) (0.05F * -3.0F));
          graphics.drawString("   -3", bounds.width - 25, bounds.height / 2 - (int) (level3 * (float) bounds.height / 2.0F));
          graphics.drawString("   -3", bounds.width - 25, bounds.height / 2 + (int) (level3 * (float) bounds.height / 2.0F));
          float level5 = (float) Math.pow(10.0D, (double) (0.05F * -5.0F));
          graphics.drawString("   -5", bounds.width - 25, bounds.height / 2 - (int) (level5 * (float) bounds.height / 2.0F));
          graphics.drawString("   -5", bounds.width - 25, bounds.height / 2 + (int) (level5 * (float) bounds.height / 2.0F));
          level = (float) Math.pow(10.0D, (double) (0.05F * -10.0F));
          graphics.drawString("  -10", bounds.width - 25, bounds.height / 2 - (int) (level * (float) bounds.height / 2.0F));
          graphics.drawString("  -10", bounds.width - 25, bounds.height / 2 + (int) (level * (float) bounds.height / 2.0F));
          level = (float) Math.pow(10.0D, (double) (0.05F * -15.0F));
          graphics.drawString("  -15", bounds.width - 25, bounds.height / 2 - (int) (level * (float) bounds.height / 2.0F));
          graphics.drawString("  -15", bounds.width - 25, bounds.height / 2 + (int) (level * (float) bounds.height / 2.0F));
          level = (float) Math.pow(10.0D, (double) (0.05F * -20.0F));
          graphics.drawString("  -20", bounds.width - 25, bounds.height / 2 - (int) (level * (float) bounds.height / 2.0F));
          graphics.drawString("  -20", bounds.width - 25, bounds.height / 2 + (int) (level * (float) bounds.height / 2.0F));
        } else {
          level = (float) Math.pow(10.0D, (double) (0.05F * -1.0F));
          graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 4 - (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 4 + (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("-1 dB", bounds.width - 25, 3 * bounds.height / 4 - (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("-1 dB", bounds.width - 25, 3 * bounds.height / 4 + (int) (level * (float) bounds.height / 4.0F));
          float level3 = (float) Math.pow(10.0D, (double) (0.05F * -3.0F));
          graphics.drawString("   -3", bounds.width - 25, bounds.height / 4 - (int) (level3 * (float) bounds.height / 4.0F));
          graphics.drawString("   -3", bounds.width - 25, bounds.height / 4 + (int) (level3 * (float) bounds.height / 4.0F));
          graphics.drawString("   -3", bounds.width - 25, 3 * bounds.height / 4 - (int) (level3 * (float) bounds.height / 4.0F));
          graphics.drawString("   -3", bounds.width - 25, 3 * bounds.height / 4 + (int) (level3 * (float) bounds.height / 4.0F));
          float level5 = (float) Math.pow(10.0D, (double) (0.05F * -5.0F));
          graphics.drawString("   -5", bounds.width - 25, bounds.height / 4 - (int) (level5 * (float) bounds.height / 4.0F));
          graphics.drawString("   -5", bounds.width - 25, bounds.height / 4 + (int) (level5 * (float) bounds.height / 4.0F));
          graphics.drawString("   -5", bounds.width - 25, 3 * bounds.height / 4 - (int) (level5 * (float) bounds.height / 4.0F));
          graphics.drawString("   -5", bounds.width - 25, 3 * bounds.height / 4 + (int) (level5 * (float) bounds.height / 4.0F));
          level = (float) Math.pow(10.0D, (double) (0.05F * -10.0F));
          graphics.drawString("  -10", bounds.width - 25, bounds.height / 4 - (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("  -10", bounds.width - 25, bounds.height / 4 + (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("  -10", bounds.width - 25, 3 * bounds.height / 4 - (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("  -10", bounds.width - 25, 3 * bounds.height / 4 + (int) (level * (float) bounds.height / 4.0F));
          level = (float) Math.pow(10.0D, (double) (0.05F * -15.0F));
          graphics.drawString("  -15", bounds.width - 25, bounds.height / 4 - (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("  -15", bounds.width - 25, bounds.height / 4 + (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("  -15", bounds.width - 25, 3 * bounds.height / 4 - (int) (level * (float) bounds.height / 4.0F));
          graphics.drawString("  -15", bounds.width - 25, 3 * bounds.height / 4 + (int) (level * (float) bounds.height / 4.0F));
        }
      } else if (audioFile.getFormat().getChannels() == 1) {
        level = (float) Math.pow(10.0D, (double) (0.05F * -1.0F));
        graphics.drawString("-1 dB", bounds.width - 25, bounds.height - (int) (level * (float) bounds.height));
        float level3 = (float) Math.pow(10.0D, (double) (0.05F * -3.0F));
        graphics.drawString("   -3", bounds.width - 25, bounds.height - (int) (level3 * (float) bounds.height));
        float level5 = (float) Math.pow(10.0D, (double) (0.05F * -5.0F));
        graphics.drawString("   -5", bounds.width - 25, bounds.height - (int) (level5 * (float) bounds.height));
        level = (float) Math.pow(10.0D, (double) (0.05F * -10.0F));
        graphics.drawString("  -10", bounds.width - 25, bounds.height - (int) (level * (float) bounds.height));
        level = (float) Math.pow(10.0D, (double) (0.05F * -15.0F));
        graphics.drawString("  -15", bounds.width - 25, bounds.height - (int) (level * (float) bounds.height));
        level = (float) Math.pow(10.0D, (double) (0.05F * -20.0F));
        graphics.drawString("  -20", bounds.width - 25, bounds.height - (int) (level * (float) bounds.height));
      } else {
        level = (float) Math.pow(10.0D, (double) (0.05F * -1.0F));
        graphics.drawString("-1 dB", bounds.width - 25, bounds.height / 2 - (int) (level * (float) bounds.height / 2.0F));
        graphics.drawString("-1 dB", bounds.width - 25, bounds.height - (int) (level * (float) bounds.height / 2.0F));
        float level3 = (float) Math.pow(10.0D, (double) (0.05F * -3.0F));
        graphics.drawString("   -3", bounds.width - 25, bounds.height / 2 - (int) (level3 * (float) bounds.height / 2.0F));
        graphics.drawString("   -3", bounds.width - 25, bounds.height - (int) (level3 * (float) bounds.height / 2.0F));
        float level5 = (float) Math.pow(10.0D, (double) (0.05F * -5.0F));
        graphics.drawString("   -5", bounds.width - 25, bounds.height / 2 - (int) (level5 * (float) bounds.height / 2.0F));
        graphics.drawString("   -5", bounds.width - 25, bounds.height - (int) (level5 * (float) bounds.height / 2.0F));
        level = (float) Math.pow(10.0D, (double) (0.05F * -10.0F));
        graphics.drawString("  -10", bounds.width - 25, bounds.height / 2 - (int) (level * (float) bounds.height / 2.0F));
        graphics.drawString("  -10", bounds.width - 25, bounds.height - (int) (level * (float) bounds.height / 2.0F));
        level = (float) Math.pow(10.0D, (double) (0.05F * -15.0F));
        graphics.drawString("  -15", bounds.width - 25, bounds.height / 2 - (int) (level * (float) bounds.height / 2.0F));
        graphics.drawString("  -15", bounds.width - 25, bounds.height - (int) (level * (float) bounds.height / 2.0F));
      }
    }
  }

  /**
   * The slider gets gain*10 truncated toward zero, so 2.37 becomes 23 and -2.37 becomes -23.
   * JSlider clamps to its range, so a gain of 50 gives 400. The text update is queued with
   * invokeLater and runs on the event thread after the current event, while the slider changes at
   * once on the calling thread.
   */
  public final void setGain(float gain, boolean updateText) {
    if (updateText) {
      SwingUtilities.invokeLater(new FloatTextUpdater(this, gain));
    }

    this.gainSlider.setValue((int) (gain * 10.0F));
  }

  /**
   * The slider gets 100*pan truncated, so 0.25 gives 25 and 1.5 clamps to 100. The status text is
   * chosen by sign: below zero, above zero, or otherwise, which includes 0, -0.0 and NaN because
   * both comparisons are false for those.
   */
  public final void setPan(float pan, boolean updateText) {
    if (updateText) {
      SwingUtilities.invokeLater(new PanTextUpdater(this, pan));
    }

    this.panSlider.setValue((int) (100.0F * pan));
    if (pan < 0.0F) {
      this.panStatusField.setText(StringDecoder.decode(new PackedString(new long[]{829313329178889225L, 2404971155794778239L}).toString()));
    } else if (pan > 0.0F) {
      this.panStatusField.setText(StringDecoder.decode(new PackedString(new long[]{-1804487011986106049L, -5230845844349963068L}).toString()));
    } else {
      this.panStatusField.setText(new PackedString(new long[]{-7277657281696090468L, 875048806103541985L}).toString());
    }

    // Resets the caret so the start of the new status text is the part shown.
    this.panStatusField.setCaretPosition(0);
  }

  /**
   * The count is appended in decimal after the prefix, so 3 gives the prefix followed by "3".
   */
  public final void setAutomationCount(int count) {
    String prefix = StringDecoder.decode(new PackedString(new long[]{-5097248266745548611L, 4719302055454341265L}).toString()) + new PackedString(new long[]{-5629812355141791826L, -5168235271382172978L}).toString();
    this.automationCountButton.setText(prefix + Integer.toString(count));
  }

  /**
   * Writes exactly four strings: gain text, pan text, then two literal "1" values. readFrom reads
   * the same four in the same order, so any change here must be mirrored there. An IOException is
   * reported and returns false.
   */
  @Override
  public final boolean writeTo(WriteInterface writer) {
    try {
      writer.writeString(gainField.getText());
      writer.writeString(panValueField.getText());
      writer.writeString("1");
      writer.writeString("1");
      return true;
    } catch (IOException e) {
      Logger.report(new PackedString(new long[]{7078675514739883274L, 4039436770605610803L, 6037430340526653363L, 8576173603105199586L, 6063694391100538073L, -9029518987924779441L}).toString() + e);
      return false;
    }
  }

  /**
   * Reads the four strings written by writeTo, then positions the sliders from the restored text.
   * The fields are set as each string arrives, so a failure on a later read leaves the earlier
   * field already changed while the method returns false.
   */
  @Override
  public final boolean readFrom(ReadInterface reader) {
    try {
      this.gainField.setText(reader.readString());
      this.panValueField.setText(reader.readString());
      // two placeholder values, written as "1"
      reader.readString();
      reader.readString();
    } catch (IOException | ClassNotFoundException e) {
      Logger.report(new PackedString(new long[]{-6433962091310410734L, -1054558617891787322L, -4362817206874510647L, 8843161861544455235L, -5114858621596063057L, 7064756569631425047L}).toString() + e);
      return false;
    }

    // The sliders are set from the text just read. A field that does not parse as a float makes
    // parseFloat throw NumberFormatException, which is reported and makes this method return
    // false.
    try {
      // Gain text "3.5" gives slider 35. The pan text is cast straight to a slider value without
      // scaling, so "25" gives 25 and "0.25" gives 0. parseFloat trims surrounding whitespace
      // before parsing.
      this.gainSlider.setValue((int) (10.0F * Float.parseFloat(this.gainField.getText())));
      this.panSlider.setValue((int) Float.parseFloat(this.panValueField.getText()));
    } catch (NumberFormatException e) {
      Logger.report(new PackedString(new long[]{-6433962091310410734L, -1054558617891787322L, -4362817206874510647L, 8843161861544455235L, -5114858621596063057L, 7064756569631425047L}).toString() + e);
      return false;
    }
    return true;
  }

  /**
   * Always reports success; this panel holds nothing else to free here.
   */
  @Override
  public final boolean release() {
    return true;
  }

  /**
   * The list's items are replaced and refreshed before selecting. A selection is made only when
   * items is non-null and selectedIndex is within 0..size-1, so -1 or an index past the end leaves
   * whatever refreshItems left. All four buttons then copy the list's enabled state as it stands
   * after the refresh.
   */
  public final void setAutomationItems(Vector items, int selectedIndex) {
    this.automationList.items = items;
    this.automationList.refreshItems();
    if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
      this.automationList.setSelectedIndex(selectedIndex);
    }

    this.addAutomationButton.setEnabled(this.automationList.isEnabled());
    this.editAutomationButton.setEnabled(this.automationList.isEnabled());
    this.removeAutomationButton.setEnabled(this.automationList.isEnabled());
    this.moveAutomationButton.setEnabled(this.automationList.isEnabled());
  }

  /**
   * Returns the same list instance that setAutomationItems updates.
   */
  public final ItemList2 getAutomationList() {
    return this.automationList;
  }

  /**
   * Collects titles of active automations from channel 0 first, then from each effect whose effect
   * object implements AutomationOwnerInterface, in effects order. index counts titles added so
   * far; when an entry is the same object as automation, its position becomes the selection, and a
   * later match overwrites an earlier one. A null automation never matches because null entries
   * are skipped. Example: channel automations A active and B inactive, one effect owning C active,
   * automation C: titles [A, C], selection 1.
   */
  public final void refreshAutomations(Automation automation) {
    EffectTrack application = this.model.getChannel(0);
    int index = -1;
    int selectedIndex = 0;
    // Without a match the previous selection is kept; it can be -1 when nothing is selected, which
    // the range check below turns into 0.
    if (this.targetList.getModel().getSize() > 0) {
      selectedIndex = this.targetList.getSelectedIndex();
    }

    Vector titles = new Vector(0);

    int i;
    for (i = 0; i < application.getNumAutomations(); ++i) {
      if (application.getAutomation(i) != null && application.getAutomation(i).getIsActive()) {
        titles.add(application.getAutomation(i).getTitle());
        ++index;
        if (application.getAutomation(i) == automation) {
          selectedIndex = index;
        }
      }
    }

    for (i = 0; i < application.effects.size(); ++i) {
      if (((EffectSetting) application.effects.get(i)).getEffect() instanceof AutomationOwnerInterface) {
        AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectSetting) application.effects.get(i)).getEffect();

        for (int j = 0; j < owner.getNumAutomations(); ++j) {
          if (owner.getAutomation(j) != null && owner.getAutomation(j).getIsActive()) {
            titles.add(owner.getAutomation(j).getTitle());
            ++index;
            if (owner.getAutomation(j) == automation) {
              selectedIndex = index;
            }
          }
        }
      }
    }

    // With no active automation the list shows a single placeholder title, disabled, and the
    // button gets a placeholder caption and is disabled. The button's text is changed only in this
    // branch.
    if (titles.size() <= 0) {
      titles.add(StringDecoder.decode(new PackedString(new long[]{3454248179576559584L, -213079584449502349L}).toString()));
      this.targetList.setListData(titles);
      this.targetList.setEnabled(false);
      this.targetList.setSelectedIndex(0);
      this.targetButton.setText(StringDecoder.decode(new PackedString(new long[]{-4666493962626530806L, 6848564021017284428L}).toString()));
      this.targetButton.setEnabled(false);
    } else {
      this.targetList.setListData(titles);
      this.targetList.setEnabled(true);
      this.targetButton.setEnabled(true);
      // Guards setSelectedIndex against -1 or an old index beyond the new, shorter list.
      if (selectedIndex < 0 || selectedIndex >= this.targetList.getModel().getSize()) {
        selectedIndex = 0;
      }

      this.targetList.setSelectedIndex(selectedIndex);
      // Re-reads the list's enabled state, which was just set to true, so the button ends enabled.
      this.targetButton.setEnabled(this.targetList.isEnabled());
    }
  }

  /**
   * Returns the list that refreshAutomations fills.
   */
  public final JList getTargetList() {
    return this.targetList;
  }

  /**
   * Returns the button that refreshAutomations enables or disables with the list.
   */
  public final JButton getTargetButton() {
    return this.targetButton;
  }
}
