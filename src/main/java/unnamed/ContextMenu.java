/*
 * Builds a popup menu of twenty-two items in a fixed order, grouped by separators, whose labels
 * and keyboard mnemonics come from packed strings run through StringDecoder. Items one to nine
 * share one label prefix, items ten to twenty-one share a second prefix, and the last item has no
 * prefix. The constructor wires every item to the EffectCallback except the ninth, which goes to
 * the separate ActionListener, so a chosen item reaches one of those two handlers. Callers get the
 * items through public fields or getters, and savedIndex and savedCount through their getters.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * As a JPopupMenu, each add(String) call creates a JMenuItem with that text, appends it to the end
 * of the menu and returns it. The fields therefore hold the same item objects the user sees, and
 * each item's place in the menu follows the order of the add calls.
 */
public final class ContextMenu extends JPopupMenu
{
  /**
   * Field initializers run before the constructor body, so this item and the next are added first
   * and sit above the first separator. The label is the decoded group prefix, a space, and the
   * decoded item text; that same item text is later passed to StringDecoder.mnemonic for this
   * item's mnemonic.
   */
  public JMenuItem firstItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { 677435341953366672L, 4306765863389241078L, -8784621860505593119L }).toString())).toString());
  /**
   * Second in the menu; it uses the same prefix as the first item, and only the packed text after
   * the space differs.
   */
  public JMenuItem secondItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -3357388189270511963L, -4733597077340925708L }).toString())).toString());
  /**
   * Unlike the first two, these items are created inside the constructor, after the first
   * separator, so the order of the assignments there fixes their place in the menu.
   */
  public JMenuItem thirdItem;
  public JMenuItem fourthItem;
  JMenuItem fifthItem;
  JMenuItem sixthItem;
  public JMenuItem seventhItem;
  public JMenuItem eighthItem;
  public JMenuItem ninthItem;
  /**
   * These fields keep the separators placed before the tenth, twelfth, sixteenth, twenty-first and
   * twenty-second items. The four earlier separators are locals and can be reached afterwards only
   * through the menu's component list.
   */
  JSeparator firstSeparator;
  JMenuItem tenthItem;
  JMenuItem eleventhItem;
  JSeparator secondSeparator;
  JMenuItem twelfthItem;
  JMenuItem thirteenthItem;
  JSeparator thirdSeparator;
  JMenuItem fourteenthItem;
  JMenuItem fifteenthItem;
  JMenuItem sixteenthItem;
  JMenuItem seventeenthItem;
  JMenuItem eighteenthItem;
  JMenuItem nineteenthItem;
  JMenuItem twentiethItem;
  JSeparator fourthSeparator;
  JMenuItem twentyFirstItem;
  JSeparator fifthSeparator;
  JMenuItem twentySecondItem;
  /**
   * Both are set to 0 in the constructor and nothing in this class changes them afterwards;
   * getSavedIndex and getSavedCount return them.
   */
  int savedIndex;
  int savedCount;

  /**
   * callback is passed to addActionListener, so EffectCallback must be an ActionListener type; it
   * handles twenty-one of the items, and listener handles only the ninth. The body adds items and
   * separators in display order, then sets mnemonics, then attaches the listeners.
   */
  public ContextMenu(EffectCallback callback, ActionListener listener)
  {
    // Each of the nine separators gets Theme.white as its background before it is added, so all
    // the dividers share one theme color.
    JSeparator separator = new JSeparator();
    separator.setBackground(Theme.white);
    add(separator);
    // Every label from here to the ninth item repeats the first item's recipe: decode the shared
    // prefix, append a space, append the decoded item text. The prefix is rebuilt from its packed
    // form for each item, so changing it means editing every one of these lines.
    thirdItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -1207697125242651305L, 4509878254434758064L }).toString())).toString());
    fourthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { 3887776031351787007L, -5453495290057111298L }).toString())).toString());
    fifthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -6754075804150355784L, 4496566518674459449L, 7126414785577138765L }).toString())).toString());
    JSeparator separator1 = new JSeparator();
    separator1.setBackground(Theme.white);
    add(separator1);
    sixthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { 727529861822795640L, 6207199931135742777L, 2448973280543739509L }).toString())).toString());
    JSeparator separator2 = new JSeparator();
    separator2.setBackground(Theme.white);
    add(separator2);
    seventhItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -9172799589923707641L, 8970856882216507899L, -5291849911260481880L }).toString())).toString());
    eighthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -2920982195658023275L, -5792316357105634460L, 6018245739055523893L, 860313312351875183L }).toString())).toString());
    JSeparator separator3 = new JSeparator();
    separator3.setBackground(Theme.white);
    add(separator3);
    ninthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { -7706981057615622814L, -7268661700980426348L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { 2552009563747746934L, 3316188472795287201L, -6980042699193132908L, -5405127210953193150L }).toString())).toString());
    // Separates the first nine items, which share one prefix, from the next group, which uses a
    // different prefix.
    firstSeparator = new JSeparator();
    firstSeparator.setBackground(Theme.white);
    add(firstSeparator);
    // From the tenth to the twenty-first item, labels use a second shared prefix built the same
    // way; only the packed item text after the space varies.
    tenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -5055487714714535902L, -8143546773912585376L, 7198368328364247000L, -9184550587659612786L }).toString())).toString());
    eleventhItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -6858144488835228036L, -1075358672054049529L, 2048343741030600479L }).toString())).toString());
    secondSeparator = new JSeparator();
    secondSeparator.setBackground(Theme.white);
    add(secondSeparator);
    twelfthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString())).toString());
    thirteenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { 347560338442253484L, -5795864911497118765L, 1693132871878521556L, 9108484365666827536L }).toString())).toString());
    fourteenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -2342495352176747713L, -665321529806289247L, -3992867419149256586L, -2593046076758013856L }).toString())).toString());
    fifteenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -2821364663887071473L, -5217043224531586804L, -98794096188649880L }).toString())).toString());
    thirdSeparator = new JSeparator();
    thirdSeparator.setBackground(Theme.white);
    add(thirdSeparator);
    sixteenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { 6433580948443836825L, 7181771793546200452L }).toString())).toString());
    seventeenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -7175118305407068560L, -5953631567440805791L, -7183477049858454405L }).toString())).toString());
    eighteenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -1277647235599261856L, 1675329683785518339L, -4437997374288766904L }).toString())).toString());
    nineteenthItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -6110028437945812371L, 3072176777988640720L, 8024738411407635422L }).toString())).toString());
    twentiethItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -3620382060656021249L, -922871645898969280L, 8558780037957826377L }).toString())).toString());
    fourthSeparator = new JSeparator();
    fourthSeparator.setBackground(Theme.white);
    add(fourthSeparator);
    twentyFirstItem = add(new StringBuilder(StringDecoder.text(new PackedString(new long[] { 2332446526228334814L, 2488782837674330111L }).toString())).append(" ").append(StringDecoder.text(new PackedString(new long[] { -5049786702100702902L, 3064252100371125523L, -2013988088552631088L }).toString())).toString());
    fifthSeparator = new JSeparator();
    fifthSeparator.setBackground(Theme.white);
    add(fifthSeparator);
    // The last item's label is the decoded text alone, with no prefix or space, and its mnemonic
    // later comes from that same full text.
    twentySecondItem = add(StringDecoder.text(new PackedString(new long[] { -5453024521849473177L, -8554214512566946536L, -5020106031815495421L, 8481098936511081960L }).toString()));
    // An int field already starts at 0, so these two lines only make the starting values explicit
    // after the items are built.
    savedIndex = 0;
    savedCount = 0;
    // Mnemonics are assigned only when the system property does not start with the given prefix
    if (!System.getProperty(new PackedString(new long[] { 1567338517436872777L, 1910055095527897118L }).toString(), "").toLowerCase().startsWith(new PackedString(new long[] { -5999503947065750272L, 2110215203695336626L }).toString()))
    {
      // The property lookup defaults to an empty string and the value is lowercased before the
      // prefix test, so an unset property does not throw. Inside the block, each item is checked
      // in turn: StringDecoder.mnemonic takes only the item text, without the prefix, and the
      // mnemonic is set only when the returned character is a letter, so a digit, space or symbol
      // leaves that item without a mnemonic.
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { 677435341953366672L, 4306765863389241078L, -8784621860505593119L }).toString())))
        firstItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { 677435341953366672L, 4306765863389241078L, -8784621860505593119L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -3357388189270511963L, -4733597077340925708L }).toString())))
        secondItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -3357388189270511963L, -4733597077340925708L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -1207697125242651305L, 4509878254434758064L }).toString())))
        thirdItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -1207697125242651305L, 4509878254434758064L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { 3887776031351787007L, -5453495290057111298L }).toString())))
        fourthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { 3887776031351787007L, -5453495290057111298L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -6754075804150355784L, 4496566518674459449L, 7126414785577138765L }).toString())))
        fifthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -6754075804150355784L, 4496566518674459449L, 7126414785577138765L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { 727529861822795640L, 6207199931135742777L, 2448973280543739509L }).toString())))
        sixthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { 727529861822795640L, 6207199931135742777L, 2448973280543739509L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -9172799589923707641L, 8970856882216507899L, -5291849911260481880L }).toString())))
        seventhItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -9172799589923707641L, 8970856882216507899L, -5291849911260481880L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -2920982195658023275L, -5792316357105634460L, 6018245739055523893L, 860313312351875183L }).toString())))
        eighthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -2920982195658023275L, -5792316357105634460L, 6018245739055523893L, 860313312351875183L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { 2552009563747746934L, 3316188472795287201L, -6980042699193132908L, -5405127210953193150L }).toString())))
        ninthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { 2552009563747746934L, 3316188472795287201L, -6980042699193132908L, -5405127210953193150L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -5055487714714535902L, -8143546773912585376L, 7198368328364247000L, -9184550587659612786L }).toString())))
        tenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -5055487714714535902L, -8143546773912585376L, 7198368328364247000L, -9184550587659612786L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -6858144488835228036L, -1075358672054049529L, 2048343741030600479L }).toString())))
        eleventhItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -6858144488835228036L, -1075358672054049529L, 2048343741030600479L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString())))
        twelfthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { 347560338442253484L, -5795864911497118765L, 1693132871878521556L, 9108484365666827536L }).toString())))
        thirteenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { 347560338442253484L, -5795864911497118765L, 1693132871878521556L, 9108484365666827536L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -2342495352176747713L, -665321529806289247L, -3992867419149256586L, -2593046076758013856L }).toString())))
        fourteenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -2342495352176747713L, -665321529806289247L, -3992867419149256586L, -2593046076758013856L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -2821364663887071473L, -5217043224531586804L, -98794096188649880L }).toString())))
        fifteenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -2821364663887071473L, -5217043224531586804L, -98794096188649880L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { 6433580948443836825L, 7181771793546200452L }).toString())))
        sixteenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { 6433580948443836825L, 7181771793546200452L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -7175118305407068560L, -5953631567440805791L, -7183477049858454405L }).toString())))
        seventeenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -7175118305407068560L, -5953631567440805791L, -7183477049858454405L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -1277647235599261856L, 1675329683785518339L, -4437997374288766904L }).toString())))
        eighteenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -1277647235599261856L, 1675329683785518339L, -4437997374288766904L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -6110028437945812371L, 3072176777988640720L, 8024738411407635422L }).toString())))
        nineteenthItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -6110028437945812371L, 3072176777988640720L, 8024738411407635422L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -3620382060656021249L, -922871645898969280L, 8558780037957826377L }).toString())))
        twentiethItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -3620382060656021249L, -922871645898969280L, 8558780037957826377L }).toString()));
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -5049786702100702902L, 3064252100371125523L, -2013988088552631088L }).toString())))
        twentyFirstItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -5049786702100702902L, 3064252100371125523L, -2013988088552631088L }).toString()));
      // The last check uses the item's full label text, because this item has no prefix.
      if (Character.isLetter(StringDecoder.mnemonic(new PackedString(new long[] { -5453024521849473177L, -8554214512566946536L, -5020106031815495421L, 8481098936511081960L }).toString())))
        twentySecondItem.setMnemonic(StringDecoder.mnemonic(new PackedString(new long[] { -5453024521849473177L, -8554214512566946536L, -5020106031815495421L, 8481098936511081960L }).toString()));
    }
    // Each item gets exactly one listener here, so a choice reaches either callback or listener,
    // never both. A handler shared by many items can tell them apart by the event source, since
    // these fields hold the item objects.
    firstItem.addActionListener(callback);
    secondItem.addActionListener(callback);
    thirdItem.addActionListener(callback);
    fourthItem.addActionListener(callback);
    fifthItem.addActionListener(callback);
    sixthItem.addActionListener(callback);
    seventhItem.addActionListener(callback);
    eighthItem.addActionListener(callback);
    // The ninth item, the last one in the first prefix group, is the only one sent to listener
    // instead of callback.
    ninthItem.addActionListener(listener);
    tenthItem.addActionListener(callback);
    eleventhItem.addActionListener(callback);
    twelfthItem.addActionListener(callback);
    thirteenthItem.addActionListener(callback);
    fourteenthItem.addActionListener(callback);
    fifteenthItem.addActionListener(callback);
    sixteenthItem.addActionListener(callback);
    seventeenthItem.addActionListener(callback);
    eighteenthItem.addActionListener(callback);
    nineteenthItem.addActionListener(callback);
    twentiethItem.addActionListener(callback);
    twentyFirstItem.addActionListener(callback);
    twentySecondItem.addActionListener(callback);
  }

  /**
   * Getters cover the package-private items: fifth, sixth, and tenth through twenty-second. The
   * first to fourth and seventh to ninth items are public fields and are read directly.
   */
  public final JMenuItem getFifthItem()
  {
    return fifthItem;
  }
  public final JMenuItem getSixthItem() {
    return sixthItem;
  }
  public final JMenuItem getTenthItem() {
    return tenthItem;
  }
  public final JMenuItem getEleventhItem() {
    return eleventhItem;
  }
  public final JMenuItem getTwelfthItem() {
    return twelfthItem;
  }
  public final JMenuItem getThirteenthItem() {
    return thirteenthItem;
  }
  public final JMenuItem getFourteenthItem() {
    return fourteenthItem;
  }
  public final JMenuItem getFifteenthItem() {
    return fifteenthItem;
  }
  public final JMenuItem getSixteenthItem() {
    return sixteenthItem;
  }
  public final JMenuItem getSeventeenthItem() {
    return seventeenthItem;
  }
  public final JMenuItem getEighteenthItem() {
    return eighteenthItem;
  }
  public final JMenuItem getNineteenthItem() {
    return nineteenthItem;
  }
  public final JMenuItem getTwentiethItem() {
    return twentiethItem;
  }
  public final JMenuItem getTwentyFirstItem() {
    return twentyFirstItem;
  }
  public final JMenuItem getTwentySecondItem() {
    return twentySecondItem;
  }
  /**
   * Returns savedIndex, which the constructor sets to 0 and which this class never changes.
   */
  public final int getSavedIndex() {
    return savedIndex;
  }
  public final int getSavedCount() {
    return savedCount;
  }
}
