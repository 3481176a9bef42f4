/*
 * Reports the outcome of one prefetch lookup to AppMonitor, both as a stat carrying the page url
 * and request time and as a success or failure alarm, and also logs it.
 */
package me.ele.component.webcontainer.prefetch;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class PrefetchMonitor {

    public static void commitPrefetchStat(String url, boolean success, long requestTime) {
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("url", url);

        // The url is the only dimension and request_time the only measure.
        AppMonitor.Stat.commit("Page_WebContainer", "ApiPrefetch", dimensionSet, MeasureValueSet.create()
                .setValue("request_time", requestTime));
        me.ele.base.log.LogUtil2.verbose("Prefetch", "url: " + url + " success:" + success + " request_time: " + requestTime);

        commitAlarm(url, success);
    }

    private static void commitAlarm(String url, boolean success) {
        if (success) {
            AppMonitor.Alarm.commitSuccess("Page_WebContainer", "ApiPrefetch", url);
        } else {
            // Failures are sent with an empty error code and message.
            AppMonitor.Alarm.commitFail("Page_WebContainer", "ApiPrefetch", url, "", "");
        }
    }
}
