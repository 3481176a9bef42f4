/*
 * Listens for WindVane web view events and reports finished H5 page loads to BehaviorEngine. It
 * acts only on event code 1002 from a web view whose context is an Activity, is not the launcher
 * activity, and is not a mini-app page. For those it sends the page URL as an openUrl H5 event and
 * writes a log line. The listener keeps no state, and the body always returns null.
 */
package me.ele.columbus;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.LogFacade;

public class ColumbusH5LoadListener implements WVEventListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1515714883);
        ReportUtil.addClassCallTime(1845411121);
    }

    @Override
    public WVEventResult onEvent(int i, WVEventContext wVEventContext, Object... objArr) {
        // If the static $ipChange object supports this method's key, the call and its arguments go
        // to it and its result is returned, so the body below is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102798")) {
            return (WVEventResult) change.ipc$dispatch("102798", new Object[]{this, i, wVEventContext, objArr});
        }
        if (i == 1002 && wVEventContext != null && wVEventContext.webView != null) {
            Context viewContext = wVEventContext.webView._getContext();
            // The launcher is matched by exact class name, so a subclass of it would still pass
            // this check.
            if (viewContext != null && (viewContext instanceof Activity) && !"me.ele.application.ui.Launcher.LauncherActivity".equals(viewContext.getClass().getName()) && !EleH5Adapter.isMiniAppPage((Activity) viewContext)) {
                String url = wVEventContext.webView.getUrl();
                BehaviorEngine.getInstance().sendH5EventSync("com.alipay.mobile.nebula.openUrl", url, null);
                LogFacade.logLong("Columbus", "Event", 4, "向哥伦布发送H5页面加载完成事件,url=" + url);
            }
        }
        return null;
    }
}
