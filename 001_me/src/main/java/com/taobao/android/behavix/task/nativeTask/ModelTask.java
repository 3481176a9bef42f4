/*
 * Runs a configured model computation when the task's trigger config and conditions allow. The
 * constructor builds the model input once, from the incoming node's saved map plus trigger markers
 * and the current user id. run() reads the model name and the isAlias flag from the task config,
 * then submits either an alias-based or a direct computation to the task executor. Successful
 * results are ignored, and errors are recorded unless they are reported as a model degrade.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.ComputerCallback;
import com.taobao.android.behavix.task.ComputerManager;
import com.taobao.android.behavix.utils.BaseSafeRunnable;
import com.taobao.android.behavix.utils.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class ModelTask extends BehaviXTask {

    /**
     * Built in the constructor and then reused by every run; it stays null when inputData is null.
     */
    private Map<String, Object> modelData;

    public ModelTask(BehaviXTaskType taskType, Map<String, Object> inputData, BehaviXTaskCallback callback) {
        super(taskType, inputData, callback);

        if (inputData != null) {
            modelData = getModelData();
        }
    }

    @Override
    public void run() {
        super.run();

        Map<String, Object> data = this.modelData;
        JSONObject trigger = taskConfig;
        if (trigger == null)
            return; //条件无效，模型不执行

        //判断当前场景、事件是否满足条件trigger条件
        if (!isTaskConditionMeet()) {
            return;
        }

        // A missing isAlias reads as false, so the direct computation is the default.
        boolean isAlias = trigger.getBooleanValue("isAlias");
        String name = trigger.getString("name");

        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Both paths pass the fixed alias "BehaviX" as the first argument.
        if (isAlias) {
            executeModelAlias("BehaviX", name, data);
        } else {
            executeModel("BehaviX", name, data);
        }
    }

    private void executeModelAlias(final String alias, final String name, final Map<String, Object> data) {
        // The computation runs inside a submitted runnable, so run() returns before it starts or
        // finishes.
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("modelAliasTask") {
            @Override
            public void safeRun() {
                ComputerManager.runComputeByAlias(alias, name, data, new ComputerCallback() {
                    @Override
                    public void onSuccess(String topic, JSONObject result) {
                        return;
                    }

                    @Override
                    public void onError(String topic, String errorCode, String errorMsg, JSONObject errorData) {
                        // Errors classified as a model degrade are dropped without being recorded.
                        if (BehaviXMonitor.isWalleModelDegrade(errorMsg)) {
                            return;
                        }

                        BehaviXMonitor.recordCommonError(topic,
                                alias, null, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    private void executeModel(final String alias, final String name, final Map<String, Object> data) {
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("modelTask") {
            @Override
            public void safeRun() {
                ComputerManager.runCompute(alias, name, data, new ComputerCallback() {
                    @Override
                    public void onSuccess(String topic, JSONObject result) {
                        return;
                    }

                    @Override
                    public void onError(String topic, String errorCode, String errorMsg, JSONObject errorData) {
                        // The same degrade filter as the alias path applies here.
                        if (BehaviXMonitor.isWalleModelDegrade(errorMsg)) {
                            return;
                        }

                        BehaviXMonitor.recordCommonError(topic,
                                alias, null, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    private Map<String, Object> getModelData() {
        if (inputData == null) return null;

        Object nodeObj = inputData.get("baseNode");
        BaseNode value = null;
        if (nodeObj != null) {
            // The cast throws if the baseNode entry is not a BaseNode.
            value = (BaseNode) nodeObj;
        }

        Map<String, Object> map = null;
        if (value != null) {
            map = value.getSavedMap();
        }

        // Order matters here: the node's saved map can overwrite triggerFrom and triggerType, but
        // userId is put last, so the global user id always wins over any userId key in the map.
        Map<String, Object> data = new HashMap<>();
        data.put("triggerFrom", "BehaviX");
        data.put("triggerType", "behavior");
        if (map != null) {
            data.putAll(map);
        }
        data.put("userId", GlobalBehaviX.userId);

        return data;
    }
}
