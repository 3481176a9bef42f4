/*
 * Both callbacks resolve the weak reference once and forward only when the listener is still
 * there; once it is gone, calls become silent no-ops with no error or unregistering.
 */
package me.ele.o2oads.cpm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

// Forwards callbacks to a listener held weakly, so the listener can be collected.
public class WeakCpmAdListener implements CpmAdListener {
    private static transient IpChange $ipChange;

    /**
     * Never reassigned after construction; this wrapper holds no strong reference, so the owner of
     * the real listener must keep it reachable or callbacks stop arriving.
     */
    private WeakReference<CpmAdListener> listenerRef;

    public WeakCpmAdListener(CpmAdListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onAdsLoaded(Map<String, CpmAdData> cpmAdDataMap, boolean isCacheLoad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52966")) {
            ipChange.ipc$dispatch("52966", new Object[]{this, cpmAdDataMap, isCacheLoad});
            return;
        }
        // Read into a local once so the referent cannot be cleared between the null check and the
        // call.
        CpmAdListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onAdsLoaded(cpmAdDataMap, isCacheLoad);
        }
    }

    @Override
    public void onEvent(String eventName, String eventStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52957")) {
            ipChange.ipc$dispatch("52957", new Object[]{this, eventName, eventStr});
            return;
        }
        CpmAdListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onEvent(eventName, eventStr);
        }
    }

    static {
        ReportUtil.addClassCallTime(1795826366);
        ReportUtil.addClassCallTime(-556554219);
    }
}
