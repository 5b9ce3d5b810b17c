/*
 * Non-modal dialog that edits a copy of the session's track groups, with the group names on the
 * left and a name field and one check box per track on the right. Selecting a group shows its name
 * and members. Enter in the name field, or ticking a box, writes them straight back into the
 * selected group. groupNames and points are kept in the same order, so a list index addresses its
 * group directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Edits the track groups of a session: adds and removes groups, names them and ticks the tracks
 * each holds. It works on a copy, points, which the caller takes when confirmed is true.
 */
public final class EditorPanel extends JDialog {

  /**
   * Six colours that group indices cycle through.
   */
  private static final Color[] COLORS = {new Color(220, 80, 80), new Color(80, 160, 80), new Color(80, 110, 220),
      new Color(220, 170, 40), new Color(160, 80, 200), new Color(40, 170, 170)};

  public boolean confirmed;
  public PointList2 points;
  private DefaultListModel groupNames;
  private JList groupList;
  private JTextField nameField;
  private JCheckBox[] trackBoxes;
  /** The controls in focus order, for ButtonFocusTraversalPolicy; the later ones repeat the buttons. */
  Component firstComponent, secondComponent, thirdComponent, fourthComponent, fifthComponent, sixthComponent,
      seventhComponent, eighthComponent, ninthComponent, tenthComponent, eleventhComponent, twelfthComponent,
      thirteenthComponent, lastComponent;

  /** The colour a track strip shows for the group at index. */
  public static Color colorOf(int index) {
    // Index 7 gives 7 % 6 = 1, the green. A negative index gives a negative remainder and fails,
    // so index must be 0 or more.
    return COLORS[index % COLORS.length];
  }

  /**
   * super(owner) makes the dialog non-modal, so setVisible returns at once and confirmed only
   * becomes true later, when OK is pressed.
   */
  public EditorPanel(PointList2 groups, Vector trackNames, JFrame owner) {
    super(owner);
    confirmed = false;
    points = new PointList2();
    // Edits go to this copy; groups itself is not changed here.
    points.copyFrom(groups);
    groupNames = new DefaultListModel();
    for (int i = 0; i < points.size(); i++) {
      groupNames.addElement(points.get(i).chain.name);
    }
    groupList = new JList(groupNames);
    groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    groupList.addListSelectionListener(e -> showGroup());
    nameField = new JTextField(12);
    nameField.addActionListener(e -> storeGroup());
    JPanel tracks = new JPanel(new GridLayout(0, 1));
    trackBoxes = new JCheckBox[trackNames.size()];
    for (int i = 0; i < trackBoxes.length; i++) {
      // Box i stands for the track at index i of trackNames, and i is the number stored as a route
      // target.
      trackBoxes[i] = new JCheckBox(String.valueOf(trackNames.get(i)));
      trackBoxes[i].addActionListener(e -> storeGroup());
      tracks.add(trackBoxes[i]);
    }
    JButton addButton = new JButton("+");
    addButton.addActionListener(e -> {
      ChannelRouting group = new ChannelRouting();
      // The new name is the group count after adding, so with two groups it is "3". After a
      // removal it can repeat an existing name.
      group.chain.name = Integer.toString(points.size() + 1);
      points.add(group);
      groupNames.addElement(group.chain.name);
      // Selecting the new group fires showGroup, which fills the name field and boxes from it.
      groupList.setSelectedIndex(points.size() - 1);
    });
    JButton removeButton = new JButton("-");
    removeButton.addActionListener(e -> {
      int index = groupList.getSelectedIndex();
      if (index >= 0) {
        // Removing from both lists at the same index keeps them aligned.
        points.remove(index);
        groupNames.remove(index);
      }
    });
    JPanel left = new JPanel(new BorderLayout());
    left.add(new JScrollPane(groupList), BorderLayout.CENTER);
    JPanel groupButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    groupButtons.add(addButton);
    groupButtons.add(removeButton);
    left.add(groupButtons, BorderLayout.SOUTH);
    JPanel right = new JPanel(new BorderLayout());
    right.add(nameField, BorderLayout.NORTH);
    right.add(new JScrollPane(tracks), BorderLayout.CENTER);
    JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    okButton.addActionListener(e -> {
      // Stores the shown group first, so a name typed without pressing Enter is still kept.
      storeGroup();
      confirmed = true;
      dispose();
    });
    JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    cancelButton.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(left, BorderLayout.WEST);
    getContentPane().add(right, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    firstComponent = groupList;
    secondComponent = addButton;
    thirdComponent = removeButton;
    fourthComponent = nameField;
    fifthComponent = sixthComponent = seventhComponent = eighthComponent = ninthComponent = tenthComponent = okButton;
    eleventhComponent = twelfthComponent = thirteenthComponent = lastComponent = cancelButton;
    // A fixed size rather than pack.
    setSize(420, 360);
  }

  /** Takes the shown group and closes the editor as confirmed, as the OK button does. */
  void confirm() {
    storeGroup();
    confirmed = true;
    dispose();
  }

  private ChannelRouting selected() {
    int index = groupList.getSelectedIndex();
    // Returns null when nothing is selected or the index is past the groups, so callers must check
    // for it.
    return index >= 0 && index < points.size() ? points.get(index) : null;
  }

  private void showGroup() {
    ChannelRouting group = selected();
    nameField.setText(group == null ? "" : group.chain.name);
    for (int i = 0; i < trackBoxes.length; i++) {
      boolean member = false;
      // A track counts as a member when any route of the group targets its index. With no group
      // selected, every box is unticked.
      for (int r = 0; group != null && r < group.getCount(); r++) {
        member |= group.getTarget(r) == i;
      }
      trackBoxes[i].setSelected(member);
    }
  }

  /** Takes the name and the ticked tracks into the selected group. */
  private void storeGroup() {
    ChannelRouting group = selected();
    if (group == null) {
      return;
    }
    group.chain.name = nameField.getText();
    groupNames.set(groupList.getSelectedIndex(), group.chain.name);
    // The routes are rebuilt from the boxes: every old route is dropped and one is added per
    // ticked track, in track order. The third argument is the route count at that moment (0, 1, 2,
    // ...).
    group.routes.removeAllElements();
    for (int i = 0; i < trackBoxes.length; i++) {
      if (trackBoxes[i].isSelected()) {
        group.addRoute(i, true, group.getCount());
      }
    }
  }
}
