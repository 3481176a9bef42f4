package com.lorradex.handler;

import com.lorradex.crypto.Md5Utils;

import java.util.Random;

/**
 * Names for cached files: a name is the lower-case MD5 hex of the text it stands for, so the
 * same URL or path always maps to the same file.
 */
public final class FileNames {

    public static String hash(String value) {
        return Md5Utils.md5OfString(value);
    }

    public static String fileNameFromUrl(String url) {
        return hash(url);
    }

    public static String getFileName(String path) {
        return hash(path);
    }

    public static Random createRandom() {
        return new Random();
    }
}
