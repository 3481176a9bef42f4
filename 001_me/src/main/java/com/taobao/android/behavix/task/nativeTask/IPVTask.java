/*
 * Supplies an ipv feature once the task's trigger conditions hold. When enableNewIPV is on, whose
 * default follows the gray-version flag, the task does nothing. With enableIPV off, it waits and
 * then queries the node store for ipv records using the task's createTime. It adds the first
 * record as a feature only if that record's session matches the task's. With enableIPV on, it runs
 * the Detail#new_ipv computation instead; a non-empty result becomes an ipv feature that is
 * persisted by an asynchronous featureWrite task, and failures are logged and recorded.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.feature.BehaviXFeature;
import com.taobao.android.behavix.feature.BehaviXFeatureManager;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskManager;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.ComputerCallback;
import com.taobao.android.behavix.task.ComputerManager;
import com.taobao.android.behavix.task.NativeTaskCenter;
import com.taobao.android.behavix.utils.TaskExecutor;
import com.taobao.android.testutils.TestConfigUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPVTask extends BehaviXTask {

    /**
     * The computation alias used on the enableIPV path.
     */
    private String IPVName = "Detail#new_ipv";

    public IPVTask(BehaviXTaskType taskType, Map<String, Object> inputData, BehaviXTaskCallback callback) {
        super(taskType, inputData, callback);
    }

    @Override
    public void run() {
        super.run();

        // When enableConditionTask is off, the condition check is skipped entirely and the task
        // always proceeds.
        if (BehaviXSwitch.getBoolConfig("enableConditionTask", true)) {
            //判断当前场景、事件是否满足条件trigger条件
            if (!isTaskConditionMeet()) {
                return;
            }
        }

        if (BehaviXSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion())) {
            return;
        }

        if (!BehaviXSwitch.getBoolConfig("enableIPV", false)) {
            final long currentTime = System.currentTimeMillis();

            // Falls back to the current time when no createTime is given. The stored value must be
            // a Long, because the cast unboxes it and any other type makes it throw.
            long createTime = currentTime;
            if (inputData != null && null != inputData.get("createTime")) {
                createTime = (long) inputData.get("createTime");
            }

            String sessionId = "";
            if (inputData != null) {
                // This can still be null if the map has no sessionId, and a null session later
                // matches nothing.
                sessionId = (String) inputData.get("sessionId");
            }

            // These are copied into final locals so the delayed runnable can capture them.
            final long minCreateTime = createTime;
            final String session = sessionId;
            // The store query runs later on the executor, with a delay of 250, rather than inline
            // in run().
            TaskExecutor.getInstance().schedule(null, new Runnable() {
                @Override
                public void run() {
                    List<BehaviXFeature> list = NodeStoreHelper.getIPVFromDB("ipv", null, 0, minCreateTime, 1);

                    if (list != null && list.size() > 0) {
                        BehaviXFeature feature = list.get(0);

                        String sessionId = "";
                        if (feature.data != null) {
                            sessionId = (String) feature.data.get("sessionId");
                        }
                        // An empty task session never matches, so the feature is added only when
                        // both ids are equal and the task's id is non-empty.
                        if (!TextUtils.isEmpty(session) && TextUtils.equals(sessionId, session)) {
                            BehaviXFeatureManager.getInstance().addFeature(feature);
                        }
                    }
                }
            }, 250);
        } else {
            // Only bizId and sessionId are forwarded to the computation, and each only when it is
            // present.
            Map bizMap = new HashMap();
            if (inputData != null && inputData.size() > 0) {
                Object bizId = inputData.get("bizId");
                if (bizId != null) {
                    bizMap.put("bizId", bizId);
                }

                Object sessionId = inputData.get("sessionId");
                if (sessionId != null) {
                    bizMap.put("sessionId", sessionId);
                }
            }

            // The scene is read once here so both callbacks can tag their error logs with it.
            final String scene = inputData == null ? null : (String) inputData.get("scene");
            ComputerManager.runComputeByAlias("BehaviX", IPVName, bizMap, new ComputerCallback() {
                @Override
                public void onSuccess(String topic, JSONObject result) {
                    JSONObject resultObj = result.getJSONObject("result");

                    // A missing or empty result is treated as a failure: it is logged and
                    // recorded, and no feature is written.
                    if (resultObj == null || resultObj.size() <= 0) {
                        BehaviXMonitor.logError(scene, "ipv_task", "ipv_mode_feature_null", "ipv_mode_feature_null",
                                UMUserData.fromArg("scene", scene).putArg("success", false));
                        BehaviXMonitor.recordCommonError("task_excute", topic,
                                null, "task_python_error", "result empty");
                        return;
                    }

                    BehaviXFeature feature = new BehaviXFeature();
                    feature.createTime = resultObj.getLongValue("createTime");
                    feature.fromScene = resultObj.getString("fromScene");
                    feature.featureName = "ipv";
                    // The whole result map becomes the feature data, so createTime and fromScene
                    // stay in it as well as being copied to the fields above.
                    feature.data = resultObj.getInnerMap();

                    //构造写入feature任务，异步写入
                    Map featureMap = new HashMap();
                    featureMap.put("featureObject", feature);
                    BehaviXTaskManager.getInstance().executeTaskAsync(NativeTaskCenter.getNativeTask("featureWrite", featureMap));
                }

                @Override
                public void onError(String topic, String errorCode, String errorMsg, JSONObject errorData) {
                    BehaviXMonitor.logError(scene, "ipv_task", errorCode, errorMsg,
                            UMUserData.fromArg("scene", scene).putArg("success", false));

                    // Code and message are joined with an underscore; code "E1" and message
                    // "timeout" give "E1_timeout".
                    String errorInfo = errorCode + "_" + errorMsg;
                    BehaviXMonitor.recordCommonError("task_excute", topic, null, "task_python_error", errorInfo);
                }
            });
        }
    }
}
