/*
 * Stand-in for the image loader's SchemeInfo: the URIs of local images that the loader reads.
 */
package com.taobao.phenix.request;

public class SchemeInfo {

    public static final String RES_PREFIX = "res://";
    public static final String ASSET_PREFIX = "asset://";
    public static final String FILE_PREFIX = "file://";

    public static String wrapRes(int resId) {
        return RES_PREFIX + resId;
    }

    public static String wrapAsset(String name) {
        return ASSET_PREFIX + name;
    }

    public static String wrapFile(String path) {
        return FILE_PREFIX + path;
    }
}
