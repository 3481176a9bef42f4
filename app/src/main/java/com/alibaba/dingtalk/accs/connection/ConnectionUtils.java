/*
 * Pulls the TYPE_TAG header out of a TaoBaseService callback's ExtraInfo. It returns null when the
 * ExtraInfo is null, when its extHeader map is null, or when the map holds no value for that key.
 */
package com.alibaba.dingtalk.accs.connection;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;

public class ConnectionUtils {
    private static transient IpChange $ipChange;

    static String getTagFromExtraInfo(TaoBaseService.ExtraInfo extraInfo) {
        if (AndroidInstantRuntime.support($ipChange, "247859")) {
            return (String) $ipChange.ipc$dispatch("247859", new Object[]{extraInfo});
        } else {
            return extraInfo != null && extraInfo.extHeader != null
                    ? extraInfo.extHeader.get(TaoBaseService.ExtHeaderType.TYPE_TAG) : null;
        }
    }
}
