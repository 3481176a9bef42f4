package com.taobao.taopai.workspace;

import android.content.Context;

import java.io.File;

/**
 * The directory layout of the short-video shooting pages, beside the one of DirectoryLayout.
 */
public class LShootDirectoryLayout {

    private static final String ROOT = "lshoot";

    /**
     * The directory of the given type in this process's cache, created if missing.
     */
    public static File getProcessCacheDirByType(Context context, String type) {
        return DirectoryLayout.getProcessCacheDirByType(context, ROOT, type);
    }
}
