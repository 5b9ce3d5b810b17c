/*
 * Builds a popup menu of eight items whose labels are decoded at construction through
 * StringDecoder.getText from PackedString data. Field initializers add the first four items before
 * the constructor body runs. The menu order is therefore items one to four, a separator, items
 * five to seven, two more separators, then item eight. Keyboard mnemonics are assigned only when a
 * system property check passes, and every item reports its clicks to the single CommandHandler
 * given to the constructor.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public final class ActionPopupMenu extends JPopupMenu
{
  /**
   * JPopupMenu.add(String) creates the item, appends it to the menu and returns it, so each of
   * these four initializers both places an item and keeps a reference to it.
   */
  public JMenuItem itemOne = add( StringDecoder.getText( new PackedString( new long[]{ -2429603602326141377L, 2854544340697274216L } ).toString() ) );
  public JMenuItem itemTwo = add( StringDecoder.getText( new PackedString( new long[]{ -6337359034942179351L, -5004911033499429841L } ).toString() ) );
  public JMenuItem itemThree = this.add( StringDecoder.getText( new PackedString( new long[]{ -6625258478093591089L, -2808242690738155266L } ).toString() ) );
  public JMenuItem itemFour = this.add( StringDecoder.getText( new PackedString( new long[]{ 1656033623323729337L, 8134528880077352736L, 2226928674801810737L } ).toString() ) );


  /**
   * Created in the field initializer but only coloured and added in the constructor, after item
   * four.
   */
  JSeparator separator = new JSeparator();
  public JMenuItem itemFive;
  public JMenuItem itemSix;
  public JMenuItem itemSeven;

  JSeparator separatorTop;

  JSeparator separatorBottom;

  public JMenuItem itemEight;

  private int stateA, stateB;

  /**
   * handler becomes the action listener of all eight items, so it receives every selection made
   * from this menu.
   */
  public ActionPopupMenu( CommandHandler handler )
  {
    this.separator.setBackground( Theme.white );
    this.add( separator );

    itemFive = this.add( StringDecoder.getText( new PackedString( new long[]{ -8104764802337684058L, 3128160559264685117L, 8546515701154292593L } ).toString() ) );

    itemSix = this.add( StringDecoder.getText( new PackedString( new long[]{ -5666357803483116599L, -1130284598998383580L, -1516179811999070567L, 1191286973662286323L } ).toString() ) );

    itemSeven = this.add( StringDecoder.getText( new PackedString( new long[]{ -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L } ).toString() ) );

    // Each separator is a distinct JSeparator object, since a Swing component has only one parent
    // and adding the same one twice would move it rather than show it twice.
    this.separatorTop = new JSeparator();
    this.separatorTop.setBackground( Theme.white );
    this.add( separatorTop );

    this.separatorBottom = new JSeparator();
    this.separatorBottom.setBackground( Theme.white );
    this.add( separatorBottom );

    itemEight = this.add( StringDecoder.getText( new PackedString( new long[]{ -5453024521849473177L, -8554214512566946536L, -5020106031815495421L, 8481098936511081960L } ).toString() ) );

    // Mnemonics are set only when the named system property, lower-cased and defaulting to empty
    // when unset, does not start with the decoded prefix; otherwise every item keeps no mnemonic.
    if( !System.getProperty( new PackedString( new long[]{ 4524982966831931567L, -4687961679942962470L } ).toString() , "").toLowerCase().startsWith( new PackedString( new long[]{ 4122979829560437150L, 5991338635792876478L } ).toString() ) )
    {
      // Each mnemonic comes from StringDecoder.getMnemonic and is applied only if it is a letter,
      // so a non-letter result leaves that item without one.
      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ 4213170088038372962L, -32715077577741115L } ).toString() ) ) )
        itemOne.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ 4213170088038372962L, -32715077577741115L } ).toString() ) );

      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ -5933113869178985409L, -1381811663340338331L } ).toString() ) ) )
        itemTwo.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ -5933113869178985409L, -1381811663340338331L } ).toString() ) );

      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ 3614130013668305360L, 7999360684971389350L } ).toString() ) ) )
        itemThree.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ 3614130013668305360L, 7999360684971389350L } ).toString() ) );

      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ 644930743449566559L, -4769974790123177120L, 8679662769563076681L } ).toString() ) ) )
        itemFour.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ 644930743449566559L, -4769974790123177120L, 8679662769563076681L } ).toString() ) );

      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ -2032128178888539615L, 8116909167765675042L, 5186603687616186152L } ).toString() ) ) )
        itemFive.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ -2032128178888539615L, 8116909167765675042L, 5186603687616186152L } ).toString() ) );

      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ 5714121041940367661L, 5935841619167307608L, -6509431782468592951L, 335529801177739792L } ).toString() ) ) )
        itemSix.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ 5714121041940367661L, 5935841619167307608L, -6509431782468592951L, 335529801177739792L } ).toString() ) );

      // Items seven and eight take their mnemonics from the same packed data as their labels;
      // items one to six use separate data for label and mnemonic.
      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L } ).toString() ) ) )
        itemSeven.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ -3594228971285734415L, 3444115374307190160L, 7483136627945581646L, 5841677650576992458L } ).toString() ) );

      if( Character.isLetter( StringDecoder.getMnemonic( new PackedString( new long[]{ -5453024521849473177L, -8554214512566946536L, -5020106031815495421L, 8481098936511081960L } ).toString() ) ) )
        itemEight.setMnemonic( StringDecoder.getMnemonic( new PackedString( new long[]{ -5453024521849473177L, -8554214512566946536L, -5020106031815495421L, 8481098936511081960L } ).toString() ) );
    }

    itemOne.addActionListener( handler );
    itemTwo.addActionListener( handler );
    itemThree.addActionListener( handler );
    itemFour.addActionListener( handler );
    itemFive.addActionListener( handler );
    itemSix.addActionListener( handler );
    itemSeven.addActionListener( handler );
    itemEight.addActionListener( handler );

    this.stateA = 0;
    this.stateB = 0;
  }
}
