// Stand-in for the org.gardavan.util library, which can't be had: only what funcx calls.
package org.gardavan.util.io;

/**
 * Parts of a file path whose separators are / or \.
 */
public abstract class PathUtils {

    public static String getFileName(String path) {
        return path.substring(lastSeparator(path) + 1);
    }

    public static String getFilePath(String path) {
        int index = lastSeparator(path);
        return index < 0 ? "" : path.substring(0, index);
    }

    public static String getFileNameExtension(String path) {
        String name = getFileName(path);
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int index = name.lastIndexOf('.');
        return index < 0 ? name : name.substring(0, index);
    }

    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }
}
