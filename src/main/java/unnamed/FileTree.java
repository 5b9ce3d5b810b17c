package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * The loop view's file tree, shown as a table of the tree's rows: the name, indented by depth, and
 * a mark on the folder being read. A double click opens or closes a folder; a sound file dragged
 * out of the tree is the dragged item until the mouse is released.
 */
public final class FileTree extends JTable
{
    /**
     * The table draws no tree of its own; this JTree keeps the expansion state and row order that
     * the table model reads.
     */
    private JTree tree;
    public FileNode selection;
    public DraggedItem dragged;

    public FileTree(final FileTreeModel model, AppContext context)
    {
        tree = new JTree(model);
        setModel(new AbstractTableModel()
        {
            public int getRowCount()
            {
                return tree.getRowCount();
            }

            public int getColumnCount()
            {
                return 2;
            }

            public Object getValueAt(int row, int column)
            {
                TreePath path = tree.getPathForRow(row);

                // getPathForRow gives null for a row the tree no longer has, as can happen before
                // a deferred refresh runs; such a row shows blank.
                if (path == null)
                    return "";

                if (column == 1)
                    return path.equals(model.getActivePath()) ? "*" : "";

                StringBuilder name = new StringBuilder();
                // The root is at depth 1 and gets no indent; each level below adds four spaces, so
                // a file two levels down is indented by eight.
                for (int i = 1; i < path.getPathCount(); i++)
                    name.append("    ");
                FileNode node = (FileNode)path.getLastPathComponent();
                // Open folders get "- ", closed ones "+ ", and files no prefix.
                return name.append(node.isLeaf() ? "" : (tree.isExpanded(path) ? "- " : "+ ")).append(node).toString();
            }
        });
        setTableHeader(null);
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Keeps the mark column narrow so the name column takes the rest of the width.
        getColumnModel().getColumn(1).setMaxWidth(20);

        model.addTreeModelListener(new TreeModelListener()
        {
            public void treeNodesChanged(TreeModelEvent e)
            {
                refreshRows();
            }

            public void treeNodesInserted(TreeModelEvent e)
            {
                refreshRows();
            }

            public void treeNodesRemoved(TreeModelEvent e)
            {
                refreshRows();
            }

            public void treeStructureChanged(TreeModelEvent e)
            {
                refreshRows();
            }
        });
        tree.addTreeExpansionListener(new TreeExpansionListener()
        {
            public void treeExpanded(TreeExpansionEvent e)
            {
                refreshRows();
            }

            public void treeCollapsed(TreeExpansionEvent e)
            {
                refreshRows();
            }
        });

        MouseAdapter mouse = new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                // A press outside every row clears the selection, so a following drag carries
                // nothing.
                selection = null;

                if (row >= 0)
                {
                    selection = (FileNode)tree.getPathForRow(row).getLastPathComponent();
                    tree.setSelectionRow(row);

                    // Only a double click on a folder toggles it; a double click on a file only
                    // selects it.
                    if ((e.getClickCount() == 2) && !selection.isLeaf())
                    {
                        if (tree.isExpanded(row))
                            tree.collapseRow(row);
                        else
                            tree.expandRow(row);
                    }
                }
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                // Folders never become the dragged item.
                if ((selection != null) && selection.isLeaf())
                    dragged = selection;
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                // The views' listeners see the dragged item first; it is dropped afterwards.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        dragged = null;
                    }
                });
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        // The context also receives this table's mouse presses and releases.
        addMouseListener(context);
    }

    private void refreshRows()
    {
        // The tree updates its rows in its own listener, so the table follows afterwards.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ((AbstractTableModel)getModel()).fireTableDataChanged();
            }
        });
    }

    /**
     * The component whose preferred width is the width of the widest row.
     */
    public final JTree getMeasureComponent()
    {
        return tree;
    }

    public final JTree getTree()
    {
        return tree;
    }

    /**
     * The file or folder picked last, or null.
     */
    public final FileNode getSelection()
    {
        return selection;
    }
}
