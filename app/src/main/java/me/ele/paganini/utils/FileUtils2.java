/*
 * Static native file operations by path: existence and type checks, create, make directories,
 * delete, rename, and reading, writing or appending text. The void methods return nothing, so
 * callers that need to know whether a change took effect must check it afterwards with exists or
 * isDirectory.
 */
package me.ele.paganini.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class FileUtils2 {
    static {
        ReportUtil.addClassCallTime(-1400629855);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileUtils2.class);
    }

    public static native boolean isValidFile(File file);

    public static native boolean exists(String path);

    public static native void createFile(String path);

    public static native void makeDirs(String path);

    public static native boolean isDirectory(String path);

    public static native void delete(String path);

    public static native void deleteRecursively(String path);

    public static native void rename(String src, String dest);

    public static native String readText(String path);

    public static native void writeText(String path, String text);

    public static native void appendText(String path, String text);
}
