/*
 * Wraps the registered EventTracker. Stub and cost calls first forward a STARTUP_TIME operation
 * message to the tools manager and then delegate, while the other calls delegate directly.
 * replaceEventTracker installs the wrapper through RVProxy, and resetEventTracker puts the wrapped
 * tracker back; each does nothing when there is nothing to change. The tools manager is looked up
 * on every call, so forwarding stops once none is registered while tracking carries on.
 */
package com.alibaba.ariver.tools.core.hook;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class EventTrackerProxy implements EventTracker {

    /**
     * This is the tracker that was registered before wrapping. Every interface call ends here.
     */
    private EventTracker mRealEventTracker;

    private EventTrackerProxy(EventTracker realEventTracker) {
        mRealEventTracker = realEventTracker;
    }

    /**
     * Returns early if a proxy is already installed, so repeated calls never wrap the proxy in
     * another proxy. Also does nothing when no tracker is registered.
     */
    public static void replaceEventTracker() {
        EventTracker rpcManager = RVProxy.get(EventTracker.class);
        if (rpcManager instanceof EventTrackerProxy) {
            return;
        }
        if (rpcManager == null) {
            return;
        }
        RVProxy.set(EventTracker.class, new EventTrackerProxy(rpcManager));
    }

    /**
     * Does nothing unless the current tracker is this proxy, so calling it without a prior replace
     * is harmless.
     */
    public static void resetEventTracker() {
        EventTracker rpcManager = RVProxy.get(EventTracker.class);
        if (!(rpcManager instanceof EventTrackerProxy)) {
            return;
        }
        RVProxy.set(EventTracker.class, ((EventTrackerProxy) rpcManager).getRealEventTracker());
    }

    EventTracker getRealEventTracker() {
        return mRealEventTracker;
    }

    @Override
    public Event stub(Node node, String key) {
        // The forwarded timestamp is the elapsedRealtime at the moment of this call.
        dispatchEventTrackStubIfNeeded(key, SystemClock.elapsedRealtime());
        return mRealEventTracker.stub(node, key);
    }

    @Override
    public Event stub(Node node, String key, long timestamp) {
        // The message is forwarded before delegating, so it goes out even if the real tracker
        // throws.
        dispatchEventTrackStubIfNeeded(key, timestamp);
        return mRealEventTracker.stub(node, key, timestamp);
    }

    @Override
    public Event cost(Node node, String key, long cost) {
        // The cost is forwarded with the same STARTUP_TIME type as stubs. The two are told apart
        // by their payload fields.
        dispatchEventTrackCostIfNeeded(key, cost);
        return mRealEventTracker.cost(node, key, cost);
    }

    @Override
    public Event error(Node node, String errorCode, String errorMsg) {
        System.out.println(errorCode);
        return mRealEventTracker.error(node, errorCode, errorMsg);
    }

    @Override
    public Event whiteScreen(Node node, String tag, String errPageTag, Map<String, Object> params) {
        return mRealEventTracker.whiteScreen(node, tag, errPageTag, params);
    }

    @Override
    public Event whiteScreen(Node node, String tag, String errPageTag, String appType, Map<String, Object> params) {
        return mRealEventTracker.whiteScreen(node, tag, errPageTag, appType, params);
    }

    @Override
    public Event whiteScreen(String tag, String errPageTag, Map<String, Object> params) {
        return mRealEventTracker.whiteScreen(tag, errPageTag, params);
    }

    @Override
    public Event interceptLoad(Node node, String errPageTag, Map<String, Object> params) {
        return mRealEventTracker.interceptLoad(node, errPageTag, params);
    }

    @Override
    public void event(Node node, Event e) {
        System.out.println(e.getKey());
        mRealEventTracker.event(node, e);
    }

    @Override
    public void addAttr(Node node, String key, String value) {
        mRealEventTracker.addAttr(node, key, value);
    }

    @Override
    public void logPageAbnormal(Node node) {
        mRealEventTracker.logPageAbnormal(node);
    }

    /**
     * Builds a payload of the form {trackId, timestamp}. If no tools manager is registered,
     * nothing is built or sent.
     */
    private void dispatchEventTrackStubIfNeeded(String keyPoint, long timeStamp) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trackId", keyPoint);
        jsonObject.put("timestamp", timeStamp);
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.STARTUP_TIME, jsonObject));
    }

    private void dispatchEventTrackCostIfNeeded(String keyPoint, long costTime) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trackId", keyPoint);
        // A cost of zero or less is left out. For example, cost 0 for key "a" sends only
        // {"trackId":"a"}.
        if (costTime > 0) {
            jsonObject.put("costTime", costTime);
        }
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.STARTUP_TIME, jsonObject));
    }
}
