package unnamed;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The folders and sound files under the loop view's root folder. load reads them on a thread of
 * its own; while it runs, getActivePath is the folder being read.
 */
public final class FileTreeModel extends DefaultTreeModel
{
    private volatile boolean active;
    private volatile TreePath activePath;
    private AudioFileFilter2 soundFilter = new AudioFileFilter2();

    public FileTreeModel(String rootPath)
    {
        super(null);
        File root = new File(rootPath);
        // Creates the root folder when it is missing so it can be listed; a root that still cannot
        // be listed just gets no children.
        root.mkdirs();
        setRoot(new FileNode(this, root));
    }

    public final boolean isActive()
    {
        return active;
    }

    /** Whether a read is still running: the refresh button comes back once none is. */
    public final boolean isLoaded()
    {
        return active;
    }

    public final TreePath getActivePath()
    {
        return activePath;
    }

    /**
     * Reads the folder of the node again, with all its sub-folders.
     */
    public final void load(Object node)
    {
        final FileNode top = (FileNode)node;
        active = true;
        Thread reader = new Thread(new Runnable()
        {
            public void run()
            {
                // The reader fills a detached copy, so the shown nodes change only on the event
                // thread.
                final FileNode copy = new FileNode(FileTreeModel.this, top.getFile());
                read(copy, new TreePath(top));
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        top.removeAllChildren();
                        // add takes each child out of the copy, so index 0 is always the next
                        // child still to move.
                        while (copy.getChildCount() > 0)
                            top.add((FileNode)copy.getChildAt(0));
                        nodeStructureChanged(top);
                        activePath = null;
                        active = false;
                    }
                });
            }
        });
        // As a daemon thread, an unfinished read does not keep the program from exiting.
        reader.setDaemon(true);
        reader.start();
    }

    private void read(FileNode node, TreePath path)
    {
        File[] files = node.getFile().listFiles();

        // listFiles gives null for a file or an unreadable folder; such a node keeps no children.
        if (files == null)
            return;

        node.loading = true;
        activePath = path;
        // Sorting is by pathname, so folders and files come mixed in name order.
        Arrays.sort(files);

        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isHidden())
                continue;

            if (files[i].isDirectory())
            {
                FileNode child = new FileNode(this, files[i]);
                node.add(child);
                read(child, path.pathByAddingChild(child));
            }
            else if (soundFilter.accept(files[i]))
                node.add(new FileNode(this, files[i]));
        }

        node.loading = false;
    }
}
