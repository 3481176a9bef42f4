/*
 * Runs a task that reads a BaseNode from the input map and, based on its actionType, sends one
 * batch scene event through HighwayAdapter. The event is sent under the scene's alias, or under
 * the scene itself when there is no alias. A "leave" action always sends the page-leave event. A
 * "scroll" action sends the scroll-end event only when a scroll speed is negative and at least 10
 * seconds have passed since the last scroll batch. An "expose" action sends one of three expose
 * events after a one-second delay, and any other action sends its own name. The scroll and expose
 * paths share state through the temp map of the latest PVNode for the node's scene and session.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.adapter.HighwayAdapter;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.node.PVNode;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.TaskUtils;
import com.taobao.android.behavix.utils.TaskExecutor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 上报批量数据
 *
 */

public class UploadBatchTask extends BehaviXTask {
    /**
     * Each method first passes its own key to AndroidInstantRuntime.support. When that check
     * succeeds, the whole call is handed to this dispatcher and the body below it is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1869519460);
    }

    public UploadBatchTask(BehaviXTaskType taskType, Map<String, Object> input, BehaviXTaskCallback callback) {
        super(taskType, input, callback);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193402")) {
            change.ipc$dispatch("193402", new Object[]{this});
            return;
        }
        super.run();
        // With no input map, or no "baseNode" entry in it, the task ends without sending anything.
        if (inputData == null) {
            return;
        }
        BaseNode baseNode = (BaseNode) inputData.get("baseNode");
        if (baseNode != null) {
            batch(baseNode.scene, baseNode.actionType, baseNode);
        }
    }

    // 这里做批数据上报并造事件
    private void batch(String scene, String actionType, BaseNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193282")) {
            change.ipc$dispatch("193282", new Object[]{this, scene, actionType, node});
            return;
        }
        // Only the exact strings "leave", "expose" and "scroll" get special handling. Any other
        // action type is sent as the event name itself.
        switch (actionType) {
            case "leave":
                leaveAutoTrack(scene);
                break;
            case "expose":
                exposeAutoTrack(scene, node);
                break;
            case "scroll":
                scrollAutoTrack(scene, node);
                break;
            default:
                autoSceneBatch(scene, actionType);
                break;
        }
    }

    private void autoSceneBatch(String scene, String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193275")) {
            change.ipc$dispatch("193275", new Object[]{this, scene, eventName});
            return;
        }
        // A null or empty alias falls back to the raw scene, so the event is never sent under an
        // empty name.
        String traceName = TaskUtils.getAlias(scene);
        if (TextUtils.isEmpty(traceName)) {
            traceName = scene;
        }
        HighwayAdapter.getInstance().sendSceneEvents(traceName, eventName);
    }

    private static final String BXBATCH_PAGE_LEAVE = "BXBatch_PageLeave";
    private static final String BXBATCH_EXPOSE_AFTER_REQUEST = "BXBatch_ExposeAfterRequest"; // 请求后的第一次上报
    private static final String BXBATCH_EXPOSE_AFTER_ENTER = "BXBatch_ExposeAfterEnter"; //进入页面的第一次上报
    private static final String BXBATCH_EXPOSE_AFTER_ENTER_AND_REQUEST = "BXBatch_ExposeAfterEnterAndRequest"; // 进入页面且请求后的第一次上报
    private static final String BXBATCH_SCROLL_END = "BXBatch_ScrollEnd";

    private void leaveAutoTrack(final String scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193397")) {
            change.ipc$dispatch("193397", new Object[]{this, scene});
            return;
        }
        // A null scene sends nothing.
        if (scene == null) {
            return;
        }
        autoSceneBatch(scene, BXBATCH_PAGE_LEAVE);
    }

    private void scrollAutoTrack(final String scene, final BaseNode activeNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193406")) {
            change.ipc$dispatch("193406", new Object[]{this, scene, activeNode});
            return;
        }
        // A node without parsed action arguments cannot supply scroll speeds, so nothing is sent.
        JSONObject actionParametersObject = activeNode != null ? activeNode.actionArgsJSON : null;
        if (actionParametersObject == null) {
            return;
        }
        double speedX = actionParametersObject.getDouble("scrollSpeedX");
        double speedY = actionParametersObject.getDouble("scrollSpeedY");
        // The batch passes only when at least one speed is negative. For example, speedX 0 with
        // speedY -3.5 continues, while 0 and 0 stops here.
        if (speedX >= 0 && speedY >= 0) {
            // 任一方向速度 < 0 的时候才行。
            return;
        }
        if (!canScrollGapBatch(scene, activeNode)) {
            return;
        }
        // The send time is stored on the PV node so that canScrollGapBatch can enforce the gap
        // next time. If no PV node is found, no time is stored and later scrolls are not
        // throttled.
        if (activeNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(activeNode.sessionId)) {
            PVNode theLatestNewPVNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, activeNode.sessionId);
            if (theLatestNewPVNode != null) {
                theLatestNewPVNode.putTempMapKV("scroll_batch_time", System.currentTimeMillis());
            }
        }
        autoSceneBatch(scene, BXBATCH_SCROLL_END);
    }

    private void exposeAutoTrack(final String scene, final BaseNode activeNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193343")) {
            change.ipc$dispatch("193343", new Object[]{this, scene, activeNode});
            return;
        }
        // Only the latest PV node that is still a first enter qualifies, and its temp map carries
        // the one-time expose flags.
        if (activeNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(activeNode.sessionId)) {
            PVNode theLatestNewPVNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, activeNode.sessionId);
            if (theLatestNewPVNode == null || !theLatestNewPVNode.isFirstEnter) {
                return;
            }
            doExposeBatch(scene, theLatestNewPVNode.getTempMap());
        }
    }

    // 曝光批量事件的场景：页面进入的数据拿到及请求Spm拿到的时候。
    private void doExposeBatch(final String scene, final Map<String, Object> event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193331")) {
            change.ipc$dispatch("193331", new Object[]{this, scene, event});
            return;
        }
        if (event == null) {
            return;
        }
        final String eventName;
        int bigFlag = 0;
        // The flags are written back into the temp map, so each kind of first exposure fires only
        // once per PV node. Bit 1 marks the first exposure after entering, and bit 2 marks the
        // first exposure after "pv_requested" appears.
        if (event.get("pv_first_expose") == null) {
            event.put("pv_first_expose", true);
            bigFlag += 1;
        }
        if (event.get("pv_requested") != null) {
            if (event.get("request_first_expose") == null) {
                event.put("request_first_expose", true);
                bigFlag += 2;
            }
        }
        // Both flags are already set, so there is nothing new to report.
        if (bigFlag == 0) {
            return;
        }
        // 按进入页面、请求两种首次曝光的组合选取事件名
        switch (bigFlag) {
            case 1:
                eventName = BXBATCH_EXPOSE_AFTER_ENTER;
                break;
            case 2:
                eventName = BXBATCH_EXPOSE_AFTER_REQUEST;
                break;
            case 3:
                eventName = BXBATCH_EXPOSE_AFTER_ENTER_AND_REQUEST;
                break;
            case 0:
            default:
                eventName = "";
        }
        // 延迟1s上报
        TaskExecutor.getInstance().schedule(null, new Runnable() {
            @Override
            public void run() {
                autoSceneBatch(scene, eventName);
            }
        }, 1000);
    }


    // 滚动批量上报的时间间隔控制，至少间隔10秒。
    private boolean canScrollGapBatch(final String scene, final BaseNode activeNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193307")) {
            return (Boolean) change.ipc$dispatch("193307", new Object[]{this, scene, activeNode});
        }
        // Missing node, scene or session returns false. A missing PV node or a stored value that
        // is not a Long counts as time 0, which always passes.
        if (activeNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(activeNode.sessionId)) {
            PVNode theLatestNewPVNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, activeNode.sessionId);
            Object scrollBatchTime = theLatestNewPVNode != null ? theLatestNewPVNode.getTempMapKV("scroll_batch_time") : null;
            long lastScrollLightTime = scrollBatchTime instanceof Long ? (long) scrollBatchTime : 0;
            // For example, with a last batch at 1,000,000 ms, a time of 1,009,999 gives a
            // difference of 9,999 and is refused, while 1,010,000 is allowed.
            if (System.currentTimeMillis() - lastScrollLightTime >= 10000) {
                return true;
            }
        }
        return false;
    }
}
