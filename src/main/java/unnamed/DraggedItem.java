package unnamed;

import java.io.File;

/**
 * What is dragged from the file tree onto a row of the loop document: a file.
 */
public interface DraggedItem
{
    /**
     * Each dragged item stands for exactly one file, returned here.
     */
    File getFile();
}
