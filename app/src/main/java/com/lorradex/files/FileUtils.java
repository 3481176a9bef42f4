package com.lorradex.files;

import android.content.Context;

import java.io.File;

public class FileUtils {

    // The app's internal cache directory.
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
