package me.ele.download;

import android.text.TextUtils;

import java.io.File;

/**
 * File naming and checksum helpers for the resource downloaders.
 */
public class DownloadUtils {

    private DownloadUtils() {
    }

    /**
     * The cache file name for a URL: md5 of the whole URL plus the extension of its last path
     * segment, if it has one (same naming as ResourceManager).
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = HashUtils.md5(url);
        int dot = url.lastIndexOf('.');
        if (dot != -1 && dot > url.lastIndexOf('/') && dot > url.lastIndexOf('\\')) {
            name += url.substring(dot);
        }
        return name;
    }

    /**
     * Hex digest of the file with the given algorithm, e.g. "md5".
     */
    public static String getChecksum(File file, String algorithm) {
        return HashUtils.fileHexDigest(file, algorithm);
    }
}
