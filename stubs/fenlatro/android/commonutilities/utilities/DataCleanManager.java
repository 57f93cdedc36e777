/*
 * Stand-in for the maker's utility library (fenlatro.android.commonutilities.utilities.DataCleanManager),
 * which no registry serves: measures and empties a cache directory.
 */
package fenlatro.android.commonutilities.utilities;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

    /**
     * Total size of the files in the directory tree, with two decimals and the largest fitting
     * unit: "0.00B", "12.50KB", "3.20MB", "1.10GB".
     */
    public static String GetCacheSize(File file) throws Exception {
        return formatSize(getFolderSize(file));
    }

    /**
     * Deletes the files inside the directory tree (the directories stay). True when every file was
     * deleted; false when one was not, or when the argument is no directory.
     */
    public static boolean DeleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return false;
        }
        boolean all = true;
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    all &= DeleteFilesByDirectory(child);
                } else if (!child.delete()) {
                    all = false;
                }
            }
        }
        return all;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
