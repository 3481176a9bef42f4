/*
 * Sends a single node event: the node's baseSaveMap is copied when the task is constructed, then
 * sent as one JSON object when the task runs. The event topic comes from TaskUtils.getTopic using
 * the node's scene, actionType and actionName. An empty copy means nothing is sent.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.adapter.HighwayAdapter;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.TaskUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadTask extends BehaviXTask {
    private static transient IpChange $ipChange;
    /**
     * Filled only in the constructor, by copying entries. Later changes to the node's own map do
     * not reach this map.
     */
    private Map<String, Object> baseNodeSaveMap = new HashMap<>();
    private Map<String, Object> userActionNodeSaveMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-433176152);
    }

    public UploadTask(BehaviXTaskType taskType, Map<String, Object> input, BehaviXTaskCallback callback) {
        super(taskType, input, callback);
        // A null input or a missing node leaves the map empty, so trackNode sends nothing.
        if (input != null) {
            BaseNode baseNode = (BaseNode) input.get("baseNode");
            if (baseNode != null) {
                if (baseNode.baseSaveMap != null) {
                    baseNodeSaveMap.putAll(baseNode.baseSaveMap);
                }
            }
        }
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193291")) {
            change.ipc$dispatch("193291", new Object[]{this});
            return;
        }
        super.run();
        if (inputData == null) return;
        BaseNode baseNode = (BaseNode) inputData.get("baseNode");
        if (baseNode != null) {
            trackNode(baseNode);
        }
    }

    /**
     * The node only supplies the topic; the payload always comes from the map filled in the
     * constructor. Passing a different node therefore sends that node's topic with the original
     * payload.
     */
    public void trackNode(BaseNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193298")) {
            change.ipc$dispatch("193298", new Object[]{this, node});
            return;
        }
        String eventId = TaskUtils.getTopic(node.scene, node.actionType, node.actionName);
        if (baseNodeSaveMap != null && baseNodeSaveMap.size() != 0) {
            HighwayAdapter.getInstance().sendEvent(eventId, new JSONObject(baseNodeSaveMap));
        }
    }
}
