package com.taobao.android.nativelib.updater;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * JSON keys are fixed by the annotations, so renaming a field keeps its key.
 */
public class NativeLibInfo implements Serializable{

    @JSONField(name="path")
    public String path;//path for store .so

    @JSONField(name="md5")
    public String md5;//md5 for .so

    @JSONField(name="url")
    public String url;//url for .so to download

    @JSONField(name="bundleName")
    public String bundleName;//bundle for .so

    /**
     * bundleName is optional; path, md5 and url must all be non-null, though they may be empty.
     */
    public static boolean isValid(NativeLibInfo libInfo) {
        if (libInfo == null) {
            return false;
        }
        return !(libInfo.path == null || libInfo.md5 == null || libInfo.url == null);
    }
}
