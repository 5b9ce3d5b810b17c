/*
 * A row of marker cells built from a ClipInfo, with one CellView per marker. Each cell gets a
 * position in seconds equal to its index times the clip's interval. One cell at a time is
 * highlighted as the selection, and saveSelection records that cell and index for later lookup by
 * getSavedCell. setModel copies new clip data in and grows or shrinks the cell list to the new
 * marker count, reusing existing cells.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JPanel;

public final class CellPanel extends JPanel {

    public ClipInfo model;
    public transient Vector cells;
    public transient int selectedIndex;
    public transient int offset;
    public transient int count;
    public transient CellView selectedCell;
    public transient int savedIndex;
    static final Color baseColor = new Color(224, 192, 64);
    static final Color activeColor = new Color(254, 222, 94);

    public CellPanel() {
        Theme.setMatteBorder(this, 0, 0, 1, 0);
        CellLayout layout = new CellLayout(this);
        setLayout(layout);
        savedIndex = 0;
        model = new ClipInfo();
        // The interval comes in microseconds and is turned into seconds. With 250000 µs per
        // marker, cell 4 sits at 1.0 s.
        double d = model.getIntervalMicros();
        double microsPerSecond = 1000000.0;
        d /= microsPerSecond;
        count = model.getMarkerCount();
        cells = new Vector(0);
        for (int i = 0; i < count; i++) {
            CellView cell = new CellView(this);
            boolean opaque = false;
            cell.setOpaque(opaque);
            double position = i * d;
            cell.setPosition(position);
            cells.add(cell);
            add(cell);
        }
        // With a marker count of 0 the list is empty, so this only reports and nothing is
        // highlighted.
        setSelectedIndex(0);
    }

    public final double getSelectedPosition() {
        CellView cell = (CellView) cells.get(selectedIndex);
        return cell.position;
    }

    public final CellView getCell(int i) {
        if (i >= 0 && i < cells.size()) {
            return (CellView) cells.get(i);
        }
        // An out-of-range index reports a message and falls back to cell 0, which still throws if
        // the list is empty.
        Logger.report(new PackedString(new long[] {
                -8307291081621245103L, -6382173556332349846L, -8564820336244109436L, -4271821725175459070L, 5063854178839250579L, -548144825578245694L, 8005213808176490749L
        }).toString());
        return (CellView) cells.get(0);
    }

    public final CellView getSavedCell() {
        return (CellView) cells.get(savedIndex);
    }

    public final void setSelectedIndex(int i) {
        // An out-of-range index is reported, and the current selection and highlights are left as
        // they are.
        if (i < 0 || i >= cells.size()) {
            Logger.report(new PackedString(new long[] {
                    -4307152264599329844L, 4295481777174251018L, 6088825400680753057L, 8345361951378027480L, 1790005325088676041L, -546569175288502945L, -2289712292702650449L, -2479465907336268828L
            }).toString());
        } else {
            // The old selection is unhighlighted only when the index actually changes. Selecting
            // the same index again just repaints it highlighted.
            if (selectedIndex != i) {
                CellView previous = (CellView) cells.get(selectedIndex);
                boolean highlighted = false;
                previous.highlighted = highlighted;
                CellView previousCell = (CellView) cells.get(selectedIndex);
                previousCell.repaint();
            }
            selectedIndex = i;
            CellView current = (CellView) cells.get(selectedIndex);
            boolean highlighted = true;
            current.highlighted = highlighted;
            CellView currentCell = (CellView) cells.get(selectedIndex);
            currentCell.repaint();
        }
    }

    public final void setModel(ClipInfo info) {
        model.copyFrom(info);
        count = model.getMarkerCount();
        double d = model.getIntervalMicros();
        double microsPerSecond = 1000000.0;
        d /= microsPerSecond;
        // Excess cells are taken from the end, and each is removed from both the Swing container
        // and the list so the two stay in step.
        while (cells.size() > count) {
            Vector vector = cells;
            int last = cells.size() + -1;
            CellView cell = (CellView) vector.get(last);
            remove(cell);
            int lastIndex = cells.size() + -1;
            cells.remove(lastIndex);
        }
        // selectedIndex is reset before the growth loop, so it never points past the trimmed list
        // when setSelectedIndex later reads it.
        if (selectedIndex >= cells.size()) {
            selectedIndex = 0;
        }
        while (cells.size() < count) {
            CellView cell = new CellView(this);
            boolean opaque = false;
            cell.setOpaque(opaque);
            cells.add(cell);
            add(cell);
        }
        // All positions are rewritten, not just the new ones, because the interval may have
        // changed.
        int i = 0;
        for (/**/; i < cells.size(); i++) {
            CellView cell = (CellView) cells.get(i);
            double position = i * d;
            cell.setPosition(position);
        }
        revalidate();
        repaint();
    }

    public final void saveSelection() {
        Vector vector = cells;
        count = vector.size();
        selectedCell = (CellView) cells.get(selectedIndex);
        savedIndex = selectedIndex;
    }

}
