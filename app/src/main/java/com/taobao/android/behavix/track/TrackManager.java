/*
 * Decides whether behavior-tracking events should be sent, using remote boolean switches read
 * through BehaviXSwitch, and forwards the allowed ones to HighwayAdapter. trackNode builds a key
 * from the node's scene, action type and action name, checks it against per-page prefixes in
 * isEnableTrack, and sends the node's save map as JSON. pageLeaveNodeTrack asks the adapter to
 * send the collected scene events for one of four known pages when that page's switch is on. Both
 * public methods do nothing while "enableNewConfigTask" is true, and that switch defaults to true.
 */
package com.taobao.android.behavix.track;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.adapter.HighwayAdapter;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 埋点逻辑
 */

public class TrackManager {

    private static transient/* synthetic */ IpChange $ipChange;
    /**
     * Created lazily inside getInstance and never replaced afterwards.
     */
    private static TrackManager instance;

    static {
        ReportUtil.addClassCallTime(-1180087041);
    }

    private TrackManager() {
    }

    /**
     * If AndroidInstantRuntime reports support for this method id, the call is handed to ipChange
     * and its result is returned in place of the body below; every method in this class starts the
     * same way.
     */
    public static TrackManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165348")) {
            return (TrackManager) ipChange.ipc$dispatch("165348", new Object[0]);
        }
        // The outer check skips the lock once the instance exists; the inner check stops a second
        // instance when two threads pass the outer check together.
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }

        return instance;
    }

    public void trackNode(BaseNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165379")) {
            ipChange.ipc$dispatch("165379", new Object[]{this, node});
            return;
        }
        // The default is true, so tracking happens only when the config explicitly sets this
        // switch to false.
        if (BehaviXSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }
        // The key order is scene.actionType.actionName; for example scene "Page_Home", type
        // "expose" and name "item" give "Page_Home.expose.item", which matches the
        // "Page_Home.expose" prefix.
        if (!isEnableTrack(String.format("%s.%s.%s", new Object[]{node.scene, node.actionType, node.actionName}))) {
            return;
        }
        // The event name puts the action type first, so the same node gives
        // "behavior.expose.Page_Home.item".
        String eventName = String.format("behavior.%s.%s.%s", node.actionType, node.scene, node.actionName);

        // A node with no saved fields sends nothing, even when its page switch is on.
        if (node.baseSaveMap == null || node.baseSaveMap.size() == 0) {
            return;
        }

        HighwayAdapter.getInstance().sendEvent(eventName, new JSONObject(node.baseSaveMap));

    }

    public void pageLeaveNodeTrack(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165371")) {
            ipChange.ipc$dispatch("165371", new Object[]{this, pageName});
            return;
        }
        if (BehaviXSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }
        if (pageName == null) {
            return;
        }
        boolean isNeedSendEvent = false;

        // Each known page has its own switch defaulting to false; any other page name leaves the
        // flag false and nothing is sent.
        if (TextUtils.equals(pageName, "Page_ShoppingCart") ||
                TextUtils.equals(pageName, "Page_OrderList")) {
            if (BehaviXSwitch.getBoolConfig("enableTradeRecmdExpose", false)) {
                isNeedSendEvent = true;
            }
        } else if (TextUtils.equals(pageName, "Page_SearchItemList")) {
            if (BehaviXSwitch.getBoolConfig("enableSearchExpose", false)) {
                isNeedSendEvent = true;
            }
        } else if (TextUtils.equals(pageName, "Page_Home")) {
            if (BehaviXSwitch.getBoolConfig("enableHomeExpose", false)) {
                isNeedSendEvent = true;
            }
        }

        if (!isNeedSendEvent) {
            return;
        }

        HighwayAdapter.getInstance().sendSceneEvents(pageName);
    }

    /**
     * Matching is by prefix only, so "Page_Home.tapped.x" also matches "Page_Home.tap". Shopping
     * cart and order list share one switch.
     */
    private boolean isEnableTrack(String trackName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165361")) {
            return ((Boolean) ipChange.ipc$dispatch("165361", new Object[]{this, trackName})).booleanValue();
        }
        if (trackName != null && (trackName.startsWith("Page_ShoppingCart.expose") || trackName.startsWith("Page_OrderList.expose")
                || trackName.startsWith("Page_ShoppingCart.tap") || trackName.startsWith("Page_OrderList.tap"))) {
            return BehaviXSwitch.getBoolConfig("enableTradeRecmdExpose", false);
        } else if (trackName != null && (trackName.startsWith("Page_SearchItemList.expose") || trackName.startsWith("Page_SearchItemList.tap"))) {
            return BehaviXSwitch.getBoolConfig("enableSearchExpose", false);
        } else if (trackName != null && (trackName.startsWith("Page_Home.expose") || trackName.startsWith("Page_Home.tap"))) {
            return BehaviXSwitch.getBoolConfig("enableHomeExpose", false);
        }
        // Null keys, other pages and action types other than expose and tap are never tracked.
        return false;
    }

}
