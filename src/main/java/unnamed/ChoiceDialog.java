/*
 * Builds a dialog where the user picks an entry from a list of DeviceInfo names, one of three
 * modes by radio button, optionally an entry from a second list on its own tab, and a check box.
 * The constructor lays out the panels, preselects the initial entries and the mode, and binds two
 * keystrokes on the cancel button to CancelAction3 and ConfirmAction2. OK and the second keystroke
 * run confirm, which checks the selections, copies them into the public fields and sets confirmed
 * before disposing. Cancel, the first keystroke and the close box leave confirmed false. Callers
 * read the public fields once the dialog has closed; the dialog does not make itself modal.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public final class ChoiceDialog extends JDialog implements ActionListener
{

    JList leftList;
    JRadioButton firstRadio, secondRadio, thirdRadio;
    /**
     * Index chosen in the left list. The constructor sets it to the initial entry's index, or to 0
     * when there is none, and confirm overwrites it with the live selection.
     */
    public int firstIndex;
    /**
     * 0, 1 or 2 for the first, second or third radio button. Any other value passed to the
     * constructor leaves all three unselected, and confirm then keeps that value unchanged.
     */
    public int mode;

    JList rightList;
    /**
     * Read by confirm from the second list only when the second tab is showing; otherwise it keeps
     * its constructor value of 0 or the initial entry's index.
     */
    public int rightIndex;

    JButton okButton, cancelButton;
    JCheckBox checkBox;

    /**
     * confirmed turns true only after confirm has passed every check; checked is the check box
     * state captured at that same moment.
     */
    public boolean confirmed, checked;
    /**
     * True only when confirm ran while the second tab was selected.
     */
    public boolean usesRightList;

    /**
     * Created only when the constructor gets useRightList; it stays null otherwise, and confirm
     * tests for that.
     */
    JTabbedPane tabs;

    /**
     * leftArray is read with no null check, so it must not be null; rightArray and rightInitial
     * are used only when useRightList is true.
     */
    public ChoiceDialog(DeviceInfo[] leftArray,
                        DeviceInfo leftInitial,
                        DeviceInfo[] rightArray,
                        DeviceInfo rightInitial,
                        int mode,
                        JFrame parent,
                        boolean useRightList)
    {

        super(parent);
        // Both actions are built before the layout so they can be bound to keystrokes on the
        // cancel button further down.
        CancelAction3 cancelAction = new CancelAction3(this);
        ConfirmAction2 confirmAction = new ConfirmAction2(this);

        setTitle(StringDecoder.decode(new PackedString(new long[]{8294530136459919692L, 2429338698289996453L, -1998816919853245254L}).toString()));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // The content pane is a grid: the main panel (or the tabs) at column 0 row 0, the button
        // column at column 1, and the check box at row 1.
        Container c = getContentPane();
        c.setLayout(layout);

        //////////////////////////////////////////////////////////
        // MAIN PANEL                                           //
        //////////////////////////////////////////////////////////
        JPanel main = new JPanel();
        GridBagLayout mainLayout = new GridBagLayout();
        GridBagConstraints mainGBC = new GridBagConstraints();
        main.setLayout(mainLayout);

        // Only the name of each DeviceInfo is shown, so list index i maps straight back to
        // leftArray[i].
        String[] names = new String[leftArray.length];
        for(int i=0; i<names.length; i++)
            names[i] = leftArray[i].name;
        leftList = new JList(names);
        leftList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        leftList.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-3477915513965407480L, 2947720140770287223L, 6825276159272616604L, 1988231712269513465L}).toString()));
        JScrollPane leftScroll = new JScrollPane();
        leftScroll.setViewportView(leftList);
        mainGBC.gridx = 0;
        mainGBC.gridy = 0;
        // The left list takes all spare width and height, and the right panel added later gets
        // none.
        mainGBC.weightx = 1.0;
        mainGBC.weighty = 1.0;
        mainGBC.anchor = GridBagConstraints.NORTHWEST;
        mainGBC.fill = GridBagConstraints.BOTH;
        mainGBC.insets.left = 5;
        mainGBC.insets.top = 5;
        mainGBC.insets.right = 5;
        mainLayout.setConstraints(leftScroll, mainGBC);
        main.add(leftScroll);

        // right side panel
        JPanel rightPanel = new JPanel();
        GridBagLayout rightLayout = new GridBagLayout();
        GridBagConstraints rightGBC = new GridBagConstraints();
        rightPanel.setLayout(rightLayout);

        ImageIcon backgroundIcon = new ImageIcon(getClass().getResource(
                new PackedString(new long[]{-7704949987354861094L, 5321326410426617831L, -5183676217052719381L, -3758316232089991314L, -2011098805449242545L, 6362197669705774777L, -9178284331922698369L, 8349260785894297336L}).toString()));
        // The image is shown at half its width and height using integer division, so a 201 by 120
        // image becomes 100 by 60.
        JLabel background2 = new JLabel(
                new ImageIcon(backgroundIcon.getImage().getScaledInstance(
                        backgroundIcon.getIconWidth() / 2,
                        backgroundIcon.getIconHeight() / 2,
                        Image.SCALE_SMOOTH)));
        rightGBC.gridx = 0;
        rightGBC.gridy = 0;
        rightGBC.weightx = 1.0;
        rightGBC.weighty = 0.0;
        rightGBC.anchor = GridBagConstraints.NORTHWEST;
        rightGBC.fill = GridBagConstraints.BOTH;
        rightLayout.setConstraints(background2, rightGBC);
        rightPanel.add(background2);

        // The filler in row 1 has weighty 1 and soaks up the vertical slack, which pushes the
        // radio buttons in rows 3 to 5 to the bottom of the right panel.
        JPanel filler = new JPanel();
        rightGBC.gridy = 1;
        rightGBC.weighty = 1.0;
        rightGBC.insets.top = 5;
        rightLayout.setConstraints(filler, rightGBC);
        rightPanel.add(filler);

        firstRadio = new JRadioButton(StringDecoder.decode(new PackedString(new long[]{4377717688968493934L, -2001782175090183932L}).toString()));
        firstRadio.addActionListener(this);
        firstRadio.setToolTipText(StringDecoder.decode(new PackedString(new long[]{7930493672377371541L, 3029541925556990968L, -3853625001563391340L, 4504396330140158448L}).toString()));
        rightGBC.gridy = 3;
        rightGBC.weighty = 0.0;
        // From here on, rows fill only horizontally and anchor south, so the radio buttons keep
        // their natural height.
        rightGBC.fill = GridBagConstraints.HORIZONTAL;
        rightGBC.anchor = GridBagConstraints.SOUTH;
        rightLayout.setConstraints(firstRadio, rightGBC);
        rightPanel.add(firstRadio);

        secondRadio = new JRadioButton(StringDecoder.decode(new PackedString(new long[]{-3813193632044603096L, 8853255664533841598L}).toString()));
        secondRadio.addActionListener(this);
        secondRadio.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-4210091837248189339L, -2962565929414039402L, -8559101632717556096L, -6227789979112435120L, 6244264191466141103L}).toString()));
        rightGBC.gridy = 4;
        rightLayout.setConstraints(secondRadio, rightGBC);
        rightPanel.add(secondRadio);

        thirdRadio = new JRadioButton(StringDecoder.decode(new PackedString(new long[]{5093392256646010596L, 4299176319003887481L}).toString()));
        thirdRadio.addActionListener(this);
        thirdRadio.setToolTipText(StringDecoder.decode(new PackedString(new long[]{2692226488340024447L, -5197649646549120236L, 5170650149199026267L, 4354938629048911422L, -3825607218230868373L}).toString()));
        rightGBC.gridy = 5;
        rightLayout.setConstraints(thirdRadio, rightGBC);
        rightPanel.add(thirdRadio);

        // mainGBC is reused, so the right panel keeps gridy 0, the left and top insets of 5 and
        // the BOTH fill set for the left list.
        mainGBC.gridx = 1;
        mainGBC.weightx = 0.0;
        mainGBC.insets.right = 5;
        mainLayout.setConstraints(rightPanel, mainGBC);
        main.add(rightPanel);

        // set focus traversal policy: the order the controls were added in
        setFocusTraversalPolicy(new java.awt.ContainerOrderFocusTraversalPolicy());

        // firstIndex stays 0 when leftInitial is null or matches nothing, even though the list
        // then has no selection; in that case confirm reads -1 and reports an error.
        confirmed = false;
        firstIndex = 0;
        checked = false;

        // must also select the jlist
        if (leftInitial != null) {
            for(int i=0; i<leftArray.length; i++) {
                // The left list uses matches to find the initial entry, while the right list below
                // compares four fields directly.
                if (leftArray[i].matches(leftInitial)) {
                    leftList.setSelectedIndex(i);
                    firstIndex = i;
                    break;
                }
            }
        }

        this.mode = mode;
        // Preselects the radio button for the given mode; confirm later reads the mode back from
        // whichever button is selected.
        if (this.mode == 0) {
            firstRadio.setSelected(true);
            secondRadio.setSelected(false);
            thirdRadio.setSelected(false);
        } else if (this.mode == 1) {
            firstRadio.setSelected(false);
            secondRadio.setSelected(true);
            thirdRadio.setSelected(false);
        } else if (this.mode == 2) {
            firstRadio.setSelected(false);
            secondRadio.setSelected(false);
            thirdRadio.setSelected(true);
        }

        ////////////////////////////////////////////////////////////
        // SECOND PANEL                                           //
        ////////////////////////////////////////////////////////////

        if (useRightList) {
            JPanel second = new JPanel();
            GridBagLayout secondLayout = new GridBagLayout();
            GridBagConstraints secondGBC = new GridBagConstraints();
            second.setLayout(secondLayout);

            // names is reused for the second list, again index for index with rightArray.
            names = new String[rightArray.length];
            for(int i=0; i<names.length; i++) {
                names[i] = rightArray[i].name;
            }
            rightList = new JList(names);
            rightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            rightList.setToolTipText(StringDecoder.decode(new PackedString(new long[]{3035256471841564418L, 2317623016365518252L, 8571794976155765481L, -4491760662194276434L}).toString()));
            JScrollPane rightScroll = new JScrollPane();
            rightScroll.setViewportView(rightList);
            secondGBC.gridx = 0;
            secondGBC.gridy = 0;
            secondGBC.fill = GridBagConstraints.BOTH;
            secondGBC.weightx = 1.0;
            secondGBC.weighty = 1.0;
            secondGBC.insets.left = 5;
            secondGBC.insets.top = 5;
            secondGBC.insets.bottom = 5;
            secondLayout.setConstraints(rightScroll, secondGBC);
            second.add(rightScroll);

            rightIndex = 0;
            if (rightInitial != null) {
                int i;
                for(i=0; i<rightArray.length; i++) {
                    // The initial right entry is the first one whose description, name, version
                    // and vendor all equal rightInitial's. With no such entry nothing is selected
                    // and rightIndex stays 0.
                    if (rightArray[i].description.equals(rightInitial.description) &&
                            rightArray[i].name.equals(rightInitial.name) &&
                            rightArray[i].version.equals(rightInitial.version) &&
                            rightArray[i].vendor.equals(rightInitial.vendor)) {
                        rightList.setSelectedIndex(i);
                        rightIndex = i;
                        break;
                    }
                }
            } else if (names.length > 0) {
                rightList.setSelectedIndex(0);
            }

            // Tab 0 holds the main panel and tab 1 the second list. confirm treats tab index 1 as
            // the choice to use the second list.
            tabs = new JTabbedPane();
            tabs.add(new PackedString(new long[]{7860374354666671595L, -6065580217348403743L}).toString(), main);
            tabs.add(new PackedString(new long[]{-8191289628421453435L, 7442005562286723233L}).toString(), second);
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets.left = 5;
            gbc.insets.top = 5;
            layout.setConstraints(tabs, gbc);
            getContentPane().add(tabs);

        } else {
            // Without the second list there are no tabs, and the main panel goes straight into the
            // same grid cell.
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets.left = 5;
            gbc.insets.top = 5;
            layout.setConstraints(main, gbc);
            getContentPane().add(main);
        }

        ////////////////////////////////////////////////////
        // BUTTON                                         //
        ////////////////////////////////////////////////////

        JPanel buttons = new JPanel();
        GridBagLayout buttonsLayout = new GridBagLayout();
        GridBagConstraints buttonsGBC = new GridBagConstraints();
        buttons.setLayout(buttonsLayout);

        okButton =
                new JButton(StringDecoder.decode(new PackedString(new long[]{7886187330133968180L, -344086147189023505L}).toString()));
        okButton.addActionListener(this);
        buttonsGBC.gridx = 0;
        buttonsGBC.gridy = 0;
        buttonsGBC.fill = GridBagConstraints.HORIZONTAL;
        buttonsGBC.anchor = GridBagConstraints.NORTH;
        buttonsGBC.weightx = 1.0;
        buttonsLayout.setConstraints(okButton, buttonsGBC);
        buttons.add(okButton);

        cancelButton =
                new JButton(StringDecoder.decode(new PackedString(new long[]{7358608299499151008L, 4571496463460873211L}).toString()));
        cancelButton.addActionListener(this);
        // Both bindings live in the cancel button's window-wide input map, so they fire wherever
        // focus is in the dialog. Each action-map key must equal its input-map key, which is why
        // the same packed text is built twice for each binding.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(new PackedString(new long[]{6127293765345641784L, -1068415805095913190L}).toString()),
                new PackedString(new long[]{-8622135221634139818L, -2757495050047666317L, -4640773482070450636L}).toString());
        cancelButton.getActionMap().put(
                new PackedString(new long[]{-8622135221634139818L, -2757495050047666317L, -4640773482070450636L}).toString(), cancelAction);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(new PackedString(new long[]{3056321961748962639L, 4771334500291951109L}).toString()),
                new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        cancelButton.getActionMap().put(
                new PackedString(new long[]{-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), confirmAction);

        // Cancel sits below OK with a 5 pixel gap, and the spacer in row 2 takes the vertical
        // slack so both buttons stay at the top.
        buttonsGBC.gridy = 1;
        buttonsGBC.insets.top = 5;
        buttonsLayout.setConstraints(cancelButton, buttonsGBC);
        buttons.add(cancelButton);

        JPanel spacer = new JPanel();
        buttonsGBC.gridy = 2;
        buttonsGBC.weighty = 1.0;
        buttonsGBC.fill = GridBagConstraints.BOTH;
        buttonsLayout.setConstraints(spacer, buttonsGBC);
        buttons.add(spacer);

        // gbc still carries gridy 0, weighty 1, BOTH fill and the left and top insets of 5 from
        // the main cell; only the column, width weight and right inset change here.
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbc.insets.right = 5;
        layout.setConstraints(buttons, gbc);
        getContentPane().add(buttons);

        checkBox = new JCheckBox(StringDecoder.decode(new PackedString(new long[]{6408353991098301258L, 697879337727198398L, 6849459448477428597L}).toString()));
        checkBox.setSelected(false);
        checkBox.setVisible(true);
        checkBox.setToolTipText(StringDecoder.decode(new PackedString(new long[]{1615399947187165566L, -7545853546094132623L, -3357325161053292125L, 6408203840066119910L, -2443519825292676562L, -2625171179382784337L}).toString()));
        // The check box sits in row 1 under column 0 only, with weighty 0 so it keeps its own
        // height.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets.bottom = 5;
        layout.setConstraints(checkBox, gbc);
        getContentPane().add(checkBox);

        // When an initial right entry was given, the dialog opens on the second tab; tabs is
        // non-null here because useRightList is checked in the same condition.
        if (rightInitial != null && useRightList) {
            tabs.setSelectedIndex(1);
        }

        usesRightList = false;
        // Sizes the dialog to the preferred sizes of its parts; no fixed size is set anywhere.
        pack();
    }

    /**
     * On a missing selection, confirm shows an error and returns without disposing, so the user
     * can correct it. Fields already written stay written: with nothing picked on the left,
     * firstIndex is left at -1 and confirmed stays false.
     */
    final void confirm() {

        // Reset on every call, so an earlier attempt on the second tab does not leave it true
        // after switching back to the first.
        usesRightList = false;
        firstIndex = leftList.getSelectedIndex();

        if (firstIndex < 0) {
            Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{4818021518588704039L, -5224522943420409815L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // If no radio button is selected, mode keeps its previous value.
        if (firstRadio.isSelected()) mode = 0;
        else if (secondRadio.isSelected()) mode = 1;
        else if (thirdRadio.isSelected()) mode = 2;

        // the tabs only exist when the dialog was built with the right list
        if (tabs != null && tabs.getSelectedIndex() == 1) {
            // If the right list has no selection, this flag stays true and rightIndex becomes -1,
            // but confirmed is still false when the method returns early.
            usesRightList = true;
            rightIndex = rightList.getSelectedIndex();
            if (rightIndex < 0) {
                Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{3099713448958887238L, 5705149576711612488L, -5919836995375690845L, -8164662093779942069L}).toString()),
                        StringDecoder.decode(new PackedString(new long[]{4818021518588704039L, -5224522943420409815L}).toString()),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Both fields are set only after every check has passed, just before the dialog closes.
        checked = checkBox.isSelected();
        confirmed = true;
        dispose();
    }

    /**
     * The radio buttons are not in a button group, so this handler keeps exactly one of them
     * selected by hand. The cancel branch does the same as CancelAction3.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == cancelButton) {

            confirmed = false;
            dispose();

        } else if (e.getSource() == okButton) {

            confirm();

        } else if (e.getSource() == firstRadio) {

            firstRadio.setSelected(true);
            secondRadio.setSelected(false);
            thirdRadio.setSelected(false);

        } else if (e.getSource() == secondRadio) {

            firstRadio.setSelected(false);
            secondRadio.setSelected(true);
            thirdRadio.setSelected(false);

        } else if (e.getSource() == thirdRadio) {

            firstRadio.setSelected(false);
            secondRadio.setSelected(false);
            thirdRadio.setSelected(true);
        }
    }
}
