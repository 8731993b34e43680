package net.ixvitro.yzt.tools;

import java.io.File;
import java.io.IOException;

import net.ixvitro.yzt.ApplicationBase;

/**
 * Files of the app under its external files folder (its internal files folder when there is no
 * external storage).
 */
public class ToolSdCardFile {

    public static File getRootDir() {
        File root = ApplicationBase.getInstance().getExternalFilesDir(null);
        return root != null ? root : ApplicationBase.getInstance().getFilesDir();
    }

    /**
     * Creates dir under the root and an empty file in it; null when that fails.
     */
    public static File createFile(String dir, String name) {
        File folder = new File(getRootDir(), dir);
        if (!folder.isDirectory() && !folder.mkdirs()) return null;
        File file = new File(folder, name);
        try {
            if (file.exists() || file.createNewFile()) return file;
        } catch (IOException ignored) {
        }
        return null;
    }
}
