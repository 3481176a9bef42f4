/*
 * Exposes three methods to Weex scripts as a module, all marked to run off the UI thread. The two
 * preload methods log the ext argument, build a router request from the current activity and ext,
 * and pass it to PrefetchUtil together with the literal "1". refreshTabDataCallback sends a local
 * broadcast with action WMCepRefresh, so receivers registered in-process for that action can
 * react. Every method relies on ActivityTracker having a current activity when it is called.
 */
package me.ele.foodchannel.emagex.prefetch;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.base.ActivityTracker;
import me.ele.base.log.Logger2;
import me.ele.foodchannel.utils.PrefetchUtil;
import me.ele.router.Request2;

public class ChannelPrefetchModule extends MUSModule {
    private static transient IpChange $ipChange;
    public static final String TAG = "wmchannel";

    public ChannelPrefetchModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * uiThread = false lets the Weex bridge call this off the main thread, so the prefetch work
     * does not block the UI.
     */
    @MUSMethod(uiThread = false)
    public void preLoadChannelData(String ext, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28901")) {
            ipChange.ipc$dispatch("28901", new Object[]{this, ext, callback});
            return;
        }
        Logger2.verbose("wmchannel", "preLoadChannelData: " + ext);
        PrefetchUtil.preLoadChannelData(Request2.builder(ActivityTracker.getInstance2().getCurrentActivity(), ext).build(), "1");
    }

    @MUSMethod(uiThread = false)
    public void preLoadHomeChannelData(String ext, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28907")) {
            ipChange.ipc$dispatch("28907", new Object[]{this, ext, callback});
            return;
        }
        Logger2.verbose("wmchannel", "preLoadChannelData: " + ext);
        // Same flow as preLoadChannelData, but the request goes to the home-channel prefetch path.
        PrefetchUtil.preLoadHomeChannelData(Request2.builder(ActivityTracker.getInstance2().getCurrentActivity(), ext).build(), "1");
    }

    @MUSMethod(uiThread = false)
    public void refreshTabDataCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28913")) {
            ipChange.ipc$dispatch("28913", new Object[]{this});
            return;
        }
        // LocalBroadcastManager delivers only within this app process, and getInstance is given
        // the current activity as its context.
        LocalBroadcastManager.getInstance(ActivityTracker.getInstance2().getCurrentActivity()).sendBroadcast(new Intent("WMCepRefresh"));
    }
}
