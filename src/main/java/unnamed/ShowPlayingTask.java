/*
 * Sets the chord panel's reset button to a decoded label while NotePlayer plays the scale.
 */
package unnamed;

final class ShowPlayingTask implements Runnable {
   private NotePlayer owner;

   ShowPlayingTask(NotePlayer owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.panel.chordPanel.resetButton.setText(StringDecoder.decode((new PackedString(new long[]{-7925170315848347264L, 6947021383679376600L})).toString()));
   }
}
