/*
 * Runs one model computation: run() takes a ComputeTask through prepare, beforeComputer, the
 * subclass's compute, afterComputer and destroy, in that order. prepare checks the Python core,
 * downloads the model file synchronously, readies any declared resources, and may hand a pending
 * model update to a background thread. Each stage stamps a time on the task (queueTime must
 * already be set; then prepareTime, runTime, computeTime, callbackTime), and these deltas feed the
 * logs, the monitor map and the model status. Result carries success, error code and outputs
 * between stages, and afterComputer reports it, notifies the caller and enqueues models triggered
 * to run after this one.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;

import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.downloader.Downloader;
import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.DAITaskExecutor;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelStatus;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerAfterData;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class Computer {

    private static final String TAG = "Computer";

    public DAIModel model;

    public Computer(DAIModel model) {
        this.model = model;
    }

    public DAIModel getModel() {
        return model;
    }

    public String getModelName() {
        return model.getName();
    }

    //执行前的准备工作
    public Result prepare(ComputeTask computeTask) {

        // The result starts as a success; each failing check below sets bSuccess false with its
        // own error code and returns at once, so later checks never run.
        Result result = new Result();
        result.bSuccess = true;
        // prepareTime ends the queue interval that began at queueTime; afterComputer reuses this
        // same delta as queue_time and scheduleTime.
        computeTask.prepareTime = System.currentTimeMillis();
        LogUtil.logDAndReport(TAG, "模型" + model.getName() + "等待耗时" + (computeTask
            .prepareTime - computeTask.queueTime) + "ms");
        //check todo update
        checkTodoUpdateRegister();

        //检测python core 是否加载
        if (!SdkContext.getInstance().isPythonLoader()) {
            LogUtil.logDAndReport(TAG, "模型" + model.getName() + " Python Core未加载");
            result.bSuccess = false;
            result.errorCode = 216;
            return result;
        }
        //下载模型文件（同步方式下载）
        ModelResourceManager modelResourceManager = new ModelResourceManager(model);
        // The download is synchronous, so the compute thread blocks here until the model file is
        // present or the check fails.
        if (!Downloader.getInstance().syncDownloadModelFile(model, true, modelResourceManager)) {
            LogUtil.logDAndReport(TAG, "模型" + model.getName() + " 模型文件check失败");
            result.bSuccess = false;
            result.errorCode = 203;
            return result;
        }

        //check 模型的资源文件
        if (model.getResource() != null && model.getResource().size() > 0) {
            if (!modelResourceManager.prepareResource()) {
                LogUtil.logDAndReport(TAG, "模型" + model.getName() + " 模型资源文件check失败");
                result.bSuccess = false;
                result.errorCode = 208;
                return result;
            }
        }
        return result;
    }

    /**
     * Takes the pending updated definition for this model, if any, and checks its resource files
     * off the compute thread; a failure here is logged and never stops prepare.
     */
    private void checkTodoUpdateRegister() {
        try {
            // 获取最新的模型信息，判断模型资源文件是否更新，并重新registor
            final DAIModel updateModel = SdkContext.getInstance().getModelComputeService()
                .getAndRemoveModel(getModelName());

            if (updateModel != null) {
                // 异步下载模型资源文件
                Runnable updateTask = new Runnable() {
                    @Override
                    public void run() {
                        boolean resFileCheckPass = ModelResourceManager
                            .checkModelResourceFile(updateModel);
                        // If the resources already pass the check, the task returns without
                        // re-registering the updated model.
                        if (resFileCheckPass) {
                            return;
                        }

                        // 资源文件check未通过，同步下载模型资源文件
                        LogUtil.logD(TAG,
                                "current thread name:" + Thread.currentThread().getName());
                        boolean maTag = Downloader.getInstance()
                                .syncDownloadModelResourceFile(updateModel,
                                        true, false);
                        // The model is re-registered only after its resource download succeeds;
                        // otherwise the update is logged as failed and not retried here.
                        if (maTag) {
                            SdkContext.getInstance().getModelComputeService()
                                    .registerModelInternal(true, updateModel);
                        } else {
                            LogUtil.logE(TAG, "model update failed:model res download failed");
                        }
                    }
                };

                // With the degrade switch on, the update runs on the monitor thread with no delay;
                // if that thread is null the update is not run.
                if (OrangeSwitchManager.getInstance().isDegradeToCommonThreadpool()) {
                    MonitorThread monitorThread = ComputeThreadMgr.getInstance().getMonitorThread();
                    if (monitorThread != null) {
                        monitorThread.executeTaskDelay(updateTask, 0);
                    }
                } else {
                    DAITaskExecutor.getInstance().submit(updateTask);
                }
            }
        } catch(Throwable e) {
            LogUtil.logE(TAG, "checkTodoUpdateRegister failed", e);
        }
    }

    /**
     * Called by run only when prepare succeeded; it receives that prepare result and returns the
     * result afterComputer reports.
     */
    public abstract Result compute(ComputeTask computeTask, Result prepareResult)
            throws Exception;

    /**
     * Stamps runTime, pulls the inner extend args out of the input, and logs the input or the
     * prepare failure when debug logging is on.
     */
    public void beforeComputer(ComputeTask computeTask, Result prepareResult) {
        computeTask.runTime = System.currentTimeMillis();
        LogUtil.logDAndReport(TAG, "模型" + model.getName() + " 准备耗时:" + (computeTask.runTime - computeTask
            .prepareTime) + "ms");

        if (computeTask.inputData != null) {
            // The extend-args entry is removed from inputData, so compute and the debug log never
            // see it; a missing _walle_bizname becomes the string "null".
            Object extendArgs = computeTask.inputData.remove("__walle_inner_extend_args");
            if (extendArgs != null && extendArgs instanceof Map) {
                prepareResult.bizName = "" + ((Map) extendArgs).get("_walle_bizname");
            }
        }

        if (prepareResult.bSuccess) {
            if (LogUtil.isLogDebugEnable()) {
                LogUtil.logModelAndReport(TAG,
                        "模型" + model.getName() + " 模型开始运行，输入数据：" + JsonUtil
                                .toJson(computeTask.inputData));
            }
        } else {
            if (LogUtil.isLogDebugEnable()) {
                LogUtil.logModelAndReport(TAG, "模型" + model.getName() + " 模型准备异常");
            }
        }
    }

    /**
     * Reports the outcome: analytics, the caller's callback, the monitor map, the model status,
     * then any After-triggered models; a null result skips all of it.
     */
    public void afterComputer(ComputeTask computeTask, Result computeResult) {
        computeTask.computeTime = System.currentTimeMillis();
        computeTask.callbackTime = computeTask.computeTime;
        LogUtil.logDAndReport(TAG, "模型" + model.getName() + " 执行耗时:" + (computeTask.computeTime - computeTask
            .runTime) + "ms,"
            + "总耗时:" + (computeTask.computeTime - computeTask.queueTime));

        //monitor & callback
        if (computeResult != null) {
            // analytics commit
            if (computeResult.bSuccess) {
                Analytics.commitSuccess("Business", "runModel");
            } else {
                // A failed result is reported with its errorCode and the message DAIError gives
                // for that code.
                DAIError error = new DAIError(computeResult.errorCode);
                Analytics.commitFail("Business", "runModel",
                        String.valueOf(computeResult.errorCode),
                        "modelName=" + model.getName() + "," + error.getMessage());
            }
            // notify result
            if (computeTask.callback != null) {
                if (computeResult.bSuccess) {
                    SdkContext.getInstance().getModelComputeService()
                        .notifyCallbackSuccess(computeTask.async, computeTask.callback,
                            computeResult.bizOutput);
                } else {
                    SdkContext.getInstance().getModelComputeService()
                        .notifyCallbackError(computeTask.async, computeTask.callback,
                            new DAIError(computeResult.errorCode));
                }
            }
            // callbackTime is stamped again after notification, so callback_time measures the
            // callback; with no callback it stays near computeTime.
            computeTask.callbackTime = System.currentTimeMillis();

            // update monitor result
            if (computeResult.monitorOutput != null) {
                if (computeResult.bSuccess) {
                    computeResult.monitorOutput.put("succeeded_count", 1D);
                    computeResult.monitorOutput.put("failed_count", 0D);
                } else {
                    computeResult.monitorOutput.put("succeeded_count", 0D);
                    computeResult.monitorOutput.put("failed_count", 1D);
                }
                // For example, queueTime 1000, prepareTime 1050, runTime 1080, computeTime 1200
                // and callbackTime 1210 give queue 50, prepare 30, computer 120, callback 10 and
                // total 210 ms.
                computeResult.monitorOutput.put("queue_time",
                    (double)(computeTask.prepareTime - computeTask.queueTime));
                computeResult.monitorOutput.put("prepare_time",
                    (double)(computeTask.runTime - computeTask.prepareTime));
                computeResult.monitorOutput.put("computer_time",
                    (double)(computeTask.computeTime - computeTask.runTime));
                computeResult.monitorOutput.put("callback_time",
                    (double)(computeTask.callbackTime - computeTask.computeTime));
                computeResult.monitorOutput.put("total_time",
                    (double)(computeTask.callbackTime - computeTask.queueTime));
                // The ternary mixes int 1 with 0D, so numeric promotion makes both branches
                // doubles: 1.0 for HIGH priority, 0.0 otherwise.
                computeResult.monitorOutput.put("thread_level",
                        (model.getRuningPriority() == DAIComputeService.TaskPriority.HIGH)?1:0D);
                // The run monitor is sent only for results whose compute set isExecuteScript.
                if(computeResult.isExecuteScript){
                    Analytics.modelRunMonitor(this.model, computeResult);
                }
            } else {
                LogUtil.logD(TAG, "result == null, name:" + model.getName());
            }

            //update status
            try {
                DAIModelStatus status = new DAIModelStatus();
                status.success = computeResult.bSuccess;
                // Error code and message are copied only on failure, so a successful status leaves
                // them at their defaults.
                if (!computeResult.bSuccess) {
                    status.errorCode = computeResult.errorCode;
                    status.errorMsg = computeResult.errrMsg;
                }
                // The status times are the same millisecond deltas multiplied by 1000, so 50 ms of
                // queueing is stored as 50000.
                status.scheduleTime = (computeTask.prepareTime - computeTask.queueTime) * 1000;
                status.prepareTime = (computeTask.runTime - computeTask.prepareTime) * 1000;
                status.executeTime = (computeTask.computeTime - computeTask.runTime) * 1000;
                status.postProcessTime = (computeTask.callbackTime - computeTask.computeTime) * 1000;
                status.totalRunTime = (computeTask.callbackTime - computeTask.queueTime) * 1000;
                status.input = computeTask.inputData;
                status.output = computeResult.bizOutput;
                status.vmErrorMsg = computeResult.pyErrorMsg;
                status.lastRunTime = Util
                    .formateMillisTimeToDateStr(computeTask.prepareTime);

                model.setStatus(status);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //多模型触发相关
            Set<DAIModel> models = SdkContext.getInstance().getModelComputeService()
                .getTriggerModels(DAIModelTriggerType.After);
            // A model is enqueued with no input or callback when one of its After triggers names
            // this model; a model never triggers itself.
            if (models != null && models.size() > 0) {
                for (DAIModel daiModel : models) {
                    if (!TextUtils.equals(daiModel.getName(), model.getName())) {
                        for (DAIModelTrigger wallModelTrigger : daiModel.getTriggers()) {
                            if (wallModelTrigger.getType() == DAIModelTriggerType.After) {
                                DAIModelTriggerAfterData afterData = (DAIModelTriggerAfterData)wallModelTrigger.getData();
                                if (TextUtils.equals(afterData.getModelName(), model.getName())) {
                                    SdkContext.getInstance().getModelComputeService()
                                        .addComputeTask(daiModel.getName(), null, null, null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public abstract void destroy(ComputeTask computeTask);

    /**
     * Runs every stage on the calling thread; any Throwable, including one from compute, is
     * printed, and destroy is skipped when an earlier stage throws.
     */
    public void run(ComputeTask computeTask) {
        try {
            //prepare/init
            Result prepareResult = prepare(computeTask);
            //monitor
            beforeComputer(computeTask, prepareResult);
            //compute
            if (computeTask.isDownloadOnly()) {
                LogUtil.logDAndReport(TAG, "model&res file prepare :" + prepareResult.bSuccess);
            } else {

                // A failed prepare result is passed to afterComputer unchanged, so the caller
                // still gets its error code.
                Result computeResult
                    = prepareResult.bSuccess ? compute(computeTask, prepareResult) : prepareResult;
                //monitor && callback
                afterComputer(computeTask, computeResult);
                //destroy
                destroy(computeTask);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Carries a run's outcome from prepare through compute to afterComputer; bSuccess starts
     * false, so compute must set it on success.
     */
    public static class Result {

        public boolean bSuccess = false;
        public int errorCode;
        public String errrMsg;
        public String pyErrorMsg;

        //业务执行结果
        public Map bizOutput;
        /**
         * Created empty by the constructor; afterComputer adds counts and durations to it.
         */
        public Map<String, Double> monitorOutput;

        public String bizName;

        public boolean isExecuteScript = false;

        //native trace info
        public String nativeTraceDetail = null;
        public double nativeCost = 0;

        public Result() {
            monitorOutput = new HashMap<String, Double>();
        }

        /**
         * str样例"Compute6: 73.203,SUM:73.203"
         */
        public void setNativeTraceDetail(String nativeTraceDetail) {
            // For "Compute6: 73.203,SUM:73.203", the last comma piece is "SUM:73.203", which
            // splits into SUM and 73.203, so nativeCost becomes 73.203.
            this.nativeTraceDetail = nativeTraceDetail;
            if (!TextUtils.isEmpty(nativeTraceDetail)) {
                String infoString = nativeTraceDetail;
                String[] arr = infoString.split(",");
                if (arr != null && arr.length > 0) {
                    infoString = arr[arr.length - 1];
                } else {
                    infoString = null;
                }
                if (!TextUtils.isEmpty(infoString)) {
                    arr = infoString.split(":");
                    // If the last piece lacks exactly one colon or its label is not SUM,
                    // nativeCost keeps its previous value.
                    if (arr != null && arr.length == 2) {
                        String type = arr[0];
                        String value = arr[1];
                        if ("SUM".equalsIgnoreCase(type)) {
                            // A value that is not a number makes Double.valueOf throw
                            // NumberFormatException out of this setter.
                            nativeCost = Double.valueOf(value);
                        }
                    }
                }
            }
        }
    }
}
