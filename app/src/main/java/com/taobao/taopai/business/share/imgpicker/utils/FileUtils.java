package com.taobao.taopai.business.share.imgpicker.utils;

import java.io.File;

public class FileUtils {
    /**
     * Makes the directory, with its parents, unless it is there; returns whether it is a
     * directory afterwards.
     */
    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }
}
