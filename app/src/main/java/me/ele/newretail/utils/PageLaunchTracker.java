/*
 * Reports, once per page name per process, how long after app launch that page was first opened,
 * as a count metric under the "retail_user_action" business name. A static map remembers which
 * names were already sent and is never cleared, so later opens of the same page send nothing.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.common.track.Track;

public class PageLaunchTracker {

    private static transient IpChange $ipChange;

    private static Map<String, Boolean> loggedPages = new HashMap<>();

    private static String bizName = "retail_user_action";

    public static void logPageLaunch(String pageName) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7666")) {
            change.ipc$dispatch("7666", new Object[]{pageName});
            return;
        }

        // Only true is ever stored, so any non-null entry means the page was already reported.
        if (loggedPages.get(pageName) != null && loggedPages.get(pageName) == true) {
            return;
        }

        // The page is marked before the metric is built, so a failure while sending still
        // suppresses later attempts for this page.
        loggedPages.put(pageName, true);

        long colT1 = GlobalStats.launchStartTime;
        long colT2 = TimeUtils.currentTimeMillis();

        //自定义指标
        Map<String, Number> m = new HashMap<String, Number>();
        // The elapsed value is the current time minus the global launch start; for example, a
        // start of 1000 and a current time of 3500 give 2500.
        m.put("from_launch_to_page", colT2 - colT1);

        //自定义维度
        Map<String, String> d = new HashMap<String, String>();
        d.put("pageName", pageName);

        Track.MetricBuilder builder = Track.count(bizName);
        builder.putNumbers(m);
        builder.putTags(d);

        builder.send();

    }
}
