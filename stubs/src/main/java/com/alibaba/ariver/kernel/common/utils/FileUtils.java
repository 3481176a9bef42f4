// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;

/** Paths and files: joining, extension and type, existence and removal. */
public class FileUtils {

    /** The two parts joined by exactly one "/". */
    public static String combinePath(String parent, String child) {
        if (parent == null || parent.isEmpty()) return child;
        if (child == null || child.isEmpty()) return parent;
        boolean a = parent.endsWith("/"), b = child.startsWith("/");
        return a && b ? parent + child.substring(1) : a || b ? parent + child : parent + "/" + child;
    }

    /** The part after the last "." of the path's last segment, without query or fragment; "" when none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        String p = path;
        int cut = p.indexOf('?');
        if (cut >= 0) p = p.substring(0, cut);
        cut = p.indexOf('#');
        if (cut >= 0) p = p.substring(0, cut);
        p = p.substring(p.lastIndexOf('/') + 1);
        int dot = p.lastIndexOf('.');
        return dot < 0 ? "" : p.substring(dot + 1);
    }

    public static String getMimeType(String path) {
        String ext = getExtension(path).toLowerCase();
        String mime = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "application/octet-stream" : mime;
    }

    /** Where a file of that name is kept in the app's files folder. */
    public static String getLocalFilePath(Context context, String fileName) {
        return context == null || fileName == null ? null : new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Removes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) for (File child : children) delete(child);
        return file.delete();
    }
}
