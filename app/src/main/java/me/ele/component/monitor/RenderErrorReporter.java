package me.ele.component.monitor;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.component.magex.agent.tab.TabInfo;

public class RenderErrorReporter {

    public static void reportRenderError(boolean isSuccess, String errorMsg, String subBiz,
                                         TabInfo tabInfo) {
        String title = tabInfo != null ? tabInfo.title : "";
        // A missing tabInfo gives empty strings here, which reportRenderEvent turns into "null".
        String type = tabInfo != null ? tabInfo.isMtop ? "mtop" : "pizza" : "";
        reportRenderEvent(tabInfo != null ? tabInfo.pageCode : "", subBiz, type, isSuccess, "",
                errorMsg, title, "");
    }

    private static void reportRenderEvent(String pageCode, String subBiz, String type, boolean ok,
                                          String headerStatus, String error, String title,
                                          String event) {
        final HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(HomepageMonitor.MonitorErrorKeys.ERROR_MSG, TextUtils.isEmpty(error) ? "null" : error);

        // Sent as recommend-list render/end, a monitored key, so it is recorded as an Error-level
        // _count event. headerStatus lands in the errorCode dimension.
        RecommendListMonitor.reportRecommendList(pageCode, HomepageMonitor.StageValues.RENDER,
                HomepageMonitor.PhaseValues.END, TextUtils.isEmpty(subBiz) ? "null" : subBiz,
                TextUtils.isEmpty(event) ? "null" : event,
                TextUtils.isEmpty(type) ? "null" : type,
                ok ? "1" : "0", TextUtils.isEmpty(headerStatus) ? "null" : headerStatus, "null", "null",
                TextUtils.isEmpty(title) ? "null" : title, data);
    }

}
