/*
 * Measures, formats and deletes files and folders, resolving a relative path against
 * ToolSdCardFile's root first; both the size walk and the delete recurse through subfolders.
 */
package net.ixvitro.yzt.tools;

import java.io.File;
import java.text.DecimalFormat;

/**
 * A relative path names a file under the app's root folder (ToolSdCardFile), where the app keeps
 * its files.
 */
public class ToolFile {

    private static File resolve(File file) {
        // Children from listFiles are already absolute, so recursive calls pass them through
        // unchanged.
        return file.isAbsolute() ? file : new File(ToolSdCardFile.getRootDir(), file.getPath());
    }

    public static long getDirSize(File file) {
        File target = resolve(file);
        if (target.isFile()) return target.length();
        long size = 0;
        // A path that is neither a file nor a listable folder adds 0, because listFiles returns
        // null for it.
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) size += getDirSize(child);
        }
        return size;
    }

    public static String formetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        // Below 1024 the size is shown as whole bytes; 1536 gives 1.5K and 1048576 gives 1.0M.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return format.format(size / 1024.0) + "K";
        if (size < 1024 * 1024 * 1024) return format.format(size / 1048576.0) + "M";
        return format.format(size / 1073741824.0) + "G";
    }

    public static void deleteFile(String path) {
        delete(resolve(new File(path)));
    }

    private static void delete(File file) {
        // Children go first because File.delete cannot remove a folder that still has entries;
        // failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
