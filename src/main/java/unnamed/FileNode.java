package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A file or folder of the loop view's file tree. A sound file plays whole, so its offset and length
 * are -1; loading is true while its folder is being read.
 */
public class FileNode extends DefaultMutableTreeNode implements DraggedItem
{
    private File file;
    private FileTreeModel model;
    /**
     * Offset and length stay -1 until readFrom replaces them, and writeTo stores whatever they
     * hold.
     */
    int offset = -1;
    int length = -1;
    boolean loading;

    public FileNode(File file)
    {
        this(null, file);
    }

    public FileNode(FileTreeModel model, File file)
    {
        super(file.getName());
        this.model = model;
        this.file = file;
    }

    @Override
    public final File getFile()
    {
        return file;
    }

    public final boolean isLoading()
    {
        return loading;
    }

    /**
     * True when the file is gone or cannot be read.
     */
    public final boolean isUnavailable()
    {
        return !file.canRead();
    }

    public final int getOffset()
    {
        return offset;
    }

    public final int getLength()
    {
        return length;
    }

    @Override
    public final boolean isLeaf()
    {
        // A path that no longer exists is not a directory, so a deleted folder shows as a leaf.
        return !file.isDirectory();
    }

    public final boolean writeTo(WriteInterface out)
    {
        try
        {
            // Offset then length is the stored order, and readFrom reads them back in the same
            // order.
            out.writeInt(offset);
            out.writeInt(length);
            return true;
        }
        catch (IOException e)
        {
            Logger.log(e.toString());
            return false;
        }
    }

    public final boolean readFrom(ReadInterface in)
    {
        try
        {
            // If the second read fails, offset is already replaced while length keeps its old
            // value.
            offset = in.readInt();
            length = in.readInt();
            return true;
        }
        catch (IOException e)
        {
            Logger.log(e.toString());
            return false;
        }
    }

    @Override
    public final String toString()
    {
        return file.getName();
    }
}
