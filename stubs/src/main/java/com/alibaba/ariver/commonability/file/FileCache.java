// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file): the kernel is not had here.
// Each app keeps its cached files in its own folder under the app's cache dir; a file is named by the hash of its url.
package com.alibaba.ariver.commonability.file;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

public class FileCache {

    private final File mDir;

    public FileCache(Context context, String appId, String subDir) {
        File dir = new File(new File(context.getCacheDir(), "ariver_file_cache"), appId == null ? "_" : appId);
        if (subDir != null && subDir.length() > 0) {
            dir = new File(dir, subDir);
        }
        mDir = dir;
    }

    /** The path of the cache file of the url; its folder is made when missing. */
    public String getCachePath(Context context, String url) {
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        return new File(mDir, hash(url)).getAbsolutePath();
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return Integer.toHexString(String.valueOf(text).hashCode());
        }
    }
}
