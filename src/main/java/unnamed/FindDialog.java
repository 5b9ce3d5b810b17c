/*
 * Builds a find dialog with a search field, case and whole-word check boxes, up/down radio buttons
 * and OK/cancel buttons on a two-column grid, and offers a static matcher for a term in a text.
 * The constructor lays out the components, routes radio clicks back to this dialog's
 * actionPerformed, binds a window-wide keystroke to close the dialog and installs
 * DialogFocusPolicy4. matches takes the options as plain arguments and reads no dialog state.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Find panel.
 */
public final class FindDialog extends JDialog implements ActionListener
{
  /**
   * Configure layout.
   */
  public FindDialog(final JFrame parent)
  {
    // pass to super
    super(parent);

    // Created first so the key binding further down can point at it; running it disposes this
    // dialog.
    CancelAction6 cancelAction = new CancelAction6(this);

    // dialog frame
    setTitle(StringDecoder.decode(new PackedString(new long[]
    { -2026654905888383138L, 1698727848731443855L }).toString()));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // setup layout
    GridBagLayout bag = new GridBagLayout();
    // One constraints object is reused for every component. GridBagLayout.setConstraints stores a
    // copy, so each later change to g only affects components added after it, and settings such as
    // weightx and insets carry over unless reset.
    GridBagConstraints g = new GridBagConstraints();
    getContentPane().setLayout(bag);

    /**
     * Search text field.
     */
    searchField = new JTextField();
    searchField.setToolTipText(StringDecoder.decode(new PackedString(new long[]
    { -2087457760928748714L, -4129767605883097033L, -2750205079414306150L, -7685763696168847999L,
        8320725123558995824L, 530050693624416923L }).toString()));
    g.gridx = 0;
    g.gridy = 0;
    g.insets.top = 5;
    g.insets.left = 5;
    // Only the text field takes extra width, so resizing widens column 0 while the buttons keep
    // their size.
    g.weightx = 1.0;
    g.fill = GridBagConstraints.HORIZONTAL;
    bag.setConstraints(searchField, g);
    getContentPane().add(searchField);

    /**
     * Sensitivity check boxes, left column: match case and whole word(s).
     */
    JPanel boxPanel = new JPanel();
    boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));

    matchCaseBox = new JCheckBox(StringDecoder.decode(new PackedString(new long[]
    { 3609690651212510077L, 8865063764425382147L, 6490799814410416587L }).toString()));
    matchCaseBox.setSelected(false);
    matchCaseBox.setToolTipText(StringDecoder.decode(new PackedString(new long[]
    { 8062863740988832418L, -3552787938110976589L, -6497389810660784416L, 3276242749931473054L,
        7092382978496101067L, -2848430028624630346L }).toString()));
    boxPanel.add(matchCaseBox);

    wholeWordBox = new JCheckBox(StringDecoder.decode(new PackedString(new long[]
    { -8096174241458036476L, -870999783103513483L, 5034188417519168965L }).toString()));
    wholeWordBox.setSelected(false);
    wholeWordBox.setToolTipText(StringDecoder.decode(new PackedString(new long[]
    { 7407021107215850704L, 4609379241694994323L, 4073366459498426151L, 403755736036942656L,
        7665515699837690278L, 5095106173560412732L, -9059713864641075527L, 2444392305229018793L })
        .toString()));
    boxPanel.add(wholeWordBox);

    /**
     * Radio buttons, right column: up and down.
     */
    JPanel radioPanel = new JPanel();
    radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));

    upRadio = new JRadioButton(StringDecoder.decode(new PackedString(new long[]
    { 6541769940084413783L, 1865691396323488519L }).toString()));
    upRadio.setSelected(false);
    // No ButtonGroup joins the radios; actionPerformed keeps exactly one of them selected.
    upRadio.addActionListener(this);
    upRadio.setToolTipText(StringDecoder.decode(new PackedString(new long[]
    { 3271913231778190450L, 3442034366268681663L, 6142637618868440168L, 7918838262852521895L })
        .toString()));
    radioPanel.add(upRadio);
    downRadio = new JRadioButton(StringDecoder.decode(new PackedString(new long[]
    { 7644311502216655525L, 5434928326913373864L }).toString()));
    downRadio.setSelected(true);
    downRadio.addActionListener(this);
    downRadio.setToolTipText(StringDecoder.decode(new PackedString(new long[]
    { 700989871906861165L, -4373266008958588749L, 3092366125876197647L, 3984706693050900780L })
        .toString()));
    radioPanel.add(downRadio);

    // combine into common row
    JPanel boxRow = new JPanel();
    boxRow.setLayout(new BoxLayout(boxRow, BoxLayout.X_AXIS));
    boxRow.add(boxPanel);
    boxRow.add(radioPanel);

    g.gridy = 1;
    g.insets.bottom = 5;
    bag.setConstraints(boxRow, g);
    getContentPane().add(boxRow);

    /**
     * Search button in right column.
     */
    okButton = new JButton(StringDecoder.decode(new PackedString(new long[]
    { -3737855941027149599L, -8666490016152914459L, 272421728567678486L }).toString()));
    // The mnemonic comes from the same packed text as the label, run through decodeMnemonic
    // instead of decode.
    okButton.setMnemonic(StringDecoder.decodeMnemonic(new PackedString(new long[]
    { -3737855941027149599L, -8666490016152914459L, 272421728567678486L }).toString()));
    okButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]
    { 308603469548013963L, 3034608111637538899L, 1769571030512277862L, -6317190466067431043L,
        -6344831797079158880L, -5407430758578755101L }).toString()));
    // Moving to column 1, bottom inset and weightx are reset and a right inset is added, while top
    // and left insets of 5 carry over.
    g.gridx = 1;
    g.gridy = 0;
    g.insets.bottom = 0;
    g.weightx = 0.0;
    g.fill = GridBagConstraints.HORIZONTAL;
    g.insets.right = 5;
    bag.setConstraints(okButton, g);
    getContentPane().add(okButton);

    /**
     * Cancel button.
     */
    cancelButton = new JButton(StringDecoder.decode(new PackedString(new long[]
    { -7265496452037155199L, 6791569597161996450L }).toString()));
    // The binding is registered for the whole focused window, so it fires whichever component has
    // focus. Its key string is the same packed text the action map uses below, which is what links
    // the two.
    cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(new PackedString(new long[]
        { -3370616261735171713L, 2618893089236058696L }).toString()),
        new PackedString(new long[]
        { 5145680493575236210L, 4296967768817345521L, 1331842609488577487L }).toString());
    cancelButton.getActionMap().put(
        new PackedString(new long[]
        { 5145680493575236210L, 4296967768817345521L, 1331842609488577487L }).toString(),
        cancelAction);
    g.gridy = 1;
    g.insets.bottom = 5;
    g.anchor = GridBagConstraints.NORTHWEST;
    bag.setConstraints(cancelButton, g);
    getContentPane().add(cancelButton);

    // focus order = text, case, word, up, down, ok, cancel
    setFocusTraversalPolicy(new DialogFocusPolicy4(this));

    // configure default size
    pack();
  }

  /**
   * Handle down/up button clicks.
   */
  @Override
  public final void actionPerformed(final ActionEvent e)
  {
    // Clicking one radio clears the other. Clicking an already selected radio toggles it off, and
    // this handler selects it again, so one direction always stays chosen; events from other
    // sources do nothing.
    if (e.getSource() == upRadio)
    {
      upRadio.setSelected(true);
      downRadio.setSelected(false);
    }
    else
    {
      if (e.getSource() == downRadio)
      {
        upRadio.setSelected(false);
        downRadio.setSelected(true);
      }
    }
  }

  /**
   * Find out whether the term occurs in the text, optionally matching case and whole words only.
   */
  public static boolean matches(final String term, final String text, final boolean matchCase,
      final boolean wholeWord)
  {
    // With wholeWord, each occurrence is checked in turn until one stands as a whole word.
    String t = term;
    String s = text;

    // Both strings are lowercased with the default locale, so every index found below refers to
    // the lowercased text.
    if (!matchCase)
    {
      // ensure case-insensitivity
      t = t.toLowerCase();
      s = s.toLowerCase();
    }

    // try a simple match
    int i;
    if ((i = s.indexOf(t)) == -1)
    {
      // no match at all
      return false;
    }

    // A boundary is only a space or either end of the text, so punctuation counts as part of a
    // word. Example: term cat in text concat cat first hits index 3, preceded by n, so the search
    // resumes at 4 and finds index 7, preceded by a space and ending at the text's end, which
    // returns true.
    if (wholeWord)
    {
      // scan for spaces to the left and right, moving on to the next occurrence if needed
      while ((i > 0 && s.charAt(i - 1) != ' ')
          || (i + t.length() < s.length() && s.charAt(i + t.length()) != ' '))
      {
        // The empty-term check keeps the loop finite, because indexOf of an empty string never
        // returns -1. With it, an empty term matches only when position 0 already lies on a
        // boundary.
        if (t.length() == 0 || (i = s.indexOf(t, i + 1)) == -1)
        {
          return false;
        }
      }
    }

    // success
    return true;
  }

  // dialog components
  public JTextField searchField;
  /**
   * DialogFocusPolicy4 reads these fields directly, so all of them must be set before the
   * constructor installs that policy.
   */
  JRadioButton upRadio;
  public JRadioButton downRadio;
  public JCheckBox matchCaseBox;
  public JCheckBox wholeWordBox;
  public JButton okButton;
  public JButton cancelButton;
}
