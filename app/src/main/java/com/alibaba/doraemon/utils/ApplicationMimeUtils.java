/*
 * Classifies MIME strings by looking them up in a map built once, at class load, from every
 * ApplicationMimeEnum value.
 */
package com.alibaba.doraemon.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ApplicationMimeUtils {
    private static transient IpChange $ipChange;

    public static int TYPE_IMAGE = 1;
    public static int TYPE_OTHERS = 0;

    private static Map<String, Integer> mApplicationMimeMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1966000824);
        ApplicationMimeEnum[] types = ApplicationMimeEnum.values();
        if (types != null && types.length > 0) {
            // Each constant maps its mime to its type; if two constants share a mime, the later
            // one wins.
            for (ApplicationMimeEnum item : types) {
                mApplicationMimeMap.put(item.getMime(), item.getType());
            }
        }
    }
    // static表示定义到类构建时边初始化

    public static boolean isImage(String mime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154840")) {
            return (Boolean) change.ipc$dispatch("154840", new Object[]{mime});
        }
        // The lookup is exact and case-sensitive, so a null or unlisted mime returns false.
        Integer result = mApplicationMimeMap.get(mime);
        if (result == null) {
            return false;
        }
        return result == TYPE_IMAGE;
    }
}
