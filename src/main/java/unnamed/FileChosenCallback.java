/*
 * Callback that receives a chosen file together with its path string.
 */
package unnamed;

import java.io.File;

public interface FileChosenCallback {
    void onFileChosen(String path, File file);
}
