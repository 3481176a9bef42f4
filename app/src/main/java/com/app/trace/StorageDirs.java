package com.app.trace;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The directories and preference files of the program, all under the context's own data.
 */
public class StorageDirs {

    private StorageDirs() {
    }

    /** The private data directory of the program (the parent of files/ and cache/), or null. */
    public static File getRootDir(Context context) {
        if (context == null) {
            return null;
        }
        File filesDir = context.getFilesDir();
        return filesDir == null ? null : filesDir.getParentFile();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getDir(Context context, String name, int mode) {
        return context.getDir(name, mode);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
