/*
 * Listens to tracker events under the name "columbus", passes every event to the base listener,
 * and forwards events whose first argument is "2101" to the behavior engine as a "clicked" SPM
 * event carrying the second argument. Each overridden method first hands its arguments to the
 * IpChange dispatcher when the runtime supports that method's key, and then skips its own body.
 */
package me.ele.columbus;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogFacade;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class ColumbusTrackListener extends LTrackerListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2049042802);
    }

    @Override
    public String listenerName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102806")) {
            return (String) change.ipc$dispatch("102806", new Object[]{this});
        }
        return "columbus";
    }

    @Override
    public void onTrack(String str, String str2, Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102810")) {
            change.ipc$dispatch("102810", new Object[]{this, str, str2, map});
            return;
        }
        // The base handling runs before the filter, so events that do not match still reach it.
        super.onTrack(str, str2, map);
        if ("2101".equals(str)) {
            BehaviorEngine.getInstance().sendSpmEvent("clicked", str2);
            // Only the log line depends on a debuggable build; the event is forwarded in every
            // build.
            if (AppUtils2.isDebuggable(BaseApplication.get())) {
                LogFacade.logLong("Columbus", "Event", 4, "向哥伦布发送SPM点击事件,spm=" + str2);
            }
        }
    }
}
