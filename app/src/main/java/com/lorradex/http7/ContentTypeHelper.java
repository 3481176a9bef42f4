/*
 * Decides whether a header map marks its body as binary by checking the content type for
 * application/octet-stream. A null map gives false.
 */
package com.lorradex.http7;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

import java.util.Map;

@VersionInfo(value = {0, 1, 1284, 39})
public class ContentTypeHelper {
    private static transient IpChange $ipChange;

    public static boolean isBinaryContent(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226826")) {
            return ((Boolean) ipChange.ipc$dispatch("226826", new Object[]{map})).booleanValue();
        } else if (map == null) {
            return false;
        } else {
            String str = "content-type";
            // The lowercase key wins when it is non-empty, then the exact key Content-Type, else
            // an empty string. For example, {Content-Type: application/octet-stream; charset=x}
            // gives true, while a key spelled CONTENT-TYPE is not seen and gives false.
            String str2 = !TextUtils.isEmpty(map.get(str)) ? map.get(str) : TextUtils.isEmpty(map.get("Content-Type")) ? "" : map.get("Content-Type");
            if (str2.contains("application/octet-stream")) {
                return true;
            }
            return false;
        }
    }
}
