/*
 * Forwards web view page-load-finished events (id 1002) to the behavior engine as an open-URL
 * event carrying the page URL, then logs that URL. Events are dropped when the view's context is
 * not an Activity, is the launcher activity, or is a mini-app page. Every path returns null.
 */
package me.ele.columbus;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.util.Log;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.LogFacade;

/**
 * h5页面加载完成监听器
 */
public class H5PageLoadListener implements WVEventListener {
    private static transient IpChange $ipChange;

    @Override
    public WVEventResult onEvent(int eventId, WVEventContext wvEventContext, Object... params) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime reports support for id "115370" on the current $ipChange, the
        // whole call is handed to it and its result returned instead of running this body.
        if (AndroidInstantRuntime.support(change, "115370")) {
            return (WVEventResult) change.ipc$dispatch("115370", new Object[]{this, eventId, wvEventContext, params});
        }
        // 1002: page load finished
        if (eventId == 1002 && wvEventContext != null && wvEventContext.webView != null) {
            Context context = wvEventContext.webView._getContext();
            // The instanceof check must come before the Activity cast used by isMiniAppPage; the
            // launcher is matched by its full class name.
            if (context != null && context instanceof Activity && !"me.ele.application.ui.Launcher.LauncherActivity".equals(context.getClass().getName()) && !EleH5Adapter.isMiniAppPage((Activity)context)) {
                String url = wvEventContext.webView.getUrl();
                BehaviorEngine.getInstance().sendH5EventSync("com.alipay.mobile.nebula.openUrl", url, null);
                LogFacade.logMessage("Columbus", "Event", Log.INFO, "向哥伦布发送H5页面加载完成事件,url=" + url);
            }
        }
        return null;
    }


}
