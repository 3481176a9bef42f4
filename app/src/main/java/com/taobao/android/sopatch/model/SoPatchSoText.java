/*
 * Immutable metadata for one library inside a patch zip: name, expected md5, size in bytes and
 * patch version.
 */
package com.taobao.android.sopatch.model;

public class SoPatchSoText {

    private final String name;
    private final String md5;
    private final long size;
    private final int patchVersion;

    /**
     * The version comes second here, ahead of md5 and size.
     */
    public SoPatchSoText(String name, int patchVersion, String md5, long size) {
        this.name = name;
        this.md5 = md5;
        this.size = size;
        this.patchVersion = patchVersion;
    }

    public String name() {
        return name;
    }

    public String md5() {
        return md5;
    }

    public long size() {
        return size;
    }

    public int patchVersion() {
        return patchVersion;
    }
}
