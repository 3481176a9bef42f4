package com.alibaba.triver.kit.api.utils;

public class FileUtils {

    public static Object apUrlToFilePath(String p0) { return null; }

    public static Object delete(String p0) { return null; }

    public static Object filePathToApUrl(String p0, String p1) { return null; }

    public static Object getClientExtendConfig() { return null; }
}
