/*
 * Bridges script calls from a MUS instance into native channel code. Two methods prefetch channel
 * data for a route URI, building the route request against whichever activity is currently on top.
 * The third method sends an in-process local broadcast that asks listeners to refresh tab data.
 * None of the three methods calls back through the supplied callback.
 */
package me.ele.foodchannel.emagex.bridge;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.foodchannel.utils.PrefetchUtil;
import me.ele.router.RouteRequest;

public class ChannelBridgeModule extends MUSModule {

    public static final String TAG = "wmchannel";

    public ChannelBridgeModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    /**
     * Runs off the UI thread, so the prefetch and broadcast below must not touch views directly.
     */
    @MUSMethod(uiThread = false)
    public void preLoadChannelData(String uri, MUSCallback callback) {
        LogUtil2.info(TAG, "preLoadChannelData: " + uri);
        // The route is built from the top activity at call time, so the prefetch is tied to
        // whatever screen is frontmost.
        PrefetchUtil.preLoadChannelData(RouteRequest.newBuilder(ActivityTracker.getInstance().getTopActivity(), uri).toBuilder(), "1", "0");
    }

    @MUSMethod(uiThread = false)
    public void preLoadHomeChannelData(String uri, MUSCallback callback) {
        LogUtil2.info(TAG, "preLoadChannelData: " + uri);
        PrefetchUtil.preLoadHomeChannelData(RouteRequest.newBuilder(ActivityTracker.getInstance().getTopActivity(), uri).toBuilder(), "1");
    }

    @MUSMethod(uiThread = false)
    public void refreshTabDataCallback() {
        // Only receivers registered with LocalBroadcastManager for this action, in this process,
        // receive the broadcast.
        LocalBroadcastManager.getInstance(ActivityTracker.getInstance().getTopActivity()).sendBroadcast(new Intent("WMCepRefresh"));
    }
}
