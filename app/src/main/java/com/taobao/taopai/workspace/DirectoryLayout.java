package com.taobao.taopai.workspace;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

/**
 * Where the media pages keep their files: one cache directory per type of file ("video",
 * "poster", "dlc" ...), under a folder of the running process, so that processes don't share
 * their working files.
 */
public class DirectoryLayout {

    static final String ROOT = "taopai";

    /**
     * The directory of the given type in this process's cache, created if missing.
     */
    public static File getProcessCacheDirByType(Context context, String type) {
        return getProcessCacheDirByType(context, ROOT, type);
    }

    /**
     * The directories of the given type in the internal and, where present, the external cache.
     */
    public static File[] getCacheDirsByType(Context context, String type) {
        ArrayList<File> dirs = new ArrayList<>();
        File[] roots = {context.getCacheDir(), context.getExternalCacheDir()};
        for (File root : roots) {
            if (root != null) {
                File dir = new File(new File(root, ROOT), type);
                dir.mkdirs();
                dirs.add(dir);
            }
        }
        return dirs.toArray(new File[0]);
    }

    static File getProcessCacheDirByType(Context context, String root, String type) {
        File dir = new File(new File(new File(context.getCacheDir(), root), getProcessDirName(context)), type);
        dir.mkdirs();
        return dir;
    }

    private static String getProcessDirName(Context context) {
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (name == null) {
            name = context.getPackageName();
        }
        return name.replace(':', '_');
    }
}
