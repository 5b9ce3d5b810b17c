/*
 * Builds a compact settings panel with a title field, a fine and a coarse value control, three
 * highlight toggles, a spectrum strip and an expand arrow, plus automation widgets that stay
 * hidden until toggleExpanded shows them. Events go to the listeners passed to the constructor.
 * This class only keeps its widgets and its own fields in step when callers invoke setLevel,
 * setPan, the toggle methods or the automation refresh methods. PanelLayout, ArrowButton and
 * SpectrumPanel read its public widgets, expanded and spectrumColors directly. writeTo and
 * readFrom store and restore the name, the two levels and the four flags in one fixed order.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class SettingsPanel extends JPanel implements PanControl, LevelListener, Persistable
  {
  public JTextField titleField;
  public ValuePanel fineSlider;
  public ValuePanel coarseSlider;
  public HighlightButton firstToggle;
  public HighlightButton secondToggle;
  public HighlightButton thirdToggle;
  public ArrowButton arrowButton;
  public SpectrumPanel spectrumPanel;
  public JLabel captionLabel;
  public CompletionHandler automationList;
  public JButton selectButton;
  public JLabel listLabel;
  public JComboBox automationCombo;
  public JButton applyButton;
  public LoopControls loopControls;
  public String name;
  /**
   * Fine value in the label's units; setLevel mirrors it into fineSlider at ten slider steps per
   * unit.
   */
  float levelA;
  /**
   * Coarse value kept as a fraction; setPan multiplies it by 100 for the slider and label, so 0.25
   * shows as 25.
   */
  float levelB;
  public boolean firstEnabled;
  public boolean secondEnabled;
  /**
   * Within this class it is only carried by writeTo and readFrom; nothing here reads it otherwise.
   */
  boolean reservedFlag;
  public boolean thirdEnabled;
  /**
   * One color per spectrum band, set by setSpectrum and painted by SpectrumPanel. When the array
   * is null nothing is drawn, and null entries are drawn in the parent's background.
   */
  Color[] spectrumColors;
  /**
   * Set to the loaded levels by readFrom; being transient, these fields and expanded are skipped
   * by Java serialization.
   */
  public transient float lastLevelA;
  public transient float lastLevelB;
  /**
   * True while the automation controls are shown; ArrowButton reads it to choose the arrow
   * direction.
   */
  transient boolean expanded;
  public static final Color OFF_GREEN = new Color(108, 119, 105);
  /**
   * Captures Theme.focusColor when this class is initialised, so a later reassignment of
   * Theme.focusColor is not picked up.
   */
  public static final Color FIRST_TOGGLE_COLOR = Theme.focusColor;
  public static final Color SECOND_TOGGLE_COLOR = new Color(119, 119, 105);
  public static final Color SECOND_ON_COLOR = new Color(250, 244, 87);
  public static final Color THIRD_TOGGLE_COLOR = new Color(119, 105, 105);
  public static final Color THIRD_ON_COLOR = new Color(250, 100, 84);

  public SettingsPanel(ActionListener actionHandler, FocusListener focusHandler, EffectPanel firstEffectPanel,
                       MouseListener mouseHandler, EffectPanel secondEffectPanel)
    {
    super();
    // Sizes set explicitly take precedence in Swing's getMinimumSize and getPreferredSize, so
    // parents see these values rather than the ones PanelLayout computes.
    this.setMinimumSize(new Dimension(50, 50));
    this.setPreferredSize(new Dimension(50, Dimensions.panelHeight));
    // PanelLayout reaches the widgets through this panel's fields, so every field assigned below
    // must exist before the first layout pass.
    this.setLayout(new PanelLayout(this));
    this.titleField = new JTextField(10);
    this.titleField.setFont(Theme.mediumFont);
    this.titleField.setText(StringDecoder.localize(new PackedString(new long[]{6360012150966696733L, 1395749960222590515L}).toString()));
    this.titleField.setToolTipText(StringDecoder.localize(new PackedString(new long[]{-7576334809831237087L, -6440709461482743084L,
            -6862944002940741894L, 2095784093790215970L, -8837340715821985182L}).toString()));
    this.titleField.addFocusListener(focusHandler);
    // The fine control pairs a label ranging from -40 to 40 in steps of 0.1 with an integer slider
    // of -400 to 400 and divisor 10. A slider value of 25 therefore matches a label value of 2.5,
    // and the page step of 20 equals the label's big step of 2.0.
    this.fineSlider = new ValuePanel();
    this.fineSlider.label.setFont(Theme.smallFont);
    this.fineSlider.label.setColumns(5);
    this.fineSlider.label.minValue = -40f;
    this.fineSlider.label.maxValue = 40f;
    this.fineSlider.label.stepValue = 0.1f;
    this.fineSlider.label.bigStepValue = 2.0f;
    this.fineSlider.label.setDecimals(1);
    this.fineSlider.label.setToolTipText(StringDecoder.localize(new PackedString(new long[]{4392685974215784029L, 2852769924619170393L,
            -5517237544504905683L, 134688284479889230L}).toString()));
    this.fineSlider.slider.minValue = -40 * 10;
    this.fineSlider.slider.maxValue = 40 * 10;
    this.fineSlider.slider.value = 0;
    this.fineSlider.slider.setDivisor(10);
    this.fineSlider.slider.step = 1;
    this.fineSlider.slider.pageStep = 20;
    // Slider changes and label edits go to firstEffectPanel, label focus also goes to
    // secondEffectPanel, and the mouse and focus handlers are shared with the other widgets.
    this.fineSlider.slider.addChangeListener(firstEffectPanel);
    this.fineSlider.slider.setToolTipText(StringDecoder.localize(new PackedString(new long[]{4392685974215784029L, 2852769924619170393L,
            -5517237544504905683L, 134688284479889230L}).toString()));
    this.fineSlider.label.addListener(firstEffectPanel);
    this.fineSlider.slider.addMouseListener(mouseHandler);
    this.fineSlider.label.addMouseListener(mouseHandler);
    this.fineSlider.label.addFocusListener(secondEffectPanel);
    this.fineSlider.slider.addFocusListener(focusHandler);
    this.fineSlider.label.addFocusListener(focusHandler);
    this.fineSlider.addMouseListener(mouseHandler);
    this.fineSlider.setToolTipText(StringDecoder.localize(new PackedString(new long[]{4392685974215784029L, 2852769924619170393L,
            -5517237544504905683L, 134688284479889230L}).toString()));
    // The coarse control maps one to one: slider and label both run from -100 to 100, with a step
    // of 1 and a page or big step of 10.
    this.coarseSlider = new ValuePanel();
    this.coarseSlider.label.setFont(Theme.smallFont);
    this.coarseSlider.label.setColumns(5);
    this.coarseSlider.label.minValue = -100f;
    this.coarseSlider.label.maxValue = 100f;
    this.coarseSlider.label.stepValue = 1.0f;
    this.coarseSlider.label.bigStepValue = 10.0f;
    this.coarseSlider.label.setDecimals(0);
    this.coarseSlider.label.setToolTipText(StringDecoder.localize(new PackedString(new long[]{9034733859619381714L, -4303557412044185095L,
            -2380024932263688945L}).toString()));
    this.coarseSlider.slider.minValue = -100;
    this.coarseSlider.slider.maxValue = 100;
    this.coarseSlider.slider.value = 0;
    this.coarseSlider.slider.setDivisor(1);
    this.coarseSlider.slider.step = 1;
    this.coarseSlider.slider.pageStep = 10;
    this.coarseSlider.slider.addChangeListener(firstEffectPanel);
    this.coarseSlider.slider.setToolTipText(StringDecoder.localize(new PackedString(new long[]{9034733859619381714L, -4303557412044185095L,
            -2380024932263688945L}).toString()));
    this.coarseSlider.label.addListener(firstEffectPanel);
    this.coarseSlider.slider.addMouseListener(mouseHandler);
    this.coarseSlider.label.addMouseListener(mouseHandler);
    this.coarseSlider.label.addFocusListener(secondEffectPanel);
    this.coarseSlider.addMouseListener(mouseHandler);
    this.coarseSlider.slider.addFocusListener(focusHandler);
    this.coarseSlider.label.addFocusListener(focusHandler);
    this.coarseSlider.setToolTipText(StringDecoder.localize(new PackedString(new long[]{9034733859619381714L, -4303557412044185095L,
            -2380024932263688945L}).toString()));
    this.firstToggle = new HighlightButton("");
    // Custom off and on colors apply only in theme modes 1 and 4; other modes keep the button's
    // own colors.
    if (Theme.themeMode == 1 || Theme.themeMode == 4)
      {
      this.firstToggle.background = OFF_GREEN;
      this.firstToggle.activeBackground = FIRST_TOGGLE_COLOR;
      }
    this.firstToggle.setHighlighted(false);
    this.firstToggle.setToolTipText(StringDecoder.localize(new PackedString(new long[]{1325125358826806191L, -1854477709256673454L,
            -1433315954625451534L}).toString()));
    this.firstToggle.addActionListener(actionHandler);
    this.firstToggle.addFocusListener(focusHandler);
    this.secondToggle = new HighlightButton("");
    if (Theme.themeMode == 1 || Theme.themeMode == 4)
      {
      this.secondToggle.background = SECOND_TOGGLE_COLOR;
      this.secondToggle.activeBackground = SECOND_ON_COLOR;
      }
    this.secondToggle.setHighlighted(false);
    this.secondToggle.setToolTipText(StringDecoder.localize(new PackedString(new long[]{-6994759867483674237L, 5722590021805705531L,
            6981587743095996153L}).toString()));
    this.secondToggle.addActionListener(actionHandler);
    this.secondToggle.addFocusListener(focusHandler);
    this.thirdToggle = new HighlightButton("");
    if (Theme.themeMode == 1 || Theme.themeMode == 4)
      {
      this.thirdToggle.background = THIRD_TOGGLE_COLOR;
      this.thirdToggle.activeBackground = THIRD_ON_COLOR;
      }
    this.thirdToggle.setHighlighted(false);
    this.thirdToggle.setToolTipText(StringDecoder.localize(new PackedString(new long[]{5449554145986161893L, -1132828081064389405L,
            3815938799436225303L, 4463209335583575992L}).toString()));
    this.thirdToggle.addActionListener(actionHandler);
    this.thirdToggle.addFocusListener(focusHandler);
    this.expanded = false;
    this.arrowButton = new ArrowButton(this);
    this.arrowButton.setToolTipText(StringDecoder.localize(new PackedString(new long[]{-6140810467839098052L, -2050852783599194824L,
            -8042127559294639157L, 1536839115828051584L, 3780674286491647458L}).toString()));
    this.arrowButton.addActionListener(actionHandler);
    this.arrowButton.addFocusListener(focusHandler);
    this.captionLabel = new JLabel(StringDecoder.localize(new PackedString(new long[]{-4630296440804250321L, 1014071026286197411L}).toString()));
    this.captionLabel.setFont(Theme.mediumFont);
    this.automationList = new CompletionHandler();
    this.automationList.addActionListener(actionHandler);
    this.automationList.addFocusListener(focusHandler);
    // The automation widgets start hidden and toggleExpanded shows or hides them together. The
    // select and apply buttons also start disabled, until setAutomationList or refreshAutomations
    // finds entries.
    this.automationList.setVisible(false);
    this.selectButton = new JButton(StringDecoder.localize(new PackedString(new long[]{4902395397022606055L, 3774191565424735038L}).toString()));
    this.selectButton.setFont(Theme.smallFont);
    this.selectButton.setEnabled(false);
    this.selectButton.setToolTipText(StringDecoder.localize(new PackedString(new long[]{5785911814950792983L, -6594714816830005861L,
            -5805026224339751239L, -208468247184236192L, -6497676313356863210L}).toString()));
    this.selectButton.addActionListener(actionHandler);
    this.selectButton.addFocusListener(focusHandler);
    this.selectButton.setVisible(false);
    this.listLabel = new JLabel(StringDecoder.localize(new PackedString(new long[]{-3800075780692855829L, -8414243081578869639L,
            5659661686286954032L}).toString()));
    this.listLabel.setFont(Theme.mediumFont);
    this.automationCombo = new JComboBox();
    this.automationCombo.setToolTipText(StringDecoder.localize(new PackedString(new long[]{-5731951823343005190L, -7119373882090799373L,
            2054924920939033677L, -4405751639915353367L, 267559219657142399L, -7432557037032525752L}).toString()));
    // This single placeholder keeps the combo non-empty until refreshAutomations fills it;
    // refreshAutomations adds the same placeholder again when it finds nothing.
    this.automationCombo.addItem(StringDecoder.localize(new PackedString(new long[]{-8765031021339443371L, 6902406192942868578L}).toString()));
    this.automationCombo.setVisible(false);
    this.automationCombo.setEnabled(false);
    this.automationCombo.setFont(CompletionHandler.comboFont);
    this.automationCombo.addActionListener(actionHandler);
    this.automationCombo.addFocusListener(focusHandler);
    this.applyButton = new JButton(StringDecoder.localize(new PackedString(new long[]{1219309504787901912L, -6634906675511816899L}).toString()));
    this.applyButton.setFont(Theme.smallFont);
    this.applyButton.setEnabled(false);
    this.applyButton.setToolTipText(StringDecoder.localize(new PackedString(new long[]{753821348151349366L, 8828787295178242916L,
            4893295170701352198L, 1540188512168418261L, -3703415130706294947L}).toString()));
    this.applyButton.addActionListener(actionHandler);
    this.applyButton.addFocusListener(focusHandler);
    this.applyButton.setVisible(false);
    this.applyButton.setEnabled(false);
    this.loopControls = new LoopControls();
    // The loop controls start enabled but hidden, and only their two clip children get the focus
    // handler.
    this.loopControls.enabled = true;
    this.loopControls.leftClip.addFocusListener(focusHandler);
    this.loopControls.rightClip.addFocusListener(focusHandler);
    this.loopControls.setVisible(false);
    this.spectrumPanel = new SpectrumPanel(this);
    // Add order does not decide placement, because PanelLayout sets each widget's bounds through
    // its field.
    this.add(this.titleField);
    this.add(this.fineSlider);
    this.add(this.coarseSlider);
    this.add(this.firstToggle);
    this.add(this.secondToggle);
    this.add(this.thirdToggle);
    this.add(this.arrowButton);
    this.add(this.automationList);
    this.add(this.captionLabel);
    this.add(this.selectButton);
    this.add(this.listLabel);
    this.add(this.automationCombo);
    this.add(this.applyButton);
    this.add(this.loopControls);
    this.add(this.spectrumPanel);
    // The stored name is set apart from the title text; setPanelName later writes one value to
    // both.
    this.name = new PackedString(new long[]{2659439009716003851L, 8476843472738816611L}).toString();
    this.levelA = 0f;
    this.levelB = 0f;
    this.firstEnabled = false;
    this.secondEnabled = false;
    this.reservedFlag = false;
    this.thirdEnabled = false;
    this.lastLevelA = 0f;
    this.lastLevelB = 0f;
    }

  public final String getPanelName()
    {
    return this.name;
    }

  public final HighlightButton getFirstToggle()
    {
    return this.firstToggle;
    }

  public final HighlightButton getSecondToggle()
    {
    return this.secondToggle;
    }

  public final HighlightButton getThirdToggle()
    {
    return this.thirdToggle;
    }

  public final ArrowButton getArrowButton()
    {
    return this.arrowButton;
    }

  public final JButton getSelectButton()
    {
    return this.selectButton;
    }

  /**
   * Stores the fine value and drives the slider at ten steps per unit, truncating toward zero, so
   * 3.47 gives 34 and -3.47 gives -34. The label text is rewritten from RoundingUtil.round(levelA,
   * 1) only when updateText is true, and the slider is repainted either way.
   */
  @Override
  public final void setLevel(float levelValue, boolean updateText)
    {
    this.levelA = levelValue;
    this.fineSlider.slider.value = (int)(this.levelA * 10f);
    if (updateText == true)
      {
      this.fineSlider.label.setText(Float.toString((float)RoundingUtil.round(this.levelA, 1)));
      }
    this.fineSlider.slider.repaint();
    }

  /**
   * Scales the fraction by 100 for the slider and, when updateText is true, for the label; 0.255
   * becomes 25 after truncation and -0.255 becomes -25.
   */
  @Override
  public final void setPan(float levelValue, boolean updateText)
    {
    this.levelB = levelValue;
    this.coarseSlider.slider.value = (int)(this.levelB * 100f);
    if (updateText == true)
      {
      this.coarseSlider.label.setText(Integer.toString((int)(this.levelB * 100f)));
      }
    this.coarseSlider.slider.repaint();
    }

  public final CompletionHandler getAutomationList()
    {
    return this.automationList;
    }

  public final JComboBox getAutomationCombo()
    {
    return this.automationCombo;
    }

  public final JButton getApplyButton()
    {
    return this.applyButton;
    }

  /**
   * Keeps the stored name and the visible title in step; readFrom calls it after loading.
   */
  public final void setPanelName(String nameValue)
    {
    this.name = nameValue;
    this.titleField.setText(nameValue);
    }

  /**
   * Writes, in this order, the name, the two levels, two constant 1f values, the four flags and
   * whether the third toggle is visible, and readFrom must read the same order. An IOException is
   * logged with the exception text appended, and the method then returns false.
   */
  @Override
  public final boolean writeTo(WriteInterface writeObject)
    {
    try
      {
      writeObject.writeString(this.name);
      writeObject.writeFloat(this.levelA);
      writeObject.writeFloat(this.levelB);
      writeObject.writeFloat(1f);
      writeObject.writeFloat(1f);
      writeObject.writeBoolean(this.firstEnabled);
      writeObject.writeBoolean(this.secondEnabled);
      writeObject.writeBoolean(this.reservedFlag);
      writeObject.writeBoolean(this.thirdEnabled);
      writeObject.writeBoolean(this.thirdToggle.isVisible());
      }
    catch (IOException exc)
      {
      Logger.log(new PackedString(new long[]{2025632149900137135L, -6249907406829114988L, -9144686805029536430L,
              -6748871751923305266L, -6619492845854791589L, -6618200474281136379L}).toString() + exc);
      return false;
      }
    return true;
    }

  /**
   * Reads the fields in writeTo's order, then pushes them into the widgets. Fields are assigned as
   * they are read, so an exception part way leaves the earlier fields updated while the widgets
   * still show the old state; the exception is then logged and false is returned.
   */
  @Override
  public final boolean readFrom(ReadInterface readObject)
    {
    try
      {
      this.name = readObject.readString();
      this.levelA = readObject.readFloat();
      this.levelB = readObject.readFloat();
      // two stored float values that are not used
      readObject.readFloat();
      readObject.readFloat();
      this.firstEnabled = readObject.readBoolean();
      this.secondEnabled = readObject.readBoolean();
      this.reservedFlag = readObject.readBoolean();
      this.thirdEnabled = readObject.readBoolean();
      // The visibility flag is read only when DoubleCodec.value is at least 7.12; otherwise the
      // third toggle keeps its current visibility.
      if (DoubleCodec.value >= 7.12)
        {
        this.thirdToggle.setVisible(readObject.readBoolean());
        }
      this.setPanelName(this.name);
      // With updateText true, both labels show the loaded values, and lastLevelA and lastLevelB
      // are then set to match.
      this.setLevel(this.levelA, true);
      this.setPan(this.levelB, true);
      this.lastLevelA = this.levelA;
      this.lastLevelB = this.levelB;
      // Each highlight is set from its loaded flag; unlike toggleFirst, this does not touch
      // loopControls.frozen.
      if (this.firstEnabled == true)
        {
        this.firstToggle.setHighlighted(true);
        }
      else
        {
        this.firstToggle.setHighlighted(false);
        }
      if (this.secondEnabled == true)
        {
        this.secondToggle.setHighlighted(true);
        }
      else
        {
        this.secondToggle.setHighlighted(false);
        }
      if (this.thirdEnabled == true)
        {
        this.thirdToggle.setHighlighted(true);
        }
      else
        {
        this.thirdToggle.setHighlighted(false);
        }
      }
    catch (IOException | ClassNotFoundException exc)
      {
      Logger.log(new PackedString(new long[]{2079643863068325204L, 6688833841520425479L, -5598055995730156768L,
              2977772802642304842L, 8463716493926816566L, 3190050456788450922L}).toString() + exc);
      return false;
      }
    // A successful load clears expanded and requests layout and repaint, so ArrowButton draws the
    // collapsed arrow.
    if (this.expanded == true)
      {
      this.expanded = false;
      this.revalidate();
      this.repaint();
      }
    return true;
    }

  @Override
  public final boolean release()
    {
    return true;
    }

  /**
   * Flips firstEnabled and the toggle's highlight together, and copies the new value into
   * loopControls.frozen.
   */
  public final void toggleFirst()
    {
    if (this.firstEnabled == true)
      {
      this.firstToggle.setHighlighted(false);
      this.firstEnabled = false;
      this.loopControls.frozen = false;
      }
    else
      {
      this.firstToggle.setHighlighted(true);
      this.firstEnabled = true;
      this.loopControls.frozen = true;
      }
    }

  /**
   * Flips secondEnabled and its highlight; no other state is touched.
   */
  public final void toggleSecond()
    {
    if (this.secondEnabled == true)
      {
      this.secondToggle.setHighlighted(false);
      this.secondEnabled = false;
      }
    else
      {
      this.secondToggle.setHighlighted(true);
      this.secondEnabled = true;
      }
    }

  /**
   * Works like toggleSecond for the third flag, whether or not that toggle is currently visible or
   * enabled.
   */
  public final void toggleThird()
    {
    if (this.thirdEnabled == true)
      {
      this.thirdToggle.setHighlighted(false);
      this.thirdEnabled = false;
      }
    else
      {
      this.thirdToggle.setHighlighted(true);
      this.thirdEnabled = true;
      }
    }

  /**
   * Flips expanded and sets all seven automation widgets to match. revalidate then runs
   * PanelLayout, which positions them only while automationList is visible, and repaint redraws
   * the arrow in its new direction.
   */
  public final void toggleExpanded()
    {
    this.expanded = this.expanded == false;
    this.captionLabel.setVisible(this.expanded);
    this.automationList.setVisible(this.expanded);
    this.selectButton.setVisible(this.expanded);
    this.listLabel.setVisible(this.expanded);
    this.automationCombo.setVisible(this.expanded);
    this.applyButton.setVisible(this.expanded);
    this.loopControls.setVisible(this.expanded);
    this.revalidate();
    this.repaint();
    }

  /**
   * Hands the vector to the completion list and refreshes it, then selects the given index only if
   * it lies between 0 and size minus 1; for a list of 3, a selected value of 3 or -1 leaves the
   * selection as refresh set it. The select button is enabled exactly when the list is non-empty.
   * autoList must not be null, since size() is called on it.
   */
  public final void setAutomationList(Vector autoList, int selected)
    {
    this.automationList.items = autoList;
    this.automationList.refresh();
    if (selected >= 0)
      {
      if (selected < autoList.size())
        {
        this.automationList.setSelectedIndex(selected);
        }
      }
    if (autoList.size() <= 0)
      {
      this.selectButton.setEnabled(false);
      }
    else
      {
      this.selectButton.setEnabled(true);
      }
    }

  /**
   * Rebuilds the combo from the track's own active automations, then from those of each effect
   * implementing AutomationOwnerInterface, skipping null and inactive entries.
   */
  public final void refreshAutomations(EffectTrack track, Automation selected)
    {
    // Starts from the previous selection, or 0 for an empty combo, so the old position is kept
    // when selected is not found.
    int selectedIndex;
    selectedIndex = 0;
    int item;
    // Counts added entries from -1, so after each addItem it equals that entry's combo index.
    item = -1;
    if (this.automationCombo.getItemCount() > 0)
      {
      selectedIndex = this.automationCombo.getSelectedIndex();
      }
    this.automationCombo.removeAllItems();
    for (int loop = 0; loop < track.getNumAutomations(); loop++)
      {
      if ((track.getAutomation(loop) != null) && (track.getAutomation(loop).getIsActive() == true))
        {
        this.automationCombo.addItem(track.getAutomation(loop).getTitle());
        item++;
        if (track.getAutomation(loop) == selected)
          {
          selectedIndex = item;
          }
        }
      }
    for (int loop = 0; loop < track.effects.size(); loop++)
      {
      if (track.effects.get(loop).getEffect() instanceof AutomationOwnerInterface)
        {
        AutomationOwnerInterface aoi = (AutomationOwnerInterface)(track.effects.get(loop).getEffect());
        for (int autoLoop = 0; autoLoop < aoi.getNumAutomations(); autoLoop++)
          {
          if ((aoi.getAutomation(autoLoop) != null) && (aoi.getAutomation(autoLoop).getIsActive() == true))
            {
            this.automationCombo.addItem(aoi.getAutomation(autoLoop).getTitle());
            item++;
            if (aoi.getAutomation(autoLoop) == selected)
              {
              selectedIndex = item;
              }
            }
          }
        }
      }
    // When nothing was added, the placeholder is restored, the combo and apply button are disabled
    // and the apply button's text is replaced.
    if (this.automationCombo.getItemCount() <= 0)
      {
      this.automationCombo.addItem(StringDecoder.localize(new PackedString(new long[]{-8765031021339443371L, 6902406192942868578L}).toString()));
      this.automationCombo.setEnabled(false);
      this.automationCombo.setSelectedIndex(0);
      this.applyButton.setText(StringDecoder.localize(new PackedString(new long[]{-4666493962626530806L, 6848564021017284428L}).toString()));
      this.applyButton.setEnabled(false);
      }
    else
      {
      this.automationCombo.setEnabled(true);
      this.applyButton.setEnabled(true);
      // The kept index can be out of range for the new list, or -1 when nothing was selected; for
      // example, a previous index of 4 with 2 new entries falls back to 0.
      if ((selectedIndex >= 0) && (selectedIndex < this.automationCombo.getItemCount()))
        {
        this.automationCombo.setSelectedIndex(selectedIndex);
        }
      else
        {
        this.automationCombo.setSelectedIndex(0);
        }
      }
    }

  /**
   * Disables the third toggle and resets the loop controls' clip indicators; enableAutomation
   * re-enables the toggle and resets the meters instead.
   */
  public final void disableAutomation()
    {
    this.thirdToggle.setEnabled(false);
    this.loopControls.resetClipIndicators();
    }

  public final void enableAutomation()
    {
    this.thirdToggle.setEnabled(true);
    this.loopControls.resetMeters();
    }

  /**
   * An empty vector sets spectrumColors to null, so SpectrumPanel paints no bands, but no repaint
   * is requested in that case.
   */
  public final void setSpectrum(Vector spectrumData)
    {
    if (spectrumData.size() <= 0)
      {
      this.spectrumColors = null;
      }
    else
      {
      this.spectrumColors = new Color[spectrumData.size()];
      for (int loop = 0; loop < this.spectrumColors.length; loop++)
        {
        this.spectrumColors[loop] = null;
        if (spectrumData.get(loop) != null)
          {
          // Each non-null entry must be a Color and is copied through getRGB into a new Color; the
          // int constructor ignores alpha, so the copies are fully opaque.
          this.spectrumColors[loop] = new Color(((Color)(spectrumData.get(loop))).getRGB());
          }
        }
      spectrumPanel.repaint();
      }
    }

  }
