/*
 * Reports the result of rendering one homepage tab as a recommend-list render/end event, turning
 * empty strings into the literal null before handing off to RecommendListMonitor.
 */
package me.ele.component.monitor;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.component.magex.agent.tab.TabInfo;

/**
 * 首页监控 - 每个tab渲染监控
 */

public class TabRenderMonitor {

    /**
     * A null tab gives empty title, type and page scene, which later become null; a non-null tab
     * is typed mtop when isMtop is set and pizza otherwise.
     */
    public static void reportRender(boolean success, String errorMsg, String scene, TabInfo tab) {
        String tabTitle = tab != null ? tab.title : "";
        String tabType = tab != null ? (tab.isMtop ? "mtop" : "pizza") : "";
        reportRenderError(tab != null ? tab.pageScene : "", scene, tabType, success, "", errorMsg, tabTitle, "");
    }

    private static void reportRenderError(String pageId, String tabType, String requestType, boolean success,
                                          String errorCode, String errorMsg, String tabTitle, String sync) {
        // Error code, page id and sync always reach the report as null, and success maps to 1 or
        // 0; render with end is registered, so the event goes out at Error as _count.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("errorMsg", TextUtils.isEmpty(errorMsg) ? "null" : errorMsg);
        RecommendListMonitor.reportRecommendList(
                pageId,
                HomepageMonitor.StageValues.RENDER,
                HomepageMonitor.PhaseValues.END,
                TextUtils.isEmpty(tabType) ? "null" : tabType,
                TextUtils.isEmpty(sync) ? "null" : sync,
                TextUtils.isEmpty(requestType) ? "null" : requestType,
                success ? "1" : "0",
                TextUtils.isEmpty(errorCode) ? "null" : errorCode,
                "null",
                "null",
                TextUtils.isEmpty(tabTitle) ? "null" : tabTitle,
                extra);
    }
}
