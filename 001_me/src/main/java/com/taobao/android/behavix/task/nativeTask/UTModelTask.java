/*
 * Runs a named computation when a task fires, with a trigger map built from the task input. The
 * constructor builds that map once, from fixed trigger fields plus the entries under
 * "ut_task_params". When run is called, it reads "name" and "isAlias" from taskConfig. It then
 * submits the work to TaskExecutor, calling ComputerManager either by alias or by model name,
 * always under the business name "BehaviX". Failures are reported to BehaviXMonitor, and success
 * results are ignored.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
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

public class UTModelTask extends BehaviXTask {

    private Map<String, Object> modelData;

    public UTModelTask(BehaviXTaskType type, Map<String, Object> data, BehaviXTaskCallback callback) {
        super(type, data, callback);
        // When data is null, modelData stays null and is passed on to the computation as null.
        if (null != data) {
            modelData = getModelData();
        }
    }

    @Override
    public void run() {
        super.run();
        final Map<String, Object> modelData = this.modelData;
        // Nothing is submitted without a taskConfig or with a missing or empty name. A missing
        // "isAlias" key reads as false, so the task runs by model name.
        if (taskConfig != null) {
            boolean isAliasTask = taskConfig.getBooleanValue("isAlias");
            final String modelName = taskConfig.getString("name");
            if (!TextUtils.isEmpty(modelName)) {
                if (isAliasTask) {
                    executeModelAlias("BehaviX", modelName, modelData);
                } else {
                    executeModel("BehaviX", modelName, modelData);
                }
            }

        }
    }

    /**
     * The work is queued on TaskExecutor, so run returns before the computation starts and any
     * error is reported later from the callback.
     */
    private void executeModelAlias(final String bizName, final String modelAliasName, final Map<String, Object> modelData) {
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("UTmodelAliasTask") {

            @Override
            public void safeRun() {
                ComputerManager.runComputeByAlias(bizName, modelAliasName, modelData, new ComputerCallback() {
                    @Override
                    public void onSuccess(String actionCollectModelName, JSONObject result) {
                    }

                    @Override
                    public void onError(String actionCollectModelName, String errorCode, String errorMsg, JSONObject result) {
                        // The error is recorded against the model name given by the callback, with
                        // null as the third argument.
                        BehaviXMonitor.recordCommonError(actionCollectModelName, bizName, null, errorCode, errorMsg);
                    }
                });
            }
        });

    }

    private void executeModel(final String bizName, final String modelName, final Map<String, Object> modelData) {
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("UTmodelTask") {

            @Override
            public void safeRun() {
                ComputerManager.runCompute(bizName, modelName, modelData, new ComputerCallback() {
                    @Override
                    public void onSuccess(String actionCollectModelName, JSONObject result) {

                    }

                    @Override
                    public void onError(String actionCollectModelName, String errorCode, String errorMsg, JSONObject result) {
                        BehaviXMonitor.recordCommonError(actionCollectModelName, bizName, null, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    private Map<String, Object> getModelData() {
        if (null == inputData) {
            return null;
        }
        // The defaults go in first and putAll runs after them, so any matching keys in
        // ut_task_params replace them. For example, the params {"triggerType":"X","k":1} give
        // triggerType "X", the same triggerFrom and userId, and k=1.
        final Map<String, Object> trigerData = new HashMap<>();

        trigerData.put("triggerFrom", "BehaviX");
        trigerData.put("triggerType", "UT");
        trigerData.put("userId", GlobalBehaviX.userId);

        // Any value under this key that is not a Map throws ClassCastException here. That happens
        // inside the constructor.
        final Map<String, Object> UTTaskParamsMap = (Map<String, Object>) inputData.get("ut_task_params");
        if (UTTaskParamsMap != null) {
            trigerData.putAll(UTTaskParamsMap);
        }
        return trigerData;
    }
}
