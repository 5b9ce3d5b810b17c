/*
 * Sets the practice panel's action button to a decoded label while NotePlayer plays the chord.
 */
package unnamed;

final class ShowSecondaryPlayingTask implements Runnable {
   private NotePlayer owner;

   ShowSecondaryPlayingTask(NotePlayer owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.panel.practicePanel.actionButton.setText(StringDecoder.decode((new PackedString(new long[]{-7925170315848347264L, 6947021383679376600L})).toString()));
   }
}
