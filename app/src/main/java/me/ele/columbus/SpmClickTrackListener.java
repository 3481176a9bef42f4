/*
 * Forwards tracker events of type "2101" to the behavior engine as SPM "clicked" events, and logs
 * each forwarded event when the app is debuggable. Each method first asks AndroidInstantRuntime
 * whether the $ipChange handler supports its id; if so, the call goes to that handler and the
 * method's own body is skipped.
 */
package me.ele.columbus;

import android.util.Log;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogFacade;

/**
 * Spm点击事件监听器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SpmClickTrackListener extends LTrackerListener {
    private static transient IpChange $ipChange;

    @Override
    public String listenerName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115386")) {
            return (String) change.ipc$dispatch("115386", new Object[]{this});
        }
        // Name under which the tracker identifies this listener.
        return "columbus";
    }

    @Override
    public void onTrack(String type, String content, Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "115390")) {
            change.ipc$dispatch("115390", new Object[]{this, type, content, params});
            return;
        }
        // Base handling runs first for every event, whatever its type.
        super.onTrack(type, content, params);
        // Only type "2101" is forwarded, with content used as the spm; for example, content
        // "a.b.c" becomes a clicked event for a.b.c.
        if ("2101".equals(type)) {
            BehaviorEngine.getInstance().sendSpmEvent("clicked", content);
            // In non-debuggable builds the event is still sent, just without this log line.
            if (AppUtils2.isDebuggable(BaseApplication.get())) {
                LogFacade.logMessage("Columbus", "Event", Log.INFO, "向哥伦布发送SPM点击事件,spm=" + content);
            }
        }
    }
}
