/*
 * Sets the practice panel's action button to a second decoded label when NotePlayer's chord
 * playback ends.
 */
package unnamed;

final class ShowSecondaryStoppedTask implements Runnable {
   private NotePlayer owner;

   ShowSecondaryStoppedTask(NotePlayer owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.panel.practicePanel.actionButton.setText(StringDecoder.decode((new PackedString(new long[]{-6748445321844672812L, 7454922600929383006L})).toString()));
   }
}
