/*
 * Adds a space after the colon in every compact "key":"value" pair, so {"type":"a"} becomes
 * {"type": "a"}; this is plain text replacement, so a matching sequence inside a string value
 * changes too.
 */
package com.taobao.taopai.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JsonCompat {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1499634063);
    }

    public static final String fixTypeKey(String json) {
        if (AndroidInstantRuntime.support($ipChange, "176379")) {
            return (String) $ipChange.ipc$dispatch("176379", new Object[]{json});
        }
        return json.replace("\":\"", "\": \"");
    }
}
