/*
 * Popup menu with two text items whose labels come from StringDecoder. JPopupMenu.add(String)
 * creates each item and returns the new JMenuItem. No listener is attached here; the items are
 * reached through public fields and getters.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class EffectPopupMenu extends JPopupMenu {
   public JMenuItem firstItem;
   public JMenuItem secondItem;
   private EffectMenuHost owner;

   public EffectPopupMenu(EffectMenuHost owner) {
      this.firstItem = this.add(StringDecoder.decode((new PackedString(new long[]{-7976007509327559626L, 3159131757156089736L, -7629219130916056578L})).toString()));
      this.secondItem = this.add(StringDecoder.decode((new PackedString(new long[]{571888699728320911L, -1962841210524358318L, -1621032684069183629L})).toString()));
      this.owner = owner;
   }

   public final JMenuItem getFirstItem() {
      return this.firstItem;
   }

   public final JMenuItem getSecondItem() {
      return this.secondItem;
   }
}
