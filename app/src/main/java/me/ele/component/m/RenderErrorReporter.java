package me.ele.component.m;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.component.magex.agent.tab.TabInfo;

/**
 * Sends home render outcomes through RecommendMonitor as a recommend-list render/end event. That
 * key is registered, so these report at Error level.
 */
public class RenderErrorReporter {

    public static void reportRenderResult(boolean success, String reason, String subBiz, TabInfo tabInfo) {
        String title = tabInfo != null ? tabInfo.title : "";
        // mtop true gives "mtop" and false gives "pizza". A null tabInfo gives empty strings,
        // which are later sent as "null".
        String type = tabInfo != null ? tabInfo.isMtop ? "mtop" : "pizza" : "";
        // Error code and render result are always empty from here, so both report as "null".
        reportRender(tabInfo != null ? tabInfo.pageCode : "", subBiz, type, success,
                "", reason, title, "");
    }

    /**
     * 首页渲染
     *
     * @param pageId       ：场景标识
     * @param subBiz       ：业务线id
     * @param type         ：类型
     * @param success      ：是否成功
     * @param errorCode    ：错误码
     * @param errorMsg     : 错误信息
     * @param tabTitle     ：tab 名称
     * @param renderResult ：渲染结果
     */
    private static void reportRender(String pageId, String subBiz, String type,
                                     boolean success, String errorCode, String errorMsg,
                                     String tabTitle, String renderResult) {

        HashMap<String, Object> extras = new HashMap<>();
        extras.put(HomepageMonitor.ErrorKeys.ERROR_MSG, TextUtils.isEmpty(errorMsg) ? "null" : errorMsg);
        // Empty values are replaced by the text "null", so every dimension is present.
        RecommendMonitor.trackRecommendInsert(pageId,
                HomepageMonitor.Stage2.RENDER, HomepageMonitor.Phase.END,
                TextUtils.isEmpty(subBiz) ? "null" : subBiz,
                TextUtils.isEmpty(renderResult) ? "null" : renderResult,
                TextUtils.isEmpty(type) ? "null" : type,
                success ? "1" : "0",
                TextUtils.isEmpty(errorCode) ? "null" : errorCode,
                "null", "null",
                TextUtils.isEmpty(tabTitle) ? "null" : tabTitle,
                extras);
    }
}
