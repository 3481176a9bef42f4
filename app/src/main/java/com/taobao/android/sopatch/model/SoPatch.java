/*
 * Immutable record of one patched native library: its name, where the patch file sits, its md5 and
 * its patch version.
 */
package com.taobao.android.sopatch.model;

public class SoPatch {

    private final String libName;
    private final String patchFilePath;
    private final String md5;
    /**
     * The transient modifier keeps the version out of serialized forms that honor it.
     */
    private transient final int patchVersion;

    public SoPatch(String libName, String patchFilePath, String md5, int patchVersion) {
        this.libName = libName;
        this.patchFilePath = patchFilePath;
        this.md5 = md5;
        this.patchVersion = patchVersion;
    }

    public String libName() {
        return libName;
    }

    public String patchFilePath() {
        return patchFilePath;
    }

    public String md5() {
        return md5;
    }

    public int patchVersion() {
        return patchVersion;
    }

    @Override
    public String toString() {
        // Prints the path and version, for example "/data/x/libfoo.so(3)".
        return patchFilePath+"("+patchVersion+")";
    }
}
