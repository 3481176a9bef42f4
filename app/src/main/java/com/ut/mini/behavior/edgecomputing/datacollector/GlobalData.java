/*
 * Keeps the cold-start and session IDs as mutable static fields shared process-wide, and returns
 * the user ID read from AnalyticsMgr.
 */
package com.ut.mini.behavior.edgecomputing.datacollector;

import com.alibaba.analytics.AnalyticsMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GlobalData {

    private static transient /* synthetic */ IpChange $ipChange;
    // 冷启ID 会话ID
    public static String cold_start_id;
    public static String session_id;

    GlobalData() {}

    /**
     * 获取用户ID
     */
    public static String getUserid() {
        IpChange ipChange$ = $ipChange;
        // When the runtime supports key 136176, $ipChange supplies the result and AnalyticsMgr is
        // not queried.
        if (AndroidInstantRuntime.support(ipChange$, "136176")) {
            return (String) ipChange$.ipc$dispatch("136176", new Object[0]);
        }
        String uid = AnalyticsMgr.getUid();
        return uid;
    }
}
