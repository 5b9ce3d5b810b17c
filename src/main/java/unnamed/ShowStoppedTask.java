/*
 * Sets the chord panel's reset button to a second decoded label when NotePlayer's scale playback
 * ends.
 */
package unnamed;

final class ShowStoppedTask implements Runnable {
   private NotePlayer owner;

   ShowStoppedTask(NotePlayer owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.panel.chordPanel.resetButton.setText(StringDecoder.decode((new PackedString(new long[]{-6748445321844672812L, 7454922600929383006L})).toString()));
   }
}
