/*
 * Implements RenderScheduleProtocol by forwarding each call to the PreRenderManager singleton.
 * Each call that needs a context ignores the one passed in and uses the activity that
 * ActivityTracker reports as current. The boolean each call returns is the manager's own result.
 */
package me.ele.component.webcontainer.prefetch;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tscheduleprotocol.RenderScheduleProtocol;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.util.Map;

import me.ele.base.ActivityTracker;

public class PreRenderProtocolImpl implements RenderScheduleProtocol {
    private static transient IpChange $ipChange;

    @SuppressWarnings("all")
    @Override
    public boolean preCreateInstanceWithUrl(Context context, String s, ScheduleProtocolCallback scheduleProtocolCallback, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52986")) {
            return (Boolean) ipChange.ipc$dispatch("52986", new Object[]{this, context, s, scheduleProtocolCallback, map});
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        // The extra map is not used; only the URL, the current activity and the callback are
        // passed on, to create an empty pre-init view.
        return PreRenderManager.getInstance().addPreInitWebView(s, activity, scheduleProtocolCallback);
    }

    @SuppressWarnings("all")
    @Override
    public boolean preloadWithUrl(Context context, String s, ScheduleProtocolCallback scheduleProtocolCallback, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52999")) {
            return (Boolean) ipChange.ipc$dispatch("52999", new Object[]{this, context, s, scheduleProtocolCallback, map});
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        // The same string is passed as both the pre-init key and the wrapper URL, so a view
        // pre-created earlier for that string is reused. The map becomes initData, which supplies
        // the geohash and the script to inject.
        return PreRenderManager.getInstance().triggerRender(s, s, activity, scheduleProtocolCallback, map);
    }

    @SuppressWarnings("all")
    @Override
    public boolean clearPreloadedInstances() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52979")) {
            return (Boolean) ipChange.ipc$dispatch("52979", new Object[]{this});
        }
        // The manager's clearAll empties every pool and callback and always returns true.
        return PreRenderManager.getInstance().clearAll();
    }

    @SuppressWarnings("all")
    @Override
    public boolean removePreloadedInstance(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53011")) {
            return (Boolean) ipChange.ipc$dispatch("53011", new Object[]{this, url});
        }

        // The manager normalises url into a cache key, then removes and destroys the matching
        // views in both pools.
        return PreRenderManager.getInstance().destroyByKey(url);
    }
}
