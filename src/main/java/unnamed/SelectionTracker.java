/*
 * Keeps AudioPlayerPanel's record of the active file row in step with its file model. Each action
 * event reads the active path, updates pendingIndex, selectedPath and mode, and asks the tree's
 * table model to repaint the old and new rows. Tree expansion and collapse recompute the row
 * index, because row numbers shift as nodes open or close.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

final class SelectionTracker implements ActionListener, TreeExpansionListener {
    private AudioPlayerPanel owner;
    
    SelectionTracker(AudioPlayerPanel owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent actionEvent) {
        // When the model is inactive, the timer stops and the previously marked row is repainted
        // before the selection is cleared.
        if (!owner.fileModel.isActive()) {
            owner.refreshTimer.stop();

            if (owner.pendingIndex != -1) {
                fireRowChanged(owner.pendingIndex);
            }

            owner.pendingIndex = -1;
            owner.selectedPath = null;
        } else {
            TreePath selection = owner.fileModel.getActivePath();

            if (selection == null) {
                if (owner.pendingIndex != -1) {
                    fireRowChanged(owner.pendingIndex);
                }
                
                owner.pendingIndex = -1;
                owner.selectedPath = null;
            } else {
                int index = owner.fileTree.getTree().getRowForPath(selection);

                // Seeing the same path again steps mode through 0 to 7 and back round, so 7
                // becomes 0. If that path's row index has changed, the old row is repainted first.
                if (selection.equals(owner.selectedPath)) {
                    owner.mode = (owner.mode + 1) % 8;
                    
                    if (index != owner.pendingIndex) {
                        int tempIndex = owner.pendingIndex;
                        owner.pendingIndex = index;
                        fireRowChanged(tempIndex);
                    }

                    fireRowChanged(owner.pendingIndex);
                } else {
                    // A new path resets mode to 0. The old index is kept before pendingIndex is
                    // overwritten, so the old row can still be repainted.
                    int oldIndex = owner.pendingIndex;
                    owner.mode = 0;
                    owner.pendingIndex = index;
                    owner.selectedPath = selection;

                    if (oldIndex != owner.pendingIndex) {
                        fireRowChanged(oldIndex);
                    }

                    fireRowChanged(owner.pendingIndex);
                }
            }
        }

        owner.updateRefreshButton();
    }
    
    private void fireRowChanged(final int index) {
        if (index != -1) {
            AbstractTableModel model = (AbstractTableModel) owner.fileTree.getModel();
            // Repaints only the given row, with an update event limited to column 1. An index of
            // -1 means no row and is ignored.
            model.fireTableChanged(new TableModelEvent(model, index, index, 1));
        }
    }

    public final void treeExpanded(final TreeExpansionEvent event) {
        updateSelection();
    }

    public final void treeCollapsed(final TreeExpansionEvent event) {
        updateSelection();
    }
    
    private void updateSelection() {
        owner.selectedPath = owner.fileModel.getActivePath();
        if (owner.selectedPath != null) {
            owner.pendingIndex = owner.fileTree.getTree().getRowForPath(owner.selectedPath);
        }
    }
}
